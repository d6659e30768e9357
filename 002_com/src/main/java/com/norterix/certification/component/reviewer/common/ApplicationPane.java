/*
 * Shows a searchable, multi-select table of applications with name and description columns. A
 * one-field search area feeds the "ricerca" command, which builds a new filter bean from the
 * normalised name and reloads the table. appRicerca holds the last filter and refresh reuses it.
 * clear resets it to an empty bean and reloads, while init only sets it and does not load.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicationTableCellRenderer;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class ApplicationPane extends DefaultPMPaneTable<ApplicationBean>{

	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"
			+"5725-T18\n"
			+"(C)Copyright IBM Corp. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	   
	private static final long serialVersionUID = 8087017163240921885L;

	/**
	 * Componenti dell'interfaccia grafica
	 */
	private TextField fieldNome;

	/**
	 * Variabili utilizzate
	 */
	private ApplicationBean appRicerca;

	/**
	 * Costruttore della classe Applicationpane
	 * @param mod IModel
	 */
	
	public ApplicationPane(IModel mod) {
		super (mod);

		this.setBottonRow(this.mainActionProcessor, 0, true);
		// The search area sits above the table with an extent of 40.
		this.setMainScreen(this.getSearchComponent(), new Extent(40));

		PMTableColumns colTable = new PMTableColumns(); 
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		this.setSuffisso("application.table.header.column.");

		this.setTable(tabModel,new ApplicationTableCellRenderer(), null);
		// Several applications can be selected at once.
		this.setSelezioneMultipla(true);

	}// costruttore

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 52195108971921009L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Only "ricerca" is handled; any other command is ignored.
			if (command.equals("ricerca")) { //Ricerca

				appRicerca = new ApplicationBean();

				appRicerca.setName(normalizedString(fieldNome.getText()));

				if (appRicerca != null) {
					// Reloads from the model's current paging position.
					start(appRicerca, getTableModel().getPaging());
				}
				return;
			} // ricerca
		}
	}; // mainActionProcessor

	private Component getSearchComponent() {

		Column col = new Column();
		// A two-column grid puts the name label and its field on one row.
		Grid grid = new Grid(2);
		grid.setStyleName("Default.LayoutGrid");
		col.add(grid);

		// Nome
		Label lblNome = new Label(Messages.getString("name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldNome);
		
		return col;
	}// getSearchComponent

	public void clear() {

		// After the inherited clear, the filter becomes an empty ApplicationBean and the table
		// reloads with it.
		super.clear();
		appRicerca = new ApplicationBean();
		refresh();
	}

	public void init(AbstractBean ab) {
		// A null bean gives an empty filter; any other bean is cast to ApplicationBean, and
		// nothing is loaded until refresh.
		if (ab == null) {
			appRicerca = new ApplicationBean(); 
		} else {
			appRicerca = (ApplicationBean)ab;
		}
	}

	public void refresh() {
		start(appRicerca, getTableModel().getPaging());
	}

	public void navigator_Select() {

		
	}
}//classe
