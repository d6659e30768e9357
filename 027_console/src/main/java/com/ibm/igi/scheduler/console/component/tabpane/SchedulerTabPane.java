/*
 * Sets up the scheduler view's tab pane with Info, History and Dashboard tabs, each with a
 * localized title, an AuthTab key and a public event name. The constructor only passes the
 * controller up, so initComponents must be called to add the tabs, and no tab is explicitly
 * selected afterwards.
 */
package com.ibm.igi.scheduler.console.component.tabpane;

import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * This class is controller TabPane for SchedulerTabPane view.
 */

public class SchedulerTabPane extends DefaultTabPaneAuth{

	private static final long serialVersionUID = 481652631565174126L;

	private String titleInfo = Messages.getString("scheduler.tab.info");
	public final String eventInfo = "schedulerTabPane_Info";
		
	private String titleHistory = Messages.getString("scheduler.tab.history");
	public final String eventHistory = "schedulerTabPane_History";
	
	private String titleDashboard = Messages.getString("scheduler.tab.dashboard");
	public final String eventDashboard = "schedulerTabPane_Dashboard";
	
	/*
	 * Constructor
	 */
	public SchedulerTabPane(Ctrl ctrl) {
		// Leaves the pane without tabs until initComponents runs.
		super(ctrl);
	}
	

	/*
	 * Initialize components
	 */
	public void initComponents(){
		//tab Info pane 
		addTab(titleInfo, new AuthTab("info"), eventInfo);
		//tab History pane 
		addTab(titleHistory, new AuthTab("history"), eventHistory);		
		//tab Dashboard Pane
		addTab(titleDashboard, new AuthTab("dashboard"), eventDashboard);
	}
}
