/*
 * Builds a tab pane of nine tabs for a configuration account. Each tab gets a localized title, an
 * AuthTab built from a short key, and an event string that starts with
 * "RigaBottoniConfiguraAccount_". The Ctrl is passed to DefaultTabPaneAuth. The order of the
 * addTab calls sets the tab order, and the first tab is made active once all are added.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class ConfigAccountRowTabPane extends DefaultTabPaneAuth { 

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";//$NON-NLS-1$

	private static final long serialVersionUID = -1078235656584503597L;
	/**
	 * Each title is read from Messages once per instance, by field initializers that run before
	 * the constructor body uses them.
	 */
	private String titoloConfigAccount=Messages
			.getString("cfgpwd.dettaglio");
	/**
	 * Each event string is paired with the title field above it and passed with it to addTab.
	 */
	private final String eventoConfigAccount="RigaBottoniConfiguraAccount_ConfigAccount";
	private String titoloCreaAccount=Messages
	.getString("cfgpwd.account.crea.titolo");
	private final String eventoCreaAccount="RigaBottoniConfiguraAccount_CreaAccount";
	private String titoloGestioneAccount=Messages
	.getString("cfgpwd.account.gestione.titolo");
	private final String eventoGestioneAccount="RigaBottoniConfiguraAccount_GestioneAccount";
	private String titoloCreaPassword=Messages
	.getString("cfgpwd.password.titolo");
	private final String eventoCreaPassword="RigaBottoniConfiguraAccount_CreaPassword";
	private String titoloUtenti=Messages
	.getString("utente.account.titolo");
	private final String eventoUtenti="RigaBottoniConfiguraAccount_Utenti";
	private String titoloSynchronization=Messages
	.getString("cfgpwd.account.synchronization.titolo");
	private final String eventoSynchronization="RigaBottoniConfiguraAccount_Synchronization";
	private String titoloApplication=Messages
	.getString("applicazione.titolo");
	private final String eventoApplication="RigaBottoniConfiguraAccount_Applicazioni";
	private String titleAttrPermMapping = Messages
			.getString("attrtopermmapping.title");
	private final String eventAttrPermMapping = "RigaBottoniConfiguraAccount_AttrPermMapping";
	private String titleTargetAttributes = Messages
	.getString("cfgpwd.account.attributes.title");
	private final String eventTargetAttributes = "RigaBottoniConfiguraAccount_TargetAttributes";
	
	public ConfigAccountRowTabPane(Ctrl ctrl) {
		super(ctrl);
		
		// The tabs appear in this order, so index 0 below is this configuration tab.
		addTab(titoloConfigAccount, new AuthTab("cfgaccount"), eventoConfigAccount); //$NON-NLS-1$
		addTab(titoloCreaAccount, new AuthTab("createaccount"), eventoCreaAccount); //$NON-NLS-1$
		addTab(titoloGestioneAccount, new AuthTab("account"), eventoGestioneAccount); //$NON-NLS-1$
		addTab(titoloCreaPassword, new AuthTab("password"), eventoCreaPassword); //$NON-NLS-1$
		addTab(titoloUtenti, new AuthTab("user"), eventoUtenti); //$NON-NLS-1$
		// Titles come from both "cfgpwd." keys and other prefixes such as "utente." and
		// "applicazione.", so they may live in different message groups.
		addTab(titoloSynchronization, new AuthTab("sync"), eventoSynchronization); //$NON-NLS-1$
		addTab(titoloApplication, new AuthTab("application"), eventoApplication); //$NON-NLS-1$
		addTab(titleAttrPermMapping, new AuthTab("attrpermmapping"), eventAttrPermMapping); //$NON-NLS-1$
		addTab(titleTargetAttributes, new AuthTab("attraccount"), eventTargetAttributes); //$NON-NLS-1$
		// Must come after the addTab calls so that index 0 exists; it makes the first added tab
		// active.
		setActiveTabIndex(0);
		
	}
	
	
}
