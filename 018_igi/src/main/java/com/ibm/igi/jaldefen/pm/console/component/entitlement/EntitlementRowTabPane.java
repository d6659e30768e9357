/*
 * Tab strip for an entitlement row; each tab pairs a localized title, an AuthTab key and an event
 * name. The history tab is added only outside multi-language mode, so there are eight tabs
 * normally and seven in multi-language mode. The first tab is selected once all tabs are added.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class EntitlementRowTabPane extends DefaultTabPaneAuth{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -2539925725705924730L;
	
	/**
	 * Titles are resolved from Messages once, when the fields initialise before the constructor
	 * body, so a later locale change does not rename the tabs.
	 */
	private String titoloDettagli = Messages.getString("entitlement.dettaglio.titolo");
	/**
	 * Event names go in as the third argument of addTab, one per tab.
	 */
	private final String eventoDettagli = "RigaBottoniEntitlement_Dettagli";
	private String titoloEntitlement = Messages.getString("entitlement.management.titolo");
	private final String eventoManagement = "RigaBottoniEntitlement_Management";
	private String titoloUtenti = Messages.getString("utente.titolo");
	private final String eventoUtenti = "RigaBottoniEntitlement_Utenti";
	private String titoloOrgUnit = Messages.getString("ou.titolo");
	private final String eventoOrgUnit = "RigaBottoniEntitlement_OrgUnit";
	private String titoloProfili = Messages.getString("ruoli.profili");
	private final String eventoProfili = "RigaBottoniEntitlement_Profili";
	private String titoloRights = Messages.getString("rights.titolo");
	private final String eventoRights = "RigaBottoniEntitlement_Rights";
	private String titoloAnalyze = Messages.getString("entitlement.analyze");
	private final String eventoAnalyze = "RigaBottoniEntitlement_Analyze";
	private String titoloHistory = Messages.getString("history.title");
	private final String eventoHistory = "RigaBottoniEntitlement_History";
	
	public EntitlementRowTabPane(Ctrl ctrl) {
		super(ctrl);
		// Tabs are added in this order, so index 0, chosen at the end, is the details tab.
		addTab(titoloDettagli, new AuthTab("info"), eventoDettagli);
		addTab(titoloEntitlement, new AuthTab("management"), eventoManagement);
		addTab(titoloUtenti, new AuthTab("utenti"), eventoUtenti);
		addTab(titoloOrgUnit, new AuthTab("ou"), eventoOrgUnit);
		addTab(titoloProfili, new AuthTab("profili"), eventoProfili);
		addTab(titoloRights, new AuthTab("servizi"), eventoRights);
		addTab(titoloAnalyze, new AuthTab("analyze"), eventoAnalyze);		
		// Nascondo l'history se sono in multilanguage
		if (!Console.getApp().getAuth().isMultiLanguage()) {
			addTab(titoloHistory, new AuthTab("history"), eventoHistory);
		}
		setActiveTabIndex(0);
	}
}
