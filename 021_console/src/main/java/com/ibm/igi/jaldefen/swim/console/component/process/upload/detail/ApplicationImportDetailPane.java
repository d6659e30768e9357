/*
 * Offers a single choice among the applications in use, taken from the model, for the process
 * being imported. The constructor stores the model and builds a two-column grid holding a label
 * and a select field. getApplicationInUse supplies the entries, falling back to a "<>"
 * placeholder, and getSelectedApplication reads the choice back as text.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.upload.detail;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.vaadin.ui.Component;

import java.util.List;

public class ApplicationImportDetailPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 2317951919824969713L;
	
	//Element list
	private SelectField applications = new SelectField();
	
	/**
	 * Transient, so it is not serialized with the pane; it is read only while building the panel.
	 */
	private transient Model model;
	
	//Costruttore base
	public ApplicationImportDetailPane(Model model) throws Exception
	{
		super();
		this.model = model;
		
		// No bottom button row is shown for this pane.
		setBottonRow(null,0,false);
		setMainScreen(createPanel());
	}

	/**
	 * Creazione del pannello di selezione dell'applicazione
	 */
	public Component createPanel() {
		
		Grid griglia = new Grid(2);
		// Inside a grid 95% wide, the label column gets 30% and the select field column 70%.
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(70, Extent.PERCENT));
		
		Label lblApp = new Label(Messages.getString("label.application.text"));
		lblApp.setStyleName("display-label-bold");
		griglia.add(lblApp);
		
		// Replaces the field created at declaration with one backed by the application list.
		applications = new SelectField(getApplicationInUse());
		applications.setStyleName("Default.SelectField");
		applications.setWidth(new Extent(100, Extent.PERCENT));
		// The first entry is preselected, so a choice exists even if the user never opens the
		// list.
		applications.setSelectedIndex(0);
		// Disabled when there is exactly one entry, either a single application or the "<>"
		// placeholder, since there is nothing to choose.
		applications.setEnabled(applications.getSize() != 1);
		
		griglia.add(applications);
		return griglia;
	}

	@Override
	public void clear() {
	}

	@Override
	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
	}
	
	
	/**
	 * Recupera la lista delle applicazioni in uso.
	 * 
	 * @return lista delle applicazioni in uso, oppure "<>" se vuota o non disponibile
	 */
	@SuppressWarnings("unchecked")
	private DefaultListModel getApplicationInUse()
	 {
		//Recupero la lista delle applicazioni in uso;
		//se vuota o in caso di errore restituisco "<>"
		String[] appl=null;
		try {
			List<String> lista =  model.getApplicationsInUse();
			// An empty list and any exception below both yield the single "<>" entry, so the
			// select field always has at least one item.
			if(lista.isEmpty()) return new DefaultListModel(new String[] {"<>"});
			// Copies the model's list into an array, keeping its order, for DefaultListModel.
			appl = new String[lista.size()];
			for(int i=0; i<lista.size(); i++) {
				appl[i] = lista.get(i);
			}
		} catch (Exception e) {
			appl = new String[] {"<>"};
		}
		//Ritorno la lista
		DefaultListModel applicationListModel = new DefaultListModel(appl);
		return applicationListModel;
	 }
	
	/**
	 * Retrieve the selected application
	 */
	public String getSelectedApplication() {
		try {
			// String.valueOf turns a missing selection into the text "null"; null itself is
			// returned only when reading the selection throws.
			String app = String.valueOf(applications.getSelectedItem());
			return app;
		} catch (Exception e) {
			return null;
		}
		
	}
}
