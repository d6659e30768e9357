/*
 * Holds the work view's three tabs, Info, Timer and Timer History, each with a localized title, an
 * AuthTab key and a public event name. The constructor only passes the controller on, and
 * initComponents adds the tabs and selects the first.
 */
package com.ibm.igi.scheduler.console.component.tabpane;

import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * This class is controller TabPane for WorkTabPane view.
 */

public class WorkTabPane extends DefaultTabPaneAuth{

	private static final long serialVersionUID = -4779190564570557853L;

	private String titleInfo = Messages.getString("work.tab.info");
	public final String eventInfo = "workTabPane_Info";
	
	private String titleTimer = Messages.getString("work.tab.timer");
	public final String eventTimer = "workTabPane_Timer";
	
	private String titleTimerHistory = Messages.getString("work.tab.history");
	public final String eventTimerHistory = "workTabPane_TimerHistory";	
	
	/**
	 * Constructor
	 */
	public WorkTabPane(Ctrl ctrl) {
		// Tabs are not added here; initComponents must follow.
		super(ctrl);
	}

	/**
	 * Method: initComponents
	 * 
	 */
	public void initComponents(){
		//tab Info pane 
		addTab(titleInfo, new AuthTab("info"), eventInfo);
		//tab Timer Pane
		addTab(titleTimer, new AuthTab("timer"), eventTimer);		
		//tab Timer History Pane
		addTab(titleTimerHistory, new AuthTab("history"), eventTimerHistory);		
		
		// Index 0 refers to the Info tab because of the add order above.
		setSelectedTab(0);
	}

}
