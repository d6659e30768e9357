/*
 * Builds a tab pane with two tabs, entitlement first and rights second. Each tab holds an AuthTab
 * created with an empty string and is tied to its own event name through the Ctrl passed to the
 * superclass. The first tab is made active on construction.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AccountConfSyncTabPane extends DefaultTabPaneAuth
{
	private static final long serialVersionUID = 8668304403315035633L;
	/**
	 * Titles come from the message bundle when each instance is constructed, not when the tab is
	 * shown.
	 */
	private String titleEntitlement = Messages.getString("cfgpwd.account.synchronization.titolo.entitlement");
	public final String eventEntitlement = "AccountConfSyncTabPane_Entitlement";
	private String titleRights = Messages.getString("cfgpwd.account.synchronization.titolo.rights");
	public final String eventRights = "AccountConfSyncTabPane_Rights";
	
	public AccountConfSyncTabPane(Ctrl ctrl)
	{
		super(ctrl);
		
		addTab(titleEntitlement,new AuthTab(""),eventEntitlement);
		addTab(titleRights,new AuthTab(""),eventRights);
		
		setActiveTabIndex(0);
	}
		
}
