/*
 * Shows an application list pane: a name and description filter above a three-column table drawn
 * by CnmApplicationTableRenderer, plus an extra left-aligned button for marking the selected
 * application as default. One listener serves both the standard button row and that button. A
 * search builds a filter bean and stores it in cnmApplicationRicerca, which init can also replace
 * and refresh reuses, building it from the inputs only while it is still null. Add, remove,
 * navigator selection and set-default are passed to the controller by command name.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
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
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class CnmApplicationPane extends DefaultPMPaneTable<ApplicationBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 6230689734702871333L;

	/**
	 * Action command sent by the extra button and matched in the listener.
	 */
	private static final String EVENT_SET_DEFAULT = "set_default";


	
	private TextField fieldName;
	private TextField fieldDesc;



	private final Ctrl ctrl;

	/**
	 * Filter shared by the listener, init and refresh; it is null until one of them sets it.
	 */
	private ApplicationBean cnmApplicationRicerca = null;

	public CnmApplicationPane(final Ctrl ct, final IModel mode) {
		super(mode);
		this.ctrl = ct;

		// Creo un bottone personalizzato
		final Button btnSetDefault = new Button();
		// Assegno un actionCommand che viene inviato quando viene premuto il
		// bottone
		btnSetDefault.setActionCommand(EVENT_SET_DEFAULT);
		// The listener field is initialized before this constructor body runs, so the button gets
		// a non-null listener.
		btnSetDefault.addActionListener(this.mainActionProcessor);
		btnSetDefault
				.setText(Messages.getString("button.manageapplication.default"));
		// Lo aggiungo come primo bottone, così sta a sinistra
		this.addButton(btnSetDefault, true/* leftAlign */);

		// Size of the search area, passed as an Extent to setMainScreen.
		int sizeSearch = 40;

		this.setBottonRow(this.mainActionProcessor, 0, true);

		this.setMainScreen(this.getSearchComponent(), new Extent(sizeSearch));

		List<String> colTable = new ArrayList<String>();
		colTable.add("SAPSYSTEM");
		colTable.add("NAME");
		colTable.add("DESCRIPTION");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, null);

		// The renderer supplies the SAPSYSTEM cell as HTML markup.
		this.setTable(tabModel, new CnmApplicationTableRenderer(), null);

	}

	/**
	 * Processa gli input dell'utente.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		/** serial id. */
		private static final long serialVersionUID = 5178563174390178018L;

		@Override
		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				// Each search makes a new filter and sets both properties even from empty inputs,
				// so what normalizedString returns for empty text decides how the filter behaves.
				CnmApplicationPane.this.cnmApplicationRicerca = new ApplicationBean();
				CnmApplicationPane.this.cnmApplicationRicerca
						.setName(normalizedString(fieldName.getText()));
				CnmApplicationPane.this.cnmApplicationRicerca
						.setDescription(normalizedString(fieldDesc.getText()));

				// The controller command runs before start, so whatever the search command does
				// happens before the table query.
				CnmApplicationPane.this.ctrl
						.execute("CnmApplicationPane_Search");
				CnmApplicationPane.this
						.start(CnmApplicationPane.this.cnmApplicationRicerca);
			}
			if (command.equals("aggiungi")) {
				CnmApplicationPane.this.ctrl.execute("CnmApplicationPane_Add");
			}
			if (command.equals("cancella")) {
				CnmApplicationPane.this.ctrl
						.execute("CnmApplicationPane_Remove");
			}

			if (command.equals(EVENT_SET_DEFAULT)) {
				// With no selected row, the pane refreshes the details, shows a notice and returns
				// without asking the controller to change anything.
				if (CnmApplicationPane.this.getSelectedBean() == null) {
					CnmApplicationPane.this.ctrl.execute("refreshDetails");
					Util.showMessageDialog(Messages.getString("application.notselected"));
					return;
				}

				final ApplicationBean aBean = (ApplicationBean) CnmApplicationPane.this
						.getSelectedBean();

				// An attr5 of "1" is the same test the renderer uses to draw the default icon;
				// clicking the button on a row that is already default does nothing. The null
				// check comes first so the equals call cannot fail.
				if (aBean.getAttr5() != null && aBean.getAttr5().equals("1")) {
					return;// do nothing: it's already default
				}

				CnmApplicationPane.this.ctrl.execute("changeApplication");
				return;
			}

		}

	};

	/**
	 * This method initializes the search filter
	 * 
	 * @return the search grid
	 */
	private Component getSearchComponent() {

		// Two columns hold label/input pairs, and column 1 takes all the spare width.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1.0f);

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		layoutGrid.add(lblNome);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldName);

		Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		lblDesc.setWidthUndefined();
		layoutGrid.add(lblDesc);

		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField");
		fieldDesc.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldDesc);

		return layoutGrid;
	}

	@Override
	public void clear() {
		// Adds nothing beyond the superclass behaviour.
		super.clear();

	}

	@Override
	public void init(AbstractBean ab) {
		// Expects an ApplicationBean; any other AbstractBean subclass throws ClassCastException
		// here. A null argument makes the next refresh rebuild the filter from the inputs.
		this.cnmApplicationRicerca = (ApplicationBean) ab;
	}

	@Override
	public void navigator_Select() {
		// Guards against a pane built without a controller.
		if (this.ctrl != null) {
			this.ctrl.execute("CnmApplicationPane_Select");
		}
	}

	@Override
	public void refresh() {
		// The filter is only built when none is stored; after a search for "A", typing "B" and
		// then refreshing still queries with "A".
		if (this.cnmApplicationRicerca == null) {
			this.cnmApplicationRicerca = new ApplicationBean();
			this.cnmApplicationRicerca
					.setName(normalizedString(fieldName.getText()));
			this.cnmApplicationRicerca.setDescription(normalizedString(fieldDesc
					.getText()));
		}
		this.start(this.cnmApplicationRicerca);
		
	}

}
