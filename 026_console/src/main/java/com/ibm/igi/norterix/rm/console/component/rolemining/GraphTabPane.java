/*
 * Builds a two-tab pane with a graph tab and a role graph tab. Each tab is titled from Messages
 * and registered with its event name through addTab, and then index 0, the graph tab, is made
 * active.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * Tab pane with the graph and role graph tabs.
 */

public class GraphTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7850496731096963835L;

	private String titoloGraph = Messages.getString("chart.button.graph");
	/**
	 * Unlike the entitlement pane's static constants, these event names are instance fields, so
	 * reading them needs a GraphTabPane object.
	 */
	public final String eventoGraph = "RigaBottoniGrafici_Graph";

	private String titoloRoleGraph = Messages.getString("chart.button.role");
	public final String eventoRoleGraph = "RigaBottoniGrafici_RoleGraph";

	public GraphTabPane(Ctrl ctrl) {
		super(ctrl);

		this.setStyleName("Wizard.TabPane");
		// Every tab gets an AuthTab built with the same "info" argument; only the title and the
		// event tell them apart.
		this.addTab(this.titoloGraph, new AuthTab("info"), this.eventoGraph);
		this.addTab(this.titoloRoleGraph, new AuthTab("info"),
				this.eventoRoleGraph);

		this.setActiveTabIndex(0);
	}

}
