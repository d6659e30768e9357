/*
 * Dashboard grouping step of the report wizard: the top area holds an aggregate function picker
 * and an add-count check box, and the bottom area holds a multi-select table of the report's
 * fields. init stores the report bean (or a fresh one) and refresh loads its fields into the table
 * with all of them preselected, so init must run before refresh or any getter that reads report.
 * The order-by button opens a popup for the selected fields; its OK rewrites order-by settings on
 * every report field. The getters then turn the table selection into flagged field beans, and the
 * picker and check box into ADD_COUNT and FUNCTION report attributes.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard.property;

import com.norterix.crossreport.common.bean.ReportAttributeBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.dashboard.Function;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.norterix.report.console.model.report.MdReportField;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

public class DashboardGroupingPane extends DefaultPMPane {

	private static final long serialVersionUID = -3213497100550644181L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Set only by init; it stays null until then, and refresh and getSelctedOptionAsAttribute
	 * dereference it.
	 */
	protected ReportBean report;
	private final Ctrl ctrl;
	private final IModel imodel;
	private String[] listType = null;

	private ReportFieldBean selectedFieldBean;

	/* grid button */
	protected static final String EVENT_MOVE_UP = "move_up";
	protected static final String EVENT_MOVE_DOWN = "move_down";
	protected static final String EVENT_HELP_LOCALIZATION = "help_localization";

	protected static final String EVENT_CHECK_SELECT = "check_select";

	private SelectField selectSQLOperation;

	/* Order by button */
	protected final Button btnOrderBy = new Button();
	protected static final String EVENT_ORDER_BY = "order_by";
	protected static final String EVENT_CHANGE_FUNCTION = "changeFunction";

	private DashboardFieldPane dashboardFieldPane;

	protected CheckBox checkBox;

	public DashboardGroupingPane(Ctrl ct, IModel iModel) {
		super();
		this.ctrl = ct;
		this.imodel = iModel;
		listType = new MdQuery().findQueryType();
		// The order-by processor passed here is already initialised, because field initialisers
		// run before this line.
		setBottonRow(mainOrderByActionProcessor, 30, true);
		removeAllDetailPaneButtons();
		// The order-by button is added after removeAllDetailPaneButtons has run.
		addOrderByButton(mainOrderByActionProcessor);
		setMainScreen(createMainScreen());
	}

	private Button addOrderByButton(ActionListener mainActionProcessor) {
		btnOrderBy.setText(Messages.getString("pane.query.reportfield.help.orderby"));
		btnOrderBy.setStyleName("Icon-Button-TextOnly");
		btnOrderBy.setActionCommand(EVENT_ORDER_BY);
		btnOrderBy.addActionListener(mainActionProcessor);
		btnOrderBy.setDescription(Messages.getString("pane.query.reportfield.help.orderby.tooltip"));
		addButton(btnOrderBy, false);
		return btnOrderBy;

	}

	private Component createMainScreen() {
		Grid layoutGrid = new Grid(3);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setColumnWidth(0, new Extent(100));

		Label statusLabel = new Label(Messages.getString("label.column.operation"));
		statusLabel.setStyleName("display-label-bold");
		layoutGrid.add(statusLabel);
		// The picker offers every Function constant; its value is read later by
		// getSelectedFunctionOption.
		selectSQLOperation = new SelectField(new DefaultListModel(Function.values()));
		selectSQLOperation.setTrackEdits(true);
		selectSQLOperation.setWidthOverride(new Extent(300, Extent.PX));
		selectSQLOperation.setStyleName("Default.SelectField");
		selectSQLOperation.setActionCommand(EVENT_CHANGE_FUNCTION);
		// mainActionProcessor only reads the action command, so changing the function has no
		// immediate effect.
		selectSQLOperation.addActionListener(mainActionProcessor);
		
		selectSQLOperation.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = 2924835435444427269L;

			@Override
			public String getListCellRendererComponent(Object value) {
				// Each item shows the message for key "sql.function." plus the Function code; a
				// value that is not a Function fails this cast.
				Function status = (Function) value;
				return Messages.getString("sql.function." + status.getCode());
			}
		});
		layoutGrid.add(selectSQLOperation);

		checkBox = new CheckBox(Messages.getString("pane.dashboard.addcount.enable"));
		checkBox.setDescription(Messages.getString("pane.dashboard.addcount.enable.tooltip"));
		checkBox.setStyleName("Default.Check.Bold.11");
		// Unchecked by default, so ADD_COUNT is reported as "false" until the user ticks it.
		checkBox.setSelected(false);
		checkBox.setActionCommand(EVENT_CHECK_SELECT);
		checkBox.addActionListener(checkEventProcessor);
		layoutGrid.add(checkBox);

		layoutGrid.add(new Label());

		AssignListenerUtil.addListeners(layoutGrid);

		TwoHorizontalPane mainSplitPane = new TwoHorizontalPane();
		mainSplitPane.setSeparatorVisible(false);
		mainSplitPane.setTopPane(layoutGrid);
		mainSplitPane.setBottomPane(getDownComponent());
		return mainSplitPane;
	}


	protected Component getDownComponent() {
		// The split direction follows the application locale: a right-to-left locale is passed as
		// true.
		TwoVerticalPane down = new TwoVerticalPane(BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		down.setSeparatorPosition(new Extent(100, Extent.PERCENT));
		down.add(getLeftBottomComponent());
		down.add(getRightBottomComponent());
		return down;
	}

	protected Component getLeftBottomComponent() {
		PMTableColumns colTable = new PMTableColumns();
		// The names check, name and localization_code, once upper-cased, match the crafted columns
		// of DashboardFieldRender; orderBy does not.
		colTable.addColumn("check", null);
		colTable.addColumn("name", null);
		colTable.addColumn("localization_code", null);
		colTable.addColumn("orderBy", null);

		this.dashboardFieldPane = new DashboardFieldPane(ctrl, new MdReportField(), colTable);
		// Multiple selection lets getSelectedBeans return several fields, which the order-by popup
		// and getSelectedDashboardFields work on.
		dashboardFieldPane.setSelezioneMultipla(true);

		dashboardFieldPane.removeAllTableButtons();

		return dashboardFieldPane;
	}

	protected Component getRightBottomComponent() {
		return new ContentPane();

	}

	/**
	 * Management of the add-count check box events
	 */
	protected ActionListener checkEventProcessor = new ActionListener() {
		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// Only the check-select command is handled; the check box state is read later through
			// isSelected in getSelectedAddCountOption.
			if (command.equals(EVENT_CHECK_SELECT)) {
				CheckBox ckb = CheckBox.class.cast(e.getSource());
				if (ckb.isSelected()) {
				}
			}
		}
	};

	/**
	 * Management of events related with the main panel
	 */
	private final ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2699764097717808913L;

		@Override
		public void actionPerformed(ActionEvent e) {

			e.getActionCommand();

		}
	};

	/**
	 * Management of events related with the order by panel
	 */
	private final ActionListener mainOrderByActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2699764097717808913L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			BeanList<ReportFieldBean> selectedFieldBean = (BeanList<ReportFieldBean>) dashboardFieldPane.getSelectedBeans();
			// With no field selected the click is ignored, so the popup only opens for at least
			// one field.
			if (selectedFieldBean.isEmpty()){
				return;
			}

			if (command.equals(EVENT_ORDER_BY)) {
				final OrderByFieldPane ctrlOrderByFields = new OrderByFieldPane(ctrl, imodel, selectedFieldBean);
				logger.info("ReportField_Orderby " + selectedFieldBean);
				// Yes/cancel popup holding the order-by pane: OK applies the chosen ordering, and
				// KO closes it without changing any field.
				MD2 md = new MD2(Messages.getString("pane.query.reportfield.help.orderby.tooltip"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ctrlOrderByFields) {
					private static final long serialVersionUID = 7495388014600494002L;

					@Override
					public void OK() {

						BeanList<ReportFieldBean> selectedOrderbyFields = ctrlOrderByFields.getSelectedOrderByFields();
						// Every field of the report loses its order-by first, so a field not
						// returned by the popup keeps no earlier ordering.
						BeanList<ReportFieldBean> allField=report.getReportFields();
						for (int i = 0; i < allField.size(); i++) {
							ReportFieldBean reportFieldBean = allField.get(i);
							reportFieldBean.setOrderBy(null);
						}
						
						if(!selectedOrderbyFields.isEmpty()){
							for (ReportFieldBean selectedOrderByFieldBean: selectedOrderbyFields){
								for (int i = 0; i < allField.size(); i++) {
									ReportFieldBean reportFieldBean = allField.get(i);
									// Column names match ignoring case, so "Amount" matches
									// "AMOUNT", and every report field with that name receives the
									// popup's order-by and condition.
									if (reportFieldBean.getColumnName().equalsIgnoreCase(selectedOrderByFieldBean.getColumnName())){
										reportFieldBean.setOrderBy(selectedOrderByFieldBean.getOrderBy());
										reportFieldBean.setOrderByCondition(selectedOrderByFieldBean.getOrderByCondition());
									}
								}
							}
						}
						close();
					}

					@Override
					public void KO() {
						close();

					}
				};
				md.setWidth(480);
				md.setHeight(400);
				md.setResizable(true);
				// With the popup not closable, it is dismissed through OK or KO, and each of them
				// calls close().
				md.setClosable(false);
				md.show();
				return;
			}
		}
	};
	
	@Override
	public void refresh() {
		// Needs init to have set report; the table is loaded and redrawn before all report fields
		// are marked selected, so every field starts selected.
		dashboardFieldPane.init(report);
		dashboardFieldPane.refresh();
		dashboardFieldPane.setSelectedBeans(report.getReportFields());
	}

	@Override
	public void init(AbstractBean ab) {

		if (ab != null) {
			report = (ReportBean) ab;
		} else {
			// A null argument gives an empty report, so the later calls in refresh still have a
			// bean to work on.
			report = new ReportBean();
		}
		refresh();
	}

	/**
	 * Marks the table beans in the current selection as selected dashboard fields and clears both
	 * flags on the others.
	 */
	public BeanList<ReportFieldBean> getSelectedDashboardFields() {
		BeanList<ReportFieldBean> reportFields = (BeanList<ReportFieldBean>) dashboardFieldPane.getSelectedBeans();
		BeanList<ReportFieldBean> allReportFields = (BeanList<ReportFieldBean>) dashboardFieldPane.getAllBeans();
		for (ReportFieldBean reportFieldBean : allReportFields) {
			// Membership uses contains on the selected list: with table beans A, B and C and A and
			// C selected, A and C get both flags true and B gets both false; the selected list
			// itself is returned.
			boolean chosen = reportFields.contains(reportFieldBean);
			reportFieldBean.setSelected(chosen);
			reportFieldBean.setDashboardField(chosen);
		}
		return reportFields;
	}
	
	/**
	 * Updates the report's own attribute list in place and returns it. Every attribute whose name
	 * matches ADD_COUNT (ignoring case) takes the check box value; if none matches, a new one is
	 * appended, and FUNCTION is handled the same way. Example: starting from [ADD_COUNT=false],
	 * with the box ticked and a Function of code c chosen, the list becomes [ADD_COUNT=true,
	 * FUNCTION=c].
	 */
	public BeanList<ReportAttributeBean> getSelctedOptionAsAttribute() {
		BeanList<ReportAttributeBean> attributes = report.getReportAttributes();
		boolean foundChart = false;
		for (ReportAttributeBean reportAttributeBean : attributes) {
			if (reportAttributeBean.getName().equalsIgnoreCase(getSelectedAddCountOption().getName())) {
				reportAttributeBean.setValue(getSelectedAddCountOption().getValue());
				foundChart = true;
			}
		}
		if (!foundChart) {
			attributes.add(getSelectedAddCountOption());
		}
		
		// The flag is reset so the FUNCTION pass does not inherit the result of the ADD_COUNT
		// pass.
		foundChart = false;
		for (ReportAttributeBean reportAttributeBean : attributes) {
			if (reportAttributeBean.getName().equalsIgnoreCase(getSelectedFunctionOption().getName())) {
				reportAttributeBean.setValue(getSelectedFunctionOption().getValue());
				foundChart = true;
			}
		}
		if (!foundChart) {
			attributes.add(getSelectedFunctionOption());
		}
		return attributes;
	}

	/**
	 * Returns the table selection as is, without setting the selected or dashboard flags that
	 * getSelectedDashboardFields sets.
	 */
	public BeanList<?> getSelectedBeans() {

		BeanList<ReportFieldBean> reportFields = (BeanList<ReportFieldBean>) dashboardFieldPane.getSelectedBeans();

		return reportFields;

	}
	
	private ReportAttributeBean getSelectedAddCountOption() {
		boolean addcount = checkBox.isSelected();
		// The value is the text "true" or "false" from String.valueOf on the check box state.
		ReportAttributeBean attribute = new ReportAttributeBean(ReportAttributes.ADD_COUNT.name(), String.valueOf(addcount));
		return attribute;
	}
	
	private ReportAttributeBean getSelectedFunctionOption() {
		boolean addcount = checkBox.isSelected();
		// A Function must be selected in the picker, since its code is read on the next line.
		Function f=(Function) selectSQLOperation.getSelectedItem();
		ReportAttributeBean attribute = new ReportAttributeBean(ReportAttributes.FUNCTION.name(), String.valueOf(f.getCode()));
		return attribute;
	}

	/**
	 * Always true: this step puts no condition on moving forward.
	 */
	public boolean isValidForNextStep() {
		return true;
	}

	/**
	 * Empty body: clearing leaves the report, the table and the option controls as they are.
	 */
	@Override
   public void clear(){
		
	   
   }
	
}
