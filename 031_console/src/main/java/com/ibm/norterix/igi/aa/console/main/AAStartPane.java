/*
 * Builds the console's start pane: a menu bar with configure, monitor and settings groups, whose
 * item ids also serve as action commands. When an item fires, actionPerformedExtension empties the
 * right-hand split area and builds the matching controller inside it. setEnabled switches each
 * item on or off from the pane flag and the "AAAdmin" entry of the auth map. The pane therefore
 * starts disabled in initComponents and opens up once enableAuth supplies a map; isReameChanged
 * clears running tasks, selects the monitor menu and re-enables the items.
 */
package com.ibm.norterix.igi.aa.console.main;

import com.ibm.norterix.igi.aa.console.ctrl.CtrlCriteria;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlDataSnapshotAA;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlDataset;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlFileTemplate;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlParametersAA;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlRadarAnalysis;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlRankingAnalysis;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlRiskAnalysis;
import com.ibm.norterix.igi.aa.console.ctrl.CtrlTrendAnalysis;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportManagementCtrl;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

public class AAStartPane extends StartPane{
	
	private static final long serialVersionUID = 4629541081695924273L;

	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
		+ "5725-T18\n"
		+ "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
	
	/**
	 * These ids tie three methods together: initCustomMenu registers them,
	 * actionPerformedExtension matches them as commands and setEnabled keys the item states by
	 * them, so a renamed or added id must change in all three places.
	 */
	private static final String CONFIGURE = "CONFIGURE";
	private static final String CONFIGURE_DATASNAPSHOT = "CONFIGURE_DATASNAPSHOT";
	private static final String CONFIGURE_ACCESSDATASET = "CONFIGURE_ACCESSDATASET";
	private static final String CONFIGURE_RELEVANCECRITERIA = "CONFIGURE_RELEVANCECRITERIA";
	
	private static final String MONITOR = "MONITOR";
	private static final String MONITOR_ACCESSDISTRIBUTION = "MONITOR_ACCESSDISTRIBUTION";
	private static final String MONITOR_COVERAGEFACTORS = "MONITOR_COVERAGEFACTORS";
	private static final String MONITOR_ACCESSTREND = "MONITOR_ACCESSTREND";
	private static final String MONITOR_ACCESS_SUMMARY = "MONITOR_ACCESS_SUMMARY";
	private static final String MONITOR_REPORT = "MONITOR_REPORT";
	
	private static final String SETTINGS = "SETTINGS"; 
	private static final String SETTINGS_DEFAULTVALUES = "SETTINGS_DEFAULTVALUES";
	private static final String SETTINGS_DATAFILETEMPLATE = "SETTINGS_DATAFILETEMPLATE"; 

	/**
	 * Selects the monitor group as the home menu and returns true in every case; isReameChanged
	 * reads that result to decide whether to fall back to an empty content pane.
	 */
	public boolean setHome() {
		menuNew.selectMenu(MONITOR);
		return true;
	}
	
	/**
	 * Runs the base setup, then builds the custom menu on menuNew, then disables every item.
	 * setEnabled(false) needs no auth entries, because the short-circuit skips each map lookup.
	 */
	public void initComponents() {
		super.initComponents();
		initCustomMenu();
		setEnabled(false);
	}
	
	/**
	 * The right split area is emptied before the base handler runs. The first command that matches
	 * then constructs its controller on that area and returns; a command that matches none leaves
	 * the area as the base handler left it.
	 */
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		getComponentSplitDestro().removeAll();
		super.actionPerformedExtension(e);

		if (e.getActionCommand().equals(CONFIGURE_DATASNAPSHOT)) {
			new CtrlDataSnapshotAA(getComponentSplitDestro());
			return;
		}
		if (e.getActionCommand().equals(CONFIGURE_ACCESSDATASET)) {
			new CtrlDataset(getComponentSplitDestro());
			return;
		}
		if (e.getActionCommand().equals(CONFIGURE_RELEVANCECRITERIA)) {
			new CtrlCriteria(getComponentSplitDestro());
			return;
		}

		if (e.getActionCommand().equals(MONITOR_ACCESSDISTRIBUTION)) {
			new CtrlRankingAnalysis(getComponentSplitDestro());
			return;
		}
		if (e.getActionCommand().equals(MONITOR_COVERAGEFACTORS)) {
			new CtrlRadarAnalysis(getComponentSplitDestro());
			return;
		}
		if (e.getActionCommand().equals(MONITOR_ACCESSTREND)) {
			new CtrlTrendAnalysis(getComponentSplitDestro());
			return;
		}
		if (e.getActionCommand().equals(MONITOR_ACCESS_SUMMARY)) {
			new CtrlRiskAnalysis(getComponentSplitDestro());
			return;
		}
		// Only the report controller also receives the inherited logger.
		if (e.getActionCommand().equals(MONITOR_REPORT)) {
			new ReportManagementCtrl(super.logger, getComponentSplitDestro());
			return;
		}

