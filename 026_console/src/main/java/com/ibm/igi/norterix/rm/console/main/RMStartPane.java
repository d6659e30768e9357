/*
 * Builds the console's start pane: a menu bar of five top-level menus whose item command IDs drive
 * both navigation and per-role enabling. When an item is chosen, actionPerformedExtension empties
 * the right-hand content pane and constructs the controller for that command, handing it the pane
 * to fill. The auth map, keyed by role name, is read by setEnabled to build a command-to-enabled
 * state model for the menu bar. The pane starts disabled in initComponents and becomes usable
 * after enableAuth supplies the role map, or after isReameChanged re-enables it.
 */
package com.ibm.igi.norterix.rm.console.main;

import com.ibm.norterix.igi.aa.console.ctrl.CtrlCriteria;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlDataSnapshotAA;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlDataset;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlFileTemplate;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlParametersAA;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlRadarAnalysis;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlRankingAnalysis;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlRiskAnalysis;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlTrendAnalysis;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportManagementCtrl;
import com.ibm.igi.norterix.rm.console.ctrl.CtrlBulkLoad;
import com.ibm.igi.norterix.rm.console.ctrl.CtrlParametersRM;
import com.ibm.igi.norterix.rm.console.ctrl.CtrlRMFileTemplate;
import com.ibm.igi.norterix.rm.console.ctrl.CtrlResetFlags;
import com.ibm.igi.norterix.rm.console.ctrl.premining.CtrlRequestPreMining;
import com.ibm.igi.norterix.rm.console.ctrl.rolemining.CtrlRequestRoleMining;
import com.ibm.igi.jaldefen.job.console.ctrl.GestioneJobAndReport;
import com.ibm.igi.jaldefen.job.console.utils.TabViewEnum;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.server.ExternalResource;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;
import java.util.Map;

public class RMStartPane extends StartPane {

	private static final long serialVersionUID = 5502863405998840441L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	// Menu
	private static final String MANAGE = "MANAGE";
	/**
	 * Each item command ID is used in three places: the ItemCI built in initCustomMenu, the branch
	 * in actionPerformedExtension, and the key in setEnabled. Renaming one without the others
	 * leaves an item that opens nothing or never gets an enabled state.
	 */
	private static final String MANAGE_DATAEXPLORATION = "DataExploration";
	private static final String MANAGE_ROLEMINING = "RoleMining";

	private static final String CONFIGURE = "CONFIGURE";
	private static final String CONFIGURE_DATASNAPSHOT = "DataSnapshot";
	private static final String CONFIGURE_ACCESSDATASET = "AccessDataset";
	private static final String CONFIGURE_RELEVANCECRITERIA = "RelevanceCriteria";

	private static final String MONITOR = "MONITOR";
	private static final String MONITOR_ACCESSDISTRIBUTION = "AccessDistribution";
	private static final String MONITOR_COVERAGEFACTORS = "CoverageFactors";
	private static final String MONITOR_ACCESSTREND = "AccessTrend";
	private static final String MONITOR_ACCESS_SUMMARY = "AccessSummary";
	private static final String MONITOR_REPORT = "Report";
	private static final String MONITOR_JOBS = "Jobs";

	
	private static final String TOOLS = "TOOLS";
	private static final String TOOLS_BULKLOAD = "BulkLoad";
	private static final String TOOLS_RESETEXPORTFLAGS = "ResetExportFlags"; 
	
	private static final String SETTINGS = "SETTINGS";
	private static final String SETTINGS_RM_ATTRIBUTES = "RMAttributes";
	private static final String SETTINGS_ATTRIBUTES = "Attributes";
	private static final String SETTINGS_DATAFILETEMPLATE = "DataFileTemplate";
	private static final String SETTINGS_RMDATAFILETEMPLATE = "RMDataFileTemplate";

	/**
	 * Selects the MONITOR top-level menu as the landing view and returns true; isReameChanged uses
	 * an empty VerticalLayout instead only when this returns false.
	 */
	public boolean setHome() {
		menuNew.selectMenu(MONITOR);

		return true;
	}

	/**
	 * Initializes the panel and its menu, with all entries disabled.
	 */
	@Override
	public void initComponents() {
		super.initComponents();
		// The menu has to exist before setEnabled runs, because setEnabled pushes a state model
		// keyed by these item IDs into menuNew.
		initCustomMenu();
		// Passing false short-circuits every && in setEnabled, so the auth map, still empty here,
		// is never read and every item starts disabled.
		this.setEnabled(false);
	}

	@Override
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		// Every controller reuses this one content pane, so clearing it first makes each selection
		// replace the previous view instead of adding to it.
		ContentPane cp = getComponentSplitDestro();
		cp.setSizeFull();
		cp.removeAllComponents();

