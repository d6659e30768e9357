/*
 * Provides a risk search screen: name, description, assignment-status and risk-type filters sit
 * above a single-selection results table whose cells come from RiskTableRenderer. One shared
 * ActionListener handles the commands. Search turns the form into a RiskBean filter and passes it
 * to start. Add and remove are forwarded to the controller as events. The task command opens a
 * popup listing the tasks of the selected risk. Risk types are loaded from the risk-type model
 * while the form is built, and hashRiskType keeps their beans at the same indices as the type
 * select field.
 */
package com.ibm.igi.jaldefen.rpd.web.component.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.RiskTypeBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.risk.task.RiskTaskPane;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRisk;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRiskTask;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class RiskSearchPane extends DefaultPMPaneTable<RiskBean> {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private final Ctrl ctrl;

	private TextField fieldName;
	private TextField fieldDescription;
	private SelectField sfAssigned;
	
	private SelectField selectRiskType;
	private final IModel modelRiskType;
	/**
	 * Holds the beans behind selectRiskType, index for index: position 0 is an empty RiskTypeBean
	 * for the blank choice, and later positions hold the loaded types.
	 */
	private ArrayList hashRiskType;
	private RiskBean riskBean;
	
	private final Button buttonTask;
	private final String EVENT_TASK="task";
	
	/**
	 * Holds the pane from the latest task popup and stays null until that command has opened one.
	 */
	private RiskTaskPane riskTaskPane;
	
	public RiskSearchPane(Ctrl ctrl, IModel model, IModel riskTypeModel) {
		super(model);

		buttonTask= new Button();
		buttonTask.setStyleName("Icon-Button-TextOnly");
		buttonTask.setActionCommand(EVENT_TASK);
		// mainActionProcessor is an instance field initializer, which Java runs right after
		// super(model) returns, so it is already set here even though it is declared further down.
		buttonTask.addActionListener(mainActionProcessor);
		buttonTask.setDescription(Messages.getString("button.tooltip.riskmitigation.activityrisk"));
		buttonTask.setText(Messages.getString("button.text.riskmitigation.activityrisk"));
		addButton(buttonTask, false);

		this.ctrl = ctrl;
		this.modelRiskType = riskTypeModel;
		setBottonRow(mainActionProcessor, 40, true);
		setMainScreen(createMainScreen(), new Extent(100));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("riskType_name");
		colTable.addColumn("riskLevel");
		colTable.addColumn("creationdate");

		setSuffisso("table.header.risk.");
				
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new RiskTableRenderer(), null);
		setSelezioneMultipla(false);
		
	}
	
	public void removeButtonTask(){
		rightButtonRow.remove(buttonTask);
		controlloBottoni();
	}
	
	private Component createMainScreen() {
		Grid grid = new Grid(2);
		grid.setColumnExpandRatio(1, 1.f);
		
		Label nome = new Label(Messages.getString("risk.name")); //$NON-NLS-1$
		nome.setStyleName("display-label-bold");
		nome.setWidth("100px");
		grid.add(nome);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);
		
		Label description = new Label(Messages.getString("risk.description")); //$NON-NLS-1$
		description.setStyleName("display-label-bold");
		description.setWidth("100px");
		grid.add(description);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldDescription);

		Label assigned = new Label(Messages.getString("risk.status")); //$NON-NLS-1$
		assigned.setStyleName("display-label-bold");
		assigned.setWidth("100px");
		grid.add(assigned);
		// The status choices are fixed: index 0 is the assigned entry and index 1 is the
		// not-assigned entry. setFilters sets setFindEmptyRisk(true) for any index other than 0.
		sfAssigned = new SelectField(getListType());
		sfAssigned.setWidth(new Extent(100, Extent.PERCENT));
		sfAssigned.setStyleName("Default.SelectField");
		sfAssigned.setSelectedIndex(0);
		grid.add(sfAssigned);

		Label lblRiskType = new Label(Messages.getString("risk.type"));
		lblRiskType.setStyleName("display-label-bold");
		lblRiskType.setWidth("100px");
		grid.add(lblRiskType);
		// getListRiskType also rebuilds hashRiskType, which setFilters later reads by this field's
		// selected index.
		selectRiskType = new SelectField(getListRiskType());
		selectRiskType.setWidth(new Extent(100, Extent.PERCENT));
		selectRiskType.setStyleName("Default.SelectField");
		selectRiskType.setSelectedIndex(0);
		grid.add(selectRiskType);

		return grid;
	}

	
	ActionListener mainActionProcessor = new ActionListener(){
		
		public void actionPerformed(ActionEvent e) {
			
			String command=e.getActionCommand();
			
			if (command.equals("ricerca")){
				setFilters();
				start(riskBean);
			}
			else if (command.equals("aggiungi")){
				ctrl.execute("RiskSearchPane_Add");
			}
			else if (command.equals("cancella"))
				ctrl.execute("RiskSearchPane_Remove");
			else if (command.equals(EVENT_TASK)){ //View Task
				// The select event is sent before the selection is checked, so the controller
				// receives it even when no row is selected and the warning follows.
				ctrl.execute("RiskSearchPane_Select");
				// This local variable shadows the riskBean field, so the last search filter is
				// left unchanged.
				RiskBean riskBean=(RiskBean) getSelectedBean();
				if(riskBean==null){
					Util.showMessageDialog(Messages.getString("risk.notSelected"));
					return;
				}
				MdRiskTask mdRiskTask=new MdRiskTask();
				mdRiskTask.init(riskBean);
				
				// A new model and pane are made for each popup and replace any earlier
				// riskTaskPane, so getTaskBean reads the latest popup.
				riskTaskPane=new RiskTaskPane(ctrl, mdRiskTask);
				riskTaskPane.disabilitaAdd();
				riskTaskPane.disabilitaRemove();
				riskTaskPane.removeSearch();
				riskTaskPane.refresh();
				MD2 mdViewTask=new MD2(Messages.getString("task.risk"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskTaskPane) {	
					public void OK() {
						close();
					}
				};		
				mdViewTask.setWidth(400);
				mdViewTask.setHeight(450);
				mdViewTask.setResizable(true);
				mdViewTask.show();
			}
		}
	};
	
	
	/**
	 * Builds a fresh RiskBean each time. A blank name or description leaves that property unset;
	 * other text goes through normalizedString. The status choice is written into the MdRisk
	 * model, not into the bean.
	 */
	private void setFilters(){
		riskBean = new RiskBean();
		if (fieldName !=null && !"".equals(fieldName.getText())){
			riskBean.setName(normalizedString(fieldName.getText()));
		}
		if (fieldDescription != null && !"".equals(fieldDescription.getText())){
			riskBean.setDescription(normalizedString(fieldDescription.getText()));
		}
		
		((MdRisk)getModel()).setFindEmptyRisk(sfAssigned.getSelectedIndex() != 0);
		
		int index = selectRiskType.getSelectedIndex();
		// With no risk types loaded there is no bean to read. The dialog is shown, and the filter
		// keeps only name and description, but both callers still pass it to start.
		if(hashRiskType.size() == 0) { 
			Util.showMessageDialog( Messages.getString("risk.inserimento.notype") );
			return;
		}
		// Index 0 maps to the empty bean of the blank choice. For example, choosing the second
		// listed type reads hashRiskType.get(2).
		AbstractBean aB_tipo = (AbstractBean) hashRiskType.get(index);
		riskBean.setRiskType_id((Long) aB_tipo.getAttribute("ID"));
		riskBean.setRiskType_name((String) aB_tipo.getAttribute("NAME"));
		
		
	}
	
	/**
	 * Returns null until a task popup has been opened; after that, it returns that popup's current
	 * selection cast to TaskBean.
	 */
	public TaskBean getTaskBean(){
		if(riskTaskPane!=null)
			return (TaskBean) riskTaskPane.getSelectedBean();
		else
			return null;
	}
	
	private DefaultListModel getListType(){
		String[] types = new String[2];
		types[0] = Messages.getString("risk.assigned");
		types[1] = Messages.getString("risk.not.assigned");
		DefaultListModel lm = new DefaultListModel(types);
		return lm;
	}

	public  void navigator_Select(){
		ctrl.execute("RiskSearchPane_Select");
	}
	
	public void init(AbstractBean ab) {
	}

	public void refresh() {
		setFilters();
		start(riskBean);
	}	

	private DefaultListModel getListRiskType() {
		// The list is reset before the lookup, so a failed find leaves it empty and setFilters
		// shows its no-type message.
		hashRiskType = new ArrayList();
		BeanList lista = null;
		try {
			lista = modelRiskType.find(new RiskTypeBean(), null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		String[] tipi = null;
		// A null or empty result gives an empty list model and leaves hashRiskType empty.
		if (lista != null && lista.size()!=0){
			tipi = new String[lista.size()];
			for (int i=0; i<lista.size(); i++){
				RiskTypeBean aB = (RiskTypeBean) lista.get(i);
				tipi[i] = aB.getName();

				hashRiskType.add(aB);
			}
			// SortList reorders the names and beans together, and both are replaced so that
			// tipi[i] still matches the bean at position i.
			SortList sL = new SortList(tipi, hashRiskType);
			hashRiskType = sL.getListOrd();
			tipi = sL.getKeyOrd();
			
			// A blank first choice is prepended. If the sorted names are Alpha and Beta, the
			// choices become "", Alpha, Beta, and the insert below makes hashRiskType the empty
			// bean, Alpha's bean, Beta's bean.
			String[] tipiAll = new String[tipi.length + 1];
			tipiAll[0] = "";
			for (int i=0; i<tipi.length; i++){
				tipiAll[i+1] = tipi[i];
			}
			
			RiskTypeBean riskTypeVuoto = new RiskTypeBean();
			hashRiskType.add(0, riskTypeVuoto);
			
			return new DefaultListModel(tipiAll);
		}
		else {
			return new DefaultListModel();
		}	
	}

	/**
	 * Each page change sends the search event to the controller first, then leaves the paging to
	 * the superclass.
	 */
	@Override
	protected Paging updateNavigationTable(Paging paging) {
		ctrl.execute("RiskSearchPane_Search");
		return super.updateNavigationTable(paging);
	}


	public SelectField getAssignedSF() {
		return sfAssigned;
	}

	public ActionListener getActionProcessor() {
		return mainActionProcessor;
	}

}
