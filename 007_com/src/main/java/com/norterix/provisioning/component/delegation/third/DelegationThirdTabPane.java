/*
 * Builds a two-tab pane: tab 0 lists assignable entitlements and tab 1 lists current ones. Each
 * tab starts as an empty placeholder bound to its own controller event.
 * UserRoleDelegationThirdWizardPane later fills both tabs through setTabPane.
 */
package com.norterix.provisioning.component.delegation.third;

import com.norterix.provisioning.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class DelegationThirdTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 2542106430968674384L;

	private String titleToAdd = Messages.getString("delegation.entitlement.assignable");
	private final String eventToAdd = "DelegationThirdTabPane_toadd";
	private String titleToModify = Messages.getString("delegation.entitlement.current");
	private final String eventToModify = "DelegationThirdTabPane_change";

	public DelegationThirdTabPane(Ctrl ctrl) {
		super(ctrl);
		// Tab order fixes the indexes 0 and 1 that setTabPane callers depend on.
		addTab(titleToAdd, new AuthTab(""), eventToAdd);
		addTab(titleToModify, new AuthTab(""), eventToModify);
		// The assignable-entitlements tab is shown first.
		setActiveTabIndex(0);
	}
}
