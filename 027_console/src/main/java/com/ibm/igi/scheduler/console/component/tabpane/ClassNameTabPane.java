/*
 * Builds a two-tab pane, Info then Work, in which each tab gets a localized title, an AuthTab key
 * and an event name exposed as a public field, and the first tab is active once construction ends.
 */
package com.ibm.igi.scheduler.console.component.tabpane;

import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * This class is controller TabPane for ClassName view.
 */

public class ClassNameTabPane extends DefaultTabPaneAuth{

	private static final long serialVersionUID = -8907262886577958505L;

	private String titleInfo = Messages.getString("classname.tab.info");
	public final String eventInfo = "classNameTabPane_Info";
	
	private String titleWork = Messages.getString("classname.tab.work");
	public final String eventWork = "classNameTabPane_Work";
	
	/*
	 * Constructor
	 */
	public ClassNameTabPane(Ctrl ctrl) {
		// The addTab calls must come after super(ctrl), because the field initializers that load
		// the titles only run once it returns.
		super(ctrl);
		
		//tab Info pane 
		addTab(titleInfo, new AuthTab("info"), eventInfo);		
		//tab Work Pane 
		addTab(titleWork, new AuthTab("work"), eventWork);		
		
		setActiveTabIndex(0);
	}
	

}
