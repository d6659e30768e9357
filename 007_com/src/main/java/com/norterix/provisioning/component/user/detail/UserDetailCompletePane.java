/*
 * Builds a tabbed detail view for one user. It first reloads the user through MdUserUtil, then
 * fills a UserDetailsTabPane with a details tab followed by optional tabs for external data,
 * entitlements, accounts, in-progress activities and rights. Each generate method builds and
 * refreshes its own pane and returns null when it has nothing to show, so that tab is skipped. The
 * userBean and modUserRole fields are set in getUserDetails before any generate method runs, and
 * all of those methods read them. A failed user lookup shows an error dialog and yields an empty
 * ContentPane instead of tabs.
 */
package com.norterix.provisioning.component.user.detail;

import com.norterix.provisioning.component.common.ActivityTablePane;
import com.norterix.provisioning.model.common.MdActivity;
import com.norterix.provisioning.model.common.MdIActivity;
import com.norterix.provisioning.model.user.MdUserUtil;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.jaldefen.pm.console.component.rights.EntitlementRightTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.DatiEsterniPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.DetailsUserAccountTablePane;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntitlementRightsTree;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.jaldefen.pm.console.model.user.ModExtDati;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

/**
 * Wrapper per i vari elementi funzionali, ovvero: - dettagli utente (anagrafica)
 * - dati esterni - entitlement - mapping conti - attività - diritti
 */
