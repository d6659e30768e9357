/*
 * Runs the report management screen, a split pane with a report table on one side and a
 * CtrlReportWizard on the other, both backed by MdReport and the related language, localization
 * and entitlement models. Table actions such as select, add, copy, remove, export, try and
 * go-to-query read the table selection, call the models and then rebuild the wizard on the right
 * pane, replacing the one held in reportWizard. Report_Save chains the report save, the
 * localization save and the entitlement rename; the three steps share the saveFailed flag, so the
 * success dialog appears only when none of them failed. Actions that need confirmation pass a name
 * such as "Report_delete" to a dialog, and the matching methods ending in _OK and _KO hold the two
 * outcomes.
 */
package com.ibm.igi.norterix.report.console.ctrl.report;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.enums.ReportStatus;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.report.console.common.Invoker;
import com.ibm.igi.norterix.report.console.component.query.QueryTablePane;
import com.ibm.igi.crossideas.report.console.component.report.ReportTablePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.exception.EntitlementException;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.ctrl.imports.CtrlImport;
import com.ibm.igi.norterix.report.console.ctrl.query.CtrlQuery;
import com.ibm.igi.norterix.report.console.model.assign.MdEntitlement;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
*
* <!-- begin-user-doc -->
*
* <p><b>Description: </b>To manage the work flow of operation related to REPORT in the interaction between the standard window and the data model.
* <!-- begin-model-doc -->
*
*
* <!-- end-model-doc -->
*
*/

public class CtrlReport extends MainCtrl {
	
	public static final String COPYRIGHT = "" //$NON-NLS-1$
			+ "Licensed Materials - Property of Example Corp"	//$NON-NLS-1$
			+ "\n5725-T18"	//$NON-NLS-1$
			+ "\n(C)Copyright Example Corp. 2014-2016." 	//$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or"	//$NON-NLS-1$
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."	//$NON-NLS-1$
			+ "\n\n";	//$NON-NLS-1$
	
	
	private static final long serialVersionUID = 5923197361461504187L;

	private  ContentPane contentPane;
	
	/**
	 * The models are transient, so they are skipped when this controller is serialized, and only
	 * the constructor assigns them.
	 */
	private transient MdReport mdReport;
	private transient MdLanguage mdLanguage;
	private transient MdEntitlement mdEntitlement;	
	private transient MdLocalization mdLocalization;

	/**
	 * Report_Save resets this flag before saving. Localization_Save and updateReportAsEntitlement
	 * set it when they catch an error, and Report_Save reads it after its try block to decide
	 * whether to show the success dialog.
	 */
	private boolean saveFailed;

	private TwoVerticalPane twoVerticalPane;
	private ReportTablePane reportTablePane;
	
	/**
	 * Replaced by a new wizard on the right pane by most actions, so it always refers to the
	 * wizard built most recently.
	 */
	private CtrlReportWizard reportWizard;

	/**
	 * Kept in the layout from construction on, so it can be handed to CtrlTriReportWizard when a
	 * trial run starts.
	 */
	private Label dummyLabelForTrial;

