/*
 * Builds a tab pane whose tabs depend on the TabViewEnum passed in. JOBS, REPORTS and EMAIL each
 * add one untitled tab, BOTH adds a titled job tab followed by a titled report tab, and any other
 * value adds none. Each tab is an empty AuthTab registered under its own event string, and the
 * first tab is made active once the switch is done.
 */
package com.ibm.igi.jaldefen.job.console.component;

import com.ibm.igi.jaldefen.job.console.utils.TabViewEnum;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class JobReportTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 685436573115735294L;

	/**
	 * Titles are looked up through Messages when the instance is created; field initializers run
	 * right after super(ctrl), so they are already set when the constructor's switch reads them.
	 */
	private String titoloJob = Messages.getString("jobs.tab.titolo.job");

	
	private final String eventoJob = "View_Job";
	
	private String titoloReport = Messages.getString("jobs.tab.titolo.report");
	
	private final String eventoReport = "View_Report";
	
	private String titoloEmail = Messages.getString("jobs.tab.titolo.email");
	
	private final String eventoEmail = "View_Email";

	public JobReportTabPane(Ctrl ctrl, TabViewEnum view){
		super(ctrl);
		AuthTab authTabJob = null;
		AuthTab authTabReport = null;
		AuthTab authTabEmail = null;
		
		switch (view) {
		case JOBS:
			authTabJob = new AuthTab("");
			addTab("", authTabJob,this.eventoJob, null);
			break;		
			
		case REPORTS:
			authTabReport = new AuthTab("");
			addTab("", authTabReport,this.eventoReport, null);
			break;
			
		case EMAIL:
			authTabEmail = new AuthTab("");
			addTab("", authTabEmail,this.eventoEmail, null);
			break;
			
		case BOTH:
			authTabJob = new AuthTab("");
			addTab(this.titoloJob, authTabJob,this.eventoJob, null);
			
			authTabReport = new AuthTab("");
			addTab(this.titoloReport, authTabReport,this.eventoReport, null);
			break;
	
		default:
			break;
		}
		// Index 0 is the job tab under BOTH and the only tab in each single-view case.
		setActiveTabIndex(0);
		

	}
	
	
}
