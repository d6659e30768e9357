/*
 * Holds the timer view's five tabs, Info, Work, Scheduling, History and Dashboard, each pairing a
 * localized title with an AuthTab key and a public event name string. Construction only hands the
 * controller to the parent; the tabs appear when initComponents is called, which adds them in that
 * order and then selects position 0, the Info tab.
 */
package com.ibm.igi.scheduler.console.component.tabpane;

import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * This class is controller TabPane for TimerTabPane view.
 */

public class TimerTabPane extends DefaultTabPaneAuth{

	private static final long serialVersionUID = 7222034614625516613L;

	private String titleInfo = Messages.getString("timer.tab.info");
	public final String eventInfo = "timerTabPane_Info";
	
	private String titleWork = Messages.getString("timer.tab.work");
	public final String eventWork = "timerTabPane_Work";

	private String titleScheduling = Messages.getString("timer.tab.scheduling");
	public final String eventScheduling = "timerTabPane_Scheduling";
	
	private String titleHistory = Messages.getString("timer.tab.history");
	public final String eventHistory = "timerTabPane_History";	
	
	private String titleDashboard = Messages.getString("timer.tab.dashboard");
	public final String eventDashboard = "timerTabPane_Dashboard";	
	
	/**
	 * Constructor
	 */
	public TimerTabPane(Ctrl ctrl) {
		// No tabs exist yet; callers need initComponents before the pane is usable.
		super(ctrl);
	}

	/**
	 * Method: initComponents
	 * 
	 */
	public void initComponents(){
		//tab Info pane 
		addTab(titleInfo, new AuthTab("info"), eventInfo);
		//tab Work Pane 
		addTab(titleWork, new AuthTab("work"), eventWork);		
		//tab Scheduling Pane
		addTab(titleScheduling, new AuthTab("scheduling"), eventScheduling);		
		//tab History Pane
		addTab(titleHistory, new AuthTab("history"), eventHistory);
		//tab Dashboard Pane
		addTab(titleDashboard, new AuthTab("dashboard"), eventDashboard);
		
		// Position 0 is Info only because it is added first.
		setSelectedTab(0);
	}

}
