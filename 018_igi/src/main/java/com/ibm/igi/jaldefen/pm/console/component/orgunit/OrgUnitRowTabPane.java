/*
 * Builds the tab strip for an org unit row with six tabs in a fixed order: details, entitlements,
 * unit resources, users, analyze and activities. Each tab pairs a localized title, an AuthTab key
 * and the event string it raises, and the first tab starts active. The details and activities tabs
 * share the AuthTab key "info".
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class OrgUnitRowTabPane extends DefaultTabPaneAuth{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 4649284388798389938L;
	// eventi dei bottoni sui tab
	private String titoloDettagli = Messages.getString("ou.dettaglio.titolo");
	private final String eventoDettagli = "RigaBottoniOU_Dettagli";
	private String titoloRuoli = Messages.getString("entitlement.title");
	private final String eventoRuoli = "RigaBottoniOU_Ruoli";
	private String titoloRisorseOU = Messages.getString("risorse.ou.titolo");
	private final String eventoRisorseOU = "RigaBottoniOU_RisorseOU";
	private String titoloUtenti = Messages.getString("utente.titolo");
	private final String eventoUtenti = "RigaBottoniOU_Utenti";
	private String titoloAnalyze = Messages.getString("ou.analyze");
	private final String eventoAnalyze = "RigaBottoniOU_Analyze";
	private String titoloActivities = Messages.getString("activities.title");
	private final String eventoActivities = "RigaBottoniOU_Activities";
	
	public OrgUnitRowTabPane(Ctrl c) {
		super(c);
		
		// Tabs get their indexes from the order in which they are added, so moving a line changes
		// which tab index 0 refers to.
		addTab(titoloDettagli, new AuthTab("info"), eventoDettagli);
		addTab(titoloRuoli, new AuthTab("ruoli"), eventoRuoli);
		addTab(titoloRisorseOU, new AuthTab("risorseOU"), eventoRisorseOU);
		addTab(titoloUtenti, new AuthTab("utenti"), eventoUtenti);
		addTab(titoloAnalyze, new AuthTab("analyze"), eventoAnalyze);
		addTab(titoloActivities, new AuthTab("info"), eventoActivities);

		// Opens on the details tab, the first one added.
		setActiveTabIndex(0);
	}


}
