/*
 * Builds a six-tab pane in a fixed order: ou, persons, applications, entitlements, entitlement
 * hierarchy and assignments. Each tab pairs a localized title with its own event name, and all of
 * them use AuthTab("info").
 */
package com.ibm.igi.norterix.rm.console.component.bulkload;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabData extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	// ou
	private String titoloOU = Messages.getString("bulkLoad.tab.ou");
	/**
	 * Each title is resolved once, during construction, while the event names are constant and
	 * public.
	 */
	public final String eventoOU = "RigaBottoniTime_OU";
	// utenti
	private String titoloUser = Messages.getString("bulkLoad.tab.persons");
	public final String eventoUser = "RigaBottoniTime_Utenti";

	private String titoloAppl = Messages.getString("bulkLoad.tab.applications");
	public final String eventoAppl = "RigaBottoniTime_Applicazioni";

	private String titoloEnt = Messages.getString("bulkLoad.tab.entitlements");
	/**
	 * The entitlements tab raises an event ending in Profili, not in a name matching its title
	 * key.
	 */
	public final String eventoEnt = "RigaBottoniTime_Profili";
	
	private String titoloHier = Messages.getString("bulkLoad.tab.entitlementHier");
	public final String eventoHier = "RigaBottoniTime_ProfiliHier";
	
	private String titoloAssignment = Messages.getString("bulkLoad.tab.assignments");
	public final String eventoAssignment = "RigaBottoniTime_Assignments";

	public TabData(Ctrl ctrl) {
		super(ctrl);
		setStyleName("Wizard.TabPane");

			addTab(titoloOU, new AuthTab("info"), eventoOU);
			addTab(titoloUser, new AuthTab("info"), eventoUser);
			addTab(titoloAppl, new AuthTab("info"), eventoAppl);

		addTab(titoloEnt, new AuthTab("info"), eventoEnt);
		addTab(titoloHier, new AuthTab("info"), eventoHier);
		addTab(titoloAssignment, new AuthTab("info"), eventoAssignment);
		// Index 0 is the first tab added, the ou tab, so reordering the addTab calls changes which
		// tab opens first.
		setActiveTabIndex(0);
	}
}
