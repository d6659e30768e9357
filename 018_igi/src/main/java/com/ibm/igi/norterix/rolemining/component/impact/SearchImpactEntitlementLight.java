/*
 * Builds a table of RMImpactEntitlementBean rows showing name, application name and functionality
 * type for an impact analysis, with row selection switched off. The constructor configures the
 * pane, declares the columns and their types, and then hands a table model and an anonymous
 * renderer to setTable. Through that renderer, the name cell becomes a LabelState that carries the
 * entitlement text plus an icon and caption picked by entitlement type in setImageAndToolTip. The
 * other cells come from the base renderer, and refresh reloads the rows by calling start(null).
 */
package com.ibm.igi.norterix.rolemining.component.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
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

public class SearchImpactEntitlementLight extends DefaultPMPaneTable {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
					"5725-T18\n" +
					"(C)Copyright IBM Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
					"\n"; //$NON-NLS-1$
	
    public SearchImpactEntitlementLight(IModel model) {
        super(model, RMImpactEntitlementBean.class);

        // No action listener is passed to the button row here, unlike the permission and removable
        // tables, so no button-row command reaches this pane.
        this.setBottonRow(null, 0, false);
        this.setMainScreen(null, new Extent(0));
        this.hideButtonRow(true);
        this.setSelectionEnabled(false);
        this.addStyleName("AnalysisStructureTable"); //$NON-NLS-1$
        
        // Iinserimento delle colonne attive per la tabella
        PMTableColumns colTable = new PMTableColumns();
        // colTable and colType grow in step, so the n-th type belongs to the n-th column. A new
        // column must add both entries at the same position.
        List<Object> colType = new ArrayList<Object>();
        colTable.addColumn("name"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("applicationName"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        colTable.addColumn("functionalityTypeName"); //$NON-NLS-1$
        colType.add("String"); //$NON-NLS-1$

        // This header prefix is shared with the permission and removable tables, which list the
        // same three columns.
        setSuffisso("table.header.impact.entitlement."); //$NON-NLS-1$
        IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
        tabModel.setMessages(Messages.class);
        
        // Impostazione delle colonne arricchite
        BasicTableCellRenderer renderer = new BasicTableCellRenderer() {
        	// Impostazioni generali
            public Set<String> craftedValueColumns() {
                // The crafted set names the column in upper case, while getColumnType and
                // getColumnRenderer below match it ignoring case.
                Set<String> craftedColumns = new HashSet<String>();
                craftedColumns.add("NAME"); //$NON-NLS-1$
                
                return craftedColumns;
            }

            @Override
            protected Class getColumnType(String columnName) {
            	// Declaring LabelState as the name column's type matches the LabelState that
            	// getColumnValue returns for it and the LabelIconRenderer chosen below, so all
            	// three must change together.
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
                RMImpactEntitlementBean currentBean = (RMImpactEntitlementBean) bean;

                // This match is case-sensitive, unlike the NAME checks above. Any other column
                // gets its value from the base renderer.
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
    private void setImageAndToolTip(LabelState label, RMImpactEntitlementBean currentBean) {
    	// The bean's numeric type is turned into a long before the lookup.
    	EntitlementType entitlementType = EntitlementType.get(currentBean.getEntitlementType().longValue());

    	// When the lookup yields null, the label keeps only its text, with no caption and no icon.
    	if (entitlementType == null) {
    		return;
    	}

    	label.caption = Messages.getCommonString(entitlementType.getLocalizationCode());
    	// The icon is stored in the label's resources under the key icon, which is the same key
    	// given to ResourceReference.create.
    	label.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(entitlementType)), null, "icon"));  //$NON-NLS-1$//$NON-NLS-2$
    }
    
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