	/**
	 *
	 *
	 * <!-- begin-user-doc --> Crea un nuovo oggetto della classe. <!-- end-user-doc -->
	 *
	 * @param comp
	 *            il pannello contenitore.
	 *
	 */
	public CtrlReport(ContentPane comp) {
		
		super();
		// Clears whatever the container showed before, so this screen is the only content of the
		// pane.
		comp.removeAll();
		contentPane = comp;
		// If any model fails to build, the error is logged, a generic system error is shown, and
		// the constructor returns before any table, wizard or layout is created.
		try {
			mdReport = new MdReport();
			mdLanguage = new MdLanguage();
			mdLocalization = new MdLocalization();
			mdEntitlement = new MdEntitlement();
		} catch (Exception e) {
			logger.error("Error during " + this.getClass() + " creation", e); //$NON-NLS-1$ //$NON-NLS-2$
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR.SYSTEM"))); //$NON-NLS-1$
			return;
		}

		// The table starts from an empty ReportBean, with remove, copy and try disabled.
		// Report_Select sets the remove button again for each selection.
		reportTablePane = new ReportTablePane(this, mdReport, new ReportBean());
		reportTablePane.enableRemove(false);
		reportTablePane.enableCopyButton(false);
		reportTablePane.enableTryButton(false);
		
		// enable export and multiple selection
		reportTablePane.enableExportButton(true);
		reportTablePane.setSelezioneMultipla(true);
		
		// Setting i18n title for pane	   
		GenericSingleTabPane singleReportTabPane = new GenericSingleTabPane(this, Messages.getString("pane.report.tablepane.title"), reportTablePane); //$NON-NLS-1$
		
		// The last argument tells the split pane whether the container's locale is right-to-left,
		// so the panes can be placed to suit the reading direction.
		twoVerticalPane = new TwoVerticalPane(singleReportTabPane, new ContentPane(),
		BIDIUtils.isRTLLocale(comp.getLocale()));
		
		// The first wizard holds an empty bean and is built with both flags false, the same form
		// Report_delete_OK uses after a deletion.
		reportWizard = new CtrlReportWizard(this, (ContentPane) twoVerticalPane.getRightPane(), 
				new ReportBean(), false, false);
		
		contentPane.add(twoVerticalPane);
		
		// Set a dummy label in order to have the layout work
        Label l = mdReport.getDummyLabel();   
        contentPane.add(l);
        // label used by the try report wizard
        dummyLabelForTrial = new Label();
        contentPane.add(dummyLabelForTrial);
       
        // The ratios add up to 100 (99.98 + 0.01 + 0.01), so the split pane takes almost all the
        // height and the two labels only a sliver.
        contentPane.setExpandRatio(twoVerticalPane, 99.98f);
        contentPane.setExpandRatio(l, 0.01f);
        
        contentPane.setExpandRatio(dummyLabelForTrial, 0.01f);
       
		// Loads the table rows as soon as the screen is built.
		DO_TabChange();
	}
	
	
	
