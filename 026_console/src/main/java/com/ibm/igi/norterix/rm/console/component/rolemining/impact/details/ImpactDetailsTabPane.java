/*
 * Sets up a styled tab pane for impact details with four tabs (entitlements, permissions, persons
 * and risk info), each with a localized title and its own event name. The constructor only hands
 * the controller to the base pane, so init must be called afterwards to apply the style, add the
 * tabs and select the first one.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.impact.details;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class ImpactDetailsTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+ //
	"US Government Users Restricted Rights - Use, duplication or\n"+ //
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -1520736866086501321L;
	
	/**
	 * Each title is looked up from the localized messages when the pane is built, and is passed to
	 * addTab together with the fixed event name declared beside it.
	 */
	public String titleEntitlement = Messages.getString("impact.button.entitlements");
	public final String eventEntitlement = "ImpactDetailsTabPane_entitlement";
	public String titlePermissions = Messages.getString("impact.button.permissions");
	public final String eventPermissions = "ImpactDetailsTabPane_permission";
	public String titlePerson = Messages.getString("impact.button.persons");
	public final String eventPerson = "ImpactDetailsTabPane_person";
	public String titleRemovable = Messages.getString("impact.button.removable");
	public final String eventRemovable = "ImpactDetailsTabPane_removable";
	public String titleRiskInfo = Messages.getString("impact.button.riskInfo");
	public final String eventRiskInfo = "ImpactDetailsTabPane_riskInfo";


	
	public ImpactDetailsTabPane(Ctrl ctrl) {
		super(ctrl);
	}

	public void init() {

		this.setStyleName("Wizard.TabPane");

		// Every tab is created with the same "info" argument, and the order of these calls sets
		// the tab indices, so index 0 below is the entitlements tab.
		this.addTab(titleEntitlement, new AuthTab("info"), eventEntitlement);
		this.addTab(titlePermissions, new AuthTab("info"), eventPermissions);
		this.addTab(titlePerson, new AuthTab("info"), eventPerson);
		this.addTab(titleRiskInfo, new AuthTab("info"), eventRiskInfo);

		this.setActiveTabIndex(0);

	}

}
