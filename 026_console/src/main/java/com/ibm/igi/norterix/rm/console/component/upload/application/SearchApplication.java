/*
 * A search pane that lists application beans in a one-column table, filtered by a name typed into
 * a text field. The "ricerca" command builds a fresh filter bean from that field and refresh()
 * passes the bean to start(). The "aggiungi" and "cancella" commands, row selection and page
 * changes are each forwarded to the Ctrl as an operation name made of prefissoOperazione plus a
 * fixed suffix. With a null ctrl these forwards do nothing.
 */
package com.ibm.igi.norterix.rm.console.component.upload.application;

import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class SearchApplication extends DefaultPMPaneTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -4601883086913566498L;

	private Grid layoutGrid;
	
	private com.ibm.igi.toolkit.web.component.vaadin.extended.TextField fieldNome;
	
	/**
	 * The filter bean handed to start(). It is replaced only by the "ricerca" command, so clearing
	 * or editing the field alone does not change what refresh() loads.
	 */
	private RMApplicationBean applicazioniRicerca;
	private Ctrl ctrl;
	
	/**
	 * Prepended to every Ctrl operation name. Left empty, the bare suffix such as
	 * "ricercaApplicazioni_Add" is sent.
	 */
	private String prefissoOperazione = "";
	
	public SearchApplication(Ctrl ctrl, IModel mdApplicazioni) {
		
		super(mdApplicazioni, RMApplicationBean.class);
		
		applicazioniRicerca = new RMApplicationBean();
		
		this.ctrl = ctrl;
		// mainActionProcessor is an instance field initializer, which runs after super() returns
		// and before this body, so it is already non-null here.
		setBottonRow(mainActionProcessor, 95, true);
		
		setMainScreen(createMainScreen(), new Extent(10));
		
		
		// The column key list and the type list are parallel: index 0 pairs "name" with "String".
		List<Object> colTable = new ArrayList<Object>();
		colTable.add("name");
		List<Object> colType = new ArrayList<Object>();
		colType.add("String");
		setSuffisso("table.header.applicazioni.");

		
		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, null, null);
	}
	
	
	/**
	 * Null is ignored, so the prefix stays a string and never turns an operation name into
	 * "null...".
	 */
	public void setPrefissoOperazione(String s){
		if(s!=null)
			this.prefissoOperazione = s;
	}
		
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8947817220972277458L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals("ricerca")) {

				applicazioniRicerca = new RMApplicationBean();

				// An empty field leaves the new bean's name unset, so the search has no name
				// criterion.
				if (!"".equals(fieldNome.getText())) {
					applicazioniRicerca.setName(normalizedString(fieldNome.getText()));
				}
				
				refresh();

			} else if(command.equalsIgnoreCase("aggiungi")){
				// Aggiunta applicazione
				if (ctrl != null)
					ctrl.execute(prefissoOperazione+"ricercaApplicazioni_Add");
				return;
			} else if(command.equalsIgnoreCase("cancella")){
				// Cancellazione applicazione
				if (ctrl != null)
					ctrl.execute(prefissoOperazione+"ricercaApplicazioni_Remove");
				return;
			} 

		}

	};
	
	private Component createMainScreen() {
		
		layoutGrid = new Grid(2);
		layoutGrid.setHeight(100.0f, Sizeable.Unit.PERCENTAGE);
		
		fillLayoutGrid();

		return layoutGrid;

	}
	
	
	/**
	 * Clears the grid first, so a second call rebuilds the label and field and replaces fieldNome
	 * rather than adding duplicates.
	 */
	private void fillLayoutGrid() {
		layoutGrid.removeAllComponents();

		com.ibm.igi.toolkit.web.component.vaadin.extended.Label nome = new Label(Messages.getString("applicazioni.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(250, Extent.PX));
		layoutGrid.add(fieldNome);
		
		
	}
	
	
	/**
	 * Only the text is cleared; the current filter bean stays in effect until the next "ricerca".
	 */
	public void clearFilter() {
		
		fieldNome.setText("");

	}

	public void init(AbstractBean ab) {
		
	}

	@Override
	public void refresh() {
		start(applicazioniRicerca);

	}

	public void navigator_Select() {		
		if (ctrl != null)
			ctrl.execute(prefissoOperazione+"ricercaApplicazioni_Select");
	}

	public void isPageChanged() {
		if (ctrl != null)
			ctrl.execute(prefissoOperazione+"ricercaApplicazioni_Search");
	}
	

}
