/*
 * Provides a transaction search pane with three text filters (group, name, description) above a
 * table showing the same three columns. The "ricerca" command builds a TransactionBean from the
 * normalized field values, keeps it in transBean and passes it to start. refresh reruns start with
 * that stored bean, so it repeats the last search instead of reading the fields again. The add,
 * remove and view commands go to ctrl.execute under fixed action names, and clear also blanks the
 * three fields.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class TransactionITRolePane extends DefaultPMPaneTable<TransactionBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n(C)Copyright Example Vendor.\n\n";

	private static final String EVENT_VIEW_TRANSACTION = "view";
	private final Ctrl ctrl;
	private final IModel model;

	private TextField fieldNomeT, fieldGroup, fieldDesc;
	private TransactionBean transBean;

	private final IdeasTableModel tabModel;

	public TransactionITRolePane(final Ctrl ct, final IModel mod) {
		// mainActionProcessor is a field initializer, so it is assigned before this body passes it
		// to setBottonRow.
		super(mod);

		ctrl = ct;
		model = mod;
		setBottonRow(mainActionProcessor, 23, true);
		// getSearchComponent creates the three text fields that the listener and clear read, so it
		// must run here before any event arrives.
		setMainScreen(getSearchComponent(), new Extent(70));
		setSuffisso("table.header.column.transaction.");

		PMTableColumns colTable = new PMTableColumns();
		// Columns are registered in the same group, name, description order as the search fields.
		colTable.addColumn("group");
		colTable.addColumn("name");
		colTable.addColumn("description");
		tabModel = new IdeasTableModel(colTable);

		setTable(tabModel, null, null);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5178563174390178018L;

		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();

			if (command.equals("ricerca")) {

				// A new bean on each search; every field passes through normalizedString before
				// being stored.
				transBean = new TransactionBean();

				transBean.setName(normalizedString(fieldNomeT.getText()));
				transBean.setGroup(normalizedString(fieldGroup.getText()));
				transBean.setDescription(normalizedString(fieldDesc.getText()));

				if (transBean == null) {
					return;
				}
				start(transBean);
			}
			if (command.equals("aggiungi"))
				ctrl.execute("TransactionITRolePane_Add");
			if (command.equals("cancella"))
				ctrl.execute("TransactionITRolePane_Remove");
			// The "view" command opens the transaction details through the controller.
			if (command.equals(EVENT_VIEW_TRANSACTION))
				ctrl.execute("View_TransactionDetails");
		}
	};

	/**
	 * Adds each label and its text field in turn to a two-column Grid. Labels use an undefined
	 * width so they size to their text, and they are aligned to the top centre of their cells.
	 */
	private Component getSearchComponent() {

		final Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1.0f);

		// Label GRUPPO
		final Label lblGroup = new Label(Messages.getString("ruoli.oggetti.compatibilita.gruppo"));
		lblGroup.setStyleName("display-label-bold");
		lblGroup.setWidthUndefined();
		layoutGrid.add(lblGroup);
		layoutGrid.setComponentAlignment(lblGroup, Alignment.TOP_CENTER);

		fieldGroup = new TextField();
		fieldGroup.setStyleName("Default.TextField");
		fieldGroup.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldGroup);

		// Label NAME TRANSACTION
		final Label lblNomeT = new Label(Messages.getString("ruoli.oggetti.compatibilita.nome"));
		lblNomeT.setStyleName("display-label-bold");
		lblNomeT.setWidthUndefined();
		layoutGrid.add(lblNomeT);
		layoutGrid.setComponentAlignment(lblNomeT, Alignment.TOP_CENTER);

		fieldNomeT = new TextField();
		fieldNomeT.setStyleName("Default.TextField");
		fieldNomeT.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldNomeT);

		// Label DESCRIPTION
		final Label lblDesc = new Label(Messages.getString("ruoli.oggetti.compatibilita.descrizione"));
		lblDesc.setStyleName("display-label-bold");
		lblDesc.setWidthUndefined();
		layoutGrid.add(lblDesc);
		layoutGrid.setComponentAlignment(lblDesc, Alignment.TOP_CENTER);

		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField");
		fieldDesc.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldDesc);

		final String[] types = new String[2];
		{
			types[0] = Messages.getString("ruoli.oggetti.compatibilita.titolo");
			types[1] = Messages.getString("ruoli.oggetti.compatibilita.no");
		}

		return layoutGrid;
	}

	public void init(AbstractBean ab) {
		model.init(ab);
	}

	/**
	 * Reruns the last search with the stored bean; before any search, transBean is still null.
	 */
	public void refresh() {
		start(transBean);
	}

	public void navigator_Select() {
		ctrl.execute("TransactionCompObjPane_Select");
	}
	
	/**
	 * Blanks the filter fields after the superclass clear but leaves transBean, so refresh still
	 * repeats the last search.
	 */
	@Override
	public void clear() {
		super.clear();
		fieldGroup.setText("");
		fieldNomeT.setText("");
		fieldDesc.setText("");
	}
}
