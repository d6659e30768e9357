/*
 * Runs the dashboard management screen: a table of dashboards on one side of a split pane and a
 * dashboard wizard on the other. Selecting rows loads the first selected dashboard in full and
 * rebuilds the wizard around it. Saving first checks the number of selected columns against the
 * chart type, then stores the dashboard, its localizations and the matching entitlement, in that
 * order. The four models are created once in the constructor and shared by every handler. The
 * saveFailed flag carries failures from the localization and entitlement steps back to
 * Report_Save. Confirmation dialogs get a base name such as "Report_delete", and the handlers with
 * matching _OK and _KO suffixes sit below.
 */
package com.ibm.igi.norterix.report.console.ctrl.dashboard;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportAttributeBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.norterix.crossreport.common.enums.ReportStatus;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.report.console.common.Invoker;
import com.ibm.igi.norterix.report.console.component.dashboard.DashboardTablePane;
import com.ibm.igi.norterix.report.console.component.query.QueryTablePane;
import com.ibm.igi.crossideas.report.console.component.report.ReportTablePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.dashboard.CtrlDashboardWizard.StartingPoint;
import com.ibm.igi.norterix.report.console.ctrl.exception.EntitlementException;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.ctrl.imports.CtrlImport;
import com.ibm.igi.norterix.report.console.ctrl.query.CtrlQuery;
import com.ibm.igi.norterix.report.console.model.assign.MdEntitlement;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.crossideas.report.console.model.dashboard.MdDashboard;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.model.report.MdTrialReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Controller of the dashboard interface
 */
