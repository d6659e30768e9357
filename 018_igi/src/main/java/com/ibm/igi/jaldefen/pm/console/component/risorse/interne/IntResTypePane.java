/*
 * Builds a console pane that searches resource types by name and shows the results in a table with
 * fixed NAME and DESCRIPTION columns. The constructor connects the button row to
 * mainActionProcessor and mounts the name field above the table. "ricerca" copies the field into a
 * ResourceTypeBean and hands it to the inherited start, and "aggiungi" sends an add command to the
 * controller. refresh, which clear also calls, restarts the search with a bean that has no name
 * set.
 */
package com.ibm.igi.jaldefen.pm.console.component.risorse.interne;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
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

public class IntResTypePane extends DefaultPMPaneTable<ResourceTypeBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	private static final long serialVersionUID = 8087017163240921885L;

	/**
	 * Set only by getSearchComponent, which the constructor calls; until then it is null, and the
	 * "ricerca" handler depends on it.
	 */
	private TextField fieldNome;


	/**
	 * Receives the "IntResTypePane_Add" command from the add button.
	 */
	private final Ctrl ctrl;

	
	public IntResTypePane(Ctrl ct, IModel mdAllTypes) {
		super(mdAllTypes);
		this.ctrl = ct;
		
		// The listener field is initialized before the constructor body runs, since Java runs
		// field initializers right after super(), so it is non-null when passed here.
		setBottonRow(mainActionProcessor, 60, true); 
		setMainScreen(getSearchComponent(), new Extent(40));

		/** disattiviamo il button "delete" predefinito */
		enableRemove(false);
		/** Inizializziamo la sola parte statica della tabella
		 * la parte dinamica è a carico della pagina di controllo */
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME"); //$NON-NLS-1$
		colTable.addColumn("DESCRIPTION"); //$NON-NLS-1$
		
		// The model holds only the two fixed columns; the controlling page supplies the rest.
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		this.setTable(tabModel, null, null);
		this.setSelezioneMultipla(true);
	}
	
	/** Descriviamo qui i comportamenti relativi alla pressione dei bottoni della vista */
	ActionListener mainActionProcessor =  new ActionListener() {
		private static final long serialVersionUID = 52195108971921009L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			// Separate ifs, though a given command can satisfy only one.
			if (command.equals("ricerca")) { //$NON-NLS-1$
				ResourceTypeBean r = new ResourceTypeBean ();
				// The name is normalized by the inherited normalizedString and is the only field
				// filled in.
				r.setName(normalizedString(fieldNome.getText()));
				start(r);
				
			}
			if (command.equals("aggiungi")) { //$NON-NLS-1$
				ctrl.execute("IntResTypePane_Add");
			}
		}
	};
		
	
	/** questo metodo styla il componente di ricerca dei tipi di risorsa */
	private Component getSearchComponent() {
		Column col = new Column();
		// A two-column grid puts the label and the field on one row.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		col.add(layoutGrid);
		
		Label lblNome = new Label (Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(lblNome);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);
		
		return col;
	}
	
	
	@Override
	public void clear() {
		// Follows the base clear with refresh, so a new search starts at once.
		super.clear();
		refresh();
	}
	
	public void init(AbstractBean ab) {}

	public void navigator_Select() {}
	
	@Override
	public void refresh() {
		// A fresh bean with no name, unlike the one built from the text field.
		start(new ResourceTypeBean());
	}
	
	
}
