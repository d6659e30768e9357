/*
 * Shows a table of family beans that the user can filter by name, plus add, remove and a timer
 * shortcut that are each gated by scheduler permissions. The constructor builds the shortcut
 * button, applies the permission checks, builds the one-row name filter and then binds the table
 * to the "used" and "name" columns. Every button click goes through mainActionListner. It either
 * rebuilds serchBean from the name field and reruns the search, or forwards a named command to the
 * Ctrl. serchBean is the shared search state: init replaces it and refresh runs the query with it.
 * Selection changes are also forwarded to the Ctrl.
 */
package com.ibm.igi.scheduler.console.component.family;

import com.norterix.scheduler.common.frontendbean.FamilyBean;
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
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists families with a name filter. Also offers a shortcut that shows the timers of the selected
 * family.
 */
public class FamilyTablePane extends DefaultPMPaneTable<FamilyBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 2590138010002796223L;

	/**
	 * Action command carried by the shortcut button and its menu entry, so the listener can
	 * recognise the click and enableDisableMenuItem can find the matching menu item.
	 */
	private static final String EVENT_SHORTCUT_TIMER = "EVENT_SHORTCUT_TIMER";

	private Button buttonShortcutTimer;

	private Grid layoutGrid;

	private TextField fieldName;

	/**
	 * Criteria for the next query; each search command replaces it with a fresh bean, so a filter
	 * from an earlier search does not carry over.
	 */
	private FamilyBean serchBean = new FamilyBean();

	private Ctrl ctrl;

	public FamilyTablePane(IModel model, Ctrl aCtrl) {
		super(model);
		this.ctrl = aCtrl;
		initButtons();
		// mainActionListner is a field initialiser, which runs after super(model) and before this
		// body, so it is already set here and in initButtons.
		setBottonRow(mainActionListner, 30, true);
		try {
			// Search is turned off only when the user has none of the find, modify and execute
			// timer permissions; any one of them keeps it on. If the permission lookup throws, the
			// pane falls back to the restricted state.
			if (!Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/FIND_TIMER")
					&& !Console.getApp().getAuth()
							.isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					&& !Console.getApp().getAuth()
							.isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				this.enableRicerca(false);
			}
		} catch (Exception e) {
			this.enableRicerca(false);
			logger.error(e.getMessage(), e);
		}

		try {
			// Add and remove need both the modify and the execute permission; lacking either one
			// disables both.
			if (!Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					|| !Console.getApp().getAuth()
							.isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				this.enableAdd(false);
				this.enableRemove(false);
			}
		} catch (Exception e) {
			this.enableAdd(false);
			this.enableRemove(false);
			logger.error(e.getMessage(), e);
		}
		// createMainScreen runs as the first argument and assigns layoutGrid before
		// getComponentCount is read; its label and field give a height of 2 × 35 = 70.
		setMainScreen(createMainScreen(),
				new Extent(layoutGrid.getComponentCount() * 35));
		// Remove and the shortcut start disabled whatever the permissions are, because no row is
		// selected yet.
		this.enableRemove(false);
		this.setShortcutTimerEnabled(false);
		List<String> colTable = new ArrayList<String>();
		colTable.add("used");
		colTable.add("name");
		this.setSuffisso("family.");
		setTable(new IdeasTableModel(colTable), new FamilyTablePaneRenderer(),
				null);
	}

	/**
	 * The shortcut button is always created but is added to the pane only when the user has at
	 * least one of the three timer permissions. It therefore exists even when hidden, so
	 * setShortcutTimerEnabled stays callable.
	 */
	private void initButtons() {
		buttonShortcutTimer = new Button();
		buttonShortcutTimer
				.setText(Messages.getString("family.search.button.shortcut.timer"));
		buttonShortcutTimer.setToolTipText(Messages
				.getString("family.search.button.shortcut.timer.tooltip"));
		buttonShortcutTimer.setStyleName("Icon-Button-TextOnly");
		buttonShortcutTimer.setActionCommand(EVENT_SHORTCUT_TIMER);
		buttonShortcutTimer.addActionListener(mainActionListner);
		try {
			if (Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/FIND_TIMER")
					|| Console.getApp().getAuth()
							.isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					|| Console.getApp().getAuth()
							.isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				addButton(buttonShortcutTimer, true);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Keeps the button and its menu entry in the same state.
	 */
	public void setShortcutTimerEnabled(boolean b) {
		buttonShortcutTimer.setEnabled(b);
		super.enableDisableMenuItem(b, EVENT_SHORTCUT_TIMER);
	}

	public void setShortcutTimerVisible(boolean visible) {
		buttonShortcutTimer.setVisible(visible);
	}
	
	/**
	 * Disables the "cancella" menu item together with the button, matching the remove command
	 * handled in the listener.
	 */
	@Override
	public void enableRemove(boolean enable) {
		buttonRemove.setEnabled(enable);
		super.enableDisableMenuItem(enable, "cancella");
	}

	/**
	 * Dispatches on the action command string; commands that match no branch are ignored.
	 */
	private final ActionListener mainActionListner = new ActionListener() {
		private static final long serialVersionUID = 7557779580801139158L;

		public void actionPerformed(ActionEvent actionEvent) {

			String command = actionEvent.getActionCommand();

			// Launch the requested action
			if (command.equals("ricerca")) {
				serchBean = new FamilyBean();
				// Filtro per nome
				serchBean.setName(normalizedString(fieldName.getText()));
				// Runs the query with the new criteria and then tells the controller that a search
				// happened.
				refresh();
				isPageChanged();
				return;
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("familyTablePane_Add");
				return;
			}
			if (command.equals("cancella")) {
				ctrl.execute("familyTablePane_Remove");
				return;
			}
			if (command.equals(EVENT_SHORTCUT_TIMER)) {
				ArrayList<Object> params = new ArrayList<Object>();
				// Needs a selected row; the shortcut starts disabled in the constructor.
				FamilyBean family = (FamilyBean) getSelectedBean();
				// The timer passed to the controller carries only the family id and name, followed
				// by a false flag as the second parameter.
				TimerBean timer = new TimerBean();
				timer.setFamilyId(family.getId());
				timer.setFamily_name(family.getName());
				params.add(timer);

				params.add(new Boolean(false));
				ctrl.execute("shortcutTimer", params);
				return;
			}
		}
	};

	/**
	 * A two-column grid with the label right-aligned in column 0 and the field in column 1; the
	 * expand ratios 1:2 give the field column two-thirds of the spare width.
	 */
	private Component createMainScreen() {
		layoutGrid = new Grid(2, 1);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setSizeFull();
		layoutGrid.setHeight("98%");
		Label name = new Label(Messages.getString("family.name"));
		name.addStyleName("display-label-bold");
		layoutGrid.addComponent(name);
		layoutGrid.setComponentAlignment(name, Alignment.TOP_RIGHT);
		layoutGrid.setColumnExpandRatio(0, 1);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth("100%");
		layoutGrid.addComponent(fieldName);

		layoutGrid.setComponentAlignment(fieldName, Alignment.TOP_LEFT);
		layoutGrid.setColumnExpandRatio(1, 2);

		return layoutGrid;
	}

	/**
	 * Only stores the criteria; refresh must be called to run the query.
	 */
	public void init(AbstractBean bean) {
		serchBean = (FamilyBean) bean;
	}

	/**
	 * Starts the table query with the current serchBean.
	 */
	public void refresh() {
		String appo = "";
		if (serchBean.getName() != null)
			appo = serchBean.getName();
		else
			appo = new String("");
		start(serchBean);
	}

	public void isPageChanged() {
		ctrl.execute("familyTablePane_Search");
	}

	/**
	 * Select and deselect send the same command, so the controller works from the current
	 * selection; the removed set is not passed on.
	 */
	public void navigator_Select() {
		ctrl.execute("familyTablePane_Select");
	}

	public void navigator_Deselect(Set<FamilyBean> removed) {
		ctrl.execute("familyTablePane_Select");
	}

}
