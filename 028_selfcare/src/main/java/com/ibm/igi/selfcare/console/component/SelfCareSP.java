/*
 * Builds the self care start pane on top of the service-center layout. initComponents adds a
 * "SelfCare" menu with the one item picked by the inherited tab value, then leaves the pane
 * disabled. enableAuth stores the permission map and enables the pane, and setEnabled turns that
 * map into the menu state model. setHome clears the right-hand content and selects the menu when
 * any item is enabled. actionPerformedExtension clears the same content and builds the controller
 * whose name matches the chosen item's command.
 */
package com.ibm.igi.selfcare.console.component;

import com.ibm.igi.selfcare.console.ctrl.ChallengeResponseCtrl;
import com.ibm.igi.selfcare.console.ctrl.ChangePasswordCtrl;
import com.ibm.igi.selfcare.console.ctrl.ManageDevicesCtrl;
import com.ibm.igi.selfcare.console.ctrl.ViewRequestsCtrl;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * StartPane della console self care
 * 
 *
 */
public class SelfCareSP extends StartPane{

	private static final long			serialVersionUID	= 4898835333246953265L;
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	+ "5725-T18\n"
	+ "(C)Copyright IBM Corp. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
	+ "\n";
	
	private static WizardPane			wizardPane;														// Dialog
	MenuCI								fileMenuCI;
	/**
	 * Permission map from enableAuth, holding boolean arrays whose first element gates a menu
	 * item; it stays null until enableAuth runs.
	 */
	private Map							authPM;

	public void initComponents() {
		super.initComponentsServiceCenter();
		initMenu();
		initMenuConsole();		
		getHeaderMenuSplit().removeComponent(getApplicationTitleLabel());
		// With flag false every && in setEnabled stops at flag, so authPM, still null here, is
		// never read.
		setEnabled(false);		

	}

	private void initMenu() {
		
	}

	private void initMenuConsole() {
		fileMenuCI = new MenuCI("SelfCare", ""); // Nome interno !!!
		// Only the item matching tab is added, so the menu holds at most one item, and a tab
		// outside 1 to 4 leaves it empty; item ids must match the stateModel keys and the commands
		// tested in actionPerformedExtension.
		if (tab == 1)fileMenuCI.add(new ItemCI("ChangePassword", Messages.getString("selfcare.menu.title.changepassword")));
		if (tab == 2) fileMenuCI.add(new ItemCI("FindRequests", 	 Messages.getString("selfcare.menu.title.viewrequests")));
		if (tab == 3) fileMenuCI.add(new ItemCI("ModifyAnswers",    Messages.getString("selfcare.menu.title.passwordrecovery")));
		if (tab == 4) fileMenuCI.add(new ItemCI("ManageDevices", Messages.getString("selfcare.menu.title.managedevices")));
		menuNew.addMenu(fileMenuCI);
		menuNew.removeStyleName("menu");
		menuNew.setStyleName("menuservicecenter");						
	}

	public void enableAuth(final Map auth) {
		authPM = auth;
		this.setEnabled(true);
	}

	HashMap<String, Boolean> stateModel = new HashMap<String, Boolean>();

	@Override
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		// When flag is true, the map must hold boolean arrays under Dashboard, Requests and
		// Questions, and only index 0 of each is checked.
		stateModel.put("ChangePassword", flag && ((boolean[]) authPM.get("Dashboard"))[0]);
		stateModel.put("FindRequests", 		flag && ((boolean[]) authPM.get("Requests"))[0]);
		stateModel.put("ModifyAnswers", 		flag && ((boolean[]) authPM.get("Questions"))[0]);
		stateModel.put("ManageDevices", flag);
		// The parent menu is enabled when any item is, e.g. flag true with only Requests[0] true
		// gives FindRequests true and so SelfCare true.
		stateModel.put("SelfCare", (stateModel.get("ChangePassword") || stateModel.get("FindRequests") || stateModel.get("ModifyAnswers")||stateModel.get("ManageDevices")));
		menuNew.setStateModel(stateModel);
	}



	@Override
	public boolean setHome() {
		ContentPane cp = getComponentSplitDestro();
		cp.removeAllComponents();
		// Selecting the menu only when it is enabled keeps home from opening a menu the user has
		// no rights to.
		if (stateModel.get("SelfCare"))
			menuNew.selectMenu("SelfCare"); // Nome interno !!!
		return super.setHome();

	}
	
	public static WizardPane getWizardPane() {
			return wizardPane;
	}

	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		ContentPane cp = getComponentSplitDestro();
		cp.removeAllComponents();
		
		// A command matching none of the four names leaves the content pane empty, since it was
		// cleared above.
		if (e.getActionCommand().equals("FindRequests")) {
			new ViewRequestsCtrl(cp);
		}
		else if (e.getActionCommand().equals("ModifyAnswers")) {
			new ChallengeResponseCtrl(cp);
		} 
		else if(e.getActionCommand().equals("ChangePassword")){
			new ChangePasswordCtrl(cp);
		}
		else if (e.getActionCommand().equals("ManageDevices")) {
			new ManageDevicesCtrl(cp);
		}
		return;
		}

	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}


}
