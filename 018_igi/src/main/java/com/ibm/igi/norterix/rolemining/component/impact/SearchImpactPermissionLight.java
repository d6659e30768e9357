/*
 * Builds a selection-free table of RMImpactPermissionBean rows with name, application name and
 * functionality type for an impact analysis. The constructor wires mainActionProcessor to the
 * button row, declares the columns, and installs an anonymous renderer through setTable. That
 * renderer returns a LabelState for the name column, and setImageAndToolTip adds an
 * entitlement-type icon and a description to it. The ricerca command from the listener, and any
 * direct refresh call, both reload the rows through start(null).
 */
package com.ibm.igi.norterix.rolemining.component.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPermissionBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchImpactPermissionLight extends DefaultPMPaneTable {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
					"5725-T18\n" +
					"(C)Copyright IBM Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
					"\n"; //$NON-NLS-1$
	
    public SearchImpactPermissionLight(IModel model) {
        super(model, RMImpactPermissionBean.class);

        // mainActionProcessor is an instance field, so its initializer has already run once super
        // returns. It is therefore not null when it is passed here.
        this.setBottonRow(mainActionProcessor, 0, false);
        this.setMainScreen(null, new Extent(0));
        this.hideButtonRow(true);
        this.setSelectionEnabled(false);
        addStyleName("AnalysisApplicationAccessTable"); //$NON-NLS-1$
        
        // Iinserimento delle colonne attive per la tabella
        PMTableColumns colTable = new PMTableColumns();
        // Column names and their types are kept in two parallel lists, so each addColumn needs a
        // matching colType.add in the same order.
        List<Object> colType = new ArrayList<Object>();
        colTable.addColumn("name"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("applicationName"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("functionalityTypeName"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        // This uses the entitlement header prefix, because the columns are the same as in the
        // entitlement table.
        setSuffisso("table.header.impact.entitlement."); //$NON-NLS-1$
        IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
        tabModel.setMessages(Messages.class);
        
        // Impostazione delle colonne arricchite
        BasicTableCellRenderer renderer = new BasicTableCellRenderer() {
        	// Impostazioni generali
            public Set<String> craftedValueColumns() {
                Set<String> craftedColumns = new HashSet<String>();
                // The set names the column as NAME, and the type and renderer checks below compare
                // it ignoring case.
                craftedColumns.add("NAME"); //$NON-NLS-1$
                
                return craftedColumns;
            }

            @Override
            protected Class getColumnType(String columnName) {
            	// The type declared here, the LabelIconRenderer below and the LabelState built in
            	// getColumnValue must all agree for the name column.
            	if (columnName.equalsIgnoreCase("NAME")) { //$NON-NLS-1$
            		return LabelState.class;
            	}
            	
            	return super.getColumnType(columnName);
            }
            
            @Override
            public com.vaadin.ui.renderers.Renderer getColumnRenderer(
            		String columnName) {
            	if (columnName.equalsIgnoreCase("NAME")) { //$NON-NLS-1$
            		return new LabelIconRenderer();
            	}

            	return super.getColumnRenderer(columnName);
            }
            
            @Override
            protected Object getColumnValue(AbstractBean bean, String columnName) {
                RMImpactPermissionBean currentBean = (RMImpactPermissionBean) bean;

                // Only the exact lower-case name column is built here. Every other column is left
                // to the base renderer.
                if (columnName.equals("name")) { //$NON-NLS-1$
                	LabelState label = new LabelState();

                	label.text = currentBean.getName();
                	setImageAndToolTip(label, currentBean);
                	
                	return label;
                }
                
                return super.getColumnValue(bean, columnName);
            }            
        };

        // Creazione della tabella
        setTable(tabModel, renderer, null);
    }

    /**
	 * Funzione che imposta l'icona e il tooltip delle entitlement
	 * @param label la label da impostare
	 * @param currentBean la tbean corrente
	 */
    private void setImageAndToolTip(LabelState label, RMImpactPermissionBean currentBean) {
        // Unlike the entitlement and removable tables, the type value goes to EntitlementType.get
        // without a longValue conversion.
        EntitlementType eType = EntitlementType.get(currentBean.getEntitlementType());
        // A null lookup leaves the label with its text only.
        if (eType == null) {
        	return;
        }

        label.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType)), null, "icon"));	 //$NON-NLS-1$//$NON-NLS-2$
        // The localised type name is stored in description here, whereas the entitlement table
        // stores it in caption.
        label.description = Messages.getCommonString(eType.getLocalizationCode());
    }

    /**
     * Gestore degli eventi della riga dei pulsanti
     */
    ActionListener mainActionProcessor = new ActionListener() {
	    // Only the ricerca command triggers a reload, and any other command is ignored.
	    public void actionPerformed(ActionEvent e) {
	    	// richiamo del comando
	        String command = e.getActionCommand();
	        
	        // Controllo della stringa di comando		
	        if (command.equals("ricerca")) { //$NON-NLS-1$
	            refresh();
	        }
	    }
    };

    // Attenzione questa funzione NON DEVE possedere nessun intervento
    public void init(AbstractBean bean) {
    }
    
    @Override
    public void refresh() {
        // Restarts the pane with a null argument to fetch the rows again.
        start(null);
    }

    public void navigator_Select() {
    	
    }
}
