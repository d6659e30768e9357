/*
 * Builds the report console start page: four menus whose items carry action commands, a dispatcher
 * that turns each command into a named StartCtrlApplication command, and credential checks that
 * enable or disable those items. initComponents creates the controller, builds the menus and
 * disables everything. enableAuth later stores the authorization map and re-enables the page. Each
 * setEnabled call rebuilds stateModel, the map from credential to enabled state that is handed to
 * menuNew. getEnabledMainCtrl and setHome read that same map, so they reflect the last setEnabled
 * call. ctrlStart is created before the menu is built, so it exists before any menu action can
 * arrive.
 */
package com.ibm.igi.norterix.report.console;

import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.StartCtrlApplication;
import com.ibm.igi.norterix.report.console.ctrl.consult.CtrlAssign;
import com.ibm.igi.norterix.report.console.ctrl.dashboard.CtrlDashboard;
import com.ibm.igi.norterix.report.console.ctrl.query.CtrlQuery;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlReport;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlReportMenu;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlViewReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.vaadin.server.ExternalResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start page for IGI Report application, with a customized menu.
 */
public class ReportStartPane extends StartPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	private static final long serialVersionUID = -3606698409098341928L;
	
	/** Report button. **/
	public static final String COMMAND_REPORT = "Report";
	/** Dashboard button. **/
	public static final String COMMAND_DASHBOARD = "Dashboard";
	/** Query button. **/
	public static final String COMMAND_QUERY = "Query";
	/** Scope button. **/
	public static final String COMMAND_SCOPE = "Scope";
	/** Custom filter button. **/
	public static final String COMMAND_CUSTOMFILTER = "CustomFilter";
	/** Assign button. **/
	public static final String COMMAND_ASSIGN = "Assign";
	/** Main command for configuration. **/
	public static final String COMMAND_CONFIG = "Configuration";
	/** Localization button. **/
	public static final String COMMAND_CONFIG_LOCALIZATION = "Configuration_Localization";
	/** Management menu. **/
	public static final String COMMAND_START = "ReportStart";
	/** Report management menu. **/
	public static final String COFIGURE_START = "ConfigureStart";
	
	
	public static final String COMMAND_UTILITY = "Utility";
	
	/** Export/Import button. **/
	public static final String COMMAND_EXPORTIMPORT = "Export_Import";
	/** HELP command. **/
	public static final String COMMAND_HELP = "menuhelp";
	
	/**
	 * Identifier of the monitoring menu, whose only item is View_Report.
	 */
	private static final String COMMAND_MONITOR = "Monitor";
	
	/** View report button for Monitoring page. **/
	private static final String COMMAND_VIEW_REPORT = "View_Report";
	
	/**
	 * Action command of the entity keys item in the configuration menu, and also a credential key
	 * checked in setEnabled.
	 */
	private static final String COMMAND_ENTITY_KEYS = "Entity_Keys";
	/** Menu for the functionality to manage the report. **/
	private static final String COMMAND_MENU = "Report_Menu";
	
	/**
	 * Action command dispatched to the log download. No menu built here adds an item with it, and
	 * it is matched with equals, which is case-sensitive.
	 */
	private static final String COMMAND_LOG = "Logs";
	
	
	
	private Button btnQuery;
	private Button btnReport;
	private Button btnAssign;
	private StartCtrlApplication ctrlStart;
	/**
	 * Maps each credential name to its grant; each value is read as a boolean[] whose first
	 * element is the grant. It stays null until enableAuth is called, and while it is null every
	 * credential is refused.
	 */
	private Map authorization;
	
	
	
	/**
	 * The order matters: the superclass builds menuNew before initCustomMenu adds to it. The final
	 * setEnabled(false) pushes an all-false state model, so nothing is usable until enableAuth.
	 */
	public void initComponents() {
		super.initComponents();
		this.ctrlStart = new StartCtrlApplication(this);
		initCustomMenu();
		this.setEnabled(false);
	}
	/**
	 * Holds the enabled state of each credential and is shared with menuNew. setEnabled replaces
	 * it with a fresh map on every call, so only the keys checked in that call are present.
	 */
	private HashMap<String, Boolean> stateModel = new HashMap<String, Boolean>();
	/**
	 * Each item ends up enabled only when the flag is true and its credential grants it. For
	 * example, with authorization {Query -> [true]} and flag true, Query maps to true, while
	 * Report, which is absent from the map, maps to false. With flag false every entry is false,
	 * whatever the grants.
	 */
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		stateModel = new HashMap<String, Boolean>();
		enableIfCredential(flag, btnQuery, this.authorization, COMMAND_QUERY);
		enableIfCredential(flag, btnReport, this.authorization, COMMAND_REPORT);
		enableIfCredential(flag, btnAssign, this.authorization, COMMAND_ASSIGN);
		enableIfCredential(flag, null, this.authorization, COMMAND_SCOPE);
		enableIfCredential(flag, null, this.authorization, COMMAND_CUSTOMFILTER);
		enableIfCredential(flag, null, this.authorization, COMMAND_MENU);
		enableIfCredential(flag, null, this.authorization, COMMAND_CONFIG_LOCALIZATION);
		enableIfCredential(flag, null, this.authorization, COMMAND_ENTITY_KEYS);
		menuNew.setStateModel(stateModel);
	}

	/**
	 * Reads the grant for one credential. A null map, a missing key, or a value that is not a
	 * non-empty boolean[] counts as refused, because the failing cast or index is caught. The
	 * result is ANDed with flag, applied to the button when one is given, and always recorded in
	 * stateModel.
	 */
	private void enableIfCredential(boolean flag, Button button, Map authorization, String credential) {
		boolean authorized = false;
		getAuthMode();
		
		if (authorization == null) {
			logger.debug("No authorization");
		} else {
			Object o = authorization.get(credential);
			if (o == null) {
				logger.debug("Impossible to find credential: " + credential);
			} else {
				try {
					authorized = ((boolean[])o)[0];
				} catch (Throwable t) {
					logger.debug("Wrong credential: " + credential);
				}
			}
		}
		logger.debug("Credential: " + credential + ", Authorized: " + authorized);
		if (button != null) {
			button.setEnabled(flag & authorized);
		}
		stateModel.put(credential, flag & authorized);
	}

	/**
	 * Lists the controller classes the current state allows, in a fixed order: query, report,
	 * dashboard, assign, report menu, view report. A disabled menu returns an empty list at once,
	 * whatever stateModel holds. CtrlReportMenu follows the Assign state and CtrlViewReport
	 * follows the Report state.
	 */
	public List<Class<? extends MainCtrl>> getEnabledMainCtrl() {
		// none enabled
		if (!this.menuNew.isEnabled()) {
			return new ArrayList<Class<? extends MainCtrl>>();
		}
		List<Class<? extends MainCtrl>> mainCtrls = new ArrayList<Class<? extends MainCtrl>>();
		if (stateModel.get(COMMAND_QUERY)) {
			mainCtrls.add(CtrlQuery.class);
		}
		if (stateModel.get(COMMAND_REPORT)) {
			mainCtrls.add(CtrlReport.class);
		}
		// the dashboard has no credential of its own (no authorization group grants one): as its
		// menu item, it is enabled with the menu
		if (!Boolean.FALSE.equals(stateModel.get(COMMAND_DASHBOARD))) {
			// Reached when the Dashboard entry is absent (null) or true. setEnabled never stores
			// that key, so this null-tolerant check passes whenever the menu is enabled.
			mainCtrls.add(CtrlDashboard.class);
		}
		if (stateModel.get(COMMAND_ASSIGN)) {
			mainCtrls.add(CtrlAssign.class);
		}
		
		if (stateModel.get(COMMAND_ASSIGN)) {
			mainCtrls.add(CtrlReportMenu.class);
		}
		if (stateModel.get(COMMAND_REPORT)) {
			mainCtrls.add(CtrlViewReport.class);
		}
		return mainCtrls;
	}
	

	/**
	 * Maps each menu action command to the controller command that opens its page. The
	 * configuration and monitoring items use ConfigurationStartPane_ and MonitorStartPane_ command
	 * names. Matching ignores case except for Logs, and a command that matches none does nothing.
	 */
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		
		if (e.getActionCommand().equalsIgnoreCase(this.COMMAND_QUERY)) {
			ctrlStart.execute("ReportStartPane_Query");
			return;

		} else if (e.getActionCommand().equalsIgnoreCase(this.COMMAND_REPORT)) {
			ctrlStart.execute("ReportStartPane_Report");
			return;
			
		} else if (e.getActionCommand().equalsIgnoreCase(this.COMMAND_DASHBOARD)) {
			ctrlStart.execute("ReportStartPane_Dashboard");
			return;	
			
		} else if (e.getActionCommand().equalsIgnoreCase(this.COMMAND_ASSIGN)) {
			ctrlStart.execute("ReportStartPane_Consult");
			return;
			
		} else if (e.getActionCommand().equalsIgnoreCase(this.COMMAND_SCOPE)) {
			ctrlStart.execute("ReportStartPane_Scope");
			return;
			
		} else if (e.getActionCommand().equalsIgnoreCase(this.COMMAND_CUSTOMFILTER)) {
			ctrlStart.execute("ReportStartPane_CustomFilter");
			return;
		} else if(e.getActionCommand().equalsIgnoreCase(COMMAND_MENU)) {
			ctrlStart.execute("ReportStartPane_ReportMenu");
			return;
		} else if (e.getActionCommand().equalsIgnoreCase(COMMAND_CONFIG_LOCALIZATION)) {
			ctrlStart.execute("ConfigurationStartPane_Localization");
			return;
		} else if(e.getActionCommand().equalsIgnoreCase(COMMAND_ENTITY_KEYS)) {
			ctrlStart.execute("ConfigurationStartPane_EntityKeys");
			return;
		} else if (e.getActionCommand().equalsIgnoreCase(COMMAND_VIEW_REPORT)) {
			ctrlStart.execute("MonitorStartPane_ViewReport");
			return;	
		} else if(e.getActionCommand().equals(COMMAND_LOG)) {
			ctrlStart.execute("Report_LogDownload");
		}
		
	}

	/**
	 * Create custom menu for IGI Report.
	 */
	private void initCustomMenu () {
		
		// Each item identifier serves both as an action command for actionPerformedExtension and
		// as a credential key in stateModel. Titles come from localized message keys.
		MenuCI manageMenu = new MenuCI(COMMAND_START, 
				Messages.getString("menu.title.management"));
		manageMenu.add(new ItemCI(COMMAND_QUERY,
				Messages.getString("menu.title.report.query")));
		manageMenu.add(new ItemCI(COMMAND_REPORT,
				Messages.getString("menu.title.report.report")));
		manageMenu.add(new ItemCI(COMMAND_DASHBOARD,
				Messages.getString("menu.title.report.dashboard")));
		menuNew.addMenu(manageMenu);
		// Makes the management menu the initial selection without firing its action, so no page
		// opens while the console is still disabled.
		menuNew.selectMenuWithoutAction(COMMAND_START);
		
		MenuCI configureMenu = new MenuCI(COFIGURE_START,
				Messages.getString("menu.title.reportmanagement"));
		configureMenu.add(new ItemCI(COMMAND_ASSIGN, 
				Messages.getString("menu.title.report.consult")));
		configureMenu.add(new ItemCI(COMMAND_MENU,
				Messages.getString("menu.title.report.start.ctrlreportmenu")));
		menuNew.addMenu(configureMenu);
		
		MenuCI settingsMenu = new MenuCI(COMMAND_CONFIG,
				Messages.getString("menu.title.report.configuration"));
		settingsMenu.add(new ItemCI(COMMAND_CONFIG_LOCALIZATION,
				Messages.getString("menu.title.report.configuration.localization")));
		settingsMenu.add(new ItemCI(COMMAND_ENTITY_KEYS,
				Messages.getString("menu.title.report.configuration.entity.keys")));
		settingsMenu.add(new ItemCI(COMMAND_SCOPE,
				Messages.getString("menu.title.scope.manage")));
		settingsMenu.add(new ItemCI(COMMAND_CUSTOMFILTER,
				Messages.getString("menu.title.filter.manage")));
		menuNew.addMenu(settingsMenu);
		
		//Menu che presenta l'unico bottone di View Report 
		//che porta alla pagina dove e' disponibile la lista degli oggetti report
		
		MenuCI monitorMenu = new MenuCI(COMMAND_MONITOR, 
				Messages.getString("menu.title.monitor"));
		monitorMenu.add(new ItemCI(COMMAND_VIEW_REPORT, 
				Messages.getString("menu.title.report.start.ctrlviewreport")));
		menuNew.addMenu(monitorMenu);
	}
	
	
	/**
	 * Parses the AUTH_MODE configuration parameter as an int. Any failure, such as a missing or
	 * non-numeric value, yields -1.
	 */
	private int getAuthMode() {
		try {
			return Integer.parseInt(
					(String)CfgContainer.getConfig().getParameterObj(
							"AUTH_MODE"
							));
		} catch (Throwable t) {
			return -1;
		}
	}
	
	/**
	 * Called once the user's grants are known. The map is stored before setEnabled(true), so that
	 * call reads the new grants.
	 */
	public void enableAuth(Map authorization) {
		this.authorization = authorization;
		this.setEnabled(true);
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.StartPane#setHome()
	 */
	public boolean setHome() {
		// Returns to the management menu only when Query is enabled; the superclass home handling
		// runs in every case.
		if (stateModel.get(COMMAND_QUERY)) {
			this.menuNew.selectMenu(COMMAND_START);
		}
		return super.setHome();
	}

	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}
}
