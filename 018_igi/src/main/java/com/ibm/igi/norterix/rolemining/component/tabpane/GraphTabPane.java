/*
 * Builds a two-tab pane whose graph and role-graph tabs share the "info" AuthTab key and differ
 * only by title and static event string. The graph tab at index 0 is shown first.
 */
package com.ibm.igi.norterix.rolemining.component.tabpane;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class GraphTabPane extends DefaultTabPaneAuth {

	private static final long serialVersionUID = -7853998879536233197L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp."
			+ "\n\n";

	private String titoloGraph = Messages
			.getString("chart.button.graph");
	/**
	 * These event strings are static so code that reacts to tab events can refer to them by class
	 * name, and their values must stay in step with whatever compares them.
	 */
	public static final String eventoGraph = "RigaBottoniGrafici_Graph";
	
	private String titoloRoleGraph = Messages
			.getString("chart.button.role");
	public static final String eventoRoleGraph = "RigaBottoniGrafici_RoleGraph";


	public GraphTabPane(Ctrl ctrl) {
		super(ctrl);
		this.setStyleName("Wizard.TabPane");
		this.addTab(titoloGraph, new AuthTab("info"),
				eventoGraph);
		this.addTab(titoloRoleGraph, new AuthTab("info"),
				eventoRoleGraph);
		this.setActiveTabIndex(0);
	}
}
