/*
 * Builds a two-tab pane with analyze and impact tabs, each with its own AuthTab key and a private
 * event string passed to addTab. Unlike every other pane here, it sets no style name. The analyze
 * tab is the one shown first.
 */
package com.ibm.igi.norterix.rolemining.component.tabpane;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AnalysisTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp."
			+ "\n\n";

	private String titoloAnalyze = Messages
			.getString("entitlement.analyze");
	/**
	 * Being private, this event string can't be referenced by outside code through the field and
	 * only reaches the superclass through addTab.
	 */
	private final String eventoAnalyze = "analysisTabPane_Analyze";


	private String titoloImpact = Messages
			.getString("ruoli.button.impact");
	private final String eventoImpact = "analysisTabPane_Impact";

	
	public AnalysisTabPane(Ctrl ctrl) {
		super(ctrl);
		this.addTab(titoloAnalyze, new AuthTab("analyze"),
				eventoAnalyze);
		this.addTab(titoloImpact, new AuthTab("impact"),
				eventoImpact);
		this.setActiveTabIndex(0);
	}
}