	public void Report_Import() {
		
		twoVerticalPane.getRightPane();
		// The import controller receives the whole split pane, not only its right side.
		new CtrlImport(twoVerticalPane);
	}
	
	
	public void Report_Export() {
		// Multiple selection is on, so several reports can be exported in one call. An empty
		// selection shows a hint and exports nothing.
		BeanList<ReportBean> selectedBeans = (BeanList<ReportBean>) reportTablePane.getSelectedBeans();
		if (selectedBeans.isEmpty()) {
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));	//$NON-NLS-1$
			return;
		}
		
		logger.info("Report_Export " + this.getClass()); //$NON-NLS-1$
		try {
			mdReport.exportReport(selectedBeans);
		} catch (ExceptionConsole e) {
			// Only ExceptionConsole is caught here. The error is logged together with the selected
			// beans and then shown to the user.
			logger.error(("Error duting export report ") + selectedBeans, e); //$NON-NLS-1$
			Util.showExceptionDialog(e);						
		}
	}

	public void Report_ExportAll() {
		
		// The dialog text has three entries: the "not selected" text, a null entry, and the
		// export-all question.
		List<String> message = new ArrayList<String>();
        // riga messaggio 1
        message.add(Messages.getString("report.notSelected"));
        message.add(null);
        // riga messaggio 3
        message.add(Messages.getString("message.export.all"));
        // The action name "Report_ExportAll" matches the Report_ExportAll_OK and
        // Report_ExportAll_KO handlers below.
        Util.showConfirmMessageNLines(message, "Report_ExportAll", this); //$NON-NLS-1$
	}


	public void Report_ExportAll_KO() {
		// A refusal only logs; nothing is exported.
		logger.info("Export all query discarded by user");
	}


	public void Report_ExportAll_OK() {
		logger.info("Report_ExportAll " + this.getClass()); //$NON-NLS-1$
		
		try {
			// Exports every report, whatever is selected in the table.
			mdReport.exportAllReport();
		} catch (ExceptionConsole e) {
			logger.error(("Error during export all reports "), e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
		}
	}




	/**
	 *
	 *
	 * <!-- begin-user-doc --> Mostra il dettaglio del report che serve da base. <!-- end-user-doc -->
	 *
	 * @param bean
	 *            il report base
	 */
	public void goToReport(ReportBean bean) {
		// The order matters. The table is first set up and filtered on the bean, then refreshed so
		// the row is present. Only then is the bean selected and navigator_Select run to act on
		// that selection.
		reportTablePane.init(bean);
		reportTablePane.setFilters(bean);
		reportTablePane.refresh();
		reportTablePane.openFilters();
		BeanList<ReportBean> bL = new BeanList<ReportBean>();
		bL.add(bean);
		reportTablePane.setSelectedBeans(bL);
		reportTablePane.navigator_Select();
	}


	/**
	 *
	 *
	 * <!-- begin-user-doc --> Realizza la copia più articolata del report, in cui cioè va a copiare oltre i parametri base anche le relazioni ad esso associate. <!-- end-user-doc -->
	 *
	 */
	public void Report_Copy() {
		// Copying needs exactly the bean reported as selected; without one, a hint is shown and
		// nothing changes.
		ReportBean selectedBean = (ReportBean) reportTablePane.getSelectedBean();
		if (selectedBean == null) {
			Util.showExceptionDialog(Messages.getString("pane.notselected")); //$NON-NLS-1$
			return;
		}

		try {
			// Loads the full report, including the relations the copy must carry. ExceptionConsole
			// messages are shown as they are; any other failure shows the generic ERROR_0 text.
			selectedBean = mdReport.getCompleteReportBean(selectedBean);
			reportTablePane.enableRemove(false);
		} catch (ExceptionConsole e) {
			logger.error(("Error duting complete report ") + selectedBean, e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return;
		} catch (Throwable e) {
			logger.error(("Error duting complete query ") + selectedBean, e); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
		// Clearing name, description, id and localization code makes the copy a new report. With a
		// null id, Report_Save later refreshes the table and selects the saved row, which it does
		// not do for existing reports.
		selectedBean.setName(null);
		selectedBean.setDescription(null);
		selectedBean.setId(null);
		selectedBean.setLocalization_code(null);
	    // The copy is never marked as a product report, whatever the source was.
	    selectedBean.setIsProduct(0L);
		// The filters must be reset as well, or the copied filters would keep the source report's
		// filter ids.
		initReportFilter(selectedBean);
		// The wizard opens on the prepared copy with the save button shown and every field
		// enabled.
		reportWizard = new CtrlReportWizard(this, (ContentPane) twoVerticalPane.getRightPane(),
				selectedBean, true, true);
		reportWizard.setVisibleButtonSave(true);
		reportWizard.enableAll();
	}

	/**
	 * si occupa di pulire il Bean necessario per l' inizializzazione dei filtri
	 *
	 * @param bean
	 */
	private void initReportFilter(ReportBean bean) {
		if (bean == null)
			return;
		BeanList<ReportFilterBean> reportFilters = bean.getReportFilters();
		for (ReportFilterBean reportFilterBean : reportFilters) {
			// reset the id so the copied filter is stored as a new one
			reportFilterBean.setId(0L);
		}
	}

	/**
	 *
	 *
	 * <!-- begin-user-doc --> Evento scatenato quando si fa la selezione/click su riga nella tabella Report. Tale può essere <quoted>New</quoted> o <quoted>Existing</quoted>. <!-- end-user-doc -->
	 *
	 */
	public void Report_Select() {

		// Remove stays enabled unless the loop below finds a product report while product editing
		// is off in the environment.
		boolean enableRemove = true;
		BeanList<ReportBean> selectedBeans = (BeanList<ReportBean>) reportTablePane.getSelectedBeans();
		ReportBean selectedBean = null;
		if (!selectedBeans.isEmpty()) {
			// A multi-row selection resets the InspectEdit edit state.
			if (selectedBeans.size() > 1) // if you can have more than one selection
				InspectEdit.setEdit(false);
			// Remove button enabling
			for (ReportBean qb : selectedBeans) {
			   // Null clearing
			   if (qb.getIsProduct() == null) qb.setIsProduct(0L);
			   // Worked case: three reports are selected, the second has isProduct 1, and
			   // isEnabledProduct() returns false. The loop stops at the second bean and remove is
			   // disabled. A null isProduct has already been set to 0 on the bean itself, so it
			   // counts as a non-product report.
			   if ((qb.getIsProduct() == 1) && (!IdeasEnvironments.isEnabledProduct())) {
				   enableRemove = false;
				   break;
			   }
			}
			reportTablePane.enableRemove(enableRemove);

			// Only the first selected report is loaded in full and shown in the wizard; the other
			// selected reports matter only for the remove check and for export.
			selectedBean = selectedBeans.get(0);
			try {
				// A load failure returns before the wizard is rebuilt, so the previous wizard
				// stays on screen.
				selectedBean = mdReport.getCompleteReportBean(selectedBean);
			} catch (ExceptionConsole e) {
				logger.error(("Error duting complete report ") + selectedBean, e); //$NON-NLS-1$
				Util.showExceptionDialog(e);
				return;
			} catch (Throwable e) {
				logger.error(("Error duting complete report ") + selectedBean, e); //$NON-NLS-1$
				Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
				return;
			}
		} else if (selectedBeans.isEmpty()) {
			InspectEdit.setEdit(false);
		}
		// An empty selection gives a wizard on a new empty bean with the save button hidden. A
		// selection gives the loaded bean with the save button shown.
		reportWizard = new CtrlReportWizard(this, (ContentPane) twoVerticalPane.getRightPane(),
				selectedBean == null ? new ReportBean() : selectedBean, true, selectedBean != null);

		if (selectedBean == null) reportWizard.setVisibleButtonSave(false);
		else reportWizard.setVisibleButtonSave(true);
		
		// always enable
		reportWizard.enableButtonSave(true);
		// Every path that gets here resets the edit state, so merely selecting a row does not
		// count as an edit.
		InspectEdit.setEdit(false);
		return;
		
	}

	/**
	 *
	 *
	 * <!-- begin-user-doc --> Evento scatenato quando si fa la selezione/click su riga nella tabella Summaries. Tale può essere <quoted>New</quoted> o <quoted>Existing</quoted>. <!-- end-user-doc -->
	 *
	 */
	public void Query_Select() {

		// Selecting a row in a query table triggers no action in this controller.
		return;
	}

	/**
	 *
	 *
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @param localizationMap
	 */
	public void Localization_Save(HashMap<String, BeanList<I18nMessageBean>>  localizationMap) {
		logger.debug("Localization_Save " + this.getClass()); //$NON-NLS-1$
		
		// A null map means nothing changed, so nothing is saved and saveFailed is left as it is.
		// An empty map also saves nothing, because the loop runs zero times.
		if (localizationMap == null) return; // no changes to localization

		try {
			Iterator<String> localizationKeys = localizationMap.keySet().iterator();
			
			while(localizationKeys.hasNext()){
				
				String code = localizationKeys.next();
				
				logger.info("insert/update localization code: "+code+" with messages: "+localizationMap.get(code));
				
				BeanList<I18nMessageBean> localizationList = localizationMap.get(code);

				// Each localization code's message list is saved by its own model call. If a later
				// code fails, the codes before it have already been passed to the model.
				mdLocalization.saveOrUpdateLocalization(localizationList);
			}
			
			
		} catch (ExceptionConsole t1) {
			logger.error("Localization_Save - fatal error: ", t1); //$NON-NLS-1$
			// The error is recorded and shown here instead of being thrown, so Report_Save goes on
			// and checks saveFailed afterwards.
			saveFailed = true;
			Util.showExceptionDialog(t1);
			return;
		} catch (Throwable t) {
			logger.error("Localization_Save - fatal error: ", t); //$NON-NLS-1$
			saveFailed = true;
			Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$
			return;
		}

	}

	/**
	 *
	 *
	 * <!-- begin-user-doc --> Realizza il salvataggio, anche non logico/transazionale, del report e della sue localizzazioni. <!-- end-user-doc -->
	 *
	 * @param bean il report base
	 * @param localization l'insieme delle localizzazioni del Report
	 */
	public void Report_Save(ReportBean bean, HashMap<String, BeanList<I18nMessageBean>> localization) {
		
		
		logger.debug("Report_Save " + this.getClass()); //$NON-NLS-1$
		// Captured before saving, because saveOrUpdate returns a bean whose id may have been
		// assigned. The capture is what separates a new report from an edited one.
		Boolean hasId = false;
		
		// A null bean returns without any message.
		if (bean == null) return;
		
		if(bean.getId() != null){
			hasId = true;
		}

		try {					
			// Reset so that a failure in an earlier save cannot hide the success dialog of this
			// one.
			saveFailed = false;
			bean = mdReport.saveOrUpdate(bean);
			// Localization_Save shows its own errors and never throws; a failure there or in the
			// entitlement update skips the success dialog below.
			Localization_Save(localization);
			
			// Uses the bean returned by the save, so a new report's entitlements are searched
			// under its assigned id.
			updateReportAsEntitlement(bean);
			reportWizard.setVisibleButtonSave(bean.getId() != null);
			reportWizard.Refresh_EndStep();
			BeanList<ReportBean> bL = new BeanList<ReportBean>();
			bL.add(bean);
			// Only a new report needs a table refresh to show its row, and it is then selected.
			// Existing rows are updated in place by refreshRow below.
			if (hasId == false) {
				reportTablePane.refresh();
				InspectEdit.setEdit(false);
				reportTablePane.setSelectedBeans(bL);
			}
		} catch (ExceptionConsole t1) {
			logger.error("Report_Save - fatal error: ", t1); //$NON-NLS-1$
			Util.showExceptionDialog(t1);
			return;
		} catch (Throwable t) {
			logger.error("Report_Save - fatal error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0"))); //$NON-NLS-1$
			return;
		}
		// The report itself is already saved at this point. Worked case: a new report saves but
		// its localization fails. The error dialog is shown, the entitlement update and table
		// refresh still run, and refreshRow and the success dialog are skipped.
		if (saveFailed) return;
		InspectEdit.setEdit(false);
		reportTablePane.refreshRow(bean);
		Util.showOperazioneOKDialog();
	}
	
	public void updateReportAsEntitlement(ReportBean bean){
		
		// The search template matches administrative permission entitlements whose attr5 holds the
		// report id as text and whose functionality type Invoker derives from the report.
		EntitlementBean reportEntitlement = new EntitlementBean();
		reportEntitlement.setAttr5(String.valueOf(bean.getId()));
		reportEntitlement.setFunctionalityType_name(Invoker.getInstance().getFunctionalityType(bean));
		reportEntitlement.setType(EntitlementType.PERMISSION.getCode());
		reportEntitlement.setAdministrative(1l);
		
		try {
			BeanList<EntitlementBean> entitlements = mdEntitlement.findEntitlement(reportEntitlement, new Paging());
			// Only assigned reports are checked. Finding no entitlement for one is logged and
			// thrown as an ExceptionConsole, which the catch below turns into saveFailed and an
			// error dialog.
			if(bean.getStatus().intValue() == ReportStatus.ASSIGNED.getCode()){
				if(entitlements.size()==0){
	        		logger.error("Unexpected result for update report as entitlement during findEntitlement with param "+bean+"\n Found 0 entitlement! So report configuration is wrong, it cannot as status assigned ");
	        		throw new ExceptionConsole(new EntitlementException(EntitlementException.ENTITLEMENT_SAVE));
				}
				
				for(EntitlementBean entitlementBean2 : entitlements){
					// Worked case: renaming a report from "Sales" to "Sales EU" renames each
					// matched entitlement and its i18n name to "Sales EU". Changing "sales" to
					// "SALES" updates nothing, because the comparison ignores case.
					if(!bean.getName().equalsIgnoreCase(entitlementBean2.getName())){
						entitlementBean2.setName(bean.getName());
						entitlementBean2.setNameI18n(entitlementBean2.getName());
						mdEntitlement.updateEntitlement(entitlementBean2);
					}
				}
			}
		} catch (ExceptionConsole e) {
			logger.error("updateReportAsEntitlement entitlement - error: ", e); //$NON-NLS-1$
			saveFailed = true;
			Util.showExceptionDialog(e);
			return;
		}
	}

	public void Report_TryReport() {
		logger.info("Report_TryReport " + this.getClass()); //$NON-NLS-1$
		// Needs a selected report, whose name goes into the confirmation title. The action name
		// "Report_TryReport" matches the _OK and _KO handlers below.
		ReportBean selectedBean = (ReportBean) reportTablePane.getSelectedBean();
		if (selectedBean == null) {
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement")); //$NON-NLS-1$
			return;
		}
		// ask confirmation
		Util.showConfirmMessage(Messages.getFormattedString("pane.report.try.title",new String[]{selectedBean.getName()}), Messages.getString("pane.report.try.info"), "Report_TryReport", 7, 200, 400, this);
	}

	public void Report_TryReport_OK() {
		
		logger.info("Report_TryReport " + this.getClass()); //$NON-NLS-1$
		// The selection is read again when the user confirms, so the report that runs is the one
		// selected at that moment.
		ReportBean selectedBean = (ReportBean) reportTablePane.getSelectedBean();
		MdQuery mdQuery = new MdQuery();
		
		try {
			// Loads the complete query behind the report and its columns first; a failure there is
			// shown and no trial window opens.
			mdQuery.findQueryColumns(mdQuery.getCompleteQueryBean(selectedBean.getQueryBean()));
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}

		// open the try wizard
		try {
			ContentPane p = new ContentPane();
			// Transient dialog that hosts the trial wizard; cancelling only closes it.
			MDTransient mdt = new MDTransient(Messages.getFormattedString("pane.report.try.title",new String[]{selectedBean.getName()}), 4, p, null) {
				private static final long serialVersionUID = 1572535715040933097L;
				
				@Override
				public void KO() {
					this.close();
				}
			};
			// The trial wizard receives the dialog, the report, the hidden trial label and the
			// security context of the current session. Any exception while opening it shows the
			// generic ERROR_0 text.
			new CtrlTriReportWizard(this, mdt, selectedBean, dummyLabelForTrial, Console.getApp().getAuth().getSecCtx());

		} catch (Exception e) {
			logger.error("Error during try start report " + selectedBean, e); //$NON-NLS-1$
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
			return;
		}

		return;
	}

	public void Report_TryReport_KO() {
		logger.info("try report option discarded");
	}










	/**
	 *
	 *
	 * <!-- begin-user-doc --> Passa alla query associata al report selezionato. <!-- end-user-doc -->
	 *
	 */
	public void Report_GoToQuery() {
		logger.info("Report_GoToQuery " + this.getClass()); //$NON-NLS-1$
		
		// If the edit state is set, a yes/no warning is shown first. Yes clears the state and
		// navigates; no only closes the dialog and stays on this screen.
		if (InspectEdit.checkEdit()) {
			Label l = new Label(IdeasMessages.getCommonString("caution.message"));
			l.setLineWrap(true);
			MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

				public void OK() {
					InspectEdit.setEdit(false);
					ReportBean selectedBean = (ReportBean) reportTablePane.getSelectedBean();
					if (selectedBean == null) {
						Util.showExceptionDialog(Messages.getString("pane.notselected")); //$NON-NLS-1$
						return;
					}

					// passo la query senza aver discriminato se sia stata salvata
					QueryBean qb = new QueryBean();
					qb.setId(selectedBean.getQuery_id());
					qb.setName(selectedBean.getQuery_name());

					MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");

					// Marks the Query menu item as selected without running its action, then
					// builds the query controller directly on this screen's container and opens
					// the query.
					menu.selectItemWithouAction("Query");
					CtrlQuery ctrlQuery = new CtrlQuery(contentPane);
					ctrlQuery.goToQuery(qb);

					this.close();
				}

				public void KO() {
					this.close();
				}

			};
			md.setWidth(300);
			md.setHeight(200);
			md.show();

		}

		else {

			// Without pending edits, the same navigation runs at once, with no dialog.
			ReportBean selectedBean = (ReportBean) reportTablePane.getSelectedBean();
			if (selectedBean == null) {
				Util.showExceptionDialog(Messages.getString("pane.notselected")); //$NON-NLS-1$
				return;
			}

			// passo la query senza discriminare se sia stata salvata
			QueryBean qb = new QueryBean();
			qb.setId(selectedBean.getQuery_id());
			qb.setName(selectedBean.getQuery_name());

			MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");

			menu.selectItemWithouAction("Query");
			CtrlQuery ctrlQuery = new CtrlQuery(contentPane);
			ctrlQuery.goToQuery(qb);

		}
	}

	/**
	 *
	 * <!-- begin-user-doc --> Apre la selezione della query da cui creare un nuovo report. <!-- end-user-doc -->
	 *
	 */
	public void Report_AddWithQuery() {

		// Clears the right pane while the user picks a query in the dialog.
		twoVerticalPane.setRightPane(new ContentPane());
		// The query table is for picking only, so its table buttons are removed and add and remove
		// are disabled.
		final QueryTablePane queryTablePane = new QueryTablePane(this, new MdQuery());
		queryTablePane.removeAllTableButtons();
		queryTablePane.enableAdd(false);
		queryTablePane.enableRemove(false);
		queryTablePane.refresh();

		// The dialog is sized to half the screen width and height.
		MDTransient md = new MDTransient(Messages.getString("pane.query.tablepane.title"), 7, queryTablePane, Console.getApp().getRelativeScreenWith(0.5), Console.getApp().getRelativeScreenHeight(0.5)) { //$NON-NLS-1$
			private static final long serialVersionUID = 3865174221224903376L;

			@Override
			public void OK() {
				// OK with no row selected shows a hint and leaves the dialog open.
				FrontendBean selectedQuery = (FrontendBean) queryTablePane.getSelectedBean();
				if (selectedQuery == null) {
					Util.showExceptionDialog(Messages.getString("pane.notselected")); //$NON-NLS-1$
					return;
				}

				setSelectedQuery(selectedQuery);
				this.close();
				return;
			}

			@Override
			public void KO() {
				// Cancelling puts a fresh empty wizard on a new right pane, so the pane cleared
				// above is not left blank.
				twoVerticalPane.setRightPane(new ContentPane());
				reportWizard = new CtrlReportWizard(CtrlReport.this, (ContentPane) twoVerticalPane.getRightPane(),
						new ReportBean(), false, true);
				this.close();
				return;
			}
		};
		md.setResizable(true);
		// The dialog cannot be closed from its frame, so it ends only through OK or KO.
		md.setClosable(false);
		md.show();
	}

	public void Report_Add() {
		// A new report has nothing selected, so remove, copy and try are disabled and the table
		// selection is cleared before the empty wizard opens.
		reportTablePane.enableRemove(false);
		reportTablePane.enableCopyButton(false);
		reportTablePane.enableTryButton(false);
		reportTablePane.setSelectedBeans(null);
		reportWizard = new CtrlReportWizard(this, (ContentPane) twoVerticalPane.getRightPane(),
				new ReportBean(), false, true);
		return;
	}

	public void Report_Remove() {

		BeanList<ReportBean> beansToDelete = (BeanList<ReportBean>) reportTablePane.getSelectedBeans();
		// Both a null and an empty selection show a hint and delete nothing. The action name
		// "Report_delete" matches Report_delete_OK and Report_delete_KO.
		if (beansToDelete == null || beansToDelete.size() == 0) {
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement")); //$NON-NLS-1$
			return;
		}

		logger.debug("Report_Remove " + this.getClass() + " " + beansToDelete); //$NON-NLS-1$
		Util.showConfirmMessage(Messages.getString("warning.title"),
				Messages.getString("pane.report.delete.message"), "Report_delete", this); //$NON-NLS-1$
		
	}

	
	public void Report_delete_OK() {
		logger.info("Delete report option accepted");
		
		// The selection is read again when the user confirms the deletion.
		BeanList<ReportBean> beansToDelete = (BeanList<ReportBean>) reportTablePane.getSelectedBeans();
		
		try {
			logger.info("starting delete report..." + beansToDelete);
			// Reports are deleted first; if that fails, the method returns and no entitlements are
			// touched.
			mdReport.deleteBL(beansToDelete);
		} catch (ExceptionConsole t) {
			logger.error("Report_delete_OK - error: ", t); //$NON-NLS-1$
			Util.showExceptionDialog(t);
			return;
		} catch (Throwable t) {
			logger.error("Report_delete_OK - error: ", t);
			Util.showExceptionDialog(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
			return;
		}
		
		try {
			logger.info("starting delete report as entitlement..." + beansToDelete);
			// The entitlement deletion, the table refresh and the wizard reset share one try
			// block. If the entitlement step fails, the reports are already deleted, only a
			// warning is shown, and the table is not refreshed.
			mdEntitlement.deleteReportAsEntitlement(beansToDelete);
			reportTablePane.refresh();
			reportWizard = new CtrlReportWizard(this, (ContentPane) twoVerticalPane.getRightPane(),
					new ReportBean(), false, false);
		} catch (ExceptionConsole e) {
			logger.error("Report_delete_OK entitlement - error: ", e);
			Util.showWarningDialog(e);
		}		
	}

	public void Report_delete_KO() {
		logger.info("Delete report option discarded");
	}

	private void setSelectedQuery(FrontendBean selectedQuery) {
		// Runs only with a row picked from the query table, so the cast to QueryBean applies to
		// that row.
		QueryBean selected = QueryBean.class.cast(selectedQuery);
		ReportBean report = null;
		try {
			// If the model cannot build the report from the query, the error is shown and the
			// wizard is still created, with report left null.
			report = mdReport.initReport(selected);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		reportWizard = new CtrlReportWizard(this, (ContentPane) twoVerticalPane.getRightPane(),
				report, false, true);
	}

	public void Report_Search() {
		// Searching triggers no action in this controller.
		return;
	}

	/**
	 *
	 *
	 * <!-- begin-user-doc --> Refreshes the report table. <!-- end-user-doc -->
	 *
	 */

	public void DO_TabChange() {

		logger.info("DO_TabChange " + this.getClass().getName()); //$NON-NLS-1$
		// Reloads the table rows; the constructor calls this as its last step.
		reportTablePane.refresh();
		return;
	}


}
