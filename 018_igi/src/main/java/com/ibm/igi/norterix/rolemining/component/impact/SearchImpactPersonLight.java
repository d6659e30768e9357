package com.ibm.igi.norterix.rolemining.component.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPersonBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe che gestisce la sotto-tabella relativa alle persone che sono impattate
 * da una determinata analisi d'impatto.
 */
public class SearchImpactPersonLight extends DefaultPMPaneTable {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
					"5725-T18\n" +
					"(C)Copyright IBM Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
					"\n"; //$NON-NLS-1$
	
    public SearchImpactPersonLight(IModel model) {
        super(model, RMImpactPersonBean.class);

        // mainActionProcessor is assigned by the field initializers before the constructor body
        // runs, so it is non-null here.
        this.setBottonRow(mainActionProcessor, 0, false);
        this.setMainScreen(null, new Extent(0));
        this.hideButtonRow(true);
        this.setSelectionEnabled(false);
        // setStyleName replaces any style names already set on the component, whereas the other
        // impact tables add theirs with addStyleName.
        setStyleName("AnalysisUsersTable"); //$NON-NLS-1$
        
        // Iinserimento delle colonne attive per la tabella
        PMTableColumns colTable = new PMTableColumns();
        // colType is kept parallel to colTable: five columns, each with one "String" entry.
        List<Object> colType = new ArrayList<Object>();
        colTable.addColumn("name"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("lastname"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("code"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("ouName"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("ouCode"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$
        
        // Header keys for the five person columns use this prefix.
        setSuffisso("table.header.impact.person."); //$NON-NLS-1$
        IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
        tabModel.setMessages(Messages.class);
        
        // Creazione della tabella
        setTable(tabModel, null, null);
    }

    /**
     * Gestore degli eventi della riga dei pulsanti
     */
    ActionListener mainActionProcessor = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	    	// richiamo del comando
	        String command = e.getActionCommand();
	        
	        // Controllo della stringa di comando		
	        if (command.equals("ricerca")) { //$NON-NLS-1$
	            // Only "ricerca" reloads the table; the command string must not be null.
	            refresh();
	        }
	    }
    };

    // Attenzione questa funzione NON DEVE possedere nessun intervento
    public void init(AbstractBean bean) {
    }
    
    @Override
    public void refresh() {
        // Reloads the rows from the model with no filter bean.
        start(null);
    }

    public void navigator_Select() {
    	
    }
}
