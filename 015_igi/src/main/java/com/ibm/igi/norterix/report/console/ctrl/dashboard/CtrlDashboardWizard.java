/*
 * Runs a step-by-step wizard that builds or edits a dashboard, starting from either a query or an
 * existing report. The constructor turns the incoming ReportBean into an ordered list of step
 * panes, gives them to MdReportWizard for a StepCounter, and then starts the base wizard.
 * System-scope visibility panes go into a separate hidden list. Try, save and refresh actions walk
 * the panes in order, keep the last current bean read, and pass it to MainCtrl commands by name.
 * Saving needs every step before the end step to validate; if the end step does not validate, a
 * warning is shown and proceed_OK saves the same bean afterwards.
 */
package com.ibm.igi.norterix.report.console.ctrl.dashboard;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.norterix.crossreport.common.enums.Entities;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.report.console.component.report.wizard.DashboardAddInfoStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.DashboardGroupingStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.DashboardQueryDetailStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.DashboardReportDetailStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.DashboardVisibilityEntityPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.InfoStepPane;
import com.ibm.igi.crossideas.report.console.component.report.wizard.ReportDetailStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportEndStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportFieldStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportFilterStepPane;
import com.ibm.igi.norterix.report.console.component.report.wizard.ReportVisibilityEntityPane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.crossideas.report.console.model.dashboard.MdDashboard;
import com.ibm.igi.norterix.report.console.model.dashboard.MdDashboardGroupingField;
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

public class CtrlDashboardWizard extends WizardCtrl {

	private static final long serialVersionUID = 6406958508270701100L;
	public static final String COPYRIGHT = 	"Licensed Materials - Property of Example Co.\n" +
											"5725-T18\n" +
											"(C)Copyright Example Co. 2014-2016.\n" +
											"US Government Users Restricted Rights - Use, duplication or\ndisclosure " +
											"restricted by GSA ADP Schedule Contract with Example Co.\n\n";

	/**
	 * Chooses which detail pane is built, whether visibility panes are enabled, and whether the
	 * grouping step is added; the constructor turns a null value into QUERY.
	 */
	public enum StartingPoint { QUERY, REPORT };

	private MdReportWizard mdReportWizard;
	/**
	 * Visible steps in wizard order: detail, non-system visibility panes, fields, filters,
	 * grouping, end.
	 */
	private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();
	private StepCounter stepCounter;
	private MdDashboard mdDashboard;
	private MainCtrl mainCtrl;
	private ReportEndStepPane endStepPane;
	/**
	 * System-scope visibility panes: they are never shown as steps, but getReportBean still reads
	 * them, after the visible steps.
	 */
	private List<WizardStepPane> hiddenlist = new ArrayList<WizardStepPane>();
	private StartingPoint startingPoint;
	/**
	 * Only assigned when the starting point is REPORT; Refresh_ChartStep reinitialises it.
	 */
	private DashboardGroupingStepPane reportChartStepPane;
	private boolean enableTabOnInitialLoad;
	/**
	 * Keeps the bean collected by execute_Exec, so proceed_OK can save it after the localization
	 * warning.
	 */
	private ReportBean reportBean;

