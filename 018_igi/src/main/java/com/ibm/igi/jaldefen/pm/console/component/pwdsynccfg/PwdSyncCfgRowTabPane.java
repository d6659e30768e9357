/*
 * Builds a three-tab bar for a password sync group: details, password policy and account
 * configurations, in that order. Each tab pairs a localized title, an AuthTab key and an event
 * name for the controller. The first tab starts active.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class PwdSyncCfgRowTabPane extends DefaultTabPaneAuth {

	private static final long serialVersionUID = 7707439703007114275L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Titles are read from Messages once per instance, when the pane is built.
	 */
	private String titleDetails = Messages.getString("pwdsynccfg.tab.details");
	final private String eventDetails = "PasswordSyncConfig_Details";
	
	private String titlePasswordPolicy = Messages.getString("pwdsynccfg.tab.pwdpolicy");
	final private String eventPasswordPolicy = "PasswordSyncConfig_PasswordPolicy";
	
	private String titleAccountCfgs = Messages.getString("pwdsynccfg.tab.accountcfgs");
	final private String eventAccountCfgs = "PasswordSyncConfig_AccountCfgs";
	
	public PwdSyncCfgRowTabPane(Ctrl aController) {
		super(aController);

		// The order of the addTab calls sets the tab indexes, so index 0 below is the details tab.
		addTab(titleDetails, new AuthTab("details"), eventDetails);
		addTab(titlePasswordPolicy, new AuthTab("pwdpolicy"), eventPasswordPolicy);
		addTab(titleAccountCfgs, new AuthTab("accountcfgs"), eventAccountCfgs);
		
		setActiveTabIndex(0);
	}
}
