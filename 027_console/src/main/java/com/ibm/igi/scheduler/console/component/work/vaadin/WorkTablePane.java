/*
 * Runs the work search screen: three filter fields (name, class name, context) sit in a grid above
 * a paged table of WorkBean rows, with add, remove and shortcut buttons. Every button and the
 * context select send their command to one listener, which turns user actions into string commands
 * for the injected Ctrl. A search builds a new WorkBean from the fields, and refresh writes that
 * bean back into the fields and loads the table with it. The rights SCHEDULER/FIND_WORK and
 * SCHEDULER/MODIFY_WORK decide which actions are enabled, and a failed rights check counts as a
 * missing right.
 */
package com.ibm.igi.scheduler.console.component.work.vaadin;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.component.family.FamilyTablePaneRenderer;
import com.ibm.igi.scheduler.console.model.MdWorkContext;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WorkTablePane extends DefaultPMPaneTable<WorkBean> {
	
	public final static String COPYRIGHT = 
	         "Licensed Materials - Property of IBM\n"  +
	         "5725-T18\n"                              +
	         "(C)Copyright IBM Corp. 2014-2016.\n"     +
	         "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		
	private static final long serialVersionUID = 2590138010002796223L;


	/**
	 * Action command given to the shortcut button and matched in the listener.
	 */
	private static final String EVENT_SHORTCUT = "EVENT_SHORTCUT";
	private Button buttonShortcut;

	/**
	 * Filled by createMainScreen; the constructor uses its child count to size the filter area.
	 */
	private Grid layoutGrid;

	/** Fields to add as filter criteria **/
	private TextField fieldName;
	private TextField fieldClassName;
	private SelectField selectFamily;
		
	/** ricerca Bean **/
	private WorkBean searchBean = new WorkBean();

	/**
	 * Receives every command this pane sends, such as "workTablePane_Search" or "shortcutWork".
	 */
	private Ctrl ctrl;

	/**
	 * Instance field initialisers run after super(model) returns, so mainActionListner is already
	 * set when initButtons and setBottonRow use it.
	 */
	public WorkTablePane(IModel model, Ctrl ctrl) {
		super(model);
		this.ctrl = ctrl;
		initButtons();
		
		setBottonRow(mainActionListner, 0, true);
		try {
			// Search is turned off only when both rights are missing, so either one is enough to
			// search.
			if (!Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/FIND_WORK")
					&& !Console.getApp().getAuth()
							.isProcessModifyAuth("SCHEDULER/MODIFY_WORK")) {
				enableRicerca(false);
			}
		} catch (Exception e) {
			enableRicerca(false);
			logger.error(e.getMessage(), e);
		}
		try {
			// Adding and removing need MODIFY_WORK itself; FIND_WORK alone leaves both disabled.
			if (!Console.getApp().getAuth()
					.isProcessModifyAuth("SCHEDULER/MODIFY_WORK")) {
				enableAdd(false);
				enableRemove(false);
			}
		} catch (Exception e) {
			enableAdd(false);
			enableRemove(false);
			logger.error(e.getMessage(), e);
		}
		// Java evaluates arguments left to right, so createMainScreen assigns layoutGrid before
		// its count is read: 3 labels plus 3 fields give 6 components, so the Extent is 6 * 18 =
		// 108.
		setMainScreen(createMainScreen(), new Extent(layoutGrid
				.getComponentCount() * 18));
		// Column ids for the table model, in display order.
		List<String> colTable = new ArrayList<String>();
		colTable.add("used");
		colTable.add("name");
		colTable.add("className_name");
		setTable(new IdeasTableModel(colTable), new FamilyTablePaneRenderer(),
				null);

		setSuffisso("work.");
		
	}

	/**
	 * The button is always created, so setShortcutEnabled and setShortcutVisible work even when it
	 * is not added. It is placed on the pane only if one of the two rights is granted, and a
	 * failed check just logs.
	 */
	private void initButtons() {
		
		buttonShortcut = new Button();
		buttonShortcut.setText(Messages.getString("work.search.button.shortcut"));
		buttonShortcut.setToolTipText(Messages.getString("work.search.button.shortcut.tooltip"));
		buttonShortcut.setStyleName("Icon-Button-TextOnly");
		buttonShortcut.setActionCommand(EVENT_SHORTCUT);
		buttonShortcut.addActionListener(mainActionListner);
		
		try{
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_WORK") || Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")){
				this.addButton(buttonShortcut,true);
			}
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
		
	}

	public void setShortcutEnabled(boolean b) {
		buttonShortcut.setEnabled(b);
	}

	public void setShortcutVisible(boolean b) {
		buttonShortcut.setVisible(b);
	}

	/**
	 * Dispatches on the action command; "ricerca" also comes from the context select, so picking a
	 * context starts a search right away.
	 */
	private final ActionListener mainActionListner = new ActionListener() {
		private static final long serialVersionUID = 7557779580801139158L;
		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			String command = actionEvent.getActionCommand();
			if (command.equals("ricerca")) {
				// A new bean each time, so criteria from an earlier search don't carry over; the
				// context stays null when the blank entry is selected.
				searchBean = new WorkBean();
				searchBean
						.setName(normalizedString(fieldName.getText()));
				searchBean.setClassName_name(normalizedString(fieldClassName
						.getText()));
				if (selectFamily != null
						&& selectFamily.getSelectedItem() != null
						&& !"".equals(selectFamily.getSelectedItem())) {
					searchBean.setContext((String) selectFamily
							.getSelectedItem());
				}
				// refresh puts the normalised values back into the fields and starts the table;
				// isPageChanged then sends the search command to the controller.
				refresh();
				isPageChanged();
			} else if (command.equals("aggiungi")) {
				ctrl.execute("workTablePane_Add");
			} else if (command.equals("cancella")) {
				ctrl.execute("workTablePane_Remove");
			} else if (command.equals(EVENT_SHORTCUT)) {
				// The list holds the selected bean first and then TRUE, the same order as the
				// parameters of MainCtrl.shortcutWork(WorkBean, Boolean).
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(getSelectedBean());
				params.add(new Boolean(true));
				ctrl.execute("shortcutWork", params);
			}
		}
	};

	private Component createMainScreen() {		
		// Two columns of three rows, filled in add order: each label is followed by its field.
		// Field columns get five times the spare width of label columns.
		layoutGrid = new Grid(2, 3);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setColumnExpandRatio(0, 1);
		layoutGrid.setColumnExpandRatio(1, 5);

		Label name = new Label(Messages.getString("work.name"));
		name.addStyleName("display-label-bold");
		layoutGrid.add(name);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(100, Extent.PERCENT);
		layoutGrid.add(fieldName);

		Label className = new Label(Messages.getString("work.classname"));
		className.addStyleName("display-label-bold");
		layoutGrid.add(className);
		fieldClassName = new TextField();
		fieldClassName.setStyleName("Default.TextField");
		fieldClassName.setWidth(100, Extent.PERCENT);
		layoutGrid.add(fieldClassName);

		Label family = new Label(Messages.getString("work.context"));
		family.addStyleName("display-label-bold");
		layoutGrid.add(family);
		// The first entry of the model is the blank "no filter" value; see getContextModel.
		selectFamily = new SelectField(getContextModel());
		selectFamily.setStyleName("Default.SelectField");
		selectFamily.setWidth(100, Sizeable.Unit.PERCENTAGE);
		selectFamily.setActionCommand("ricerca");
		selectFamily.setTextInputAllowed(false);
		// A null selection is not allowed, so the blank first entry is the way to clear the
		// filter.
		selectFamily.setNullSelectionAllowed(false);
		layoutGrid.add(selectFamily);

		return layoutGrid;
	}

	/**
	 * Puts "" in front of the contexts that were found. For example, ["A", "B"] becomes ["", "A",
	 * "B"]. If the lookup throws, the error dialog is shown and the model holds only "".
	 */
	private DefaultListModel getContextModel() {
		MdWorkContext mdWorkContext = new MdWorkContext();
		ArrayList<String> fCompletelist = null;
		try {
			fCompletelist = mdWorkContext.findContext(null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel(new String[] { "" });
		}
		String[] contexts = new String[fCompletelist.size() + 1];
		contexts[0] = "";
		for (int i = 0; i < fCompletelist.size(); i++) {
			contexts[i + 1] = fCompletelist.get(i);
		}
		return new DefaultListModel(contexts);
	}

	/**
	 * Replaces the search criteria; a bean that is not a WorkBean makes the cast throw
	 * ClassCastException.
	 */
	public void init(AbstractBean ab) {
		searchBean = (WorkBean) ab;
	}

	/**
	 * Copies searchBean into the fields and turns null into "". When the context is not in the
	 * select's list, nothing ends up selected, so the blank entry is chosen and the bean's context
	 * is cleared. That keeps the search from filtering on a value the select cannot show.
	 */
	public void refresh() {
		String tmp = "";
		if (searchBean.getName() != null) {
			tmp = searchBean.getName();
		} else {
			tmp = "";
		}
		fieldName.setText(tmp);
		if (searchBean.getClassName_name() != null) {
			tmp = searchBean.getClassName_name();
		} else {
			tmp = "";
		}
		fieldClassName.setText(tmp);
		if (selectFamily != null) {
			if (searchBean.getContext() != null) {
				tmp = searchBean.getContext();
			} else {
				tmp = "";
			}
			selectFamily.setSelectedItem(tmp);
			if (selectFamily.getSelectedItem() == null) {
				InspectEdit.setEdit(false);
				selectFamily.setSelectedIndex(0);
				searchBean.setContext(null);
			}
		}
		// Loads the table with the current criteria.
		this.start(searchBean);
	}

	@Override
	public void isPageChanged() {
		ctrl.execute("workTablePane_Search");
	}

	@Override
	public void navigator_Select() {
		ctrl.execute("workTablePane_Select");
	}

	/**
	 * Deselection sends the same command as selection, so the controller works from whatever is
	 * still selected.
	 */
	@Override
	public void navigator_Deselect(Set<WorkBean> removed) {
		ctrl.execute("workTablePane_Select");
	}

}