		if (e.getActionCommand().equals(SETTINGS_DEFAULTVALUES)) {
			new CtrlParametersAA(getComponentSplitDestro());
			return;
		}
		if (e.getActionCommand().equals(SETTINGS_DATAFILETEMPLATE)) {
			new CtrlFileTemplate(getComponentSplitDestro());
			return;
		}
	}

	/************************************
	 * MENU ITEM 
	 ***********************************/
	private void initCustomMenu() {
		// -------------------------------------------
		// ------------- CONFIGURE -------------------
		// -------------------------------------------
		MenuCI configureMenu = new MenuCI(CONFIGURE, Messages.getString("menu.title.configure"));
		// Each item is added to its group before the group is handed to menuNew; the labels come
		// from localized message keys.
		configureMenu.add(new ItemCI(CONFIGURE_DATASNAPSHOT, Messages.getString("menu.title.configure.datasnapshot")));
		configureMenu.add(new ItemCI(CONFIGURE_ACCESSDATASET, Messages.getString("menu.title.configure.accessdataset")));
		configureMenu.add(new ItemCI(CONFIGURE_RELEVANCECRITERIA, Messages.getString("menu.title.configure.relevancecriteria")));
		menuNew.addMenu(configureMenu);
		
		// -------------------------------------------
		// ------------- MONITOR ---------------------
		// -------------------------------------------
		MenuCI monitorMenu = new MenuCI(MONITOR, Messages.getString("menu.title.monitor"));
		monitorMenu.add(new ItemCI(MONITOR_ACCESSDISTRIBUTION, Messages.getString("menu.title.monitor.accessdistribution")));
		monitorMenu.add(new ItemCI(MONITOR_COVERAGEFACTORS, Messages.getString("menu.title.monitor.coveragefactors")));
		monitorMenu.add(new ItemCI(MONITOR_ACCESSTREND, Messages.getString("menu.title.monitor.accesstrend")));
		monitorMenu.add(new ItemCI(MONITOR_ACCESS_SUMMARY, Messages.getString("menu.title.monitor.accesssummary")));
		monitorMenu.add(new ItemCI(MONITOR_REPORT, Messages.getString("menu.title.monitor.report")));
		menuNew.addMenu(monitorMenu);
		
		// -------------------------------------------
		// ------------ SETTINGS --------------------
		// -------------------------------------------
		MenuCI settingsMenu = new MenuCI(SETTINGS, Messages.getString("menu.title.settings"));
		settingsMenu.add(new ItemCI(SETTINGS_DEFAULTVALUES, Messages.getString("menu.title.settings.defaultvalues")));
		settingsMenu.add(new ItemCI(SETTINGS_DATAFILETEMPLATE, Messages.getString("menu.title.settings.datafiletemplate")));
		menuNew.addMenu(settingsMenu);
	}

	/********************************************************
	 * AGGIUNGO L'AUTHORIZATION AI RUOLI RC e AA
	 *******************************************************/
	private Map<String, boolean[]> auth = new HashMap<>();

	/**
	 * Gives each of three role keys a one-element true flag; setEnabled reads only element 0 of
	 * the "AAAdmin" entry.
	 */
	private void initAuth() {
		auth.put("RCAdmin", new boolean[] { true });
		auth.put("RCOperator", new boolean[] { true });
		auth.put("AAAdmin", new boolean[] { true });
	}

	/**
	 * Replaces the whole role map with the caller's raw map, whose values must be boolean arrays
	 * keyed by role name, then enables the pane so the item states are recomputed from it.
	 */
	public void enableAuth(Map auths) {

		auth = auths;

		setEnabled(true);
	}

	/**
	 * Recomputes every item state from b and the auth map and pushes the result to menuNew in one
	 * call. With b false, all items are off and auth is never read. With b true, auth must hold an
	 * "AAAdmin" array with at least one element. Example: b true and "AAAdmin" set to {false}
	 * leaves only the default-values item enabled.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		HashMap<String, Boolean> hmAuthMenu = new HashMap<>();

		// menu
		hmAuthMenu.put(CONFIGURE_DATASNAPSHOT, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(CONFIGURE_ACCESSDATASET, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(CONFIGURE_RELEVANCECRITERIA, b && auth.get("AAAdmin")[0]);
		
		hmAuthMenu.put(MONITOR_ACCESSDISTRIBUTION, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_COVERAGEFACTORS, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_ACCESSTREND, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_ACCESS_SUMMARY, b && auth.get("AAAdmin")[0]);
		hmAuthMenu.put(MONITOR_REPORT, b && auth.get("AAAdmin")[0]);
		
		// Default values depend on b alone, so no role flag is needed to open them.
		hmAuthMenu.put(SETTINGS_DEFAULTVALUES, b);
		hmAuthMenu.put(SETTINGS_DATAFILETEMPLATE, b && auth.get("AAAdmin")[0]);
		
		menuNew.setStateModel(hmAuthMenu);
	}
	
    public void isReameChanged() {
    	
        // Drops every running task before returning to the home menu and recomputing the item
        // states.
        Console.getApp().removeAllTask();

        if (!setHome()) setPanel_1(new ContentPane());
        setEnabled(true);
    }

	/**
	 * Supplies no header logo resource.
	 */
	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}

}