public class UserDetailCompletePane extends ContentPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -2503793560509555038L;

	/**
	 * Handed to the rights, account, entitlement and external data panes.
	 */
	private final Ctrl ctrl;

	/**
	 * Role model bound to the reloaded user; both the entitlement tab and the rights tab read from
	 * it.
	 */
	private MdUserRole modUserRole;

	/**
	 * Holds the reloaded user, not the constructor argument; it stays null when the lookup finds
	 * no match.
	 */
	private UserBean userBean;

	/**
	 * The whole tab set is built here, so constructing the pane already runs every lookup.
	 */
	public UserDetailCompletePane(Ctrl ctrl, UserBean userBean) {
		this.ctrl = ctrl;
		this.add(getUserDetails(userBean));
	}

	/**
	 * Returns the tab pane, an empty tab pane when no user matches, or an empty ContentPane when
	 * the lookup or role init throws.
	 */
	private Component getUserDetails(UserBean userBean) {
		MdUserUtil mdUserUtil = new MdUserUtil();
		try {
			mdUserUtil.init(userBean);

			// Only the first element of the result is used.
			BeanList bl = mdUserUtil.find(null, new Paging(1));

			if (bl != null && !bl.isEmpty()) {
				this.userBean = (UserBean) bl.get(0);
			}

			// Created after the reload so the role model is initialised with the reloaded bean
			// rather than the argument.
			modUserRole = new MdUserRole();
			modUserRole.init(this.userBean);

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new ContentPane();
		}

		UserDetailsTabPane entTab = new UserDetailsTabPane();

		// No match: the tab pane is returned without tabs and no generate method runs, so none
		// sees a null userBean.
		if (this.userBean == null) {
			return entTab;
		}

		// The details tab is always added, and always first.
		Component userPane = generateUserDetailsPane();
		entTab.addTab(Messages.getString("user.tab.details"), userPane, ""); // User Detail

		Component externalDataPane = generateExternalDataPane();
		if (externalDataPane != null) {
			entTab.addTab(Messages.getString("user.tab.extdata"), externalDataPane, ""); // External data
		}

		Component entitlementPane = generateEntitlementPane();
		if (entitlementPane != null) {
			entTab.addTab(Messages.getString("user.tab.ent"), entitlementPane, ""); // Assigned Entitlements
		}

		Component accountPane = generateAccountPane();
		if (accountPane != null) {
			entTab.addTab(Messages.getString("user.tab.accounts"), accountPane, ""); // Associated Accounts
		}

		Component activityPane = generateActivityPane();
		if (activityPane != null) {
			entTab.addTab(Messages.getString("user.tab.activities"), activityPane, ""); // In progress Activities
		}

		Component rightsPane = generateRightsPane();
		if (rightsPane != null) {
			entTab.addTab(Messages.getString("user.tab.rights"), rightsPane, ""); // Authorized Rights
		}

		return entTab;
	}

	/**
	 * Builds the rights tree from every entitlement that modUserRole finds, and returns null when
	 * there is no user or the tree map is empty.
	 */
	private Component generateRightsPane() {
		if (userBean != null) {
			MdEntitlementRightsTree mdEntitlementRightsTree = new MdEntitlementRightsTree();
			mdEntitlementRightsTree.init(userBean);
			BeanList<EntitlementBean> entList = new BeanList();
			try {
				entList = (BeanList<EntitlementBean>) modUserRole.find(null, new Paging(Integer.MAX_VALUE));
				mdEntitlementRightsTree.initEntitlementList(entList);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}

			// If find threw, initEntitlementList was skipped, so this check decides whether the
			// tab appears at all.
			if (mdEntitlementRightsTree.getMap() == null || mdEntitlementRightsTree.getMap().isEmpty()) {
				return null;
			}

			EntitlementRightTreeTablePane entRightTree = new EntitlementRightTreeTablePane(mdEntitlementRightsTree,
					ctrl, true);
			entRightTree.refresh();
			return entRightTree;
		}
		return null;
	}

	/**
	 * Loads the user's tasks, copies them into an MdIActivity and shows them in a table; returns
	 * null when there are no tasks.
	 */
	private Component generateActivityPane() {
		MdActivity mdActvt = new MdActivity();
		BeanList<TaskBean> blTask = null;
		blTask = mdActvt.findUserTask(userBean);

		if (blTask == null || blTask.isEmpty()) {
			return null;
		}

		MdIActivity mdEntAct = new MdIActivity();
		mdEntAct.insertBL(blTask);
		ActivityTablePane actvtTable = new ActivityTablePane(mdEntAct, false);
		actvtTable.refresh();
		return actvtTable;
	}

	/**
	 * The pane is refreshed before the emptiness check because getAllBeans reflects what refresh
	 * loaded; buttons are hidden and add/remove disabled, so the view is read-only.
	 */
	private Component generateAccountPane() {
		MdUserAccount mdUserAccount = new MdUserAccount();
		mdUserAccount.init(userBean);
		DetailsUserAccountTablePane accountPane = new DetailsUserAccountTablePane(ctrl, mdUserAccount);
		accountPane.hideButtonRow(true);
		accountPane.refresh();
		accountPane.disabilitaAdd();
		accountPane.disabilitaRemove();

		if (accountPane.getAllBeans() == null || accountPane.getAllBeans().size() <= 0) {
			return null;
		}

		return accountPane;
	}

	/**
	 * Uses the shared modUserRole; null when the refreshed table holds no beans.
	 */
	private Component generateEntitlementPane() {
		UserEntitlementDetailsPane entitlementPublishedUserPane = new UserEntitlementDetailsPane(ctrl, modUserRole,
				"RuoliUtentePane", DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);

		entitlementPublishedUserPane.refresh();

		if (entitlementPublishedUserPane.getAllBeans() == null || entitlementPublishedUserPane.getAllBeans().size() <= 0) {
			return null;
		}

		return entitlementPublishedUserPane;

	}

	/**
	 * initOnlyVisible is set before init, and find runs before refresh so an empty result skips
	 * the tab. If find throws, a dialog is shown and an empty ContentPane is returned, which is
	 * not null, so an empty external data tab is still added.
	 */
	private Component generateExternalDataPane() {
		ModExtDati modExtDate = new ModExtDati();
		modExtDate.initOnlyVisible(true);
		modExtDate.init(userBean);
		DatiEsterniPane datiEsterni = new DatiEsterniPane(ctrl, modExtDate, true);

		try {
			BeanList bl = modExtDate.find(null, null);
			if (bl.isEmpty()) {
				return null;
			}
			datiEsterni.refresh();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new ContentPane();
		}

		return datiEsterni;

	}

	/**
	 * Passes false as isEditable, so the details are display-only.
	 */
	private Component generateUserDetailsPane() {
		UserDetailPane pd = new UserDetailPane(userBean, false);
		return pd;
	}
}
