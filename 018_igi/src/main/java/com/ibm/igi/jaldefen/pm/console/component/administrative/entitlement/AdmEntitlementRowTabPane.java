/*
 * Builds the tab strip for an entitlement row. The constructor adds five tabs (details, scope,
 * management, org unit and users). Each tab gets a localized title, an AuthTab created with a
 * short key, and its own event name, all passed together to addTab. The first tab is made active
 * only after all five are added, so index 0 is the details tab.
 */
package com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AdmEntitlementRowTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
	+ "5725-T18\n"
	+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = -179979300026591851L;
	/**
	 * Titles are resolved from the localized messages once, when the pane is built, so a locale
	 * change needs a new instance to show new titles.
	 */
	private String titoloDettagli = Messages.getString("administrative.entitlement.detail.titolo");
	private final String eventoDettagli = "AdmEntitlementRowTabPane_Details";

	private String titoloScope = Messages.getString("administrative.entitlement.scope.titolo");
	private final String eventoScope = "AdmEntitlementRowTabPane_Scope";

	private String titoloManagement = Messages.getString("administrative.entitlement.management.titolo");
	private final String eventoManagement = "AdmEntitlementRowTabPane_Management";
	
	private String titoloOrgUnit = Messages.getString("administrative.entitlement.ou.titolo");
	private final String eventoOrgUnit = "AdmEntitlementRowTabPane_OrgUnit";
	
	private String titoloUsers = Messages.getString("administrative.user");
	private final String evenoUsers = "AdmEntitlementRowTabPane_Users";

	public AdmEntitlementRowTabPane(Ctrl ctrl) {
		super(ctrl);

		addTab(titoloDettagli, new AuthTab("info"), eventoDettagli);
		addTab(titoloScope, new AuthTab("scope"), eventoScope);
		addTab(titoloManagement, new AuthTab("management"), eventoManagement);
		addTab(titoloOrgUnit, new AuthTab("ou"), eventoOrgUnit);
		addTab(titoloUsers, new AuthTab("users"), evenoUsers);

		// Index 0 refers to the first addTab call above, so reordering those calls changes which
		// tab opens first.
		this.setActiveTabIndex(0);
	}
}
