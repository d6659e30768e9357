/*
 * Builds a three-tab pane for info, utenti and OU views. Each tab gets a localized title, an
 * AuthTab keyed "info" and a static event string handed to addTab, and the info tab at index 0 is
 * active once construction ends.
 */
package com.ibm.igi.norterix.rolemining.component.tabpane;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class EntitlementsTabPane extends DefaultTabPaneAuth {

	private static final long serialVersionUID = 5062439139728825542L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp."
			+ "\n\n";

	private String titoloInfo = Messages
			.getString("profili.button.info");
	/**
	 * Static, so listeners can compare action commands against EntitlementsTabPane.eventoInfo
	 * without holding a pane.
	 */
	public static final String eventoInfo = "RigaBottoniProfili_Info";

	private String titoloUtenti = Messages
			.getString("profili.button.utenti");
	public static final String eventoUtenti = "RigaBottoniProfili_Utenti";


	private String titoloOU = Messages
			.getString("profili.button.ou");
	public static final String eventoOU = "RigaBottoniProfili_OU";
	

	public EntitlementsTabPane(Ctrl ctrl) {
		super(ctrl);
		this.setStyleName("Wizard.TabPane");
		// The order of the addTab calls fixes the tab indexes: info is 0, utenti is 1 and OU is 2.
		this.addTab(titoloInfo, new AuthTab("info"),
				eventoInfo);
		this.addTab(titoloUtenti, new AuthTab("info"),
				eventoUtenti);
		this.addTab(titoloOU, new AuthTab("info"),
				eventoOU);

		this.setActiveTabIndex(0);
	}
}
