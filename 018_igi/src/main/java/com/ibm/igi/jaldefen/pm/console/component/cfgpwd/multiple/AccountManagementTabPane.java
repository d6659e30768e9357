/*
 * Builds a tab pane for one account with a details tab and a password tab, plus a remote attribute
 * mapping tab when showTargetAttributes is true. Each tab pairs a localized title and an AuthTab
 * id with a controller action name, and the first tab starts active.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

public class AccountManagementTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n"
			+ "(C)Copyright Acme Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";

	private static final long serialVersionUID = -6004573521890801916L;
	public static final String DETAILS_TAB = "account_details";
	public static final String PASSWORD_TAB = "account_password";
	public static final String REMOTE_ATTRIBUTES_TAB = "account_remote_attributes";

	/**
	 * Controller action names paired with the tabs in the same order as the tab id constants.
	 */
	private final String actionAccountDetails = "AccountManagementTab_Details";
	private final String actionAccountPassword = "AccountManagementTab_Password";
	private final String actionAccountAttributes = "AccountManagementTab_RemoteAttributes";
	
	/**
	 * Titles are looked up from the message bundle once, when each instance is created.
	 */
	private String titleAccountDetails = Messages.getString("account.wizard.creation");
	private String titleAccountPassword = Messages.getString("account.wizard.password");
	private String titleAccountAttributes = Messages.getString("account.wizard.mapping");
	
	
	public AccountManagementTabPane(Ctrl ctrl, boolean showTargetAttributes) {
		super(ctrl, true);
		
		// details panes
		addTab(titleAccountDetails, new AuthTab(DETAILS_TAB), actionAccountDetails);
		
		// password tab pane
		addTab(titleAccountPassword, new AuthTab(PASSWORD_TAB), actionAccountPassword);
		
		if(showTargetAttributes) {
			// remote attribute mapping pane
			addTab(titleAccountAttributes, new AuthTab(REMOTE_ATTRIBUTES_TAB), actionAccountAttributes);
		}

		setActiveTabIndex(0);

	}
	
	/**
	 * An index above the current component count is ignored silently; any other index hands the
	 * component to setTabPane.
	 */
	public void setComponent(Component compo, int index) {
		int compoCount = this.getComponentCount();
		if(index > compoCount) {
			return;
		}
		setTabPane(compo, index);
	}
	
}
