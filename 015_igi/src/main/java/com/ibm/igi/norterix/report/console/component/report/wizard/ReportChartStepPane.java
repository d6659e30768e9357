/*
 * Wizard step where the user can switch on a chart for the report, pick its type among the PIE and
 * BAR types returned by the model, and pick one of the report's selected field columns. The choice
 * is stored on the report as a CHART attribute holding the type code and a CHART_COLUMN attribute
 * holding the column name. init hands in the report and refresh fills the column list and restores
 * earlier choices; getCurrentBean replaces old chart attributes with the current ones, and
 * isValidForNextStep checks that an enabled chart is complete. The checkbox drives the enabled
 * state of the whole configuration column through setEnabledComponent.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ReportAttributeBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.resource.ApplicationStyles;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportChartStepPane extends WizardStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Vendorco\n5725-T18\n(C)Copyright Vendorco 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Vendorco.\n\n";

	private static final long serialVersionUID = 8754611406548884393L;

	protected static final String EVENT_CHECKCHART_SELECT = "checkchart_selected";
	private static final String EVENT_RADIO = "chart"; //$NON-NLS-1$

	/**
	 * Radio group with one button per offered chart type; each button id is that type's code as a
	 * string.
	 */
	private ButtonGroup chartsGroup = new ButtonGroup();
	private ReportBean report;
	/**
	 * Holds the type and column controls; it is enabled only while the checkbox is selected.
	 */
	private Column chartColumnConfig;

	private CheckBox checkBox;

	/**
	 * Single-select list of the column names of the report's selected fields, refilled by refresh.
	 */
	private ListBox reportFieldList;

	public ReportChartStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model) {
		super(title, img, ctrl, model);
		// Starts from an empty report so getCurrentBean has a bean to work on before init runs.
		report = new ReportBean();
		chartColumnConfig = new Column();
		setBottonRow((ActionListener) null, 0, false);
		VerticalLayout vl = new VerticalLayout(createMainScreen());
		vl.setHeight(100f, Sizeable.Unit.PERCENTAGE);
		setMainScreen(vl);
	}

	private Component createMainScreen() {
		// Single-column grid: row 0 holds the enable label and checkbox, row 1 the configuration
		// column; the 3 to 97 expand ratios keep the first row thin.
		Grid chartMain = new Grid(1);
		chartMain.setStyleName("Default.LayoutGrid");
		chartMain.setWidth(50, Sizeable.Unit.PERCENTAGE);
		chartMain.setHeight(95, Sizeable.Unit.PERCENTAGE);

		/**
		 * CheckBox management
		 */

		Grid checkGird = new Grid(2);
		checkGird.setColumnWidth(0, new Extent(100));
		checkGird.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$

		/**
		 * Creazione label
		 */
		Label lblChartEnable = new Label(Messages.getString("pane.report.chart.enable")); //$NON-NLS-1$
		lblChartEnable.setStyleName("display-label-bold");
		lblChartEnable.setWidthUndefined();
		checkGird.add(lblChartEnable);

		/**
		 * Creazione caselle di controllo
		 */
		checkBox = new CheckBox();
		checkBox.setStyleName("Default.Check.Bold.11");
		checkBox.setHeightUndefined();
		checkBox.setSelected(false);
		checkBox.setActionCommand(EVENT_CHECKCHART_SELECT);
		// checkEventProcessor is a field initializer, and Java runs those before the constructor
		// body, so the listener is already set when the constructor calls createMainScreen.
		checkBox.addActionListener(checkEventProcessor);
		checkGird.add(checkBox);
		checkGird.setComponentAlignment(checkBox, Alignment.MIDDLE_CENTER);
		chartMain.add(checkGird);
		chartMain.setRowExpandRatio(0, 3);
		chartMain.setRowExpandRatio(1, 97);

		chartColumnConfig.add(createChartConfiguration());
		chartColumnConfig.setWidthUndefined();

		// Starts disabled to match the unchecked box.
		setEnabledComponent(chartColumnConfig, false);
		chartMain.add(chartColumnConfig);
		chartMain.setComponentAlignment(chartColumnConfig, Alignment.MIDDLE_CENTER);
		AssignListenerUtil.addListeners(chartMain);
		return chartMain;
	}

	/**
	 * ActionListener per la gestione della checkbox e di attivazione della tipologia di chart
	 */
	private ActionListener checkEventProcessor = new ActionListener() {

		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_CHECKCHART_SELECT)) {
				CheckBox ckb = CheckBox.class.cast(e.getSource());
				// Unchecking clears the column selection and the selected chart type before the
				// configuration is disabled.
				if (!ckb.isSelected()) {
					reportFieldList.deselectAll();
					chartsGroup.setSelectedItem(null);
				}
				setEnabledComponent(chartColumnConfig, ckb.isSelected());
				if (reportFieldList.getSelectedIndices() != null && reportFieldList.getSelectedIndices().length != 0)
					reportFieldList.setSelectedIndex(reportFieldList.getSelectedIndices()[0], false);
			}
		}
	};

	/**
	 * ActionListener implementato sulla lista dei radio button --> scatta quando cambia la tipologia di chart selezionato
	 */
	protected ActionListener radioEventProcessor = new ActionListener() {

		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			ButtonGroup radioButton = ButtonGroup.class.cast(e.getSource());
			if (command.equals(EVENT_RADIO)) {

			}
		}
	};

	private Component createChartConfiguration() {
		// Two columns, labels at ratio 15 and controls at 84; the first row gets a near-zero ratio
		// so the list row takes the height.
		Grid chartTypeColumn = new Grid(2);
		chartTypeColumn.setWidth(100, Sizeable.Unit.PERCENTAGE);
		chartTypeColumn.setHeight(100, Sizeable.Unit.PERCENTAGE);
		chartTypeColumn.setColumnExpandRatio(0, 15);
		chartTypeColumn.setColumnExpandRatio(1, 84);
		chartTypeColumn.setRowExpandRatio(0, 0.5f);
		chartTypeColumn.setRowExpandRatio(1, 95);
		chartTypeColumn.setStyleName("Default.LayoutGrid");

		Label lblChartType = new Label(Messages.getString("pane.report.chart.type")); //$NON-NLS-1$
		lblChartType.setWidthUndefined();
		lblChartType.setStyleName("display-label-bold");
		chartTypeColumn.add(lblChartType);

		Column optionColumn = new Column();
		optionColumn.setSpacing(true);

		// inserimento possibili chart
		for (int i = 0; i < getReportChartList().size(); i++) {
			ReportChartType rct = (ReportChartType) (getReportChartList().get(i));
			switch (rct) {
			case PIE:
			case BAR:
				ButtonGroup.RadioButton option = new ButtonGroup.RadioButton(Messages.getString("chart.type." + rct.getCode())); //$NON-NLS-1$
				chartsGroup.addButton(option);
				chartsGroup.setStyleName("display-label-bold");
				option.setGroup(chartsGroup);
				// The id carries the type code; getSelectedChartOption stores it as the CHART
				// value and setSelectedChartOption matches it on reload.
				option.setId(String.valueOf(rct.getCode()));
				option.setActionCommand(EVENT_RADIO);
				chartsGroup.setButtonIcon(option, ApplicationStyles.getReportChartImage(rct));
				option.setSelected((i == 0) ? true : false);
				break;
			default:
				break;
			}
		}

		optionColumn.add(chartsGroup);
		chartsGroup.addActionListener(radioEventProcessor);
		chartTypeColumn.add(optionColumn);

		Label lblOrderbyFields = new Label(Messages.getString("pane.configuration.orderby.all.field")); //$NON-NLS-1$
		lblOrderbyFields.setWidthUndefined();
		lblOrderbyFields.setStyleName("display-label-bold");
		chartTypeColumn.add(lblOrderbyFields);

		reportFieldList = new ListBox();
		reportFieldList.setMultiSelect(false);
		reportFieldList.setWidthOverride(new Extent(250));
		reportFieldList.setHeight(150f, Sizeable.Unit.PIXELS);
		reportFieldList.setStyleName("Default.ListBox");
		reportFieldList.setNullSelectionAllowed(false);
		chartTypeColumn.add(reportFieldList);
		AssignListenerUtil.addListeners(chartTypeColumn);
		return chartTypeColumn;
	}

	// restituisce l'elenco delle tipologie di chart
	private DefaultListModel getReportChartList() {
		ReportChartType[] chartType = null;
		try {
			chartType = ((MdReport) model).findReportCharts();
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			chartType = null;
		}
		return new DefaultListModel(chartType);
	}

	// abilita o disabilita i componenti grafici
	private void setEnabledComponent(Layout c, boolean enabled) {
		// Recursively enables or disables the layout's children and swaps their colour style:
		// button groups move between light grey and black, other components between light and dark
		// grey. Nested layouts are visited only when they have children.
		Iterator it = c.iterator();
		while (it.hasNext()) {
			Component comp = (Component) it.next();
			comp.setEnabled(enabled);
			if (comp instanceof ButtonGroup) {
				if (enabled) {
					comp.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
					ButtonGroup.class.cast(comp).addStyleName(Styles.COLOR_BLACK_STR);
				} else {
					comp.removeStyleName(Styles.COLOR_BLACK_STR);
					ButtonGroup.class.cast(comp).addStyleName(Styles.COLOR_GREY_LIGHT_STR);
				}
			} else {
				if (!enabled) {
					comp.setEnabled(false);
					comp.removeStyleName(Styles.COLOR_GREY_DARK_STR);
					comp.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
				} else {
					comp.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
					comp.addStyleName(Styles.COLOR_GREY_DARK_STR);
				}
			}
			if (comp instanceof Layout) {
				if (((Layout) comp).getComponentCount() != 0)
					setEnabledComponent((Layout) comp, enabled);
			}
		}
	}

	public void clear() {
		// Resets only CheckBox state, recursing through nested layouts via clear(Component); radio
		// and list selections and the enabled state of the configuration column stay as they are.
		Iterator it = iterator();
		while (it.hasNext()) {
			Component comp = (Component) it.next();
			if (comp instanceof CheckBox) {
				CheckBox.class.cast(comp).setSelected(false);
			} else {
				clear(comp);
			}
		}
	}

	private void clear(Component c) {
		if (c instanceof Layout) {
			Iterator it = ((Layout) c).iterator();
			while (it.hasNext()) {
				Component comp = (Component) it.next();
				if (comp instanceof CheckBox) {
					CheckBox.class.cast(comp).setSelected(false);
				} else {
					clear(comp);
				}
			}
		}
	}

	public void init(AbstractBean bean) {
		if (bean == null) {
			// report new
			report = new ReportBean();
		} else {
			report = ReportBean.class.cast(bean);
			refresh();
		}
	}

	private void cleanChartAttributes() {
		BeanList<ReportAttributeBean> attr = report.getReportAttributes();
		// Matches are gathered first and removed after the loop, so the list is not changed while
		// the for-each walks it; names compare without case.
		List<ReportAttributeBean> toRemove = new ArrayList<ReportAttributeBean>();
		for (ReportAttributeBean reportAttributeBean : attr) {
			if (reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.CHART.name())
					|| reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.CHART_COLUMN.name())) {
				toRemove.add(reportAttributeBean);
			}
		}
		attr.removeAll(toRemove);
	}

	public BeanList<ReportAttributeBean> getSelectedChartOption() {
		BeanList<ReportAttributeBean> attributes = new BeanList<ReportAttributeBean>();
		// An unchecked box yields an empty list, which after cleanChartAttributes leaves the
		// report with no chart attributes.
		if (checkBox.isSelected()) {
			ButtonGroup.RadioButton[] radioChartButtons = chartsGroup.getButtons();
			for (int i = 0; i < radioChartButtons.length; i++) {
				ButtonGroup.RadioButton rb = radioChartButtons[i];
				if (rb.isSelected()) {
					try {
						// Checks that the id parses and maps to a chart type; if anything is
						// thrown, it logs an error, shows a dialog and returns an empty list,
						// dropping entries already added.
						ReportChartType.get(Long.valueOf(rb.getId()));
					} catch (Throwable e) {
						logger.error("Invalid Report chart type " + rb.getId() + " - " + ReportChartType.values()
								+ " allowed");
						Util.showExceptionDialog(new BackendException());
						return new BeanList<ReportAttributeBean>();
					}
					attributes.add(new ReportAttributeBean(ReportAttributes.CHART.name(), rb.getId()));
					// String.valueOf turns a missing column selection into the text null;
					// isValidForNextStep rejects a checked box with no column selected.
					attributes.add(new ReportAttributeBean(ReportAttributes.CHART_COLUMN.name(),
							String.valueOf(reportFieldList.getSelectedValue())));
				}
			}
		}
		return attributes;
	}

	@Override
	public AbstractBean getCurrentBean() {
		// Removing the old CHART and CHART_COLUMN entries first means repeated calls replace the
		// chart settings instead of adding duplicates.
		cleanChartAttributes();
		report.getReportAttributes().addAll(getSelectedChartOption());
		return report;
	}

	public void refresh() {
		BeanList<ReportAttributeBean> attr = report.getReportAttributes();
		// inserimento elenco campi
		reportFieldList.setModel(getAllOrderableFields());
		if (attr != null) {
			// loading (salvataggi precedenti)
			for (ReportAttributeBean reportAttributeBean : attr) {
				// startsWith matches both CHART and CHART_COLUMN, and any other name beginning
				// with CHART, and it is case-sensitive, unlike the checks below. Attributes apply
				// in list order, so if a missing column turns the chart off, a later CHART entry
				// turns it back on.
				if (reportAttributeBean.getName().startsWith(ReportAttributes.CHART.name())) {
					checkBox.setSelected(true);
					setEnabledComponent(chartColumnConfig, checkBox.isSelected());
					if (reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.CHART.name())) {
						ButtonGroup.RadioButton[] radioButtons = chartsGroup.getButtons();
						setSelectedChartOption(radioButtons, reportAttributeBean.getValue());
					} else if (reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.CHART_COLUMN.name())) {
						setSelectedChartColumn(reportAttributeBean.getValue());
					}
				}
			}
		}
	}

	private DefaultListModel getAllOrderableFields() {

		ArrayList<String> reportFields = null;
		try {
			// Keeps, in report order, the column name of each field marked selected.
			reportFields = new ArrayList<String>(report.getReportFields().size());
			for (ReportFieldBean reportFieldBean : report.getReportFields()) {
				if (reportFieldBean.isSelected()) {
					reportFields.add(reportFieldBean.getColumnName());
				}
			}
		} catch (Exception e) {
			// Any failure, such as a null field list, yields a list with one blank entry.
			logger.error("Error during convert/find report orderable field", e);
			return new DefaultListModel(new String[] { "" });
		}
		return new DefaultListModel(reportFields.toArray());
	}

	// selezione tipo chart
	private void setSelectedChartOption(ButtonGroup.RadioButton[] radioButtons, String id) {
		// A null id leaves the current selection, and so does an id that matches no button.
		if (id == null)
			return;
		for (int i = 0; i < radioButtons.length; i++) {
			ButtonGroup.RadioButton rb = radioButtons[i];
			if (rb.getId().equalsIgnoreCase(id)) {
				rb.setSelected(true);
				break;
			}
		}
	}

	// selezione colonna default
	private void setSelectedChartColumn(String column) {
		if (column == null)
			return;

		// Compares each entry's string form with the saved column, ignoring case; the first match
		// is selected and ends the search.
		DefaultListModel model = DefaultListModel.class.cast(reportFieldList.getModel());
		for (int i = 0; i < model.size(); i++) {
			String tmpColumn = String.valueOf(model.get(i));
			if (tmpColumn.equalsIgnoreCase(column)) {
				reportFieldList.setSelectedIndex(i);
				return;
			}
		}
		// la colonna salvata non è presente nella lista --> disattivo il chart
		checkBox.setSelected(false);
		setEnabledComponent(chartColumnConfig, checkBox.isSelected());
		reportFieldList.setSelectedIndex(0, false);
	}

	@Override
	public boolean isValidForNextStep() {
		boolean selectedChart = false;
		// With the box unchecked the step always passes; when it is checked, both a chart type and
		// a column must be selected.
		if (checkBox.isSelected()) {
			ButtonGroup.RadioButton[] radioChartButtons = chartsGroup.getButtons();
			for (int i = 0; i < radioChartButtons.length; i++) {
				ButtonGroup.RadioButton rb = radioChartButtons[i];
				if (rb.isSelected()) {
					selectedChart = true;
					break;
				}
			}
			if (!selectedChart) {
				Util.showWarningDialog(Messages.getString("pane.select.charttype"));
				return false;
			}
			if (reportFieldList.getSelectedValue() == null) {
				Util.showWarningDialog(Messages.getString("pane.select.oneelement"));
				return false;
			}
		}
		return true;
	}

	@Override
	public void onload() {
		logger.info("onload " + this.getClass());
		// Asks the controller to run the Refresh_ChartStep command each time the step loads.
		ctrl.execute("Refresh_ChartStep");
	}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

}
