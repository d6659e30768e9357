/*
 * Manages a sync tab pane that this controller places into a parent tab pane at a given position,
 * and keeps the selected password-configuration bean. init stores the bean and enables or disables
 * the tab. When enabled, it re-runs the current tab's command or activates the first tab. The tab
 * handlers then build the entitlement sub-controller at tab 0 or the rights sub-controller at tab
 * 1, and pass them the stored bean.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount;

import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.AccountConfSyncTabPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount.targetsync.AccountConfigurationEntitlementSyncManagement;
import com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount.targetsync.AccountConfigurationRightsSyncManagement;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AccountConfigurationSyncManagement extends Ctrl {

	private static final long serialVersionUID = 3390379605974959172L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private AccountConfSyncTabPane syncTab;

	private AccountConfigurationEntitlementSyncManagement entSyncManagement;

	private AccountConfigurationRightsSyncManagement rightsSyncManagement;

	private PwdCfgBean confBean;

	public AccountConfigurationSyncManagement(DefaultTabPaneAuth tabPane, int position) {
		syncTab = new AccountConfSyncTabPane(this);
		tabPane.setTabPane(syncTab, position);
	}


	/**
	 * A null bean disables the whole sync tab, so its sub-tabs cannot be used until a
	 * configuration is chosen.
	 */
	public void init(PwdCfgBean cfgBean) {
		this.confBean = cfgBean;
		if (confBean != null) {
			syncTab.setEnabled(true);
			// re-run the command of the tab already shown, otherwise open the first tab
			if (syncTab.getCurrentTabActionCommand() != null){
				execute(syncTab.getCurrentTabActionCommand());
			}else{
				syncTab.setActiveTabIndex(0);
			}
		} else
			syncTab.setEnabled(false);

	}

	/**
	 * Each call builds a new sub-controller at tab 0, replacing the earlier one, and any error is
	 * only printed, so the tab may stay empty.
	 */
	public void AccountConfSyncTabPane_Entitlement() {

		try {
			entSyncManagement = new AccountConfigurationEntitlementSyncManagement(syncTab, 0);
			if (confBean != null)
				entSyncManagement.init(confBean);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Like the entitlement handler, but for tab 1, and the bean is passed on only when one has
	 * been set.
	 */
	public void AccountConfSyncTabPane_Rights() {
		try {
			rightsSyncManagement = new AccountConfigurationRightsSyncManagement(
					syncTab, 1);
			if (confBean != null)
				rightsSyncManagement.init(confBean);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
