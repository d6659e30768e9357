/*
 * Shows the reports view of the job manager inside a given content pane. The constructor creates a
 * GestioneJobAndReport on its own blank pane for the REPORTS tab with ALL. DO_TabChange then sets
 * the columns, adds the manager's reports pane to the given pane and loads the reports.
 */
package com.ibm.igi.norterix.report.console.ctrl.report;

import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.jaldefen.job.console.ctrl.GestioneJobAndReport;
import com.ibm.igi.jaldefen.job.console.utils.TabViewEnum;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;

import java.util.ArrayList;

public class CtrlViewReport extends MainCtrl {
	
	

	private static final long serialVersionUID = 5923197361461504187L;
	private ContentPane contentPane;
	private GestioneJobAndReport jobManager;
	

	public CtrlViewReport(ContentPane comp) {
		this.contentPane = comp;
		jobManager = new GestioneJobAndReport(new ContentPane(), TabViewEnum.REPORTS, GestioneJobAndReport.ALL);
		DO_TabChange();

	}

	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());
		// Column names in the order given to initPane, whose second argument is null.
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
		colTable.add("userId");
		colTable.add("application");
		jobManager.initPane(colTable, null);
		contentPane.add(jobManager.getReportsPane());
		jobManager.View_Report();
		
	}
	
}
