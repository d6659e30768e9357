/*
 * Builds a two-tab pane, info then data, where each tab is created with AuthTab("info") and bound
 * to its own event name, with the first tab active.
 */
package com.ibm.igi.norterix.rm.console.component.bulkload;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabBulkLoad extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Titles are read from Messages once, when the pane is built; the event names are fixed public
	 * strings.
	 */
	private String titoloInfo = Messages.getString("bulkLoad.tab.info");
	public final String eventoInfo = "RigaBottoniTime_Info";

	private String titoloData = Messages.getString("bulkLoad.tab.data");
	public final String eventoData = "RigaBottoniTime_Data";
	

	public TabBulkLoad(Ctrl ctrl) {
		super(ctrl);
		setStyleName("Wizard.TabPane");
		addTab(titoloInfo, new AuthTab("info"), eventoInfo);
		addTab(titoloData, new AuthTab("info"), eventoData);
		setActiveTabIndex(0);
	}
}
