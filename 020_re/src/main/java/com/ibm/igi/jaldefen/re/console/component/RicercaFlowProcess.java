/*
 * Search pane for flows: a form with a rule-class selector and a name field sits above a table
 * listing each flow's name and context. mainActionProcessor and navigator_Select pass buttons and
 * row selection on to ctrl as command names built from className. getFlowProcess turns the form
 * into a FlowBean filter, resolving the selected class label to a flow event type through
 * MdFlowProcessType. init stores the bean that refresh and clear later pass to start.
 */
package com.ibm.igi.jaldefen.re.console.component;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowEventTypeBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcessType;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class RicercaFlowProcess extends DefaultPMPaneTable<AbstractBean> {

	private static final long serialVersionUID = -8148572310928583258L;

	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private AbstractBean beanRicerca;
	
	private final Ctrl ctrl;
	private final String className;

	/**
	 * Each context has a display label, shown in the selector, and a name, which getDBKey uses to
	 * turn the chosen label back into the key for FlowContext.get.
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

	private SelectField selectRuleClass;
	private TextField fieldNome;

	private final IdeasTableModel tabModel;
	private final String applicationName;
	
	public RicercaFlowProcess(Ctrl ct, IModel mod , String cn) {
		super(mod, FlowBean.class);

		this.ctrl = ct;

		this.className = cn;
		// Read once here; it decides both the selector's entries and its default index in
		// getListRuleClass, getSearchComponent and setFiltersDefault.
		applicationName = Console.getApp().getApplicationName();
		setBottonRow(mainActionProcessor, 0, true);
		PMTableColumns list = new PMTableColumns();

		list.addColumn("NAME");
		list.addColumn("flowContext_id");
		tabModel = new IdeasTableModel(list);
		tabModel.setMessages(Messages.class);
		super.setTable(tabModel, tableCellRenderer, null);
		
		// The extent passed scales with the column count: two columns give new Extent(40).
		setMainScreen(getSearchComponent(),new Extent(list.getColumns().size()*20));
	}

	BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 6353047096028946619L;

		// Keyed in upper case; FLOWCONTEXT_ID names the "flowContext_id" column and gives it a
		// TextRenderer for the label string that getColumnValue returns.
		public HashMap<String,Renderer> craftedValueColumnsRender () {
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
			craftedColumns.put("FLOWCONTEXT_ID", new TextRenderer());
			return craftedColumns;
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			try
			{
				if (currentBean!=null)
				{
				FlowBean flow = (FlowBean)currentBean;
				// For the context column the numeric id is compared with each FlowContext value
				// and replaced by that context's concept name. The checks are separate ifs, so an
				// id matching none of the seven leaves label null.
				if (columnName.equalsIgnoreCase("flowContext_id")) {
					String label=null;
					
					if (flow.getFlowContext_id().longValue() == FlowContext.ADVANCED.getValue()){
						label = FlowContext.ADVANCED.getConceptName();
					}
					if (flow.getFlowContext_id().longValue() == FlowContext.AUTH.getValue()){
						label = FlowContext.AUTH.getConceptName();
					}
					
					if (flow.getFlowContext_id().longValue() == FlowContext.WORKFLOW.getValue()){
						label = FlowContext.WORKFLOW.getConceptName();
					}
					
					if (flow.getFlowContext_id().longValue() == FlowContext.ATTESTATION.getValue()){
						label = FlowContext.ATTESTATION.getConceptName();
					}
					
					if (flow.getFlowContext_id().longValue() == FlowContext.HIERARCHY.getValue()){
						label = FlowContext.HIERARCHY.getConceptName();
					}
					
					if (flow.getFlowContext_id().longValue() == FlowContext.ACCOUNT.getValue()){
						label = FlowContext.ACCOUNT.getConceptName();
					}
					
					if (flow.getFlowContext_id().longValue() == FlowContext.PASSWORD.getValue()){
						label = FlowContext.PASSWORD.getConceptName();
					}
					return label;
				}

				}
				return super.getColumnValue(currentBean, columnName);			
			}catch (Throwable t) {
				return"";
			}
		}

	};




	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8048301908875027876L;

		public void actionPerformed(ActionEvent e) {
			// Maps button commands to controller commands: with className "Flow", "ricerca" runs
			// "Flow_Search", "aggiungi" runs "Flow_Add" and "cancella" runs "Flow_Remove"; any
			// other command does nothing.
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				ctrl.execute(className + "_Search");
				return;
			}

			if (command.equals("aggiungi")) {
				ctrl.execute(className + "_Add");
				return;
			}

			if (command.equals("cancella")) {
				ctrl.execute(className + "_Remove");
				return;
			}


		}

	};


	private Component getSearchComponent() {

		Column col = new Column();
		col.setWidth("100%");

		// Each label is added before its field, so labels fill the first grid column and inputs
		// the second, which the expand ratio of 1 stretches over the spare width.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		layoutGrid.setColumnExpandRatio(1, 1f);
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);

		Label lblRuleClass = new Label(Messages.getString("rules.ruleclass"));
		lblRuleClass.setSizeUndefined();
		lblRuleClass.setStyleName("display-label-bold");
		layoutGrid.add(lblRuleClass);

		selectRuleClass = new SelectField(getListRuleClass());
		selectRuleClass.setStyleName("Default.SelectField");
		selectRuleClass.setWidth(new Extent(100, Extent.PERCENT));


		// In ProcessDesigner the list holds only the empty entry and the workflow label, so index
		// 1 fixes the class to workflow and the disabled selector keeps it there. Elsewhere index
		// 0 is the empty entry, meaning no class filter.
		if (applicationName.equalsIgnoreCase(IdeasApplications.PROCESSDESIGNER.getName())) {
			selectRuleClass.setSelectedIndex(1);
			selectRuleClass.setEnabled(false);
		} else {
			selectRuleClass.setSelectedIndex(0);
		}

		layoutGrid.add(selectRuleClass);

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setSizeUndefined();
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));

		layoutGrid.add(fieldNome);


		return col;
	}


	/**
	 * The leading empty string is the "no class" choice that getFlowProcess tests for.
	 * ProcessDesigner offers only workflow; other applications offer every context except
	 * workflow.
	 */
	private DefaultListModel getListRuleClass() {

		if (applicationName.equalsIgnoreCase(IdeasApplications.PROCESSDESIGNER.getName())) {
			String[] rClass = {new String(""),CL_WORKFLOW_LBL };
			return new DefaultListModel(rClass);
		} else {
			String[] rClass = {new String(""), CL_AUTH_LBL, CL_ADVANCED_LBL, CL_ACCOUNT_LBL, CL_ATTESTATION_LBL, CL_HIERARCHY_LBL, CL_PASSWORD_LBL};
			return new DefaultListModel(rClass);

		}

	}

	/**
	 * Builds the search filter from the form. The event-type query always uses the EMPTY name,
	 * narrowed to the selected context when a class is chosen. At least one match must exist,
	 * because result.get(0) is read without a check.
	 */
	public FlowBean getFlowProcess(){

		FlowEventTypeBean fpT = new FlowEventTypeBean();
		fpT.setName(FlowEventType.EMPTY.getName());
		String item = (String)selectRuleClass.getSelectedItem();

		if (!item.equalsIgnoreCase(new String(""))){
			// Converts label to key: for example, the ADVANCED concept name becomes
			// FlowContext.ADVANCED.getName(), which FlowContext.get resolves back to the context.
			fpT.setFlowContext(FlowContext.get(getDBKey(item)));
		}

		BeanList result = null;
		MdFlowProcessType mdFlowProcessType = new MdFlowProcessType ();

		try {
			result = mdFlowProcessType.find(fpT, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		fpT = (FlowEventTypeBean)result.get(0);

		FlowBean fp = new FlowBean();

		// An empty name field leaves the name unset, so the name does not restrict the search.
		if (!fieldNome.getText().equalsIgnoreCase(new String(""))){
			fp.setName(fieldNome.getText());	
		}

		// With a class chosen, flows are filtered by the found event type's id; without one, by
		// the EMPTY event type name instead.
		if (!item.equalsIgnoreCase(new String(""))){
			fp.setFlowEventType_id(fpT.getId());	
		} else {
			fp.setFlowEventType_name(FlowEventType.EMPTY.getName());
		}

		return fp;
	}
	/**
	 * Matches a selector label against the seven concept names, ignoring case; the empty entry or
	 * any unknown label gives null.
	 */
	private String getDBKey(String CL_LABEL) {
		if (CL_LABEL.equalsIgnoreCase(CL_ADVANCED_LBL)) {
			return CL_ADVANCED_DB_KEY;
		}

		if (CL_LABEL.equalsIgnoreCase(CL_AUTH_LBL)) {
			return CL_AUTH_DB_KEY;
		}

		if (CL_LABEL.equalsIgnoreCase(CL_WORKFLOW_LBL)) {
			return CL_WORKFLOW_DB_KEY;
		}

		if (CL_LABEL.equalsIgnoreCase(CL_ATTESTATION_LBL)) {
			return CL_ATTESTATION_DB_KEY;
		}

		if (CL_LABEL.equalsIgnoreCase(CL_HIERARCHY_LBL)) {
			return CL_HIERARCHY_DB_KEY;
		}

		if (CL_LABEL.equalsIgnoreCase(CL_ACCOUNT_LBL)) {
			return CL_ACCOUNT_DB_KEY;
		}

		if (CL_LABEL.equalsIgnoreCase(CL_PASSWORD_LBL)) {
			return CL_PASSWORD_DB_KEY;
		}


		return null;
	}


	/**
	 * Leaves the form fields as they are and only calls refresh.
	 */
	@Override
	public void clear() {
		refresh();
		
	}



	public void init(AbstractBean bean) {
		beanRicerca=bean;
		
	}



	/**
	 * Passes the bean stored by init to start; before any init call that bean is null.
	 */
	public void refresh() {
		start(beanRicerca);
		
	}



	/**
	 * Row selection goes to ctrl as the "_Select" command under className, in the same way as the
	 * button commands.
	 */
	public void navigator_Select() {
		ctrl.execute(className + "_Select");
		
	}

	public void setFiltersDefault() {
		// In ProcessDesigner the class stays on workflow (index 1). Elsewhere index 0 is the
		// empty entry, so this removes the class filter.
		if (applicationName.equalsIgnoreCase(IdeasApplications.PROCESSDESIGNER.getName())) {
			selectRuleClass.setSelectedIndex(1);
		} else {
			selectRuleClass.setSelectedIndex(0);
		}
		fieldNome.setText("");
	}

}
