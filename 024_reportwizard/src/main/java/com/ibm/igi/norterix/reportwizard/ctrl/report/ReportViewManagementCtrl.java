/*
 * Fills the report-view tab with the user's reports. DO_TabChange clears comp and has a
 * GestioneJobAndReport draw a job table into it in report view for a user, with the listed column
 * keys.
 */
package com.ibm.igi.norterix.reportwizard.ctrl.report;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.job.console.ctrl.GestioneJobAndReport;
import com.ibm.igi.jaldefen.job.console.utils.TabViewEnum;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;

public class ReportViewManagementCtrl extends Ctrl {
	public static final String COPYRIGHT;

	private static final long serialVersionUID = 5281051356067154372L;
	private ContentPane comp;

	static {
		COPYRIGHT = "Licensed Materials - Property of IBM\n" +
				"5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
				"\n";

	}
	public ReportViewManagementCtrl(ContentPane comp) {
		this.comp = comp;
	}

	@Deprecated
	public ReportViewManagementCtrl(ILogger _logger, ContentPane comp) {
		this.comp = comp;
	}

	public void setLogger(ILogger logger) {
	}

	public void DO_TabChange() {
		try {
			comp.removeAll();
			logger.info("Report view calling...");
			GestioneJobAndReport jobManager = new GestioneJobAndReport(comp, TabViewEnum.REPORTS, GestioneJobAndReport.USER);
			// Same column keys as the download tab's job list, in the same order.
			ArrayList<String> colTable = new ArrayList<String>();
			colTable.add("description");
			colTable.add("state");
			colTable.add("error");
			colTable.add("total");
			colTable.add("enqueueTime");
			colTable.add("startTime");
			colTable.add("elapsedTime");
			colTable.add("fixedDate");
			colTable.add("cronRespawn");
			jobManager.initPane(colTable,null);
		} catch (Exception e) {
			// On failure an error dialog is built from code 0 and the cause is logged; comp stays
			// empty if removeAll had already run.
			Util.showExceptionDialog(new BackendException(0));
			logger.error("Error during View Report", e);
		}
	}
}
