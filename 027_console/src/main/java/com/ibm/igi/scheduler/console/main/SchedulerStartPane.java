/*
 * Builds the scheduler console's start pane: three menus (Manage, Monitor, Settings) whose items
 * are turned on or off from a permission map, plus a MainCtrl that handles the menu actions.
 * initComponents must run first, because it creates the menus and the MainCtrl and then disables
 * everything. enableAuth later supplies the permissions and re-enables the pane. From then on,
 * each menu action's command string is passed to MainCtrl.execute.
 */
package com.ibm.igi.scheduler.console.main;

import com.ibm.igi.scheduler.console.ctrl.MainCtrl;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

public class SchedulerStartPane extends StartPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -4791933319477808382L;

	/**
	 * Menu ids are upper-case and item ids are camel-case; the item ids are also the keys of the
	 * state map that setEnabled hands to the menu bar.
	 */
	public static final String MANAGE = "MANAGE";
	public static final String MANAGE_TIMER = "manageTimer";
	public static final String MANAGE_WORK = "manageWork";
	public static final String MONITOR = "MONITOR";
	public static final String MONITOR_HISTORY = "monitorHistory";
	public static final String SETTINGS = "SETTINGS";
	public static final String SETTINGS_SCHEDULER = "settingsScheduler";
	public static final String SETTINGS_FAMILY = "settingsFamily";

	/**
	 * Permissions keyed by operation name; only element 0 of each array is read. The map starts
	 * empty, so it may only be queried once enableAuth has replaced it.
	 */
	private Map<String,boolean[]> auth = new HashMap<String,boolean[]>();
	
	private MainCtrl mainCtrl;

	public SchedulerStartPane() {
		super();
	}

	@Override
	public void initComponents() {
		super.initComponents();
		initMenuConsole();
		// actionPerformedExtension uses this field, so no menu action can be handled before
		// initComponents has run.
		mainCtrl = new MainCtrl(getComponentSplitDestro());
		// With b false, every && short-circuits before any auth lookup, so the still-empty map is
		// never read here.
		setEnabled(false);
	}

	private void initMenuConsole() {
		MenuCI menuCI;
		ItemCI subMenuCI;

		// menu Manage
		menuCI = new MenuCI(MANAGE, Messages.getString("menu.title.manage"));
		menuCI.add(new ItemCI(MANAGE_TIMER, Messages.getString("menu.title.manage.timer")));
		menuCI.add(new ItemCI(MANAGE_WORK, Messages.getString("menu.title.manage.work")));
		menuNew.addMenu(menuCI);

		// menu Monitor
		menuCI = new MenuCI(MONITOR, Messages.getString("menu.title.monitor"));
		menuCI.add(new ItemCI(MONITOR_HISTORY, Messages.getString("menu.title.monitor.history")));
		menuNew.addMenu(menuCI);
		
		// menu Configuration
		menuCI = new MenuCI(SETTINGS, Messages.getString("menu.title.settings"));
		subMenuCI = new ItemCI(SETTINGS_SCHEDULER, Messages.getString("menu.title.settings.scheduler"));
		menuCI.add(subMenuCI);
		subMenuCI = new ItemCI(SETTINGS_FAMILY, Messages.getString("menu.title.settings.family"));
		menuCI.add(subMenuCI);
		menuNew.addMenu(menuCI);
	}

	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}

	/**
	 * The action command arrives unchanged at MainCtrl, which decides what the command does.
	 */
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		mainCtrl.execute(e.getActionCommand());
	}

	/**
	 * The map must hold TimerFind, TimerModify, TimerExecute, WorkFind and WorkModify, each with
	 * at least one element, because setEnabled(true) reads element 0 of all five. The raw Map is
	 * stored unchecked into the typed field.
	 */
	public void enableAuth(Map auth) {
		this.auth = auth;
		setEnabled(true);
	}
	
	@Override
	public void setEnabled(boolean b) {
		// Each item's state is true only when b is true and the user holds a matching right;
		// monitorHistory needs nothing beyond b.
		super.setEnabled(b);

		// menu Auth
		HashMap<String,Boolean> hmAuthMenu = new HashMap<String, Boolean>();
		// SETTINGS
		hmAuthMenu.put(SETTINGS_SCHEDULER, b && ((this.auth.get("TimerFind")[0] ||
									 	this.auth.get("TimerModify")[0] ||
									 	this.auth.get("TimerExecute")[0])));
		// MANAGE
		hmAuthMenu.put(MANAGE_TIMER, b && ((this.auth.get("TimerFind")[0] ||
									 	this.auth.get("TimerModify")[0] ||
									 	this.auth.get("TimerExecute")[0])));
		// Work needs WorkFind or WorkModify, while manageTimer, settingsScheduler and
		// settingsFamily each need any one of the three timer rights. Example: TimerFind [false],
		// TimerModify [true], TimerExecute [false] enables all three timer-based items.
		hmAuthMenu.put(MANAGE_WORK, b && ((this.auth.get("WorkFind")[0]) ||
									 	this.auth.get("WorkModify")[0]));
		//MONITOR
		hmAuthMenu.put(MONITOR_HISTORY, b);
		hmAuthMenu.put(SETTINGS_FAMILY, b && ((this.auth.get("TimerFind")[0] ||
											 	this.auth.get("TimerModify")[0] ||
											 	this.auth.get("TimerExecute")[0])));

		// The full map is passed in one call, keyed by the item ids created in initMenuConsole.
		menuNew.setStateModel(hmAuthMenu);
	}

	/**
	 * Opens the Manage menu as the home view and always returns true.
	 */
	public boolean setHome() {
		menuNew.selectMenu(MANAGE);
		return true;
	}

}
