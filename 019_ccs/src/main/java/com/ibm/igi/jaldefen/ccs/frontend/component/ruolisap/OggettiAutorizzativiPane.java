/*
 * Lists authorization objects in a table with five columns, optionally above a search form of
 * three text fields. Listing is driven through start with an AuthObjBean: refresh reuses the last
 * bean or creates an empty one, and the search button starts with a fresh empty bean. init only
 * passes the bean to the table model, and row selection is forwarded to the controller as a named
 * command.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class OggettiAutorizzativiPane extends DefaultPMPaneTable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private final Ctrl ctrl;
	private final IModel model;

	private TextField fieldNome;
	private TextField fieldDesc;
	private TextField fieldField;

	private AuthObjBean objAuth;

	/**
	 * Fixed at construction; decides whether the search form and its three fields exist at all.
	 */
	private final boolean search;

	/**
	 * costruttore
	 */
	public OggettiAutorizzativiPane(final Ctrl ct, final boolean search,
			final IModel mod) {
		super(mod);

		this.ctrl = ct;
		this.model = mod;
		this.search = search;

		// mainActionProcessor is set by its field initializer before this body runs, so the
		// listener is not null here.
		this.setBottonRow(this.mainActionProcessor, 0, true);

		// With search the form gets extent 90; without it the main screen is empty and given
		// extent 1.
		if (search) {
			this.setMainScreen(this.getSearchComponent(), new Extent(90));
		} else {
			this.setMainScreen(null, new Extent(1));
		}

		// Column keys in display order, handed to the table model.
		final List<String> colTable = new ArrayList<String>();

		colTable.add("AuthObj_name");
		colTable.add("AuthObj_description");
		colTable.add("name");
		colTable.add("minValue");
		colTable.add("maxValue");

		final IdeasTableModel tabModel = new IdeasTableModel(
				colTable);
		this.setTable(tabModel,
				null,
				null);

		this.setSuffisso("table.header.column.field.");

		// Adding and removing rows are turned off, so the table is view-only.
		this.disabilitaAdd();
		this.disabilitaRemove();
	}

	public OggettiAutorizzativiPane(final Ctrl ct, final IModel mod) {
		// Without the flag the pane is built with the search form.
		this(ct, true, mod);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5178563174390178018L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			final String command = e.getActionCommand();

			// A search restarts the listing from a new empty AuthObjBean; the search field values
			// are not copied into it here.
			if (command.equals("ricerca")) {
				OggettiAutorizzativiPane.this.objAuth = new AuthObjBean();

				if (OggettiAutorizzativiPane.this.search) {
				}

				if (OggettiAutorizzativiPane.this.objAuth == null) {
					return;
				}

				OggettiAutorizzativiPane.this.start(OggettiAutorizzativiPane.this.objAuth);
			}
		}
	};

	/**
	 * @return Component
	 */
	private Component getSearchComponent() {

		// Three label and field pairs, each field 200 pixels wide.
		final Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");

		// Nome
		final Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);

		this.fieldNome = new TextField();
		this.fieldNome.setStyleName("Default.TextField");
		this.fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(this.fieldNome);

		// Descrizione
		final Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		layoutGrid.add(lblDesc);

		this.fieldDesc = new TextField();
		this.fieldDesc.setStyleName("Default.TextField");
		this.fieldDesc.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(this.fieldDesc);

		// Fied
		final Label lblFied = new Label(Messages.getString("field"));
		lblFied.setStyleName("display-label-bold");
		layoutGrid.add(lblFied);

		this.fieldField = new TextField();
		this.fieldField.setStyleName("Default.TextField");
		this.fieldField.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(this.fieldField);

		return layoutGrid;
	}

	@Override
	public void init(final AbstractBean ab) {

		// Only the model gets the bean; objAuth is left as is, so the next refresh still lists
		// with it.
		this.model.init(ab);
	}

	@Override
	public void refresh() {
		// Created lazily so the first refresh works before any search; later refreshes reuse the
		// same bean.
		if (this.objAuth == null) {
			this.objAuth = new AuthObjBean();
		}

		this.start(this.objAuth);
	}

	public void navigator_Select() {
		// Selection handling is left to the controller command of this name.
		this.ctrl.execute("OggettiAutorizzativiPane_Select");
	}

	@Override
	public void clear() {

		// Clears the parent's table state first, then the search fields.
		super.clear();

		// the search fields exist only when the pane was built with search enabled
		if (this.search) {
			this.fieldNome.setText("");
			this.fieldDesc.setText("");
			this.fieldField.setText("");
		}
	}


}
