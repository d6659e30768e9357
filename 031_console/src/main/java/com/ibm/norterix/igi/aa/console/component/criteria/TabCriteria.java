/*
 * Builds a two-tab pane, Info then History, where each tab carries an AuthTab built from "info"
 * and a controller event name, and the first tab starts active.
 */
package com.ibm.norterix.igi.aa.console.component.criteria;

import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabCriteria extends DefaultTabPaneAuth {

	private static final long serialVersionUID = -7916464712887171717L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" +
	         "\n5725-T18" +
	         "\n(C)Copyright IBM Corp. 2014-2016." +
	         "\nUS Government Users Restricted Rights - Use, duplication or" +
	         "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	// Info
	private String titoloInfo = Messages.getString("analysis.button.info");
	/**
	 * Public so other code can match the event name this tab fires.
	 */
	public final String eventoInfo = "RigaBottoniAnalysis_Info";

	
	// History
	private String titoloHistory = Messages.getString("analysis.button.history");
	public final String eventoHistory = "RigaBottoniAnalysis_History";
	/**
	 * @param ctrl
	 */
	public TabCriteria(Ctrl ctrl) {
		super(ctrl);
		setStyleName("Wizard.TabPane");
		addTab(titoloInfo, new AuthTab("info"), eventoInfo);
		// The History tab also uses AuthTab("info"), the same as Info.
		addTab(titoloHistory, new AuthTab("info"), eventoHistory);
		setActiveTabIndex(0);
	}
}
