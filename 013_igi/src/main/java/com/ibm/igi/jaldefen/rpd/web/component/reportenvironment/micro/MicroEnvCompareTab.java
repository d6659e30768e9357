/*
 * Builds a styled tab container holding a users tab and an entitlements tab, each an AuthTab under
 * the "micro" key and tied to its own event name, and opens on the first one.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.micro;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * this is the container for the micro report tabs, here we can find a tab for users and a tab for entitlements 
 */
public class MicroEnvCompareTab extends DefaultTabPaneAuth
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n(C)Copyright Acme Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems\n\n";

	private static final long serialVersionUID = 872024446785414032L;
	
	private String titoloUsers = Messages.getString("environment.tab.users");
	/**
	 * Event name that addTab ties to the users tab; the entitlements tab gets the name declared
	 * below.
	 */
	public final String eventoUsers = "MicroReport_Utente";
	
	private String titoloEntitlements = Messages.getString("environment.tab.entitlements");
	public final String eventoEntitlements = "MicroReport_JobRole";	

	public MicroEnvCompareTab(Ctrl ctrl) 
	{
		super(ctrl);
		setStyleName("Wizard.TabPane");
		
		addTab(titoloUsers, new AuthTab("micro"), eventoUsers);
		addTab(titoloEntitlements, new AuthTab("micro"), eventoEntitlements);
		
		// Index 0 is the users tab because it is added first.
		setActiveTabIndex(0);
	}
}
