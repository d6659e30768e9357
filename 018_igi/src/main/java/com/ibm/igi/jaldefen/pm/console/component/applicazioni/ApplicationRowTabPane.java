/*
 * Builds the tab pane for an application's detail pages, registering five tabs in a fixed order
 * (details, profiles, users, analyze, functionality type) and opening on the first.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * Rappresenta la tabbedpane delle tabpage che compongono le pagine di dettaglio applicazioni 
 */
public class ApplicationRowTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n5725-T18\n(C)Copyright Acme Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";

	private static final long serialVersionUID = 1429316115219521978L;
	/**
	 * Each title and event pair feeds one addTab call, and the event string is the name registered
	 * for that tab. These fields are initialized after super(ctrl), so the superclass constructor
	 * cannot rely on them.
	 */
	private final String titoloDettagli = Messages.getString("applicazione.dettaglio.titolo");
	private final String eventoDettagli = "RigaBottoniApplicazione_Dettagli";

	private final String titoloProfili = Messages.getString("profili.titolo");
	private final String eventoProfili = "RigaBottoniApplicazione_Profili";

	private final String titoloUtenti = Messages.getString("utente.titolo");
	private final String eventoUtenti = "RigaBottoniApplicazione_Utenti";

	private String titoloAnalyze = Messages.getString("application.analyze");
	private final String eventoAnalyze = "RigaBottoniApplicazione_Analyze";

	private String titoloFunctionalityType = Messages.getString("entitlement.functionality.type");
	private final String eventoFunctionalityType = "RigaBottoniApplicazione_FunctionalityType";

	
	public ApplicationRowTabPane(Ctrl ctrl) {
		super(ctrl);

		addTab(titoloDettagli, new AuthTab("info"), eventoDettagli);
		addTab(titoloProfili, new AuthTab("profili"), eventoProfili);
		addTab(titoloUtenti, new AuthTab("utenti"), eventoUtenti);
		addTab(titoloAnalyze, new AuthTab("analyze"), eventoAnalyze);
		// The functionality-type tab gets the same AuthTab key as the profiles tab, so whatever
		// that key governs applies to both tabs alike.
		addTab(titoloFunctionalityType, new AuthTab("profili"), eventoFunctionalityType);
		// Index 0 is the details tab, because it was added first.
		setActiveTabIndex(0);
	}


}
