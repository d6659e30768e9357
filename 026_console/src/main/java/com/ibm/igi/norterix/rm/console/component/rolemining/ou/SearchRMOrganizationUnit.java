/*
 * Provides the search panel for organization units: a two-row form with code and name fields above
 * a results table whose columns are code, name, farness, coverage and personCnt. The search
 * command builds a fresh RMOrgUnitBean filter from the non-empty fields and passes it to start
 * through refreshForSearch, while refresh and init reuse or replace that same shared filter bean.
 * Selecting a row and changing the page both forward a command to ctrl, built from
 * prefissoOperazione plus a fixed name, and the up-page action sends its own fixed command.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.ou;

import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.utility.SearchComponent;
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
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class SearchRMOrganizationUnit extends SearchComponent {
	
	private static final long serialVersionUID = -5794212735990407235L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
	
	/**
	 * Prepended to the commands sent from navigator_Select and isPageChanged; it starts empty, so
	 * the bare command names are used until a prefix is set.
	 */
	private String prefissoOperazione="";
	
	// Layout
	private Grid layoutGrid; 
	
	private TextField textFieldName; 
	private TextField textFieldCode; 
	
	// Data
	private RMOrgUnitBean ou = new RMOrgUnitBean();
	private Ctrl ctrl;
	
	/**
	 * Field initializers such as mainActionProcessor run right after super returns, so the
	 * listener already exists when it is handed to setBottonRow and setListener below.
	 */
	public SearchRMOrganizationUnit(Ctrl ctrl, IModel modelOU,  Class<? extends AbstractBean> itemType) {
		super(modelOU, itemType);
		this.ctrl = ctrl;
		
		setBottonRow(mainActionProcessor,0,true);
		
		// set the main screen
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows()*26));
		
		// Tabella OU
		PMTableColumns colTable = new PMTableColumns();
		
		colTable.addColumn("code");
		colTable.addColumn("name");
		colTable.addColumn("farness");
		colTable.addColumn("coverage");
		colTable.addColumn("personCnt");
		
		List<Object> colType = new ArrayList<Object>();
		colType.add("String");colType.add("String");colType.add("String");
		
		// set Local Messages
		setSuffisso("table.header.ou.");// per recuperare l'header dalla properties
		
		// Disabilito Aggiungi e Rimuovi
		this.disabilitaAdd();
		this.disabilitaRemove();
		
		IdeasTableModel tableModel = new IdeasTableModel(colTable, colType,null);
		
		// set Local Messages
		tableModel.setMessages(Messages.class);
		
		setListener(mainActionProcessor);
		setTable(tableModel, null, null);
	}
	
	/**
	 * A null argument is ignored and the previous prefix stays; for example, a prefix of "A_"
	 * makes row selection send "A_ricercaOrgUnit_Select".
	 */
	public void setPrefissoOperazione(String s){
		if(s!=null){
			this.prefissoOperazione=s;
		}
	}
	
	private ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4661322171638108755L;
		// action event handler - search and up page commands
		@Override
		public void actionPerformed(ActionEvent arg0) {
			String command = arg0.getActionCommand();
			// Operazioni sulla searchListPane
			if (command.equals("ricerca")) {
				// A new bean is made on each search so a filter from an earlier search does not
				// carry over; an empty field leaves that property unset.
				ou = new RMOrgUnitBean();
				// imposto i filtri
				if (textFieldName.getText() != null && !textFieldName.getText().equals("")) {
					ou.setName(normalizedString(textFieldName.getText()));
				}
				if (textFieldCode.getText() != null && !textFieldCode.getText().equals("")) {
					ou.setCode(normalizedString(textFieldCode.getText()));
				}
				// eseguo la ricerca
				refreshForSearch();
				// disabilito l'upPage grafico
				setUpEnabled(false);
				return;
			}
			
			//UP PAGE
			if (command.equals("EVENT_UP")) {
				ctrl.execute("RicercaOrgUnit_UP");
				return;
			}
			
		}
	};
	
	private Component createMainScreen() {
		Column col = new Column();
		
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		// ROW 1
		Label code = new Label();
		code.setText(Messages.getString("ou.ricerca.identificativo"));
		code.setStyleName("display-label-bold");
		layoutGrid.add(code);
		
		textFieldCode = new TextField();
		textFieldCode.setStyleName("Default.TextField");
		layoutGrid.add(textFieldCode);
		
		// ROW 2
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
	
	public void clearFilter() {
		textFieldName.setText("");
		textFieldCode.setText("");
	}
	
	/**
	 * Replaces the filter bean without starting a search; an argument of another bean type fails
	 * the cast with a ClassCastException.
	 */
	public void init(AbstractBean ab) {
		ou = (RMOrgUnitBean)ab;
	}
	
	@Override
	public void refresh() {
		String appo = "";
		if (ou.getName() != null) {
			appo = ou.getName();
		}
		else appo = "";
		if (ou.getCode() != null) {
			appo = ou.getCode();
		}
		else appo = "";
		// Like refreshForSearch, this runs start with the current filter bean.
		start(ou);
	}
	
	public void refreshForSearch() {
		start(ou);
	}

	public void navigator_Select() {
		// Abilito l'UP
		setUpEnabled(true);
		
		ctrl.execute(this.prefissoOperazione+"ricercaOrgUnit_Select");
		
	}

	/**
	 * The up button is disabled on a page change, and the prefixed search command is sent to ctrl.
	 */
	public void isPageChanged() {
		// non abilito il pulsante di UP al cambio pagina
		setUpEnabled(false);
		ctrl.execute(this.prefissoOperazione+"ricercaOrgUnit_Search");
		
	}
	
	
}
