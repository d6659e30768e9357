/*
 * Top-level controller that swaps the screen: each menu method builds a sub-controller or view,
 * empties the comp layout and adds the new pane. Sub-controllers get this instance as their main
 * controller and call back through shortcutTimer and shortcutWork. Those two methods select a menu
 * item and then forward to timerCtrl or workCtrl, fields that only manageTimer and manageWork
 * assign. History clearing uses a confirmation whose answer arrives at the _OK or _KO method.
 */
package com.ibm.igi.scheduler.console.ctrl;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.ibm.igi.scheduler.console.component.history.TimerHistoryTreeTable;
import com.ibm.igi.scheduler.console.model.MdTimerHistoryTree;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

import java.util.Locale;

public class MainCtrl extends Ctrl {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7297864317830358611L;

	/**
	 * Set only by manageTimer and read by shortcutTimer.
	 */
	private TimerCtrl timerCtrl;

	private WorkCtrl workCtrl;

	/**
	 * The layout whose children are replaced on each screen switch; its locale is also this
	 * controller's locale.
	 */
	Layout comp;

	private TimerHistoryTreeTable timerHistoryTreeTable;

	public MainCtrl(Layout comp) {
		this.comp = comp;
	}

	/**
	 * The controller is built before comp is emptied, so if construction throws, the error is
	 * printed and the old screen stays in place.
	 */
	public void settingsScheduler() {
		try {
			System.out.println("***********ctrl************");
			SchedulerCtrl schedulerCtrl = new SchedulerCtrl(this);
			System.out.println("***********ENDctrl************");

			comp.removeAllComponents();
			comp.addComponent(schedulerCtrl.getPane());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {

			t.printStackTrace();
		}

	}

	public void manageTimer() {
		timerCtrl = new TimerCtrl(this);
		comp.removeAllComponents();
		comp.addComponent(timerCtrl.getPane());
	}

	/*
	 * postcondition:
	 * - correct MainCtrl page
	 */
	public void shortcutTimer(TimerBean bean, Boolean select) {
		// The menu is taken from the application context and an item is selected before the bean
		// is handed to the timer controller.
		MenuBarCI menu = (MenuBarCI)Console.getApp().getContextProperty("menu");
		menu.selectItem("manageTimer");	
		timerCtrl.shortcut(bean, select);
	}

	public void manageWork() {
		workCtrl = new WorkCtrl(this);
		comp.removeAllComponents();
		comp.addComponent(workCtrl.getPane());
	}
	
	/*
	 * postcondition:
	 * - correct MainCtrl page
	 */
	public void shortcutWork(WorkBean bean, Boolean select) {
		MenuBarCI menu = (MenuBarCI)Console.getApp().getContextProperty("menu");
		menu.selectItem("manageWork");	
		workCtrl.shortcut(bean, select);
	}

	/**
	 * Builds the class-name controller, then empties comp without adding a pane.
	 */
	public void manageClassName() {
		@SuppressWarnings("unused")
		ClassNameCtrl classCtrl = new ClassNameCtrl(this);
		comp.removeAllComponents();
	}

	public void settingsFamily() {
		FamilyCtrl familyCtrl = new FamilyCtrl(this);
		comp.removeAllComponents();
		comp.addComponent(familyCtrl.getPane());
	}

	public void settingsAdvanced() {
		@SuppressWarnings("unused")
		AdvancedCtrl advancedCtrl = new AdvancedCtrl(this);
		@SuppressWarnings("unused")
		ContentPaneBordered advancedContentPane = new ContentPaneBordered();
		comp.removeAllComponents();
	}

	/**
	 * Starts with an empty TimerHistoryBean as the filter and loads the table before it is
	 * wrapped. The table then fills its tab, with its height set to 99 percent.
	 */
	public void monitorHistory() {
		timerHistoryTreeTable = new TimerHistoryTreeTable(this, new MdTimerHistoryTree(), 0);
		timerHistoryTreeTable.initFilter(new TimerHistoryBean());
		timerHistoryTreeTable.refresh();
		timerHistoryTreeTable.addStyleName("history");
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this,
				Messages.getString("timerhistory.search.title"),
				timerHistoryTreeTable);
		ContentPane cpb = new ContentPane();
		cpb.addComponent(ricercaTab);
		ricercaTab.setSizeFull();
		cpb.setSizeFull();
		timerHistoryTreeTable.setSizeFull();
		timerHistoryTreeTable.setHeight(99, Sizeable.Unit.PERCENTAGE);
		comp.removeAllComponents();
		comp.addComponent(cpb);
	}

	/**
	 * The "timerHistoryTreeTable_ClearAll" prefix sends the answer to the _OK or _KO method below;
	 * cancelling does nothing, so the history is kept.
	 */
	public void timerHistoryTreeTable_ClearAll() {
		String msg = Messages
				.getString("timerhistory.message.clearall.confirmation");
		Util.showConfirmMessage(Messages
				.getString("timerhistory.clearall.remove"), msg,
				"timerHistoryTreeTable_ClearAll", -1, 195, 270, this);
	}

	/**
	 * Works on the table built by the last monitorHistory call.
	 */
	public void timerHistoryTreeTable_ClearAll_OK() {
		timerHistoryTreeTable.performClearAll();
	}

	public void timerHistoryTreeTable_ClearAll_KO() {
	}

	private String stringOkCommand = null;
	private String stringNoCommand = null;

	private void addPopUp(String name, int type, String[] str, Component contentBean,
			int x, int y, String okactionname, String noactionname, boolean modal) {
		stringOkCommand = okactionname;
		stringNoCommand = noactionname;
	}


	/**
	 * Returns null when there is no comp; FamilyCtrl passes this value to BIDIUtils.isRTLLocale.
	 */
	@Override
	public Locale getLocale() {
		if (comp != null)
			return comp.getLocale();
		else
			return null;
	}
}
