/*
 * Builds a tab pane with two tabs, one for entitlements and one for rights, each titled from
 * localized messages. Each tab starts as an empty AuthTab and is tied to its event name, and the
 * first tab is shown on open.
 */
package com.norterix.provisioning.component.entitlement.detail;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class EntitlementStructurePane extends DefaultTabPaneAuth {

	private static final long serialVersionUID = -7825045935884484388L;
	
	private String titleEntitlement = Messages.getString("user.tab.ent");
	public final String eventEntitlement = "EntitlementStructurePane_Entitlement";
	
	private String titleRights=Messages.getString("user.tab.rights");
	public final String eventRights="EntitlementStructurePane_Rights";
	
	public EntitlementStructurePane(Ctrl ctrl) {
		super(ctrl);		
		// Tabs are added in this order, so index 0 is the entitlement tab that setActiveTabIndex
		// selects below.
		addTab(titleEntitlement, new AuthTab(""), eventEntitlement);
		addTab(titleRights, new AuthTab(""), eventRights);
		setActiveTabIndex(0);
	}		
}