public class CtrlDashboard extends MainCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 5923197361461504187L;
	/**
	 * Pane passed to the constructor. It is emptied and filled with the split layout, and is later
	 * handed to CtrlQuery, which then takes over the same area.
	 */
	private ContentPane contentPane;
	/**
	 * The models are transient, so Java serialization of the controller skips them. They are
	 * created only in the constructor.
	 */
	private transient MdDashboard mdDashboard;
	private transient MdLanguage mdLanguage;
	private transient MdEntitlement mdEntitlement;
	private transient MdLocalization mdLocalization;

	/**
	 * Reset to false at the start of each save, and set to true by Localization_Save or
	 * updateReportAsEntitlement when they fail. Report_Save checks it afterwards to suppress the
	 * success dialog.
	 */
	private boolean saveFailed;

	// GUI Fields
	private TwoVerticalPane twoVerticalPane;

	/**
	 * The dashboard list, with multiple selection. Remove starts disabled and is re-enabled by
	 * Report_Select according to the product flag of the selected rows.
	 */
	private DashboardTablePane reportTablePane;

	/**
	 * Current wizard in the right pane. Handlers replace it with a new instance instead of
	 * resetting the old one.
	 */
	private CtrlDashboardWizard reportWizard;

	/**
	 * Instantiates a new dashboard controller.
	 *
	 * @param comp
	 *            the content pane
	 */
	public CtrlDashboard(ContentPane comp) {

		// Clears whatever the content pane showed before, so this screen replaces it instead of
		// being appended.
		comp.removeAll();
		contentPane = comp;

		// If any model fails to construct, a generic system error is shown and the constructor
		// returns before building the layout, so the content pane stays empty.
		try {
			mdDashboard = new MdDashboard();
			mdLanguage = new MdLanguage();
			mdLocalization = new MdLocalization();
			mdEntitlement = new MdEntitlement();

		} catch (Exception e) {
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR.SYSTEM")));
			return;
		}

		reportTablePane = new DashboardTablePane(this, mdDashboard);

		// Stays off until Report_Select has checked the selected rows.
		reportTablePane.enableRemove(false);

		// Outside the product environment, export, import and add-from-report are hidden. Copy is
		// shown in every case.
		if (!IdeasEnvironments.isEnabledProduct()) {
			reportTablePane.setVisibleExportButton(false);
			reportTablePane.setVisibleImportButton(false);
			reportTablePane.setVisibleAddFromReportButton(false);

		}

		reportTablePane.setVisibleCopyButton(true);
		reportTablePane.enableTryButton(false);
		// Multiple selection lets export and delete act on several rows at once. The wizard still
		// shows only the first row.
		reportTablePane.setSelezioneMultipla(true);
		GenericSingleTabPane singleReportTabPane = new GenericSingleTabPane(this,
				Messages.getString("pane.dashboard.tablepane.title"), reportTablePane);

		// panes are swapped for right-to-left locales
		twoVerticalPane = new TwoVerticalPane(singleReportTabPane, new ContentPane(),
				BIDIUtils.isRTLLocale(comp.getLocale()));

		// Starts with an empty ReportBean at the QUERY starting point, so the right side shows a
		// blank wizard until a row is selected or an add is started.
		reportWizard = new CtrlDashboardWizard(this, (ContentPane) twoVerticalPane.getRightPane(), new ReportBean(), false, StartingPoint.QUERY, false);

		contentPane.add(twoVerticalPane);

		// Loads the table rows at once. Clearing the edit flag means that leaving the fresh screen
		// does not raise the unsaved-changes warning used in Report_GoToQuery.
		DO_TabChange();
		InspectEdit.setEdit(false);
	}

	/* LISTENERS METHODS */

	public void Report_Import() {

		twoVerticalPane.getRightPane();

		// The import controller receives the whole split pane, not only the right side.
		new CtrlImport(twoVerticalPane);

	}

	/**
	 * Export selected dashboards
	 */
	public void Report_Export() {
		// Casts the selection to ReportBean rows. An empty selection shows a message and nothing
		// is exported.
		BeanList<ReportBean> selectedBeans = (BeanList<ReportBean>) reportTablePane.getSelectedBeans();
		if (selectedBeans.isEmpty()) {
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
			return;
		}

		logger.info("Report_Export " + getClass());
		try {
			// Only ExceptionConsole is caught and shown here. Any other exception leaves the
			// method.
			mdDashboard.exportDashboard(selectedBeans);
		} catch (ExceptionConsole e) {
			logger.error("Error duting export report " + selectedBeans, e);
			Util.showExceptionDialog(e);
			return;
		}
	}

	/**
	 * Ask confirmation before exporting all dashboards
	 */
	public void Report_ExportAll() {

		// A three-entry message with a null entry between the two texts. The base name
		// "Report_ExportAll" matches the _OK and _KO handlers below.
		List<String> message = new ArrayList<>();
		message.add(Messages.getString("report.notSelected"));
		message.add(null);
		message.add(Messages.getString("message.export.all"));

		Util.showConfirmMessageNLines(message, "Report_ExportAll", this);
	}

	/**
	 * Export all discarded
	 */
	public void Report_ExportAll_KO() {
		logger.info("Export all query discarded by user");
	}

	/**
	 * Export all dashboards
	 */
	public void Report_ExportAll_OK() {
		// Exports every dashboard, regardless of the table selection.
		logger.info("Report_ExportAll " + getClass());
		try {

			mdDashboard.exportAllReport();

		} catch (ExceptionConsole e) {
			logger.error("Error during export all reports ", e);
			Util.showExceptionDialog(e);
			return;
		}
	}

	/**
	 * Shows one given dashboard. The table filters are set to it before the refresh, so the
	 * reloaded rows match. The bean is then selected and navigator_Select is fired, so the wizard
	 * loads it as if the user had clicked the row.
	 */
	public void goToReport(ReportBean report) {
		// set row selection for the report

		reportTablePane.init(report);
		reportTablePane.setFilters(report);
		reportTablePane.refresh();
		reportTablePane.openFilters();

		BeanList<ReportBean> bL = new BeanList<ReportBean>();
		bL.add(report);
		reportTablePane.setSelectedBeans(bL);
		reportTablePane.navigator_Select();

	}

	/**
	 * Copy dashboard
	 */
	public void Report_Copy() {

		// Copy works on the single selected bean. With no selection it shows a message and stops.
		ReportBean selectedBean = (ReportBean) reportTablePane.getSelectedBean();

		if (selectedBean == null) {
			Util.showExceptionDialog(Messages.getString("pane.notselected"));
			return;
		}

		try {

			// The copy is built from the fully loaded bean returned by getCompleteDashboardBean,
			// not from the table row. Any failure stops the copy, and errors other than
			// ExceptionConsole get a generic message.
			selectedBean = mdDashboard.getCompleteDashboardBean(selectedBean);
			reportTablePane.enableRemove(false);

		} catch (ExceptionConsole e) {
			logger.error("Error duting complete dashbaord " + selectedBean, e);
			Util.showExceptionDialog(e);
			return;
		} catch (Throwable e) {
			logger.error("Error duting complete dashbaord " + selectedBean, e);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return;
		}

		// Clearing the id makes Report_Save treat the copy as new (hasId false), so the table is
		// refreshed and the new row selected. For example, "Sales" becomes "Sales -Copy". The copy
		// has no description and no localization code, and isProduct 0 marks it as not a product
		// entity.
		selectedBean.setName(selectedBean.getName() + " -Copy");
		selectedBean.setDescription(null);
		selectedBean.setId(null);
		selectedBean.setLocalization_code(null);
		selectedBean.setIsProduct(0L);

		// Child filter and attribute ids are set to 0, so the copy carries no ids from the
		// original's filter and attribute rows.
		initReportFilter(selectedBean);
		initReportAttribute(selectedBean);

		// A dashboard built on a report (report_id set) opens at the REPORT step. Otherwise it
		// opens at the QUERY step.
		StartingPoint p = StartingPoint.QUERY;
		if (selectedBean.getReport_id() != null) {
			p = StartingPoint.REPORT;
		}

		// The wizard opens on the copied bean with save visible and everything enabled, so the
		// user can adjust the copy and save it.
		this.reportWizard = new CtrlDashboardWizard(this, (ContentPane) this.twoVerticalPane.getRightPane(), selectedBean, true, p, true);
		reportWizard.setVisibleButtonSave(true);
		reportWizard.enableAll();

	}

	/**
	 * @param bean
	 */
	private void initReportFilter(ReportBean bean) {
		// A null bean is ignored. The filter list itself is iterated as returned.
		if (bean == null) {
			return;
		}
		BeanList<ReportFilterBean> reportFilters = bean.getReportFilters();
		for (ReportFilterBean reportFilterBean : reportFilters) {
			reportFilterBean.setId(0L);
		}
	}

	/**
	 * @param bean
	 */
	private void initReportAttribute(ReportBean bean) {
		if (bean == null) {
			return;
		}
		// Same rule as initReportFilter, applied to the attribute rows.
		BeanList<ReportAttributeBean> reportFilters = bean.getReportAttributes();
		for (ReportAttributeBean reportFilterBean : reportFilters) {
			reportFilterBean.setId(0L);
		}
	}

	public void Report_Search() {
		// not implemented
	};

	/**
	 * Select dashboard
	 */
	public void Report_Select() {

		// Called when the table selection changes. The wizard is rebuilt for the first selected
		// bean, or left blank when nothing is selected.
		BeanList<ReportBean> selectedBeans = (BeanList<ReportBean>) reportTablePane.getSelectedBeans();

		boolean enableRemove = true;
		ReportBean selectedBean = null;
		StartingPoint p = null;

		if (!selectedBeans.isEmpty()) {

			// With more than one row selected, the edit flag is cleared, since the wizard shows
			// only the first.
			if (selectedBeans.size() > 1) {
				InspectEdit.setEdit(false);
			}

			// product entities cannot be removed outside the product environment
			for (ReportBean qb : selectedBeans) {
				// A null isProduct is set to 0 on the table's own bean, so the comparison with 1
				// below does not unbox null.
				if (qb.getIsProduct() == null) {
					qb.setIsProduct(0L);
				}

				// The first product row found stops the scan: one product dashboard in the
				// selection disables remove for the whole selection.
				if (qb.getIsProduct() == 1 && !IdeasEnvironments.isEnabledProduct()) {
					enableRemove = false;
					break;
				}
			}

			// Updated only for a non-empty selection. An empty selection leaves the previous
			// state.
			reportTablePane.enableRemove(enableRemove);

		} else {
			InspectEdit.setEdit(false);
		}

		if (!selectedBeans.isEmpty()) {

			// Only the first selected bean goes to the wizard.
			selectedBean = selectedBeans.get(0);

			try {

				// If loading fails, the method returns and the previous wizard stays in place.
				selectedBean = mdDashboard.getCompleteDashboardBean(selectedBean);

			} catch (ExceptionConsole e) {
				logger.error("Error duting complete report " + selectedBean, e);
				Util.showExceptionDialog(e);
				return;
			} catch (Throwable e) {
				logger.error("Error duting complete report " + selectedBean, e);
				Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
				return;
			}

			p = StartingPoint.QUERY;
			if (selectedBean.getReport_id() != null) {
				p = StartingPoint.REPORT;
			}
		}

		// With no selection, a blank bean, a null starting point and a final false are passed. For
		// example, one selected row with a report_id opens at REPORT with save visible.
		this.reportWizard = new CtrlDashboardWizard(this, (ContentPane) this.twoVerticalPane.getRightPane(), selectedBean == null ? new ReportBean() : selectedBean, true, p, selectedBean != null);
		if (selectedBean == null) {
			reportWizard.setVisibleButtonSave(false);
		} else {
			reportWizard.setVisibleButtonSave(true);
		}
		reportWizard.enableButtonSave(true);

	}

	/**
	 * Save localizations
	 */
	public void Localization_Save(HashMap<String, BeanList<I18nMessageBean>> localizationMap) {
		// Each map key is a localization code mapped to its message list. Each list is saved with
		// one call. A failure stops the remaining codes, sets saveFailed and shows the error. A
		// null map returns at once and leaves saveFailed unchanged.
		logger.debug("Localization_Save " + getClass());
		if (localizationMap == null) {
			return;
		}
		try {
			Iterator<String> localizationKeys = localizationMap.keySet().iterator();

			while (localizationKeys.hasNext()) {
				String code = localizationKeys.next();
				logger.info("insert/update localization code: " + code + " with messages: " + localizationMap.get(code));
				BeanList<I18nMessageBean> localizationList = localizationMap.get(code);
				mdLocalization.saveOrUpdateLocalization(localizationList);
			}
		} catch (ExceptionConsole t1) {
			logger.error("Localization_Save - fatal error: ", t1);
			saveFailed = true;
			Util.showExceptionDialog(t1);
			return;
		} catch (Throwable t) {
			logger.error("Localization_Save - fatal error: ", t);
			saveFailed = true;
			Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
			return;
		}
	}

	/**
	 * Save dashboard
	 */
	public void Report_Save(ReportBean bean, HashMap<String, BeanList<I18nMessageBean>> localization) {

		logger.debug("Report_Save " + getClass());

		// Recorded before saving, because the saved bean may come back with an id. It decides
		// whether the table needs a full refresh to show a new row.
		Boolean hasId = false;

		if (bean == null) {
			return;
		}

		if (bean.getId() != null) {
			hasId = true;
		}

		try {

			// The chart type defaults to TABLE when no CHART attribute exists. The first CHART
			// attribute wins, and its value is parsed as a long code. A non-numeric value throws,
			// which ends in the generic error branch.
			ReportChartType chartType = ReportChartType.TABLE;

			BeanList<ReportAttributeBean> attr = bean.getReportAttributes();
			for (ReportAttributeBean reportAttributeBean : attr) {
				if (reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.CHART.name())) {
					chartType = ReportChartType.get(Long.valueOf(reportAttributeBean.getValue()));
					break;
				}
			}

			int minCol = chartType.getMinColumns();
			int maxCol = chartType.getMaxColumns();

			int columns = 0;

			BeanList<ReportFieldBean> dasboardColumns = bean.getReportFields();

			// Only selected fields count as dashboard columns.
			for (ReportFieldBean reportFieldBean : dasboardColumns) {
				if (reportFieldBean.isSelected()) {
					columns++;
				}
			}

			// For example, a chart type with minimum 2 and one selected column shows a warning
			// naming the chart type, 1 and 2. Nothing is saved. The maximum check below works the
			// same way.
			if (columns < minCol) {
				Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), Messages.getFormattedString("dashboard.invalid.chart.min.columns.layout", new String[] {
					Messages.getString("chart.type." + chartType.getCode()), String.valueOf(columns), String.valueOf(minCol)
				}), 5, null, 250, 350, null);
				return;
			}
			if (columns > maxCol) {
				Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), Messages.getFormattedString("dashboard.invalid.chart.max.columns.layout", new String[] {
					Messages.getString("chart.type." + chartType.getCode()), String.valueOf(columns), String.valueOf(maxCol)
				}), 5, null, 250, 350, null);
				return;
			}

			// Order is save, then localizations, then entitlements. Both later calls show their
			// own errors; a failure there skips the success dialog.
			saveFailed = false;
			// saveOrUpdate returns the stored bean, which replaces the local reference, so the
			// localization, entitlement and table steps all use the saved id.
			bean = mdDashboard.saveOrUpdate(bean);

			// salvo la lista di localizzazioni passate
			Localization_Save(localization);

			updateReportAsEntitlement(bean);

			// Save stays visible only when the saved bean has an id.
			this.reportWizard.setVisibleButtonSave(bean.getId() != null);
			this.reportWizard.Refresh_EndStep();
			BeanList<ReportBean> bL = new BeanList<ReportBean>();
			bL.add(bean);
			// Only new dashboards trigger a full refresh and the selection of the new row.
			// Existing ones are updated through refreshRow after the checks below.
			if (!hasId) {
				reportTablePane.refresh();
				reportTablePane.setSelectedBeans(bL);
			}
		} catch (ExceptionConsole t1) {
			logger.error("Report_Save - fatal error: ", t1);
			Util.showExceptionDialog(t1);
			return;
		} catch (Throwable t) {
			logger.error("Report_Save - fatal error: ", t);
			Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
			return;
		}

		// Localization_Save and updateReportAsEntitlement catch their own errors, so the try block
		// ends normally even when they fail. This flag is the only signal that skips the success
		// path.
		if (saveFailed) {
			return;
		}
		// On success, the edit flag is cleared, the row is redrawn from the saved bean and the
		// success dialog is shown.
		InspectEdit.setEdit(false);

		reportTablePane.refreshRow(bean);

		Util.showOperazioneOKDialog();

	}

	/**
	 * Builds a search template: attr5 holds the dashboard id as text (id 15 gives "15"), plus the
	 * functionality type from Invoker, PERMISSION and administrative 1. Names of the matching
	 * entitlements are then kept in step with the dashboard name, but only when the dashboard is
	 * ASSIGNED. Errors set saveFailed and show a dialog.
	 */
	public void updateReportAsEntitlement(ReportBean bean) {

		EntitlementBean reportEntitlement = new EntitlementBean();
		reportEntitlement.setAttr5(String.valueOf(bean.getId()));
		reportEntitlement.setFunctionalityType_name(Invoker.getInstance().getFunctionalityType(bean));
		reportEntitlement.setType(EntitlementType.PERMISSION.getCode());
		reportEntitlement.setAdministrative(1L);

		try {

			BeanList<EntitlementBean> entitlements = this.mdEntitlement.findEntitlement(reportEntitlement, new Paging());

			// For any other status the found entitlements are left unchanged.
			if (bean.getStatus().intValue() == ReportStatus.ASSIGNED.getCode()) {

				// An ASSIGNED dashboard with no entitlement is treated as an error. It is logged
				// and thrown as an ExceptionConsole, which the catch below turns into saveFailed.
				if (entitlements.size() == 0) {
					logger.error("Unexpected result for update report as entitlement during findEntitlement with param " + bean + "\n Found 0 entitlement! So report configuration is wrong, it cannot as status assigned ");
					throw new ExceptionConsole(new EntitlementException(EntitlementException.ENTITLEMENT_SAVE));
				}
				for (EntitlementBean entitlementBean2 : entitlements) {

					// The comparison ignores case: renaming "Sales" to "SALES" leaves the
					// entitlement unchanged. NameI18n is set to the same new name.
					if (!bean.getName().equalsIgnoreCase(entitlementBean2.getName())) {
						// setto il nome diverso
						entitlementBean2.setName(bean.getName());
						entitlementBean2.setNameI18n(entitlementBean2.getName());
						mdEntitlement.updateEntitlement(entitlementBean2);
					}
				}
			}

		} catch (ExceptionConsole e) {
			logger.error("updateReportAsEntitlement entitlement - error: ", e);
			saveFailed = true;
			Util.showExceptionDialog(e);
			return;
		}

	}

	/**
	 * Ask confirmation before trying the selected dashboard
	 */

	public void Report_TryReport() {
		logger.info("Report_TryReport " + getClass());

		// Asks for confirmation, with the dashboard name in the title. The base name
		// "Report_TryReport" matches the _OK and _KO handlers.
		ReportBean selectedBean = (ReportBean) reportTablePane.getSelectedBean();

		if (selectedBean == null) {
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
			return;
		}

		com.ibm.igi.toolkit.web.messages.vaadin.Util.showConfirmMessage(Messages.getFormattedString("pane.report.try.title", new String[] {
			selectedBean.getName()
		}), Messages.getString("pane.dashboard.try.info"), "Report_TryReport", 7, 200, 400, this);

	}

	/**
	 * Try dashboard after confirmation
	 */
	public void Report_TryReport_OK() {
		logger.info("Report_TryReport " + getClass());

		// The selection is read again when the user confirms.
		ReportBean selectedBean = (ReportBean) reportTablePane.getSelectedBean();
		MdQuery mdQuery = new MdQuery();

		try {
			// richiedo la complete query cosi ho la query salvata
			mdQuery.findQueryColumns(mdQuery.getCompleteQueryBean(selectedBean.getQueryBean()));
			selectedBean = new MdDashboard().getCompleteDashboardBean(selectedBean);
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}

		try {

			// Same chart-type rule as Report_Save: TABLE unless a CHART attribute gives a code.
			ReportChartType chartType = ReportChartType.TABLE;

			BeanList<ReportAttributeBean> attr = selectedBean.getReportAttributes();
			for (ReportAttributeBean reportAttributeBean : attr) {
				if (reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.CHART.name())) {
					chartType = ReportChartType.get(Long.valueOf(reportAttributeBean.getValue()));
					break;
				}

			}

			Component chartPane = null;

			MdTrialReport mdTrialReport = new MdTrialReport();
			chartPane = mdTrialReport.executeDashboard(selectedBean, chartType);
			// The chart gets 58% of the screen height, so it fits inside the 70% dialog. For
			// example, a 1000 px screen gives a 580 px chart in a 700 px dialog.
			chartPane.setHeight((int) (Console.getApp().getScreenHeight() * 0.58), Sizeable.Unit.PIXELS);

			// The dialog title is the first message found for the dashboard's localization code in
			// the current language, in lower case. With no message, the title is null.
			I18nMessageBean curr = new I18nMessageBean();
			curr.setLocalization_code(selectedBean.getLocalization_code());
			String clientBrowserLanguage = new MdLanguage().getCurrentLanguage().getLanguage().toLowerCase();
			curr.setLanguage_name(clientBrowserLanguage);
			BeanList<I18nMessageBean> messages = new MdLocalization().findI18n(curr, new Paging(1));
			String title = null;
			if (messages != null && messages.size() > 0) {
				title = messages.get(0).getMessage();
			}

			// Show dialog with the dashboard

			MD2 show = new MD2(title,
					MD2.POPUP_TYPE.TYPE_CLOSE, null, chartPane, true) {

				private static final long serialVersionUID = 2265372525723954671L;

				public void KO() {
					this.close();
				}
			};

			// The dialog uses 70% of the screen in each direction, for example 1344 px on a 1920
			// px wide screen. The window's own close control is turned off, and KO closes it.
			show.setWidth((int) (Console.getApp().getScreenWidth() * 0.7));
			show.setHeight((int) (Console.getApp().getScreenHeight() * 0.7));
			show.show();
			show.getContent().addStyleName("overflow-tree");
			show.setResizable(true);
			show.setClosable(false);
			return;
		} catch (ExceptionConsole e) {
			logger.error("Error during try start dashboard " + selectedBean, e);
			// A backend failure is shown as a generic BackendException, not with its own message.
			Util.showExceptionDialog(new BackendException());
			return;
		} catch (Exception e) {
			logger.error("Error during try start dashboard " + selectedBean, e);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return;
		}

	}

	/**
	 * Try dashboard discarded
	 */
	public void Report_TryReport_KO() {
		logger.info("try report option discarded");
	}

	/**
	 * Select colum query
	 */
	public void Query_Select() {
		// not implemented

	}

	/**
	 * open query wizard in edit
	 */
	public void Report_GoToQuery() {
		// With unsaved edits, the user is warned first. Answering yes discards the edit flag and
		// navigates. Otherwise it navigates directly. Navigation builds a QueryBean from the
		// dashboard's query id and name and opens CtrlQuery on the same content pane, replacing
		// this screen.
		logger.info("Report_GoToQuery " + getClass());

		if (InspectEdit.checkEdit()) {
			Label l = new Label(IdeasMessages.getCommonString("caution.message"));
			l.setLineWrap(true);

			MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

				public void OK() {

					InspectEdit.setEdit(false);
					// The selection is read at the moment the user confirms, not when the warning
					// opened.
					ReportBean selectedBean = (ReportBean) CtrlDashboard.this.reportTablePane.getSelectedBean();
					if (selectedBean == null) {
						Util.showExceptionDialog(Messages.getString("pane.notselected"));
						return;
					}

					QueryBean qb = new QueryBean();
					qb.setId(selectedBean.getQuery_id());
					qb.setName(selectedBean.getQuery_name());
					CtrlQuery ctrlQuery = new CtrlQuery(CtrlDashboard.this.contentPane);
					ctrlQuery.goToQuery(qb);
					MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
					// Marks the Query menu item without running its action, so the menu matches
					// the screen that was just opened.
					menu.selectItemWithouAction("Query");
					this.close();
				}

				public void KO() {
					this.close();
				}

			};

			md.setWidth(300);
			md.setHeight(200);
			md.show();
			return;
		}

		ReportBean selectedBean = (ReportBean) reportTablePane.getSelectedBean();
		if (selectedBean == null) {
			Util.showExceptionDialog(Messages.getString("pane.notselected"));
			return;
		}

		QueryBean qb = new QueryBean();
		qb.setId(selectedBean.getQuery_id());
		qb.setName(selectedBean.getQuery_name());
		CtrlQuery ctrlQuery = new CtrlQuery(contentPane);
		ctrlQuery.goToQuery(qb);
		MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
		menu.selectItemWithouAction("Query");


	}

	/**
	 * open dashboard wizard in edit
	 */
	public void Report_GoToReport() {
		Util.showWarningDialog("TO BE IMPLEMENTED");
	}

	/**
	 * add dashboard from a query
	 */
	public void Report_AddWithQuery() {

		// Clears the right pane and opens a dialog listing queries, with its table buttons
		// removed. OK needs a selected query and passes it to setSelectedQuery. KO puts back a
		// blank wizard at the QUERY step.
		this.twoVerticalPane.setRightPane(new ContentPane());

		final QueryTablePane queryTablePane = new QueryTablePane(this, new MdQuery());
		queryTablePane.removeAllTableButtons();
		queryTablePane.enableAdd(false);
		queryTablePane.enableRemove(false);

		queryTablePane.refresh();

		MDTransient md = new MDTransient(Messages.getString("pane.query.tablepane.title"), 7, queryTablePane, Console.getApp().getRelativeScreenWith(0.5),
				Console.getApp().getRelativeScreenHeight(0.5)) {

			private static final long serialVersionUID = 3865174221224903376L;

			@Override
			public void OK() {

				FrontendBean selectedQuery = (FrontendBean) queryTablePane.getSelectedBean();
				if (selectedQuery == null) {
					Util.showExceptionDialog(Messages.getString("pane.notselected"));
					return;
				}

				setSelectedQuery(selectedQuery);

				close();
			}

			@Override
			public void KO() {

				twoVerticalPane.setRightPane(new ContentPane());
				reportWizard = new CtrlDashboardWizard(CtrlDashboard.this, (ContentPane) twoVerticalPane.getRightPane(), new ReportBean(), false, StartingPoint.QUERY, false);
				close();
			}

		};
		md.setResizable(true);
		md.setClosable(false);
		md.show();

	}

	/**
	 * add dashboard from a report
	 */
	public void Report_AddWithReport() {
		this.twoVerticalPane.setRightPane(new ContentPane());
		// This local table lists reports and shadows the dashboard table field. OK and KO mirror
		// the query path but use the REPORT step.
		final ReportTablePane reportTablePane = new ReportTablePane(this, new MdReport(), new ReportBean());
		reportTablePane.removeAllTableButtons();

		reportTablePane.refresh();

		MDTransient md = new MDTransient(Messages.getString("pane.report.tablepane.title"), 7, reportTablePane, Console.getApp().getRelativeScreenWith(0.5),
				Console.getApp().getRelativeScreenHeight(0.5)) {

			private static final long serialVersionUID = 3865174221224903376L;

			@Override
			public void OK() {
				FrontendBean selectedQuery = (FrontendBean) reportTablePane.getSelectedBean();
				if (selectedQuery == null) {
					Util.showExceptionDialog(Messages.getString("pane.notselected"));
					return;
				}

				setSelectedReport(selectedQuery);

				close();
			}

			@Override
			public void KO() {

				twoVerticalPane.setRightPane(new ContentPane());
				reportWizard = new CtrlDashboardWizard(CtrlDashboard.this, (ContentPane) twoVerticalPane.getRightPane(), new ReportBean(), false, StartingPoint.REPORT, false);
				close();
			}

		};
		md.setResizable(true);
		md.setClosable(false);
		md.show();

	}

	/**
	 * Inserisco una nuova dashboard
	 */
	public void Report_Add() {
		// A plain add always goes through query selection.
		Report_AddWithQuery();

	}

	/**
	 * add dashboard from report
	 */
	public void Report_Add_fromReport() {

		// Disables remove, copy and try and clears the selection before opening a blank wizard at
		// the REPORT step. No selection dialog is shown here.
		this.reportTablePane.enableRemove(false);
		this.reportTablePane.enableCopyButton(false);
		this.reportTablePane.enableTryButton(false);
		reportTablePane.setSelectedBeans(null);
		this.reportWizard = new CtrlDashboardWizard(this, (ContentPane) this.twoVerticalPane.getRightPane(), new ReportBean(), false, StartingPoint.REPORT, false);
	}

	/**
	 * Delete selected dashboards
	 */
	public void Report_Remove() {

		BeanList<ReportBean> beansToDelete = (BeanList<ReportBean>) reportTablePane.getSelectedBeans();
		// A null or empty selection only shows a message. Otherwise confirmation runs under the
		// base name "Report_delete".
		if (beansToDelete == null || beansToDelete.size() == 0) {
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
		} else {
			logger.debug("Report_Remove " + getClass() + " " + beansToDelete);
			com.ibm.igi.toolkit.web.messages.vaadin.Util.showConfirmMessage(Messages.getString("warning.title"), Messages.getString("pane.dashboard.delete.message"), "Report_delete", this);
		}
	}

	/**
	 * Delete selected dashboards after confirmation
	 */
	public void Report_delete_OK() {

		logger.info("Delete report option accepted");
		// The selection is read again at confirmation time.
		BeanList<ReportBean> beansToDelete = (BeanList<ReportBean>) reportTablePane.getSelectedBeans();
		try {
			logger.info("starting delete report..." + beansToDelete);
			// Dashboards are deleted first. If that fails, the entitlements are left untouched.
			mdDashboard.deleteBL(beansToDelete);

		} catch (ExceptionConsole t1) {
			logger.error("Report_delete_OK - error: ", t1);
			Util.showExceptionDialog(t1);
			return;
		} catch (Throwable t) {
			logger.error("Report_delete_OK - error: ", t);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return;

		}

		// remove entitlement if exist

		try {

			logger.info("starting delete report as entitlement..." + beansToDelete);
			// Removes the entitlements tied to the deleted dashboards. A failure here is shown
			// only as a warning, since the dashboards are already gone, and the table refresh and
			// wizard reset are skipped.
			mdEntitlement.deleteReportAsEntitlement(beansToDelete);
			reportTablePane.refresh();
		} catch (ExceptionConsole e) {
			logger.error("Report_delete_OK entitlement - error: ", e);
			Util.showWarningDialog(e);
			return;
		}
		// The deleted rows are gone, so a blank wizard replaces the old one.
		this.reportWizard = new CtrlDashboardWizard(this, (ContentPane) this.twoVerticalPane.getRightPane(), new ReportBean(), false, StartingPoint.QUERY, false);

	}

	/**
	 * Removing report discarded
	 */
	public void Report_delete_KO() {
		logger.info("Delete report option discarded");
	}

	/**
	 * Insert query selected to current report wizard
	 *
	 * @param selectedQuery
	 */
	private void setSelectedQuery(FrontendBean selectedQuery) {

		// Casts the chosen row to QueryBean and lets initDashboard build a new dashboard bean from
		// it. The wizard opens at the QUERY step.
		QueryBean selected = QueryBean.class.cast(selectedQuery);
		ReportBean report = null;
		try {
			report = mdDashboard.initDashboard(selected);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

		this.reportWizard = new CtrlDashboardWizard(this, (ContentPane) this.twoVerticalPane.getRightPane(), report, false, StartingPoint.QUERY, true);

	}

	/**
	 * Insert report selected to current report wizard
	 *
	 * @param selectedReport
	 */
	private void setSelectedReport(FrontendBean selectedReport) {

		// Same as setSelectedQuery, but builds from a report, opens at the REPORT step and passes
		// false as the last flag.
		ReportBean selected = ReportBean.class.cast(selectedReport);
		ReportBean report = null;
		try {
			report = mdDashboard.initDashboard(selected);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

		this.reportWizard = new CtrlDashboardWizard(this, (ContentPane) this.twoVerticalPane.getRightPane(), report, false, StartingPoint.REPORT, false);

	}

	/**
	 * Reloads the dashboard table. The constructor calls it once to fill the table.
	 */
	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());
		reportTablePane.refresh();
	}

}
