/*
 * Builds and drives the wizard for creating or editing a report. The constructor turns a
 * ReportBean into an ordered list of step panes, wraps the list in MdReportWizard and hands its
 * StepCounter to the base wizard. Step panes call back into this controller. getReportBean walks
 * the visible steps and then the hidden ones to collect the bean, which the try, save and refresh
 * methods pass to MainCtrl or to the chart and end panes. execute_Exec keeps the bean in a field
 * so that proceed_OK can save it after the localisation warning. The InspectEdit flag decides
 * whether cancelling asks for confirmation.
 */
package com.ibm.igi.norterix.report.console.ctrl.report;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.enums.Entities;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.norterix.report.console.component.report.wizard.InfoStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportAddInfoStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportChartStepPane;
import com.ibm.igi.crossideas.report.console.component.report.wizard.ReportDetailStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportEndStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportFieldStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportFilterStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportVisibilityEntityPane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.model.report.wizard.MdReportWizard;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The CtrlReportWizard is the Controller for the wizard panes used to create
 * or edit a report. When the report has no query, only the detail and
 * visibility panes are created and the detail fields are disabled; otherwise
 * the field, filter, additional info, chart and end panes are added as well.
 */
public class CtrlReportWizard extends WizardCtrl {

	private static final long serialVersionUID = 6406958508270701100L;

	private MdReportWizard mdReportWizard;
	private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();
	private StepCounter stepCounter;
	private MdReport mdReport;
	private MainCtrl mainCtrl;
	/**
	 * Set only when the report has a query; execute_Exec, proceed_OK and Refresh_EndStep read it.
	 */
	private ReportEndStepPane endStepPane;
	private ReportChartStepPane reportChartStepPane;
	private boolean enableTabOnInitialLoad;
	
