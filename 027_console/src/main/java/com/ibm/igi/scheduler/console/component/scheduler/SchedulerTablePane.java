/*
 * Searches schedulers by name, with one name field above a one-column table and buttons for timer
 * shortcut, synchronize and synchronize-all, each added only for users with the matching
 * permission. The search action copies the normalized field text into searchBean. refresh then
 * writes that name back into the field and calls start, and isPageChanged sends
 * "schedulerTablePane_Search" to the controller. Sync buttons, the shortcut button and row
 * selection changes are forwarded to the controller as named actions. The public setters let that
 * controller enable or show each button.
 */
package com.ibm.igi.scheduler.console.component.scheduler;

import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SchedulerTablePane extends DefaultPMPaneTable<SchedulerBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n" + "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 7172157899245522405L;

	private static final String EVENT_SYNCHRONIZE = "EVENT_SYNCHRONIZE";
	private static final String EVENT_SYNCHRONIZE_ALL = "EVENT_SYNCHRONIZE_ALL";
	private static final String EVENT_SHORTCUT_TIMER = "EVENT_SHORTCUT_TIMER";

	private Button buttonSynchronize;
	private Button buttonSynchronizeAll;
	private Button buttonShortcutTimer;
	private Grid layoutGrid;
	private TextField fieldName;

	private SchedulerBean searchBean = new SchedulerBean();

	private final Ctrl ctrl;

	public SchedulerTablePane(IModel model, Ctrl controller) {
		super(model);

		ctrl = controller;

		// Any Exception or Throwable here is only printed, so the pane can still be returned half
		// built, for example without its table.
		try {
			initButtons();
			setBottonRow(mainActionListner, 0, true);
		
			try {
				// Search is turned off only when the user has none of the three timer permissions.
				// A failed permission check also turns it off.
				if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") &&
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") &&
						!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
					enableRicerca(false);
				}
			} catch (Exception e) {
				enableRicerca(false);
				logger.error(e.getMessage(), e);
			}
			// Rows can never be added or removed from this pane.
			disabilitaAdd();
			disabilitaRemove();
			
			// Java evaluates createMainScreen() first, so layoutGrid is assigned before
			// getComponentCount reads it. With the label and field that gives 2 * 18 = 36.
			setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount() * 18));

			List<String> colTable = new ArrayList<String>();
			colTable.add("name");
			setTable(new IdeasTableModel(colTable), null, null);
			
			setSuffisso("scheduler.");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Inizializzazione dei pulsanti
	 */
	private void initButtons() {
		buttonShortcutTimer = new Button();
		buttonShortcutTimer.setText(Messages.getString("scheduler.search.button.shortcut.timer"));
		buttonShortcutTimer.setDescription(Messages.getString("scheduler.search.button.shortcut.timer.tooltip"));
		buttonShortcutTimer.setStyleName("Icon-Button-TextOnly");
		buttonShortcutTimer.setActionCommand(EVENT_SHORTCUT_TIMER);
		buttonShortcutTimer.addActionListener(mainActionListner);
		
		buttonSynchronize = new Button();
		buttonSynchronize.setText(Messages.getString("scheduler.search.button.synchronize"));
		buttonSynchronize.setDescription(Messages.getString("scheduler.search.button.synchronize.tooltip"));
		buttonSynchronize.setStyleName("Icon-Button-TextOnly");
		buttonSynchronize.setActionCommand(EVENT_SYNCHRONIZE);
		buttonSynchronize.addActionListener(mainActionListner);

		buttonSynchronizeAll = new Button();
		buttonSynchronizeAll.setText(Messages.getString("scheduler.search.button.synchronize.all"));
		buttonSynchronizeAll.setDescription(Messages.getString("scheduler.search.button.synchronize.all.tooltip"));
		buttonSynchronizeAll.setStyleName("Icon-Button-TextOnly");
		buttonSynchronizeAll.setActionCommand(EVENT_SYNCHRONIZE_ALL);
		buttonSynchronizeAll.addActionListener(mainActionListner);
		
		try {
			// The shortcut needs any one of the three permissions, while both sync buttons below
			// need EXECUTE_TIMER. A check that throws is logged, and that button is simply not
			// added.
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER") ||
					Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") ||
					Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				addButton(buttonShortcutTimer, true);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		try {
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				addButton(buttonSynchronize, true);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		try {
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				addButton(buttonSynchronizeAll, true);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Also toggles the menu entry that has the same command, so button and menu stay in step.
	 */
	public void setSynchronizeEnabled(boolean enabled) {
		buttonSynchronize.setEnabled(enabled);
		super.enableDisableMenuItem(enabled, EVENT_SYNCHRONIZE);
	}

	public void setSynchronizeVisible(boolean visible) {
		buttonSynchronize.setVisible(visible);
	}

	public void setSynchronizeAllEnabled(boolean enabled) {
		buttonSynchronizeAll.setEnabled(enabled);
		super.enableDisableMenuItem(enabled, EVENT_SYNCHRONIZE_ALL);
	}

	public void setSynchronizeAllVisible(boolean visible) {
		buttonSynchronizeAll.setVisible(visible);
	}

	public void setShortcutTimerEnabled(boolean enabled) {
		buttonShortcutTimer.setEnabled(enabled);
		super.enableDisableMenuItem(enabled, EVENT_SHORTCUT_TIMER);
	}

	public void setShortcutTimerVisible(boolean visible) {
		buttonShortcutTimer.setVisible(visible);
	}

	/**
	 * Listener dei pulsanti
	 */
	private final ActionListener mainActionListner = new ActionListener() {
		private static final long serialVersionUID = -6091382022168227801L;

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			String command = actionEvent.getActionCommand();
			if (command.equals("ricerca")) {
				// init may have stored null, so a fresh bean is created before setting the name.
				if (searchBean == null) {
					searchBean = new SchedulerBean();
				}
				// refresh puts this value back into fieldName, so the field shows the normalized
				// text after a search.
				searchBean.setName(normalizedString(fieldName.getText()));
				refresh();
				isPageChanged();
			} else if (command.equals(EVENT_SYNCHRONIZE)) {
				setSynchronizeEnabled(false);
				// The button is disabled before the controller runs, so a second click cannot
				// start another synchronize while this one is handled.
				ctrl.execute("schedulerTablePane_Synchronize");
			} else if (command.equals(EVENT_SYNCHRONIZE_ALL)) {
				setSynchronizeEnabled(false);
				ctrl.execute("schedulerTablePane_SynchronizeAll");
			} else if (command.equals(EVENT_SHORTCUT_TIMER)) {
				// The controller receives two parameters in this order: a TimerBean preset with
				// the selected scheduler's id and name, then Boolean false.
				ArrayList<Object> params = new ArrayList<Object>();
				SchedulerBean scheduler = (SchedulerBean) getSelectedBean();
				TimerBean timer = new TimerBean();
				timer.setScheduler_id(scheduler.getId());
				timer.setScheduler_name(scheduler.getName());
				params.add(timer);
				params.add(new Boolean(false));
				ctrl.execute("shortcutTimer", params);
			}
		}
	};

	private Component createMainScreen() {
		// Label and text field sit side by side in this grid. The expand ratios of 1 and 5 below
		// give the field five sixths of the width.
		layoutGrid = new Grid(2, 1);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);

		Label name = new Label(Messages.getString("scheduler.name"));
		name.addStyleName("display-label-bold");
		layoutGrid.addComponent(name);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(100, Sizeable.Unit.PERCENTAGE);
		layoutGrid.addComponent(fieldName);

		layoutGrid.setColumnExpandRatio(0, 1);
		layoutGrid.setColumnExpandRatio(1, 5);
		return layoutGrid;
	}

	@Override
	public void init(AbstractBean bean) {
		searchBean = (SchedulerBean) bean;
	}

	@Override
	public void refresh() {
		// A null name is shown as an empty field rather than passed to setText.
		String appo="";
		if (searchBean.getName() != null) {
			appo = searchBean.getName();
		} else {
			appo = "";
		}
		fieldName.setText(appo);
		start(searchBean);
	}

	@Override
	public void isPageChanged() {
		ctrl.execute("schedulerTablePane_Search");
	}

	@Override
	public void navigator_Select() {
		ctrl.execute("schedulerTablePane_Select");
	}

	@Override
	public void navigator_Deselect(Set<SchedulerBean> removed) {
		ctrl.execute("schedulerTablePane_Select");
	}
}
