/*
 * Builds a three-tab pane with info, profili and applicazioni tabs, each given a localized title,
 * the "info" AuthTab key and a static event string. Info sits at index 0 and is shown first.
 */
package com.ibm.igi.norterix.rolemining.component.tabpane;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class UsersTabPane extends DefaultTabPaneAuth {

	private static final long serialVersionUID = -2712008567500337946L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "\n5725-T18"
			+ "\n(C)Copyright Acme Corp. 2014-2016." + "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp." + "\n\n";

	private String titoloInfo = Messages.getString("utenti.button.info");
	public static final String eventoInfo = "RigaBottoniUtenti_Info";	
	

	private String titoloProfili = Messages.getString("utenti.button.profili");
	public static final String eventoProfili = "RigaBottoniUtenti_Profili";

	private String titoloApplicazioni = Messages.getString("utenti.button.applicazioni");
	/**
	 * Static so listeners can match this command without an instance, and because handlers compare
	 * against the exact value, renaming it breaks that matching.
	 */
	public static final String eventoApplicazioni = "RigaBottoniUtenti_Application";

	
	public UsersTabPane(Ctrl ctrl) {
		super(ctrl);
		this.setStyleName("Wizard.TabPane");
		this.addTab(titoloInfo, new AuthTab("info"), eventoInfo);
		this.addTab(titoloProfili, new AuthTab("info"), eventoProfili);
		this.addTab(titoloApplicazioni, new AuthTab("info"), eventoApplicazioni);

		// Called last so that index 0 already holds the info tab.
		this.setActiveTabIndex(0);
	}
}