	/**
	 * Creates a new CtrlReportWizard.
	 * 
	 * @param ctrl
	 *            MainCtrl
	 * @param pane
	 *            container pane
	 * @param bean
	 *            the report bean to be used to initialize this wizard
	 * @param enableAllTab
	 *            boolean value if all Tabs shall be enabled
	 * @param enableTabOnInitialLoad
	 *            boolean value if the first tab shall be enabled
	 */
	public CtrlReportWizard(Ctrl ctrl, ContentPane pane, ReportBean bean,
			boolean enableAllTab, boolean enableTabOnInitialLoad) {
		super(pane);
		
		mainCtrl = MainCtrl.class.cast(ctrl);
		try {
			mdReport = new MdReport();

			// Assigned before initStepPane runs, because that method reads it to enable or disable
			// the detail pane.
			this.enableTabOnInitialLoad = enableTabOnInitialLoad;
			setLocale(pane.getLocale());
			// Replaces the list that the field initializer created.
			listaStepPane = initStepPane(bean);
			InspectEdit.setEdit(false);
			mdReportWizard = new MdReportWizard(listaStepPane);

			stepCounter = mdReportWizard.getStepCounter();
	
			if (enableAllTab)
				enableAll();
			super.init(stepCounter);
			this.getWizardPane().setBtnExecuteStyle(Messages.getCommonString("button.tooltip.save"));
			
		} catch (Throwable e) {
			// Any failure while building the panes, including Errors, ends here: the user sees a
			// generic error, and the container is emptied and given a blank pane instead of a
			// half-built wizard.
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages
					.getCommonString("ERROR_0")));
			pane.removeAll();
			pane.add(new ContentPane());
		}

	}

	public void setVisibleButtonSave(boolean visible) {
		getWizardPane().setVisibleButtonExecute(visible);
	}

	public void enableButtonSave(boolean enable) {
		getWizardPane().getBtnExecute().setEnabled(enable);
		// Disabling also restores the button's default save tooltip style.
		if (!enable)
			getWizardPane().setBtnExecuteStyle(Messages.getCommonString("button.tooltip.save"));
	}

	/**
	 * Holds panes that are built and initialised but not shown as wizard tabs; getReportBean still
	 * reads them, after the visible steps. Field initializers run before the constructor body, so
	 * this list exists when initStepPane fills it.
	 */
	private List<WizardStepPane> hiddenlist = new ArrayList<WizardStepPane>();

	private ReportDetailStepPane detail = null;
	ReportVisibilityEntityPane vis = null;
	ReportFieldStepPane reportFieldStepPane = null;
	ReportFilterStepPane reportFilterStepPane = null;
	InfoStepPane additionalInfoStepPane = null;

	/**
	 * Builds the step list from the first bean, if there is one. The detail pane always comes
	 * first, and Category_Save relies on it being at index 0. The visibility panes follow. Only
	 * when the report has a query come the field and filter panes (each only if its list is
	 * non-empty), then the additional info, chart and end panes. With no bean or a null first
	 * bean, the list holds only the detail pane.
	 */
	private ArrayList<WizardStepPane> initStepPane(FrontendBean... beans) throws Exception {
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();

		detail = new ReportDetailStepPane(Messages
				.getString("pane.report.tab.detail.title"), null, this,
				new MdReport());
		detail.disableTitleBar();
		list.add(list.size(), detail);
		if (enableTabOnInitialLoad)
			detail.setEnabled(true);
		else
			detail.setEnabled(false);
		// Clears the edit flag that execute_Cancel checks, so that initialising panes is not taken
		// as pending user edits.
		InspectEdit.setEdit(false);

		ReportBean report = null;
		if (beans.length != 0 && beans[0] != null) {
			report = (ReportBean) beans[0];
			// A report without a query gets a read-only detail pane and no previous/next buttons,
			// so only its detail and visibility tabs are reachable.
			if (report.getQuery_id() == null) {
				detail.disableFields();
				super.getWizardPane().setVisibleButtonPrevious(false);
				super.getWizardPane().setVisibleButtonNext(false);
			}else{
				detail.init(report);
			}
				

			List<ScopeBean> visibilities = report.getVisibilities();
			// Init tab of visibilities
			for (int i = 0; i < visibilities.size(); i++) {
				ScopeBean scopeBean = visibilities.get(i);
				// A scope without an entity name gets no pane at all; it is only logged.
				if (scopeBean.getEntity_name() == null) {
					logger
							.warn("Entity Name null!!! Impossible to create visibility pane "
									+ scopeBean);
					continue;
				}
				// The entity name is lowercased into the message key; for example, SYSTEM gives
				// pane.report.tab.scope.title.system.
				String title = Messages
						.getString("pane.report.tab.scope.title."
								+ scopeBean.getEntity_name().toLowerCase());

				vis = new ReportVisibilityEntityPane(title, scopeBean,
						null, this, null);
				vis.disableTitleBar();
				vis.init(report);
				// The SYSTEM scope pane stays out of the tab list but still contributes to the
				// bean through hiddenlist.
				if (scopeBean.getEntity_name().equalsIgnoreCase(
						Entities.SYSTEM.name())) {
					hiddenlist.add(vis);
					continue;
				}
				list.add(vis);
			}

			if (report.getQuery_id() != null) {
				if (!report.getReportFields().isEmpty()) {
					reportFieldStepPane = new ReportFieldStepPane(Messages
							.getString("pane.report.tab.field.title"), null,
							this, null);

					reportFieldStepPane.disableTitleBar();
					reportFieldStepPane.init(report);

					list.add(list.size(), reportFieldStepPane);
				}
				
				if(!report.getReportFilters().isEmpty()){
					reportFilterStepPane = new ReportFilterStepPane(Messages
							.getString("pane.report.tab.filter.title"), null,
							this, null);
					reportFilterStepPane.disableTitleBar();
					
					reportFilterStepPane.init(report);
					InspectEdit.setEdit(false);
					list.add(list.size(), reportFilterStepPane);
				}
				
				
				additionalInfoStepPane = new ReportAddInfoStepPane(Messages
						.getString("pane.report.tab.addinfo.title"), null, this,
						new MdReport());
				additionalInfoStepPane.disableTitleBar();
				additionalInfoStepPane.init(report);
				list.add(list.size(), additionalInfoStepPane);

				reportChartStepPane = new ReportChartStepPane(Messages
						.getString("pane.report.tab.chart.title"), null, this,
						new MdReport());
				reportChartStepPane.disableTitleBar();
				reportChartStepPane.init(report);
				list.add(list.size(), reportChartStepPane);

				endStepPane = new ReportEndStepPane(Messages
						.getString("pane.report.tab.end.title"), null, this,
						new MdLocalization(), new MdLanguage());
				endStepPane.disableTitleBar();
				// Starts without a bean; Refresh_EndStep later initialises it with the current
				// one.
				endStepPane.init(null);
				list.add(list.size(), endStepPane);
			}
		}
		// Reset once more after all panes have been initialised.
		InspectEdit.setEdit(false);
		return list;
	}

	/*
	 * Called when the user wants to start a new report from a query.
	 */
	public void QueryMenu_Start() {
		mainCtrl.execute("Report_AddWithQuery");
	}

	/*
	 * Called when the user wants to go back to the query.
	 */
	public void QueryMenu_GoTo() {
		mainCtrl.execute("Report_GoToQuery");
	}

	/*
	 * This method is called when the user wants to try the current report
	 * creation, in the ChartPane.
	 */
	public void Report_TryReport() {
		ReportBean bean = this.getReportBean();
		// A null bean means some step failed validation, so nothing is tried.
		if (bean == null)
			return;
		mainCtrl.executeParams("Report_TryReport", bean);
	}

	/*
	 * This method returns the report bean as filled in by the step panes, or
	 * null if a step is not valid.
	 */
	private ReportBean getReportBean() {
		// This stays the empty bean only if there is no step besides the end pane and hiddenlist
		// is empty.
		ReportBean report = new ReportBean();

		List<WizardStepPane> steps = stepCounter.getStepPane();

		// Validates each visible step except the end pane, in order, and returns null at the first
		// invalid one. Otherwise the result is the bean from the last pane read, and hidden panes
		// are read after visible ones. For example, steps detail, a scope pane, chart and end plus
		// a hidden SYSTEM pane yield the SYSTEM pane's bean.
		for (WizardStepPane wizardStepPane : steps) {

			if (wizardStepPane instanceof ReportEndStepPane) {
				continue;
			}

			if (!wizardStepPane.isValidForNextStep()) {
				return null;
			}

			report = (ReportBean) wizardStepPane.getCurrentBean();
		}

		for (WizardStepPane wizardStepPane : hiddenlist) {
			report = (ReportBean) wizardStepPane.getCurrentBean();
		}

		return report;

	}

	/*
	 * This method refreshes the values inside the ChartPane.
	 */
	public void Refresh_ChartStep() {

		ReportBean report = new ReportBean();

		List<WizardStepPane> steps = stepCounter.getStepPane();

		// Only the first chart pane found is used; without one (a report with no query) the method
		// does nothing.
		for (int i = 0; i < steps.size(); i++) {
			WizardStepPane wizardStepPane = steps.get(i);
			if (wizardStepPane instanceof ReportChartStepPane) {
				report = (ReportBean) wizardStepPane.getCurrentBean();
				reportChartStepPane.init(report);
				return;
			}
		}
	}

	/*
	 * Method to refresh the end pane with the current report bean
	 */
	public void Refresh_EndStep() {
		ReportBean report = new ReportBean();

		List<WizardStepPane> steps = stepCounter.getStepPane();

		// Takes the bean from the last step that is not the end pane, without validating any step.
		for (int i = 0; i < steps.size(); i++) {
			WizardStepPane wizardStepPane = steps.get(i);
			if (!(wizardStepPane instanceof ReportEndStepPane)) {
				report = (ReportBean) wizardStepPane.getCurrentBean();
			}
		}
		endStepPane.init(report);
		return;
	}

	private ReportBean reportBean;

	/*
	 * This method is called when the user saves the current report version.
	 */
	public void execute_Exec() {
		logger.debug("execute_Exec " + this.getClass());

		// Kept in a field so that proceed_OK can save the same bean after the warning dialog.
		reportBean = getReportBean();
		if (reportBean == null)
			return;

		// A failed localisation check on the end pane only warns. The dialog receives the name
		// proceed and this controller, matching proceed_OK and proceed_KO, and saving is left to
		// that reply.
		if (endStepPane.isValidForNextStep()) {

			HashMap<String, BeanList<I18nMessageBean>> loc = endStepPane
					.getLocalizationCodeList();
			mainCtrl.executeParams("Report_Save", reportBean, loc);
		} else {
			Util
					.showWarningDialog(
							Messages.getString("warning.title"),
							Messages
									.getString("pane.select.oneelement.param.localized.continue"),
							7,
							"proceed",
							this);

			return;
		}
	}

	/*
	 * This method is called when the user cancels the wizard and returns to
	 * the menu for the report type choice...
	 */
	public void execute_Cancel() {
		try {
			// Without pending edits, cancel returns to the menu directly.
			if (InspectEdit.checkEdit()) {
				Label msg = new Label(IdeasMessages
						.getCommonString("caution.wizard.message"));
				// Yes returns to report selection and clears the edit flag; No only closes the
				// dialog and leaves the wizard open.
				MD2 md = new MD2(
						IdeasMessages.getCommonString("caution.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
					@Override
					public void OK() {
						mainCtrl.execute("Report_Select");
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
			} else {
				mainCtrl.execute("Report_Select");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void changeTheTab() {
		setActiveTabIndex(4);
	}

	/**
	 * Saves the bean stored by the last execute_Exec, so that call must have run first; the
	 * localisation codes are read again from the end pane.
	 */
	public void proceed_OK() {
		HashMap<String, BeanList<I18nMessageBean>> loc = endStepPane
				.getLocalizationCodeList();
		mainCtrl.executeParams("Report_Save", reportBean, loc);
	}

	public void proceed_KO() {

	}

	public void setActiveTabIndex(int index) {
		getWizardPane().stepTabPane.setActiveTabIndex(index);
	}

	public int getActiveTabIndex() {
		return getWizardPane().stepTabPane.getActiveTabIndex();
	}

	public boolean validate_Next() {

		// The current step is treated as 1-based, so step 1 maps to index 0 of the step list.
		WizardStepPane stepPane = stepCounter.getStepPane().get(
				stepCounter.getCurrentStep() - 1);

		if (!stepPane.isValidForNextStep()) {
			return false;
		}
		return true;
	}

	public void CustomFilter_Select() {

	}

	/**
	 * Reads the steps from the wizard model rather than from the stepCounter field, which the
	 * constructor took from the same model.
	 */
	public List<WizardStepPane> getStepsPane() {
		return mdReportWizard.getStepCounter().getStepPane();
	}

	public void Category_Save(ReportCategoryBean bean) {
		logger.info("Category_Save " + bean);
		try {
			// The bean returned by insertCategory, not the one passed in, goes to the detail pane,
			// which initStepPane always puts at index 0.
			bean = mdReport.insertCategory(bean);
	
			// Refresh the list of available categories in the detail pane
			ReportDetailStepPane.class
					.cast(getStepsPane().get(0))
					.refreshCategoryItems(bean);
		} 
		catch (ExceptionConsole e) {
			// ExceptionConsole failures are shown to the user as a warning; anything else gets the
			// generic error dialog.
			logger.error("Category_Save - error: ", e);
			Util.showWarningDialog(e);
		} 
		catch (Throwable t) {
			logger.error("Category_Save - fatal error: ", t);
			Util.showExceptionDialog(new ReportException(Messages
					.getCommonString("ERROR_0")));
		}
	}
}
