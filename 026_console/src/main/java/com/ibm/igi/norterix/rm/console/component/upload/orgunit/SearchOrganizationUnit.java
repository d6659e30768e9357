/*
 * Builds a search panel for organization units: a grid holding code and name text fields above a
 * results table with code, name and parent code columns. On the "ricerca" command the listener
 * copies each non-empty field, passed through normalizedString, into a fresh RMOrgUnitBean kept in
 * ou, and start(ou) runs the search. Add, remove, select and page-change events go to the Ctrl as
 * command names made of prefissoOperazione plus a fixed suffix. init swaps in the bean that
 * refresh later searches with.
 */
package com.ibm.igi.norterix.rm.console.component.upload.orgunit;

import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.utility.SearchComponent;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class SearchOrganizationUnit extends SearchComponent {

	private static final long serialVersionUID = 5763443980458285271L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Starts empty and is put in front of every command sent to ctrl; setPrefissoOperazione
	 * ignores null.
	 */
	private String    prefissoOperazione ="";


	private Grid layoutGrid;

	private TextField textFieldName;
	private TextField textFieldCode;


	private RMOrgUnitBean ou = new RMOrgUnitBean();

	private Ctrl ctrl;

	public SearchOrganizationUnit(Ctrl ctrl, MdOrganizationUnit model) {
		super(model, RMOrgUnitBean.class);

		this.ctrl = ctrl;

		// mainActionProcessor is a field initializer, so it has already run after super() and is
		// not null here.
		setBottonRow(mainActionProcessor, 0, true);

		// createMainScreen assigns layoutGrid, so it must run before getRows(); a grid reporting 2
		// rows gives an extent of 2 * 26 = 52.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 26));

		PMTableColumns   colTable =  new PMTableColumns();

		colTable.addColumn("code");
		colTable.addColumn("name");
		colTable.addColumn("parent_code");

		// One type entry per column in colTable, in the same order.
		List<Object> colType = new ArrayList<Object>();

		colType.add( "String");
		colType.add("String");
		colType.add("String");

		setSuffisso("table.header.ou.");


		IdeasTableModel tableModel = new IdeasTableModel(colTable, colType, null);
		tableModel.setMessages(Messages.class);
		setTable(tableModel, null, null);




	}

	public void setPrefissoOperazione(String s) {
		if (s != null)
			prefissoOperazione = s;
	}

	/**
	 * Only "ricerca" is compared case-sensitively; "aggiungi" and "cancella" match in any case.
	 */
	private ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 680663719065061979L;

		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();

			if (command.equals("ricerca")) {

				// A new bean per search, so criteria from an earlier search don't linger; a blank
				// or null field leaves its property unset.
				ou = new RMOrgUnitBean();

				if (textFieldName.getText() != null && !textFieldName.getText().equals(""))

					ou.setName(normalizedString(textFieldName.getText()));

				if (textFieldCode.getText() != null && !textFieldCode.getText().equals(""))

					ou.setCode(normalizedString(textFieldCode.getText()));


				refreshForSearch();
			} else if (command.equalsIgnoreCase("aggiungi")) {

				ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Add");

			} else if (command.equalsIgnoreCase("cancella")) {

				ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Remove");
			}

		}
	};

	private Component createMainScreen() {

		Column col = new Column();

		// Components are added in the order code label, code field, name label, name field.
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label code = new Label();
		code.setText(Messages.getString("ou.ricerca.identificativo"));
		code.setStyleName("display-label-bold");
		layoutGrid.add(code);

		textFieldCode = new TextField();
		textFieldCode.setStyleName("Default.TextField");
		layoutGrid.add(textFieldCode);

		Label nome = new Label();
		nome.setText(Messages.getString("ou.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);

		textFieldName = new TextField();
		textFieldName.setStyleName("Default.TextField");
		layoutGrid.add(textFieldName);


		col.add(layoutGrid);

		return col;
	}

	/**
	 * Clears only the text fields; ou keeps the last criteria until the next search.
	 */
	public void clearFilter() {

		textFieldName.setText("");
		textFieldCode.setText("");
	}

	public void init(AbstractBean ab) {

		// A bean that isn't an RMOrgUnitBean raises ClassCastException here.
		ou = (RMOrgUnitBean) ab;

	}

	@Override
	public void refresh() {

		String appo = "";
		if (ou.getName() != null)
			appo = ou.getName();
		else
			appo = "";
		if (ou.getCode() != null)
			appo = ou.getCode();
		else
			appo = "";

		// Reruns the search with whatever ou holds, whether from init or the last search.
		start(ou);
	}

	public void refreshForSearch() {

		start(ou);
	}

	public void navigator_Select() {
		// Enables the up control before telling ctrl a row was selected; isPageChanged disables it
		// again.
		setUpEnabled(true);
		ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Select");

	}

	public void isPageChanged() {
		this.setUpEnabled(false);
		ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Search");
	}
}
