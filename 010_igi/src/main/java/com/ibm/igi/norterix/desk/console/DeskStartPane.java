/*
 * Builds the desk console's start pane and routes its menu commands. Setup restyles the menu and
 * creates a controller. Going home builds the main screen, initializes the controller and enables
 * the pane. Each enable or disable pass recomputes which menu entries are usable and records the
 * result both on the menu bar and in a key-to-flag map that the menu bar is given. Menu actions
 * arrive as command strings, are matched against the menu item keys, and are handed to the
 * controller, the login control or the logout helper.
 */
package com.ibm.igi.norterix.desk.console;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.desk.ApplicationLogger;
import com.ibm.igi.crossideas.desk.console.ctrl.DeskMainCtrl;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

public class DeskStartPane extends StartPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private static final long serialVersionUID = -5301434577879484373L;
	
	private DeskMainCtrl ctrl;

	/**
	 * Key-to-enabled map handed to the menu bar in initComponents. Every enable change here is
	 * written to both the menu and this map, so the two stay in step.
	 */
	private HashMap<String, Boolean> stateModel = new HashMap<String, Boolean>();

	private ContentPane background;

	{ logger = ApplicationLogger.getLogger(); }

	@Override
	public void initComponents() {
		super.initComponents();
		
		menuNew.removeStyleName("menu");
		menuNew.setStyleName("menuservicecenter");
		menuNew.setStateModel(stateModel);

		// Calls the overridden setEnabled, so the delegation and other-info entries start
		// disabled. That path does not touch ctrl, which is still null at this point.
		this.setEnabled(false);
		
		this.setEnableDesk(false);
		
		// The controller is created last, so setHome and the menu actions rely on initComponents
		// having run first.
		this.ctrl = new DeskMainCtrl(getComponentSplitDestro(), this);
	}

	/**
	 * Returns false, after logging and showing an error dialog, only when the second enable step
	 * throws. Failures inside createMainScreen are handled there, and execution still goes on to
	 * ctrl.init.
	 */
	public boolean setHome() {
		createMainScreen(Console.getApp().getAuth());
		ctrl.init();
		
		try {
			enableAuth(Console.getApp().getAuth().isStartAuth());
			return true;
		} catch (Exception e) {
			logger.error("Error during set home for Desk", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
			return false;
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		try{
			// Delegation is offered only when the pane is enabled, the user is not already working
			// on someone's behalf, and at least one represented user exists. Any exception, for
			// example a missing context, falls back to disabled.
			boolean isEnabled = enabled 
					&& !Console.getApp().getAuth().getSecCtx().isRepresentedWorking()
			        && !Console.getApp().getAuth().getSecCtx().getRepresenteds().isEmpty();

	        enableDelegationOption(isEnabled);
		}catch(Exception e){
			enableDelegationOption(false);
		}
		// Runs on every enable change whatever the flag, so these two entries always end up
		// disabled.
		enableOtherInfo();
		
	}
	
	private void enableOtherInfo() {
		menuNew.setItemEnabled(DeskMenuItem.LOGGED_AS.getKey(), false);
		menuNew.setItemEnabled(DeskMenuItem.LAST_ACCESS.getKey(), false);
		stateModel.put(DeskMenuItem.LOGGED_AS.getKey(), false);
		stateModel.put(DeskMenuItem.LAST_ACCESS.getKey(), false);
	}
	
	private void enableDelegationOption(boolean isEnabled) {
		menuNew.setItemEnabled(DeskMenuItem.DELEGATION.getKey(), isEnabled);
		menuNew.setItemEnabled(DeskMenuItem.STOP_DELEGATION.getKey(), isEnabled);
		stateModel.put(DeskMenuItem.DELEGATION.getKey(), isEnabled);
		stateModel.put(DeskMenuItem.STOP_DELEGATION.getKey(), isEnabled);
	}
	
	@Deprecated
	private void enableNewsOption(boolean isEnabled) {
		menuNew.setItemEnabled(DeskMenuItem.NEWS_MANAGEMENT.getKey(), isEnabled);
	}
	
	/**
	 * The map argument is not read; any call simply enables the pane.
	 */
	public void enableAuth(Map auth) {
		setEnabled(true);
	}

	private void createMainScreen(Auth auth) {
		try {
			Map bAuth = auth.isStartAuth();

			enableAuth(bAuth);

			setPanel_1(new ContentPane());

			isReameChanged();

		} catch (Exception e) {
			logger.error("Error during start Desk Pane", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
		}
	}

	public MenuBarCI getMenu() {
		return menuNew;
	}

	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		// When setHome reports failure, the content area is replaced with an empty pane.
		if (e.getActionCommand().equals(DeskMenuItem.HOME.getKey())) {
			if (!setHome()) {
				setPanel_1(new ContentPane());
			}
			return;
		}
		if (e.getActionCommand().equals(DeskMenuItem.CHANGE_USER.getKey())) {
			try {
				loginCtrl.execute();
			} catch (Exception e1) {
				logger.error("Error during change user menu action", e1);
			}
			return;
		}
		if (e.getActionCommand().equals(DeskMenuItem.LOGOUT.getKey())) {
			ChangeApplication.goLogout();
			return;
		}
		if (e.getActionCommand().equals(DeskMenuItem.DELEGATION.getKey())) {
			try {
				// Repeats the condition from setEnabled, so the delegation choice opens only while
				// that condition still holds.
				if (!Console.getApp().getAuth().getSecCtx().isRepresentedWorking()
						&& !Console.getApp().getAuth().getSecCtx().getRepresenteds().isEmpty()) {
					ctrl.setDelegationUser();
				}
			} catch (Exception e1) {
				logger.error("Error during delegation menu action", e1);
				Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
			}
			return;
		}
		if (e.getActionCommand().equals(DeskMenuItem.STOP_DELEGATION.getKey())) {
			ctrl.execute("stopDelegation");
			return;
		}
		
		if (e.getActionCommand().equals(DeskMenuItem.USER_INFO.getKey())) {
			ctrl.execute("Show_UserInfo");
			return;
		}
		// HELP and LICENSE are accepted but do nothing; a command that matches no key is also
		// ignored.
		if (e.getActionCommand().equals(DeskMenuItem.HELP.getKey())) {
			return;
		}
		if (e.getActionCommand().equals(DeskMenuItem.LICENSE.getKey())) {
			return;
		}
	}

	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}

	@Override
	public void changeRealm(String selectedRealm) {
		super.changeRealm(selectedRealm);
		ctrl.executeParams("Realm_Selection",new Object[]{selectedRealm});
		super.setDeskRowApplication(Console.getApp().getAuth().getWorkingRealm());
	}
	
	/**
	 * Same string as the NEWS_MANAGEMENT key.
	 */
	public static final String COMMAND_MENUMANAGEMENT = "News";

	public ContentPane getHeaderPane() {
		return background;
	}
}
