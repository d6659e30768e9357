/*
 * Builds the console's start pane by adding three menus of command items (manage, monitor,
 * settings) to the inherited menu bar. It passes every chosen item's command string to a
 * StartCtrlIdeasConnectorCtrl controller. It also switches items on or off from a map of
 * authorization flags. initComponents must run before any action arrives, because it creates the
 * controller that actionPerformedExtension calls. enableAuth stores the flags and then calls
 * setEnabled(true), which rebuilds the item states from them.
 */
package com.ibm.igi.norterix.ideasconnector.console;

import com.ibm.igi.norterix.ideasconnector.console.ctrl.StartCtrlIdeasConnectorCtrl;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

public class IdeasConnectorPane extends StartPane {

    public static final String COPYRIGHT =
          "Licensed Materials - Property of Example Corp\n"
        + "5725-T18\n"
        + "(C)Copyright Example Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 996506512832701429L;
    
	/**
	 * Group and item ids; each ItemCI id is the command string later handed to the controller.
	 */
	private static final String COMMAND_MANAGE = "COMMAND_MANAGE";
	private static final String COMMAND_MANAGE_TYPES = "manageTypes";
	private static final String COMMAND_MANAGE_PROFILES = "manageProfiles";
	public static final String CONFIGURE_FILEMANAGER = "manageFileManager";
	public static final String COMMAND_CONFIGURE_CONNECTOR_DRIVER = "configureConnectorDriver";
	private static final String COMMAND_CONFIGURE_DRIVER = "configureDriver";

	private static final String COMMAND_MONITOR = "COMMAND_MONITOR";
	private static final String COMMAND_MONITOR_CONNECTOR_STATUS = "monitorConnectorStatus";
	private static final String COMMAND_MONITOR_RECONCILIATION_STATUS = "monitorReconciliationStatus";
	private static final String COMMAND_MONITOR_CHANGELOG_SYNCH_STATUS = "monitorChangelogSynchStatus";

	private static final String COMMAND_SETTINGS = "COMMAND_SETTINGS";

	
	/**
	 * Receives every menu action; it stays null until initComponents has run.
	 */
	private StartCtrlIdeasConnectorCtrl mainCtrl;

	/**
	 * Authorization flags keyed by permission name; setEnabled reads only element 0 of each array,
	 * for the keys ConnectorFind, ConnectorModify, ConnectorExecute and RuleGroupManagement.
	 */
	private Map<String, boolean[]> auth = new HashMap<String, boolean[]>();
	
	public IdeasConnectorPane() {

		super();
		
	}

	public void initComponents() {

		super.initComponents();
		initMenuConsole();
		// The controller gets the pane's split component, where the views it opens are placed.
		mainCtrl = new StartCtrlIdeasConnectorCtrl(this.getComponentSplitDestro());
        // The pane starts disabled; items are switched on later through enableAuth.
        this.setEnabled(false);
        

	}
	
	private void initMenuConsole() {

		MenuCI menuManage = new MenuCI(COMMAND_MANAGE,Messages.getString("menu.title.manage"));
		menuManage.add(new ItemCI(COMMAND_CONFIGURE_CONNECTOR_DRIVER,	Messages.getString("menu.title.configure.connectorsdriver")));
		menuManage.add(new ItemCI(COMMAND_MANAGE_PROFILES,	Messages.getString("menu.title.manage.profiles")));
		menuManage.add(new ItemCI(COMMAND_MANAGE_TYPES,	Messages.getString("menu.title.manage.types")));
		
		menuNew.addMenu(menuManage);

		
		MenuCI monitorMenu = new MenuCI(COMMAND_MONITOR, Messages.getString("menu.title.monitor"));
		monitorMenu.add(new ItemCI(COMMAND_MONITOR_CONNECTOR_STATUS, Messages.getString("menu.title.monitor.connectorstatus")));
		monitorMenu.add(new ItemCI(COMMAND_MONITOR_RECONCILIATION_STATUS, Messages.getString("menu.title.monitor.reconciliationstatus")));
		monitorMenu.add(new ItemCI(COMMAND_MONITOR_CHANGELOG_SYNCH_STATUS, Messages.getString("menu.title.monitor.changelogsynchstatus")));
		
		menuNew.addMenu(monitorMenu);
		
		MenuCI menuSettings = new MenuCI(COMMAND_SETTINGS,Messages.getString("menu.title.settings"));
		menuSettings.add(new ItemCI(COMMAND_CONFIGURE_DRIVER,	Messages.getString("menu.title.configure.drivers")));
		
		menuNew.addMenu(menuSettings);
		
	}


	protected void actionPerformedExtension(ActionListener.ActionEvent e) {

		// The item id goes through unchanged, for example "manageProfiles".
		mainCtrl.execute(e.getActionCommand());
		
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Four items get a state: each is on only when the pane is enabled and either of two
		// permissions is true. For example, with enabled true, ConnectorFind [false] and
		// ConnectorExecute [true], both monitor status items are on. Configure connector driver
		// then follows ConnectorModify alone.
		HashMap<String, Boolean> hmAuthMenu = new HashMap<String, Boolean>();
		hmAuthMenu.put(IdeasConnectorPane.COMMAND_CONFIGURE_CONNECTOR_DRIVER, enabled &&  ((auth.get("ConnectorFind")[0]) || (auth.get("ConnectorModify")[0])));
		hmAuthMenu.put(IdeasConnectorPane.COMMAND_MONITOR_CONNECTOR_STATUS, enabled &&  ((auth.get("ConnectorFind")[0]) || (auth.get("ConnectorExecute")[0])));
		hmAuthMenu.put(IdeasConnectorPane.COMMAND_MONITOR_RECONCILIATION_STATUS, enabled &&  ((auth.get("ConnectorFind")[0]) || (auth.get("ConnectorExecute")[0])));
		hmAuthMenu.put(IdeasConnectorPane.COMMAND_CONFIGURE_DRIVER, enabled &&  ((auth.get("ConnectorFind")[0]) || (auth.get("RuleGroupManagement")[0])));
		
		this.menuNew.setStateModel(hmAuthMenu);
		
	}



	/**
	 * Enable the menu according to the given authorizations.
	 */
	@SuppressWarnings("rawtypes")
	public void enableAuth(Map auth) {
		
		// The whole map is replaced rather than merged; its values are read as boolean[].
		this.auth = auth;
		setEnabled(true);
	}

	public boolean setHome() {
		// The monitor menu is the landing view; the method always returns true.
		menuNew.selectMenu(COMMAND_MONITOR);
		return true;
	}

	public void isReameChanged() {
		setHome();
	}

	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}



}
