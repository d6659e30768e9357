/*
 * Builds the top-level pane with four tabs in the order Scheduler, Timer, Work, ClassName, each
 * pairing a localized title with an AuthTab key and a public event name string. All tabs are added
 * in the constructor, and one is then selected by its position, so reordering the addTab calls
 * changes which tab index 1 opens.
 */
package com.ibm.igi.scheduler.console.component.tabpane;

import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * This class is controller TabPane for each view.
 */

public class MainTabPane extends DefaultTabPaneAuth{

	private static final long serialVersionUID = 4649284388798389938L;

	private String titleScheduler = Messages.getString("main.tab.scheduler");
	public final String eventScheduler = "mainTabPane_Scheduler";
	
	private String titleTimer = Messages.getString("main.tab.timer");
	public final String eventTimer = "mainTabPane_Timer";

	private String titleWork = Messages.getString("main.tab.work");
	public final String eventWork = "mainTabPane_Work";
		
	private String titleClassName = Messages.getString("main.tab.classname");
	public final String eventClassName = "mainTabPane_ClassName";
	
	/*
	 * Constructor
	 */
	public MainTabPane(Ctrl ctrl) {
		// Tabs are added only after super(ctrl) because the title fields are initialized once it
		// returns.
		super(ctrl);
		
		//tab SchedulerTabPane
		addTab(titleScheduler, new AuthTab("scheduler"), eventScheduler);
		//tab TimerTabPane
		addTab(titleTimer, new AuthTab("timer"), eventTimer);		
		//tab WorkTabPane 
		addTab(titleWork, new AuthTab("work"), eventWork);
		//tab ClassNameTabPane
		addTab(titleClassName, new AuthTab("classname"), eventClassName);	
		
		//the Timer tab is active at start
		setActiveTabIndex(1);
	}
	
}
