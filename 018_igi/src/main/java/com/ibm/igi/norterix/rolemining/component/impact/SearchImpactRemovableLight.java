/*
 * Builds a selection-free table of RMImpactRemovableBean rows with name, application name and
 * functionality type for an impact analysis. The constructor wires mainActionProcessor to the
 * button row, declares the three columns, and installs an anonymous renderer with setTable.
 * Instead of a LabelState value and a renderer, that renderer returns a whole Label component for
 * the name column. setImageAndToolTip decorates that Label with an entitlement-type icon and a
 * description. A ricerca command or a direct refresh call reloads the rows through start(null).
 */
package com.ibm.igi.norterix.rolemining.component.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactRemovableBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchImpactRemovableLight extends DefaultPMPaneTable {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
					"5725-T18\n" +
					"(C)Copyright IBM Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
					"\n"; //$NON-NLS-1$
	
    public SearchImpactRemovableLight(IModel model) {
        super(model, RMImpactRemovableBean.class);

        // The arguments here are 140 and true, where the other impact tables pass 0 and false. The
        // row is still hidden on the next lines, and mainActionProcessor is already initialised at
        // this point because field initializers run right after super.
        this.setBottonRow(mainActionProcessor, 140, true);
        this.setMainScreen(null, new Extent(0));
        this.hideButtonRow(true);
        this.setSelectionEnabled(false);
        
        // Iinserimento delle colonne attive per la tabella
        PMTableColumns colTable = new PMTableColumns();
        // Each column added to colTable needs its type added to colType at the same position.
        List<Object> colType = new ArrayList<Object>();
        colTable.addColumn("name"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("applicationName"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("functionalityTypeName"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        setSuffisso("table.header.impact.entitlement."); //$NON-NLS-1$
        IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
        tabModel.setMessages(Messages.class);
        
        // Impostazione delle colonne arricchite
        BasicTableCellRenderer renderer = new BasicTableCellRenderer() {
        	
        	// Impostazioni generali
            public Set<String> craftedValueColumns() {
                Set<String> craftedColumns = new HashSet<String>();
                craftedColumns.add("NAME"); //$NON-NLS-1$
                
                return craftedColumns;
            }
            
            // The name cell is built as a ready Label component through getComponent, rather than
            // through getColumnValue and getColumnRenderer as in the other impact tables.
            @Override
            protected Component getComponent(AbstractBean bean, String columnName) {
            	// Casting del bean arrivato alla funzione
                final RMImpactRemovableBean currentBean = (RMImpactRemovableBean) bean;
                
                // The match ignores case, so it agrees with the NAME entry in the crafted set.
                if (columnName.equalsIgnoreCase("name")) { //$NON-NLS-1$
                	Label label = new Label();

                	label.setText(currentBean.getName());
                	setImageAndToolTip(label, currentBean);
                	
                	return label;
                }
                
                // Columns other than name get no component from this renderer.
                return null;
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
    private void setImageAndToolTip(Label label, RMImpactRemovableBean currentBean) {
    	// The type is converted to long before the lookup, and a null result leaves the label with
    	// text only.
    	EntitlementType entitlementType = EntitlementType.get(currentBean.getEntitlementType().longValue());

    	if (entitlementType == null) {
    		return;
    	}

    	// The localised type name becomes the Label's description, and the icon is loaded through
    	// Styles.getImage rather than DeskStyles.
    	label.setDescription(Messages.getCommonString(entitlementType.getLocalizationCode()));
    	label.setIcon(Styles.getImage(Styles.getEntitlementTypeImagePath(entitlementType)));
    }

    /**
     * Gestore degli eventi della riga dei pulsanti
     */
    ActionListener mainActionProcessor = new ActionListener() {
	    // Only the ricerca command reloads the rows, and any other command is ignored.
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
        // Reloads the rows by restarting the pane with a null argument.
        start(null);
    }

    public void navigator_Select() {
    	
    }
}
