/*
 * Drives the operations tab pane. The constructor puts a ScheduledOpPane in tab 0 and adds the tab
 * pane to the given layout, and the history tab builds a fresh job table each time it is opened.
 * Button handlers read the bean selected in the scheduled pane. Depending on its operation code,
 * they reschedule it with a new type through MdScheduledOp, stop its schedule, queue a job through
 * MdJob, or start an analysis request through MdAnalisi. Each MdScheduledOp is initialised with
 * the selected application bean before use, and caught failures are shown in an exception dialog.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl.operations;

import com.jaldefen.ccs.backend.job.Work;
import com.jaldefen.ccs.common.bean.ReportBean;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdJob;
import com.ibm.igi.jaldefen.ccs.common.model.operations.MdScheduledOp;
import com.ibm.igi.jaldefen.ccs.frontend.component.operations.CCSJobsPaneRenderer;
import com.ibm.igi.jaldefen.ccs.frontend.component.operations.OperationsTabPane;
import com.ibm.igi.jaldefen.ccs.frontend.component.operations.ScheduledOpPane;
import com.ibm.igi.jaldefen.ccs.frontend.ctrl.GestioneJob;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.MdAnalisi;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.List;

public class OperationsCtrl extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5725-T18\n"
	    + "(C)Copyright IBM Corp. 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -6703101574714107031L;
	private ScheduledOpPane schedPane;
	private SapNameInputPane sapRoleInputPane;
	private OperationsTabPane opTabPane;
	private boolean isANewApplication;
	private final String dbUser;

	public OperationsCtrl(Layout comp) {
		// Working realm of the signed-in user, read once at construction.
		this.dbUser = Console.getApp().getAuth().getWorkingRealm();
		VerticalSplitPanel splitMain = new VerticalSplitPanel();
		splitMain.setStyleName("DefaultVerticalResizable");

		schedPane = new ScheduledOpPane(this, new MdScheduledOp());

		opTabPane = new OperationsTabPane(this);
		// Tab index 0 holds the scheduled-operations pane and index 1 the job history;
		// OperationsTabPane_MassiveOperationPane puts this same pane instance back into slot 0.
		opTabPane.setTabPane(schedPane, 0);
		comp.addComponent(opTabPane);
	}

	public void OperationsTabPane_MassiveOperationPane() {
		opTabPane.setTabPane(schedPane, 0);
	}

	public void OperationsTabPane_HistoryPane() {
		Layout comp = new ContentPane();

		// A new ContentPane and GestioneJob are created on every visit to the history tab, so the
		// job list is rebuilt rather than reused.
		GestioneJob jobMngr = new GestioneJob(comp);
		List<String> colTable = new ArrayList<>();
		colTable.add("operation");
		colTable.add("state");
		colTable.add("userid");
		colTable.add("error");
		colTable.add("enqueueTime");
		colTable.add("startTime");
		colTable.add("endTime");
		colTable.add("count");
		jobMngr.initJobPane(colTable, new CCSJobsPaneRenderer());
		opTabPane.setTabPane((Component) comp, 1);
	}

	public void RigaBottoniCnmApplication_Report() {
	}

	public void RigaBottoniCnmApplication_WarningPanel() {
	}

	/**
	 * OK11 and OK12 differ only in the type written into the selected report before rescheduling:
	 * 11 and 12 respectively.
	 */
	public void ScheduledOpPane_OK11() {
		ScheduledOpPane_RunReport(11L);
	}

	public void ScheduledOpPane_OK12() {
		ScheduledOpPane_RunReport(12L);
	}

	public void ScheduledOpPane_Stop() {
		MdScheduledOp mdReport = new MdScheduledOp();
		mdReport.init(CCSConsole.getApp().getApplicationBean());
		ReportBean report2stop = schedPane.getSelectedReport();

		try {
			mdReport.stopSchedule(report2stop);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	public void ScheduledOpPane_RunReport(final long type) {
		ReportBean selectedReportBean = (ReportBean) schedPane.getSelectedBean();
		// With nothing selected the handler returns without any dialog.
		if (selectedReportBean == null) return;

		// The type is written before modifySchedule is called, so the schedule is saved with the
		// new type; the second argument is passed as null.
		selectedReportBean.setType(type);

		MdScheduledOp mdReport = new MdScheduledOp();
		mdReport.init(CCSConsole.getApp().getApplicationBean());

		try {
			mdReport.modifySchedule(selectedReportBean, null);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
	}

	private void sapDownload(final long type) {
		ReportBean selectedReportBean = (ReportBean) schedPane.getSelectedBean();
		if (selectedReportBean == null) return;

		selectedReportBean.setType(type);

		MdScheduledOp mdReport = new MdScheduledOp();
		mdReport.init(CCSConsole.getApp().getApplicationBean());

		try {
			mdReport.modifySchedule(selectedReportBean, null);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
	}

	public void startNewScheduledRequest() {

		ApplicationBean abApp = CCSConsole.getApp().getApplicationBean();
		// This is checked before anything else. The 104 branch reads the application name, and the
		// fallback reschedule initialises MdScheduledOp with this bean.
		if (abApp == null) {
			Util.showMessageDialog(Messages.getString("cnmApplication.nessuna.applicazione.selezionata"));
			return;
		}

		ReportBean selectedReportBean = (ReportBean) schedPane.getSelectedBean();
		if (selectedReportBean == null) return;

		String oper = selectedReportBean.getOperation();

		// Codes 100 to 103 queue a job. For example, "102" gives a filter of type 2 with
		// entitlement family 2, job operation 102 and the name CCS_PROCESS_COLLECTIVE_WORK, while
		// "103" sets no family, so its filter carries only the type. "104" starts a Work analysis,
		// and any other code reschedules the report with its current type.
		if (oper.equals("101") || oper.equals("102") || oper.equals("100") || oper.equals("103")) {
			BeanList<EntitlementBean> blRole = null;
			final EntitlementBean rBFilter = new EntitlementBean();
			rBFilter.setType(2L);
			if (oper.equals("100")) rBFilter.setEntitlementFamily_id(1L);
			if (oper.equals("102")) rBFilter.setEntitlementFamily_id(2L);
			if (oper.equals("101")) rBFilter.setEntitlementFamily_id(3L);
			JobBean jobBean = new JobBean();
			jobBean.setApplication("AccessRiskControls4Sap");
			// The description holds the selected report's type as text, so type 11 becomes "11".
			jobBean.setDescription("" + ((ReportBean) schedPane.getSelectedBean()).getType());
			// Long.parseLong cannot fail here because oper has already matched one of the four
			// numeric codes above.
			jobBean.setOperation(Long.parseLong(oper));
			if (((ReportBean) schedPane.getSelectedBean()).getOperation().equals("103")) jobBean.setName("CCS_WARNING_WORK");
			if (((ReportBean) schedPane.getSelectedBean()).getOperation().equals("100")) jobBean.setName("CCS_PROCESS_SAPROLE_WORK");
			if (((ReportBean) schedPane.getSelectedBean()).getOperation().equals("101")) jobBean.setName("CCS_PROCESS_CLUSTER_WORK");
			if (((ReportBean) schedPane.getSelectedBean()).getOperation().equals("102")) jobBean.setName("CCS_PROCESS_COLLECTIVE_WORK");
			MdJob mdJob = new MdJob();
			try {
				mdJob.insertSchedule(jobBean, rBFilter, blRole);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
			}
		} else if (oper.equals("104")) {
			RequestBean request = new RequestBean();
			// The environment id comes from RPDConsole's application rather than CCSConsole, while
			// the description is the name of the application selected in CCSConsole.
			request.setEnvironment_id(RPDConsole.getApp().getEnvironment().getId());
			request.setOperation(104L); // hard coded for Work
			request.setDescription(CCSConsole.getApp().getApplicationBean().getName());
			request.setClassName(Work.class.getCanonicalName());

			MdAnalisi mdAnalisi = new MdAnalisi();

			try {
				mdAnalisi.start(request);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
		} else sapDownload(((ReportBean) schedPane.getSelectedBean()).getType());
	}

	public void RuoliAppPane_IdeasReport() {
	}
}
