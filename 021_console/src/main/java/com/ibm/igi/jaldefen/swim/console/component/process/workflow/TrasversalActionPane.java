/*
 * Lets the user choose an action class for one kind of process-activity action, picked by the type
 * given to the constructor. Choices are the names of flows returned by a workflow-context lookup.
 * The constructor builds an info label, a sorted select field, a hidden info button and a hidden
 * description label. visualizza reloads the choices and preselects the class stored in the
 * activity's matching action bean. getField returns the current choice. Lookup errors are shown as
 * exception dialogs.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow;

import com.norterix.ap.backend.util.enums.ProcessActivityAction;
import com.norterix.pd.common.bean.process.CfgProcessActivityActionBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcess;
import com.ibm.igi.jaldefen.swim.console.resource.ApplicationStyles;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrasversalActionPane extends ContentPane {
	
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n"
			+"5725-T18\n"
			+"(C)Copyright IBM Corp. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 4287691927938677197L;
	
	private static final String EVENT_SWOW_DESCRIPTION = "show_description";
	
	private SelectField selectAction;
	/**
	 * Numeric code resolved through ProcessActivityAction.get to pick the label text and which
	 * action bean visualizza reads.
	 */
	private long typeEvent;
	private boolean disabled;
	private Label description;
	
	protected transient ILogger logger = LogConsole.getLogger();
	
	
	
	public TrasversalActionPane(long type, boolean disabled) {
		super();
		
		typeEvent = type;
		this.disabled = disabled;
		
		initComponent();
	}
	
	
	private void initComponent(){
		
		Column col = new Column();
		col.setSpacing(true);
		
		String msg = "";
		Set<String> actionSet = new HashSet<String>();
		ProcessActivityAction paa = ProcessActivityAction.get(typeEvent);
		
		
		// Only pre, post and email actions run the lookup. For any other type the info label is
		// empty and the select field has no choices.
		switch (paa) {
			case	PREACTION:
			case	POSTACTION:
			case 	EMAILACTION:
				
				// The lookup filter is a flow bean with event type name "<Empty>" and the workflow
				// flow context.
				FlowBean fpBean = new FlowBean();
				fpBean.setFlowEventType_name("<Empty>");
				fpBean.setFlowContext_id(FlowContext.WORKFLOW.getValue());
				
				MdFlowProcess mdFlowProcess = new MdFlowProcess();
				
				BeanList<FlowBean> resultFP = null;
				
				try {
					resultFP = mdFlowProcess.find(fpBean, null);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					// On a lookup error the label and the list stay empty.
					break;
				}
				if (resultFP != null) {
					for( FlowBean flowBean : resultFP){
						// Collecting into a set drops duplicate flow names before sorting.
						actionSet.add(flowBean.getName());
					}		
				}
				
				msg = Messages.getString("process.workflow.action."+paa.getValue());
				
				break;
			default:
				break;
		}
		
		Label lblInfo = new Label(msg);
		lblInfo.setStyleName("display-label-bold");
		col.add(lblInfo);
		
		Row classDescriptionRow = new Row();
		classDescriptionRow.setSpacing(true);
	
		selectAction = new SelectField(getListActionClass(actionSet));
			
		// A disabled pane still shows the list but blocks changing the choice.
		if (disabled)
			selectAction.setEnabled(false);
		
		selectAction.setStyleName("Default.SelectField");
		selectAction.setWidth(new Extent(100, Extent.PERCENT)); 
		selectAction.setSelectedIndex(0);
		
		classDescriptionRow.add(selectAction);
		
	
		Button infoDescButton = new Button();
		infoDescButton.setIcon(ApplicationStyles.IMG_VIEW_18);
		infoDescButton.setActionCommand(EVENT_SWOW_DESCRIPTION);
		infoDescButton.addActionListener(event_selector);
		infoDescButton.setStyleName("borderless v-button-borderless");
		// The info button starts hidden and is not made visible anywhere in this class, so the
		// description label stays hidden too.
		infoDescButton.setVisible(false);
		classDescriptionRow.add(infoDescButton);
		
		col.add(classDescriptionRow);
	
		description = new Label();
		description.setStyleName("display-label-bold");
		description.setVisible(false);
		col.add(description);
		
		add(col);
	}
	
	
	/**
	 * Copies the set and sorts it in natural String order, so {"b", "a"} becomes [a, b]; the
	 * result does not depend on the order in which the lookup returned the names.
	 */
	private  DefaultListModel getListActionClass(Set<String> actionSet) {
		
		List<String> result = new ArrayList<String>(actionSet); 
		Collections.sort(result);
		
		return new DefaultListModel(result.toArray());
	}
	
	
	private ActionListener event_selector = new  ActionListener() {

		private static final long	serialVersionUID	= 5969891942491099295L;

		public void actionPerformed(ActionEvent event) {
			
			if (event.getActionCommand().equals(EVENT_SWOW_DESCRIPTION)) {
				
				String className = (String) selectAction.getSelectedItem();
				String textDescription = "";
				// With a null or empty selection the description label is left unchanged.
				if (className == null || className.compareTo("") == 0)
					return;
				
				description.setText(textDescription);
				description.setVisible(true);
			}
		}
	};
	
	
	/**
	 * Returns null when nothing is selected, otherwise the selected class name, logged at debug
	 * level.
	 */
	public String getField(){
		
		String selectedClass = (String) selectAction.getSelectedItem();
		
		if (selectedClass == null)
			return null;
		
		logger.debug("selectedClass complete " + selectedClass);
		
		return selectedClass;
	}
	
	public void visualizza(CfgProcessActivityBean processAct){
		
		// A null activity leaves the current list and selection untouched.
		if( processAct == null)
			return;
		
		String className = "";
		CfgProcessActivityActionBean actionBean = null;
		
		Set<String> actionSet = new HashSet<String>();
		ProcessActivityAction paa = ProcessActivityAction.get(typeEvent);
		
		// Picks the action bean for this pane's type; for other types it stays null and the empty
		// class name is selected below.
		switch (paa) {
		case	PREACTION:
			actionBean = processAct.getPreActionBean();
			break;
		case	POSTACTION:
			actionBean = processAct.getPostActionBean();
			break;
		case 	EMAILACTION:
			actionBean = processAct.getEmailActionBean();
			break;
			default:
				break;
		}
		
		// Unlike initComponent, this lookup runs for every action type.
		FlowBean fpBean = new FlowBean();
		fpBean.setFlowEventType_name("<Empty>");
		fpBean.setFlowContext_id(FlowContext.WORKFLOW.getValue());
		
		MdFlowProcess mdFlowProcess = new MdFlowProcess();
		
		BeanList<FlowBean> resultFP = null;
		
		try {
			resultFP = mdFlowProcess.find(fpBean, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// Returning here keeps the previous list and selection.
			return;
		}
		if (resultFP != null) {
			for( FlowBean flowBean : resultFP){
				actionSet.add(flowBean.getName());
			}		
		}
		
		if (actionBean != null)
			className = actionBean.getActionClass();		
		
		// The model is replaced before selecting, so that the stored class name is looked up among
		// the freshly loaded flow names.
		selectAction.setModel(getListActionClass(actionSet));
		
		selectAction.setStyleName("Default.SelectField");
		selectAction.setWidth(new Extent(100, Extent.PERCENT)); 
		selectAction.setSelectedItem(className);
	}	
}
