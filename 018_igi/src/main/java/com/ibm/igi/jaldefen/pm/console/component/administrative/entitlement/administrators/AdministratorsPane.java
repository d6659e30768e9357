/*
 * Lists users in a table with NAME, SURNAME and CODE columns, filtered by a single text field.
 * Search, add, remove and edit actions all go through one listener. The search command and refresh
 * build the same optional UserBean filter and pass it to start. The add, remove and edit actions,
 * as well as row selection and deselection, are only forwarded as named events to the Ctrl. Column
 * header texts take the suffix set by setSuffisso.
 */
package com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.administrators;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.Set;

public class AdministratorsPane extends DefaultPMPaneTable<UserBean> {

	private static final long serialVersionUID = 6478753133579359490L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
	+ "5725-T18\n"
	+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private final String EVENT_EDIT = "event_edit";

	private final Ctrl ctrl;
	private final IModel model;

	private TextField fieldUser;
	private Button btnEdit = new Button();

	public AdministratorsPane(Ctrl ctrl, IModel model) {
		super(model, ctrl.getLocale());
		this.ctrl = ctrl;
		this.model = model;

		this.btnEdit = new Button();
		btnEdit.setStyleName("Icon-Button-TextOnly");
		btnEdit.addActionListener(mainActionProcessor);
		btnEdit.setActionCommand(EVENT_EDIT);
		btnEdit.setText(Messages.getString("administrative.user.button.edit"));
		// The edit button is placed with the pane's other buttons and reports EVENT_EDIT to the
		// same listener that handles the bottom row.
		addButton(btnEdit, true);

		setBottonRow(mainActionProcessor, 40, true);

		// Extent(50) is passed together with the search form built in createPane.
		setMainScreen(this.createPane(), new Extent(50));

		PMTableColumns cols = new PMTableColumns();
		cols.addColumn("NAME");
		cols.addColumn("SURNAME");
		cols.addColumn("CODE");
		// The suffix must be set before setTable, which receives the column model built from these
		// names.
		setSuffisso("table.header.administrative.user.column.");
		IdeasTableModel tabModel = new IdeasTableModel(cols);

		setTable(tabModel, new AdministratorsPaneCellRenderer(), null);

		disableTitleBar();
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 5495759791090518844L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Unlike the scope pane, commands here are compared case-sensitively.
			if (command.equals("ricerca")) {
				UserBean userRicerca = null;
				// A null or empty field gives start a null filter rather than a bean with an empty
				// filter. Text such as "smi" becomes setGenericFilter("smi").
				if (fieldUser.getText() != null
						&& !fieldUser.getText().equals("")) {
					userRicerca = new UserBean();
					userRicerca.setGenericFilter(fieldUser.getText());
				}
				start(userRicerca);
			}

			if (command.equals("aggiungi")) {
				ctrl.execute("Administrators_Add");
			}

			if (command.equals("cancella")) {
				ctrl.execute("Administrators_Remove");
			}

			if (command.equals(EVENT_EDIT)) {
				ctrl.execute("Administrators_Edit");
			}

		}
	};

	/**
	 * Lets callers outside this pane, such as handlers of the events below, turn the edit action
	 * on or off.
	 */
	public void setEditResourceEnable(boolean enable) {
		btnEdit.setEnabled(enable);
	}

	private Component createPane() {
		Grid griglia = new Grid(2);
		griglia.setWidth(75, Extent.PERCENT);
		griglia.setColumnExpandRatio(0, 20);
		griglia.setColumnExpandRatio(1, 50);

		Label lblUser = new Label(Messages.getString("utente.dettaglio.uniquefilter"));
		lblUser.setStyleName("display-label-bold");
		lblUser.setWidthUndefined();
		griglia.add(lblUser);

		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(70, Extent.PERCENT);
		griglia.add(fieldUser);

		return griglia;
	}

	public void navigator_Select() {
		ctrl.execute("Administrators_CheckUserDelegation");
	}

	public void navigator_Deselect(Set<UserBean> removed) {
		ctrl.execute("EntitlementTreeTablePane_Select");
	}

	@Override
	public void refresh() {
		UserBean userRicerca = null;
		// Repeats the search logic, so refresh reloads with whatever text is in the field.
		if (fieldUser.getText() != null && !fieldUser.getText().equals("")) {
			userRicerca = new UserBean();
			userRicerca.setGenericFilter(fieldUser.getText());
		}
		start(userRicerca);
	}

	@Override
	public void init(AbstractBean ab) {
	}

	@Override
	public void clear() {
		// The filter text is emptied before the superclass clear, so a later refresh searches with
		// no filter.
		fieldUser.setText("");
		super.clear();
	}

}
