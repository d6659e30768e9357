/*
 * Builds a two-tab pane that offers role mining and data exploration. Each tab gets a localized
 * menu title and an event name through addTab, and then role mining, the first tab added, is made
 * active.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * Tab pane with the role mining and data exploration tabs.
 */

public class RequestTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The titles are looked up in Messages each time a pane is built, after super(ctrl) returns
	 * and before the constructor body adds the tabs.
	 */
	private String titleRoleMining = Messages.getString("menu.title.manage.rolemining");
	public final String eventRoleMining = "requestTabPane_RoleMining";

	/**
	 * This title is public, while the role mining title is private; both are read only by the
	 * addTab calls below.
	 */
	public String titleDataExploration = Messages.getString("menu.title.manage.dataexploration");
	public final String eventDataExploration = "requestTabPane_DataExploration";

	public RequestTabPane(Ctrl ctrl) {
		super(ctrl);
		this.setStyleName("Wizard.TabPane");
		this.addTab(this.titleRoleMining, new AuthTab("info"),
				this.eventRoleMining);
		this.addTab(this.titleDataExploration, new AuthTab("info"),
				this.eventDataExploration);
		this.setActiveTabIndex(0);
	}
}
