/*
 * Search-only table of authorization objects showing name and description, used as the picker
 * inside DettaglioAO's popup. Pressing search builds a filter bean from the typed name and starts
 * the table with it; refresh starts with an empty bean. init and navigator_Select do nothing, so
 * the pane holds no state beyond the name field.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AOTransactionPane extends DefaultPMPaneTable<AuthObjBean> {
    public static final String COPYRIGHT = 
    		"Licensed Materials - Property of IBM\n"+
    		"5725-T18\n"+
    		"(C)Copyright IBM Corp. 2014-2016.\n"+
    		"US Government Users Restricted Rights - Use, duplication or\n"+
    		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    //COMP. GRAFICHE
    private TextField fieldNome;

    public AOTransactionPane(Ctrl ctrl, IModel model) {
        super(model);
        // Wires the bottom row to mainActionProcessor, which here handles only the search command.
        setBottonRow(mainActionProcessor, 50, true);

        setMainScreen(getSearchComponent(), new Extent(50));

        List<String> colTable = new ArrayList<>();
        colTable.add("name");
        colTable.add("description");

        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        
        // Columns whose upper-cased name is in getCraftedColumns() are drawn as components built
        // by getComponent, not as plain values.
        setTable(tabModel, new BasicTableCellRenderer(){

    		@Override
    		public Renderer getColumnRenderer(String columnName) {
    			return getCraftedColumns().contains(columnName.toUpperCase())?new ComponentRenderer():super.getColumnRenderer(columnName);
    		}

    		public Set<String> craftedValueColumns() {
    			Set<String> craftedColumns = new HashSet<>();
    			// The table columns are only name and description, so this key matches none of
    			// them.
    			craftedColumns.add("RISKCONDITION");
    			return craftedColumns;
    		}
    		
    		@Override
    		protected Component getComponent(AbstractBean currentBean, String columnName){
    			// Draws a riskCondition cell as a Label holding the localized "or" or "and" text;
    			// other columns get the default component.
    			if ("riskCondition".equalsIgnoreCase(columnName)) {
    				Label l = new Label();
    				l.setText(currentBean.getAttribute("riskCondition") == Long.valueOf(0L)?Messages.getString("or"):Messages.getString("and"));
    				return l;
    			}
    			return super.getComponent(currentBean, columnName);
    		}
    	},null);
        setSuffisso("table.header.column.authobject.");
    }


    //ActionListener Implementation
    ActionListener mainActionProcessor = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // Only "ricerca" is handled; any other command is ignored.
            if (command.equals("ricerca")) {
                AuthObjBean ao = new AuthObjBean();
                // A fresh filter bean is built on each search, so earlier searches are not
                // remembered.
                ao.setName(normalizedString(fieldNome.getText()));
                start(ao);
            }
        }
    };

    private Component getSearchComponent() {

        //Layout
		Grid grid = new Grid(2);
		
		// The name field's column takes the spare width.
		grid.setColumnExpandRatio(1, 1.0F);

		Label lblNome = new Label(Messages.getString("riskentitlement.lbl.nome"));
        lblNome.setStyleName("display-label-bold");
        lblNome.setWidthUndefined();
        grid.add(lblNome);
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(100, Extent.PERCENT));
        grid.add(fieldNome);

        return grid;
    }

	/**
	 * No follow-up action on row selection; callers read getSelectedBean() themselves.
	 */
	public void navigator_Select() {}

	public void init(AbstractBean ab) {}

	/**
	 * Starts with an empty AuthObjBean as filter, so no name is set.
	 */
	public void refresh() {
		AuthObjBean ao = new AuthObjBean();    
        start(ao);
	}
}
