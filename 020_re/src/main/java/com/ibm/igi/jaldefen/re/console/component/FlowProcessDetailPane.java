/*
 * Edits a flow's rule class, name and description. init stores the FlowBean and refreshes;
 * viewDetail maps the bean's FlowContext id to an index in the rule-class select. saveFlowDetails
 * checks the form, writes it back into the same bean and runs the "DettagliFlowProcess_Save"
 * command on the controller. The process designer application is offered only the workflow class,
 * other applications get six other contexts, and both lists start with an empty entry. A
 * constructor flag chooses a one-line field or a text area for the description.
 */
package com.ibm.igi.jaldefen.re.console.component;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class FlowProcessDetailPane extends DefaultDetailPane {
	public static final String COPYRIGHT="Licensed Materials - Property of Example Vendor"+"\n"+
			"5725-T18"+"\n"+
			"(C)Copyright Example Vendor 2014-2016."+"\n"+
			"US Government Users Restricted Rights - Use, duplication or"+"\n"+
			 "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."+"\n"+"\n";		

	private static final long serialVersionUID = 6562826735067035266L;
	
	// GUI
	private	TextField fieldName;
	private TextField fieldDescription;
	private TextArea areaDescription;
	// Bean
	private FlowBean flowBean;
	/**
	 * Must match what createDettaglio built: only one of fieldDescription and areaDescription
	 * exists, and each description access checks this flag.
	 */
	private boolean isExtendedDescr = false;
	//Label e valori RuleClass
	private SelectField selectRuleClass;
	/**
	 * Pairs of label and key, one pair per FlowContext. The labels fill the select, and getDBKey
	 * turns a chosen label back into its key for FlowContext.get.
	 */
	private static String CL_AUTH_LBL = FlowContext.AUTH.getConceptName();
	private static String CL_AUTH_DB_KEY = FlowContext.AUTH.getName();
	private static String CL_ADVANCED_LBL = FlowContext.ADVANCED.getConceptName();
	private static String CL_ADVANCED_DB_KEY = FlowContext.ADVANCED.getName();
	private static String CL_WORKFLOW_LBL = FlowContext.WORKFLOW.getConceptName();
	private static String CL_WORKFLOW_DB_KEY = FlowContext.WORKFLOW.getName();
	private static String CL_ATTESTATION_LBL = FlowContext.ATTESTATION.getConceptName();
	private static String CL_ATTESTATION_DB_KEY = FlowContext.ATTESTATION.getName();
	private static String CL_HIERARCHY_LBL = FlowContext.HIERARCHY.getConceptName();
	private static String CL_HIERARCHY_DB_KEY = FlowContext.HIERARCHY.getName();
	private static String CL_ACCOUNT_LBL = FlowContext.ACCOUNT.getConceptName();
	private static String CL_ACCOUNT_DB_KEY = FlowContext.ACCOUNT.getName();
	private static String CL_PASSWORD_LBL = FlowContext.PASSWORD.getConceptName();
	private static String CL_PASSWORD_DB_KEY = FlowContext.PASSWORD.getName();
	
	// Parametri 
	private final Ctrl ctrl;
	
	/**
	 * Read once in the constructor. It decides the list in getListRuleClass and the preselection
	 * in viewDetail.
	 */
	private String applicationName;

	public FlowProcessDetailPane(final Ctrl ctrl,boolean isEditable) {
		// Passes true, so the default form uses a text area for the description.
		this(ctrl,isEditable,true);
	}
	
	public FlowProcessDetailPane(final Ctrl ctrl,boolean isEditable,boolean extendedDescrField) {
		super(isEditable);
		this.ctrl = ctrl;	
		isExtendedDescr = extendedDescrField;
		// Must be set before createDettaglio, because getListRuleClass reads it while building the
		// select.
		applicationName = Console.getApp().getApplicationName();		
		setBottonRow(mainActionProcessor,0,true);	
		setMainScreen(createDettaglio(extendedDescrField));
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 8703425863506035643L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			logger.debug("[DettaglioPane] -Event_SALVA-"+ command);
			if (command.equals("salva")) {
				// Save is skipped without any message when there is no bean or the bean reports
				// itself empty.
				if (flowBean != null) {
					if(!flowBean.isEmpty()){
						saveFlowDetails();	
					}
				}
			} else if (command.equals("annulla")) {
				// Annulla asks for confirmation only when there are pending edits; otherwise it
				// does nothing.
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,
							null, msg) {
						
						@Override
						public void OK() {
							if(flowBean==null){
								flowBean= new FlowBean();
							}
							// Reloads the form from the bean. The bean is written only by
							// saveFlowDetails, so this drops unsaved form changes.
							FlowProcessDetailPane.this.init(flowBean);							
							InspectEdit.setEdit(false);
							close();
						}

						@Override
						public void KO() {							
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
			}
		}
	};
	

	
	/**
	 * @return the flowBean
	 */
	public FlowBean getFlowBean() {
		return flowBean;
	}
	
	private void saveFlowDetails() {		
		// The empty first entry of the list means no rule class was chosen.
		String item = (String) selectRuleClass.getSelectedItem();
		if (item.equalsIgnoreCase("")) {
			Util.showMessageDialog(Messages.getString("rules.ruleclass.notselected"));																										
			return;
		}		
		if (fieldName.getText() == null || fieldName.getText().equals("")) {
			Util.showMessageDialog(Messages.getString("gruppi.rules.flowprocess.name.missing"));
			return;
		}
		flowBean.setName(fieldName.getText());
		if (!item.equalsIgnoreCase("")) {
			// The chosen label goes through getDBKey to a context name, is looked up with
			// FlowContext.get, and its value is stored as the context id.
			flowBean.setFlowContext_id(FlowContext.get(getDBKey(item)).getValue());
		}

		// The event type is cleared on every save from this pane.
		flowBean.setFlowEventType_id(null);
		flowBean.setFlowEventType_name(null);
		
		if(isExtendedDescr){
			flowBean.setDescription(areaDescription.getText());
		}else{
			flowBean.setDescription(fieldDescription.getText());
		}
		
		// The controller runs the save under this command name; this pane only fills the bean.
		ctrl.execute("DettagliFlowProcess_Save");
	}
	
	/**
	 * Label matching ignores case. Any label not listed, including the empty entry, gives null.
	 */
	private String getDBKey(String cl_Label){
		if(cl_Label.equalsIgnoreCase(CL_ADVANCED_LBL)){
			return CL_ADVANCED_DB_KEY;
		}else if(cl_Label.equalsIgnoreCase(CL_AUTH_LBL)){
			return CL_AUTH_DB_KEY;
		}else if(cl_Label.equalsIgnoreCase(CL_WORKFLOW_LBL)){
			return CL_WORKFLOW_DB_KEY;
		}else if(cl_Label.equalsIgnoreCase(CL_ATTESTATION_LBL)){
			return CL_ATTESTATION_DB_KEY;
		}else if(cl_Label.equalsIgnoreCase(CL_HIERARCHY_LBL)){
			return CL_HIERARCHY_DB_KEY;
		}else if(cl_Label.equalsIgnoreCase(CL_ACCOUNT_LBL)){
			return CL_ACCOUNT_DB_KEY;
		}else if(cl_Label.equalsIgnoreCase(CL_PASSWORD_LBL)){
			return CL_PASSWORD_DB_KEY;
		}else{
			return null;
		}
	}
	
	private Component createDettaglio(boolean extendedDescrField) {		
		Grid grid = new Grid(2);
		grid.setWidth(new Extent(100, Extent.PERCENT));
		grid.setColumnExpandRatio(1, 1);
		
		Label lblClass = new Label(Messages.getString("rules.ruleclass"));
		lblClass.setWidthUndefined();
		lblClass.setStyleName("display-label-bold");
		grid.add(lblClass);
		
		// Index 0 is the empty entry, so a new form starts with no class selected.
		selectRuleClass = new SelectField(getListRuleClass());
		selectRuleClass.setTrackEdits(true);
		selectRuleClass.setStyleName("Default.SelectField");
		selectRuleClass.setWidth(new Extent(100, Extent.PERCENT));
		selectRuleClass.setSelectedIndex(0);
		grid.add(selectRuleClass);
		
		Label lblName = new Label(Messages.getString("flowprocess.details.nome"));
		lblName.setWidthUndefined();
		lblName.setStyleName("display-label-bold");
		grid.add(lblName);
		grid.setComponentAlignment(lblName, Alignment.MIDDLE_RIGHT);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);
		grid.setComponentAlignment(fieldName,Alignment.MIDDLE_RIGHT);
		
		Label lblDescription = new Label(Messages.getString("flowprocess.details.descrizione"));
		lblDescription.setWidthUndefined();
		lblDescription.setStyleName("display-label-bold");
		grid.add(lblDescription);	
		// Only one of the two description components is created; the other stays null.
		if(!extendedDescrField){
			fieldDescription = new TextField();
			fieldDescription.setStyleName("Default.TextField");
			fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
			grid.add(fieldDescription);		
		}else{
			areaDescription = new TextArea();
			areaDescription.setWidth(new Extent(100, Extent.PERCENT));
			areaDescription.setStyleName("Default.TextArea");
			grid.add(areaDescription);
		}
		
		AssignListenerUtil.addListeners(grid);
		return grid;
	}
	
	private DefaultListModel getListRuleClass() {
		 // In the process designer, index 1 is workflow. Elsewhere, indexes 1 to 6 are advanced,
		 // auth, account, attestation, hierarchy and password, the same indexes viewDetail
		 // selects.
		 if(applicationName.equalsIgnoreCase(IdeasApplications.PROCESSDESIGNER.getName())){
			 String[] rClass = { "", 
						CL_WORKFLOW_LBL };
			 return new DefaultListModel(rClass);
		 }else{
			 String[] rClass = { "", 
						CL_ADVANCED_LBL,
						CL_AUTH_LBL,
						CL_ACCOUNT_LBL,
						CL_ATTESTATION_LBL,
						CL_HIERARCHY_LBL,
						CL_PASSWORD_LBL };
			 return new DefaultListModel(rClass); 
		 }
		
	}

	public void viewDetail() {
		// When the bean is null or isEmpty reports true, nothing is written, so the fields keep
		// their previous values.
		if(flowBean !=null && !flowBean.isEmpty()){
			// RuleClass
			String appo="";
			if(flowBean.getFlowContext_id()!=null){
				appo = flowBean.getFlowContext_id().toString();
			}else{
				appo = "";
			}
			// With no context set, the process designer preselects workflow and locks the select;
			// other applications show the empty entry.
			if (appo.equalsIgnoreCase("")) {
				if(applicationName.equalsIgnoreCase(IdeasApplications.PROCESSDESIGNER.getName())){
					selectRuleClass.setSelectedIndex(1);
					selectRuleClass.setEnabled(false);
				}else{
					selectRuleClass.setSelectedIndex(0);
				}
				
			}
			// The context id is compared as a string with each FlowContext value. For example, an
			// id equal to AUTH's value selects index 2.
			if (appo.equals(String.valueOf(FlowContext.ADVANCED.getValue())))
				selectRuleClass.setSelectedIndex(1);
			if (appo.equals(String.valueOf(FlowContext.AUTH.getValue())))
				selectRuleClass.setSelectedIndex(2);
			if (appo.equals(String.valueOf(FlowContext.ACCOUNT.getValue())))
				selectRuleClass.setSelectedIndex(3);
			if (appo.equals(String.valueOf(FlowContext.ATTESTATION.getValue())))
				selectRuleClass.setSelectedIndex(4);
			if (appo.equals(String.valueOf(FlowContext.HIERARCHY.getValue())))
				selectRuleClass.setSelectedIndex(5);
			if (appo.equals(String.valueOf(FlowContext.PASSWORD.getValue())))
				selectRuleClass.setSelectedIndex(6);
			// Index 1 is WORKFLOW in the process designer list. The select is locked so the
			// context cannot be changed. Other lists have no WORKFLOW entry, so the empty entry is shown.
			if (appo.equals(String.valueOf(FlowContext.WORKFLOW.getValue())))
			{
				if(applicationName.equalsIgnoreCase(IdeasApplications.PROCESSDESIGNER.getName())){
					selectRuleClass.setSelectedIndex(1);
					selectRuleClass.setEnabled(false);
				}else{
					selectRuleClass.setSelectedIndex(0);
				}
			}
			// Name
			if(flowBean.getName()!=null){
				appo = flowBean.getName();
			}else{
				appo="";
			}
			fieldName.setText(appo);
			// Description
			if(flowBean.getDescription()!= null){
				appo=flowBean.getDescription();
			}else{
				appo="";
			}
			if(isExtendedDescr){
				areaDescription.setText(appo);
			}else{
				fieldDescription.setText(appo);
			}
			// Filling the fields from the bean is not counted as a user edit.
			InspectEdit.setEdit(false);
		}
	}
	
	@Override
	public void refresh() {
		viewDetail();
		InspectEdit.setEdit(false);
	}
	
	@Override
	public void init(AbstractBean ab) {
		// The argument must be a FlowBean, or the cast throws ClassCastException.
		flowBean = (FlowBean)ab;
		refresh();
		InspectEdit.setEdit(false);
	}
	
	@Override
	public void clear() {
		flowBean=new FlowBean();
		refresh();
		InspectEdit.setEdit(false);
	}

	@Override
	public AbstractBean getModifiedBean() {		
		return flowBean;
	}

	@Override
	public void setViewMode() {
		selectRuleClass.addStyleName(color_dis);
		fieldName.addStyleName(color_dis);
		if(isExtendedDescr){
			areaDescription.addStyleName(color_dis);
		}else{
			fieldDescription.addStyleName(color_dis);
		}
		
	}
}
