/*
 * Builds a two-tab pane with scope and analysis tabs and styles it as Wizard.TabPane. Each tab
 * pairs a localized title, an AuthTab with the "info" key and a public event string. The scope tab
 * is added first at index 0 and is the one shown on creation.
 */
package com.ibm.igi.norterix.rolemining.component.tabpane;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AnalysisTabPane_old extends DefaultTabPaneAuth {

	private static final long serialVersionUID = 5255965806769779383L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp."
			+ "\n\n";

	private String titoloScope = Messages
			.getString("request.button.scope");
	/**
	 * These are public instance fields rather than static constants, so callers need a pane
	 * instance to read the event string.
	 */
	public final String eventoScope = "RigaBottoniGestioneAnalysis_Scope";


	private String titoloAnalysis = Messages
			.getString("request.button.analysis");
	public final String eventoAnalysis = "RigaBottoniGestioneAnalysis_Analysis";

	
	public AnalysisTabPane_old(Ctrl ctrl) {
		super(ctrl);
		this.setStyleName("Wizard.TabPane");
		this.addTab(titoloScope, new AuthTab("info"),
				eventoScope);
		this.addTab(titoloAnalysis, new AuthTab("info"),
				eventoAnalysis);
		this.setActiveTabIndex(0);
	}
}