		// The superclass handler runs after the clear; a command matching none of the branches
		// below leaves the pane as that handler left it.
		super.actionPerformedExtension(e);

		// Each controller is created only for what its constructor does to cp; no reference to it
		// is kept.
		if (e.getActionCommand().equals(MANAGE_DATAEXPLORATION)) {
			new CtrlRequestPreMining(cp);
		} else if (e.getActionCommand().equals(MANAGE_ROLEMINING)) {
			new CtrlRequestRoleMining(cp);
		} else if (e.getActionCommand().equals(CONFIGURE_DATASNAPSHOT)) {
			new CtrlDataSnapshotAA(cp);
		} else if (e.getActionCommand().equals(CONFIGURE_ACCESSDATASET)) {
			new CtrlDataset(cp);
		} else if (e.getActionCommand().equals(CONFIGURE_RELEVANCECRITERIA)) {
			new CtrlCriteria(cp);
		} else if (e.getActionCommand().equals(MONITOR_ACCESSDISTRIBUTION)) {
			new CtrlRankingAnalysis(cp);
		} else if (e.getActionCommand().equals(MONITOR_COVERAGEFACTORS)) {
			new CtrlRadarAnalysis(cp);
		} else if (e.getActionCommand().equals(MONITOR_ACCESSTREND)) {
			new CtrlTrendAnalysis(cp);
		} else if (e.getActionCommand().equals(MONITOR_ACCESS_SUMMARY)) {
			new CtrlRiskAnalysis(cp);
		} else if (e.getActionCommand().equals(MONITOR_REPORT)) {
			new ReportManagementCtrl(cp);
		} else if (e.getActionCommand().equals(MONITOR_JOBS)) {
			// Jobs is the only view here that needs an explicit initPane call after construction,
			// opened on the JOBS tab with GestioneJobAndReport.USER.
			GestioneJobAndReport jobManager = new GestioneJobAndReport(cp, TabViewEnum.JOBS,
					GestioneJobAndReport.USER);
			jobManager.initPane(null, null);
		} else if (e.getActionCommand().equals(TOOLS_BULKLOAD)) {
			new CtrlBulkLoad(cp);
		}	else if (e.getActionCommand().equals(TOOLS_RESETEXPORTFLAGS)) {
			new CtrlResetFlags(cp);
		} else if (e.getActionCommand().equals(SETTINGS_ATTRIBUTES)) {
			new CtrlParametersAA(cp);
		} else if (e.getActionCommand().equals(SETTINGS_RM_ATTRIBUTES)) {
			new CtrlParametersRM(cp);
		} else if (e.getActionCommand().equals(SETTINGS_DATAFILETEMPLATE)) {
			new CtrlFileTemplate(cp);
		} else if (e.getActionCommand().equals(SETTINGS_RMDATAFILETEMPLATE)) {
			new CtrlRMFileTemplate(cp);
		}
	}

	/**
	 * Adds the menus in the order MANAGE, CONFIGURE, MONITOR, TOOLS, SETTINGS. Each MenuCI takes a
	 * top-level ID and a localized title, and each ItemCI takes a command ID and a label looked up
	 * from the message bundle.
	 */
	private void initCustomMenu() {

		MenuCI menuManage = new MenuCI(MANAGE, Messages.getString("menu.title.manage"));
		menuManage.add(new ItemCI(MANAGE_DATAEXPLORATION, Messages.getString("menu.title.manage.dataexploration")));
		menuManage.add(new ItemCI(MANAGE_ROLEMINING, Messages.getString("menu.title.manage.rolemining")));
		menuNew.addMenu(menuManage);

		MenuCI menuConfigure = new MenuCI(CONFIGURE, Messages.getString("menu.title.configure"));
		menuConfigure.add(new ItemCI(CONFIGURE_DATASNAPSHOT, Messages.getString("menu.title.configure.datasnapshot")));
		menuConfigure
				.add(new ItemCI(CONFIGURE_ACCESSDATASET, Messages.getString("menu.title.configure.accessdataset")));
		menuConfigure.add(new ItemCI(CONFIGURE_RELEVANCECRITERIA,
				Messages.getString("menu.title.configure.relevancecriteria")));
		menuNew.addMenu(menuConfigure);

		MenuCI menuMonitor = new MenuCI(MONITOR, Messages.getString("menu.title.monitor"));
		menuMonitor.add(
				new ItemCI(MONITOR_ACCESSDISTRIBUTION, Messages.getString("menu.title.monitor.accessdistibution")));
		menuMonitor
				.add(new ItemCI(MONITOR_COVERAGEFACTORS, Messages.getString("menu.title.monitor.coveragefactors")));
		menuMonitor.add(new ItemCI(MONITOR_ACCESSTREND, Messages.getString("menu.title.monitor.accesstrend")));
		menuMonitor.add(new ItemCI(MONITOR_ACCESS_SUMMARY, Messages.getString("menu.title.monitor.accesssummary")));
		menuMonitor.add(new ItemCI(MONITOR_REPORT, Messages.getString("menu.title.monitor.report")));
		menuMonitor.add(new ItemCI(MONITOR_JOBS, Messages.getString("menu.title.monitor.jobs")));
		menuNew.addMenu(menuMonitor);
		
		MenuCI menuTools = new MenuCI(TOOLS, Messages.getString("menu.title.tools"));
		menuTools.add(new ItemCI(TOOLS_BULKLOAD, Messages.getString("menu.title.tools.bulkLoad")));
		menuTools.add(new ItemCI(TOOLS_RESETEXPORTFLAGS, Messages.getString("menu.title.tools.resetexportflags")));
		menuNew.addMenu(menuTools);

		MenuCI menuSettings = new MenuCI(SETTINGS, Messages.getString("menu.title.settings"));
		menuSettings.add(new ItemCI(SETTINGS_ATTRIBUTES, Messages.getString("menu.title.settings.attributes")));
		menuSettings.add(new ItemCI(SETTINGS_RM_ATTRIBUTES, Messages.getString("menu.title.settings.rmattributes")));
		menuSettings
				.add(new ItemCI(SETTINGS_DATAFILETEMPLATE, Messages.getString("menu.title.settings.datafiletemplate")));
		menuSettings.add(
				new ItemCI(SETTINGS_RMDATAFILETEMPLATE, Messages.getString("menu.title.settings.rmdatafiletemplate")));
		menuNew.addMenu(menuSettings);
	}

	/**
	 * Maps a role name to its flags, and only element 0 of each array is read. The map starts
	 * empty, so setEnabled(true) throws until enableAuth or initAuth provides RCOperator, AAAdmin
	 * and RCAdmin.
	 */
	private Map<String, boolean[]> auth = new HashMap<String, boolean[]>();

	private void initAuth() {
		// Grants all three roles, giving a map under which every menu item can be enabled.
		this.auth.put("RCAdmin", new boolean[] { true });
		this.auth.put("RCOperator", new boolean[] { true });
		this.auth.put("AAAdmin", new boolean[] { true });
	}

	/**
	 * Replaces the role map as a whole and recomputes menu states with it at once. The parameter
	 * is a raw Map, so its boolean[] values are not checked at compile time.
	 */
	public void enableAuth(Map auth) {
		this.auth = auth;
		this.setEnabled(true);
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		HashMap<String, Boolean> hmAuthMenu = new HashMap<String, Boolean>();		
		// When b is true, a missing role key throws NullPointerException and an empty array throws
		// ArrayIndexOutOfBoundsException.
		hmAuthMenu.put(MANAGE_DATAEXPLORATION, b && auth.get("RCOperator")[0]);
		hmAuthMenu.put(MANAGE_ROLEMINING, b && auth.get("RCOperator")[0]);
		hmAuthMenu.put(CONFIGURE_DATASNAPSHOT, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(CONFIGURE_ACCESSDATASET, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(CONFIGURE_RELEVANCECRITERIA, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_ACCESSDISTRIBUTION, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_COVERAGEFACTORS, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_ACCESSTREND, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_ACCESS_SUMMARY, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_REPORT, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_JOBS, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(TOOLS_BULKLOAD, b && auth.get("RCAdmin")[0]);
		hmAuthMenu.put(TOOLS_RESETEXPORTFLAGS, b && auth.get("RCAdmin")[0]);
		// Both attribute settings depend only on b, not on any role.
		hmAuthMenu.put(SETTINGS_RM_ATTRIBUTES, b);
		hmAuthMenu.put(SETTINGS_ATTRIBUTES, b);
		hmAuthMenu.put(SETTINGS_DATAFILETEMPLATE, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(SETTINGS_RMDATAFILETEMPLATE, b && auth.get("AAAdmin")[0]);
		
		menuNew.setStateModel(hmAuthMenu);
	}

	public void isReameChanged() {
		// Clears every open task in the application, then returns to the home menu and re-enables
		// items with the current role map.
		Console.getApp().removeAllTask();
		if (!setHome())
			super.setPanel_1(new VerticalLayout());

		this.setEnabled(true);
	}

	/**
	 * Returns no logo resource for the console header.
	 */
	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}
}