	/**
	 * When edit is true, every step is enabled before the base wizard is initialised. Any
	 * Throwable while building is logged and shows a generic error, and contentPane's content is
	 * replaced by an empty ContentPane.
	 */
	public CtrlDashboardWizard(Ctrl ctrl, ContentPane contentPane, ReportBean report, boolean edit, StartingPoint sp, boolean enableTabOnInitialLoad) {
		super(contentPane);
		this.mainCtrl = MainCtrl.class.cast(ctrl);

		if (sp == null)
			sp = StartingPoint.QUERY;

		startingPoint = sp;

		try {
			mdDashboard = new MdDashboard();
			// Must be set before initStepPane, because that method reads it to decide whether the
			// detail pane starts enabled.
			this.enableTabOnInitialLoad = enableTabOnInitialLoad;
			listaStepPane = initStepPane(report);
			mdReportWizard = new MdReportWizard(listaStepPane);
			// The base wizard and every bean-collecting method below work through this counter.
			stepCounter = mdReportWizard.getStepCounter();
			
			if (edit)
				enableAll();

			super.init(stepCounter);
			// Relabels the execute button with the save tooltip text, so it acts as the Save
			// button.
			getWizardPane().setBtnExecuteStyle(Messages.getCommonString("button.tooltip.save"));
		}
		catch (Throwable e) {
			logger.error("Error during " +  this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			contentPane.removeAll();
			contentPane.add(new ContentPane());
			return;
		}
	}

	public void setVisibleButtonSave(boolean visible) {
		getWizardPane().setVisibleButtonExecute(visible);
	}

	/**
	 * Disabling also resets the execute button's style to the save text; enabling leaves the style
	 * as it is.
	 */
	public void enableButtonSave(boolean enable) {
		getWizardPane().getBtnExecute().setEnabled(enable);
		if (!enable )
			getWizardPane().setBtnExecuteStyle(Messages.getCommonString("button.tooltip.save"));
	}

	/**
	 * Only the first bean is used, cast to ReportBean, and its display type is forced to the
	 * dashboard code before any pane reads it.
	 */
	private ArrayList<WizardStepPane> initStepPane(FrontendBean ... beans) throws Exception {
		ArrayList<WizardStepPane> list = new ArrayList<>();

		ReportBean report = (ReportBean) beans[0];
		report.setDisplayType(DisplayType.DASHBOARD.getCode());
		ReportDetailStepPane detail = null;

		switch (startingPoint) {
		case QUERY:
			detail = new DashboardQueryDetailStepPane(Messages.getString("pane.report.tab.detail.title"), null, this, new MdDashboard());
			// With no query chosen yet, the detail fields are locked and Previous/Next are hidden,
			// so the user cannot leave the first step.
			if (report.getQuery_id() == null) {
				detail.disableFields();
				super.getWizardPane().setVisibleButtonPrevious(false);
				super.getWizardPane().setVisibleButtonNext(false);
			}
			else
				detail.init(report);

			// The query menu button ends up enabled only when IdeasEnvironments.isEnabledProduct()
			// is true.
			detail.enableButtonShowQueryMenu(false);
			if (IdeasEnvironments.isEnabledProduct())
				detail.enableButtonShowQueryMenu(true);

			break;
		case REPORT:
			detail = new DashboardReportDetailStepPane(Messages.getString("pane.report.tab.detail.title"), null, this, new MdDashboard());
			if (report.getReport_id() == null) {
				detail.disableFields();
				super.getWizardPane().setVisibleButtonPrevious(false);
				super.getWizardPane().setVisibleButtonNext(false);
			}
			else
				detail.init(report);
			break;
		}

		detail.disableTitleBar();
		// Adding at list.size() appends, so the detail pane is always step one; Category_Save
		// relies on that position.
		list.add(list.size(), detail);
		if(enableTabOnInitialLoad) {
			detail.setEnabled(true);
		} else {
			detail.setEnabled(false);
		}

		List<ScopeBean> visibilities = report.getVisibilities();
		// A scope with a null entity name gets no pane and only a warning. The pane title key is
		// built from the lowercased entity name.
		for (int i = 0; i < visibilities.size(); i++) {
			ScopeBean scopeBean = visibilities.get(i);
			if (scopeBean.getEntity_name() == null) {
				logger.warn("Entity Name null!!! Impossible to create visibility pane " + scopeBean);
				continue;
			}

			String title = Messages.getString("pane.report.tab.scope.title." + scopeBean.getEntity_name().toLowerCase());
			ReportVisibilityEntityPane vis = new DashboardVisibilityEntityPane(title, scopeBean, null, this, null);
			vis.disableTitleBar();
			vis.init(report);
			vis.refresh();

			// When starting from a report, the visibility panes are shown but cannot be edited.
			switch (startingPoint) {
			case REPORT:
				vis.setEnabled(false);
				break;
			default:
				break;
			}

			// System scope panes are kept out of the visible steps but still feed the saved bean
			if (scopeBean.getEntity_name().equalsIgnoreCase(Entities.SYSTEM.name())) {
				hiddenlist.add(vis);
			} else {
				list.add(vis);
			}
		}

		// The field and filter steps exist only when the report has fields or filters, so the step
		// count changes from report to report.
		if (!report.getReportFields().isEmpty()) {
			ReportFieldStepPane reportFieldStepPane = new ReportFieldStepPane(Messages.getString("pane.dashboard.tab.field.title"), null, this, null);
			reportFieldStepPane.disableTitleBar();
			reportFieldStepPane.init(report);
			list.add(list.size(), reportFieldStepPane);
		}

		if (!report.getReportFilters().isEmpty()) {
			ReportFilterStepPane reportFilterStepPane = new ReportFilterStepPane(Messages.getString("pane.report.tab.filter.title"), null, this, null);
			reportFilterStepPane.disableTitleBar();
			reportFilterStepPane.init(report);
			list.add(list.size(), reportFilterStepPane);
		}

		// The grouping step is added only for dashboards that start from a report.
		switch (startingPoint) {
		case REPORT:
			reportChartStepPane = new DashboardGroupingStepPane(Messages.getString("pane.dashboard.tab.grouping.title"), null, this, new MdDashboardGroupingField());
			reportChartStepPane.disableTitleBar();
			reportChartStepPane.init(report);
			list.add(list.size(), reportChartStepPane);
			break;
		default:
			break;
		}

		InfoStepPane additionalInfoStepPane = new DashboardAddInfoStepPane(Messages.getString("pane.report.tab.addinfo.title"), null, this, new MdReport());
		additionalInfoStepPane.disableTitleBar();
		additionalInfoStepPane.init(report);

		endStepPane = new ReportEndStepPane(Messages.getString("pane.report.tab.end.title"), null, this, new MdLocalization(), new MdLanguage());
		endStepPane.disableTitleBar();
		endStepPane.init(report);
		list.add(list.size(), endStepPane);

		// Clears the edit flag once the panes are built, so execute_Cancel asks for confirmation
		// only if the flag is set again afterwards.
		InspectEdit.setEdit(false);
		return list;
	}

	/**
	 * These menu actions only forward fixed command names to MainCtrl.
	 */
	public void QueryMenu_Start() {
		mainCtrl.execute("Report_AddWithQuery");
	}

	public void QueryMenu_GoTo() {
		mainCtrl.execute("Report_GoToQuery");
	}

	public void ReportMenu_Start() {
		mainCtrl.execute("Report_AddWithReport");
	}

	public void ReportMenu_GoTo() {
		mainCtrl.execute("Report_GoToReport");
	}


	/**
	 * Does nothing when any visible step before the end step fails validation.
	 */
	public void Report_TryReport() {
		ReportBean bean = getReportBean();
		if (bean == null)
			return;

		mainCtrl.executeParams("Report_TryReport", bean);
	}

	/**
	 * Skips the end step and returns null at the first pane that fails validation. Each pane's
	 * bean overwrites the previous one, and hidden panes are read last. For example, with steps
	 * detail, visibility and end, plus one hidden system pane, the detail and visibility panes are
	 * validated but the system pane's bean is returned. With no panes besides the end step, the
	 * result is a new empty ReportBean.
	 */
	private ReportBean getReportBean() {
		ReportBean report = new ReportBean();

		List<WizardStepPane> steps = stepCounter.getStepPane();
		for (WizardStepPane wizardStepPane : steps) {
			if (wizardStepPane instanceof ReportEndStepPane)
				continue;

			if (!wizardStepPane.isValidForNextStep())
				return null;

			report = (ReportBean) wizardStepPane.getCurrentBean();
		}

		for (WizardStepPane wizardStepPane : hiddenlist)
			report = (ReportBean) wizardStepPane.getCurrentBean();

		return report;
	}

	/**
	 * Reads beans in step order up to the first ReportFieldStepPane and reinitialises the grouping
	 * pane with that pane's bean. With no field step, nothing happens.
	 */
	public void Refresh_ChartStep() {
		ReportBean report = new ReportBean();

		List<WizardStepPane> steps = stepCounter.getStepPane();
		for (int i = 0; i < steps.size(); i++) {
			WizardStepPane wizardStepPane = steps.get(i);

			report = (ReportBean) wizardStepPane.getCurrentBean();

			if (wizardStepPane instanceof ReportFieldStepPane) {
				reportChartStepPane.init(report);
				return;
			}
		}
	}

	/**
	 * Reinitialises the end step with the bean of the last non-end step, without validating. If
	 * the end step is the only step, it gets a new empty ReportBean.
	 */
	public void Refresh_EndStep() {
		ReportBean report = new ReportBean();

		List<WizardStepPane> steps = stepCounter.getStepPane();
		for (int i = 0; i < steps.size(); i++) {
			WizardStepPane wizardStepPane = steps.get(i);
			if (wizardStepPane instanceof ReportEndStepPane)
				continue;
			else
				report = (ReportBean) wizardStepPane.getCurrentBean();
		}
		endStepPane.init(report);
	}


	public void execute_Exec() {
		logger.debug("execute_Exec " + this.getClass());

		// The bean is stored in the field before the end step is checked, so the warning path can
		// save it later.
		reportBean = getReportBean();
		if (reportBean == null)
			return;

		// Saves straight away only when the end step validates; otherwise the user must confirm
		// through the warning dialog.
		if (endStepPane.isValidForNextStep()) {
			HashMap<String, BeanList<I18nMessageBean>> loc = endStepPane.getLocalizationCodeList();
			mainCtrl.executeParams("Report_Save", reportBean, loc);
		}
		else{
			Util.showWarningDialog(
					Messages.getString("warning.title"),
					Messages.getString("pane.select.oneelement.param.localized.continue"),
					7,
					"proceed",
					this
			);
		}

	}

	public void execute_Cancel() {
		// With no pending edits, cancel returns straight to report selection. On confirmation it
		// returns to report selection and clears the flag.
		if (InspectEdit.checkEdit()) {
			Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
			msg.setLineWrap(true);

			// OK leaves the wizard for report selection and clears the edit flag. KO only closes
			// the popup, so the wizard and the flag stay as they were.
			MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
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
		}
		else
			mainCtrl.execute("Report_Select");
	}
	
	/**
	 * Saves the bean stored by the last execute_Exec together with the end step's current
	 * localization list. proceed_KO does nothing, so the wizard stays open.
	 */
	public void proceed_OK(){
		HashMap<String, BeanList<I18nMessageBean>> loc = endStepPane.getLocalizationCodeList();
		mainCtrl.executeParams("Report_Save", reportBean, loc);
	}
	
	public void proceed_KO(){
	
	}

	public void setActiveTabIndex(int index) {
		getWizardPane().stepTabPane.setActiveTabIndex(index);
	}

	@Override
	public boolean validate_Next() {
		// Current steps are counted from one, hence the minus one when indexing the pane list.
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);

		if (!stepPane.isValidForNextStep())
			return false;

		return true;
	}

	public void CustomFilter_Select() {

	}

	public List<WizardStepPane> getStepsPane() {
		return mdReportWizard.getStepCounter().getStepPane();
	}

	/**
	 * Inserts the category through mdDashboard, then refreshes the category items of step one,
	 * which initStepPane always fills with the detail pane. An ExceptionConsole shows its own
	 * warning; any other failure shows the generic error.
	 */
	public void Category_Save(ReportCategoryBean bean) {
		logger.info("Category_Save " + bean);
		try {
			bean = mdDashboard.insertCategory(bean);
			ReportDetailStepPane.class.cast(getStepsPane().get(0)).refreshCategoryItems(bean);
		}
		catch (ExceptionConsole e) {
			logger.error("Category_Save - error: ", e);
			Util.showWarningDialog(e);
		} catch (Throwable t) {
			logger.error("Category_Save - fatal error: ", t);
			Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
		}
	}

	public StartingPoint getStartingPoint() {
		return startingPoint;
	}
}
