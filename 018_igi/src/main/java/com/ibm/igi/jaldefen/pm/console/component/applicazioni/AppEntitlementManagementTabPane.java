/*
 * Builds the tab pane for an entitlement's management pages. The constructor registers the
 * details, properties, hierarchy and rights tabs in that order, each with a localized title and
 * its own event name. It adds a history tab only when the console's authorization is not
 * multi-language, then selects the first tab.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AppEntitlementManagementTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n5725-T18\n(C)Copyright Acme Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";

	private static final long serialVersionUID = 5186603847466866288L;

	/**
	 * Tab titles are looked up through Messages when the pane is built. Java runs these
	 * initializers after super(ctrl) returns and before the addTab calls below, so the values are
	 * ready there but are not visible inside the superclass constructor.
	 */
	private String titoloDettagli = Messages.getString("entitlement.dettaglio.titolo");
	private final String eventoDettagli = "AppEntitlementManagementTabPane_Detail";

	private String titoloProperties = Messages.getString("profili.proprieta.titolo");
	private final String eventoProperties = "AppEntitlementManagementTabPane_Properties";

	private String titoloHier = Messages.getString("entitlement.parent.hier.titolo");
	private final String eventoHier = "AppEntitlementManagementTabPane_Hier";

	private String titoloRights = Messages.getString("rights.titolo");
	private final String eventoRights = "AppEntitlementManagementTabPane_Rights";

	private String titoloHistory = Messages.getString("history.title");
	private final String eventoHistory = "AppEntitlementManagementTabPane_History";

	public AppEntitlementManagementTabPane(Ctrl ctrl) {
		super(ctrl);

		addTab(titoloDettagli, new AuthTab(""), eventoDettagli);
		addTab(titoloProperties, new AuthTab(""), eventoProperties);
		addTab(titoloHier, new AuthTab(""), eventoHier);
		addTab(titoloRights, new AuthTab(""), eventoRights);
		if (!Console.getApp().getAuth().isMultiLanguage()) {
			addTab(titoloHistory, new AuthTab(""), eventoHistory);
		}
		setActiveTabIndex(0);

	}

}
