/*
 * Builds a form with a label and a full-width text field on each of two rows, one for "nome" and
 * one for "valore", and gives getters and setters that read and write those fields' text. The
 * constructor builds the whole layout, so the fields can be read or filled right after
 * construction.
 */
package com.ibm.igi.jaldefen.pm.console.component.property;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;

public class InsertPropertyPane extends ContentPane {

    private static final long serialVersionUID = -7552618840550507160L;
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Both fields are assigned in createPane, which the constructor runs, so the getters and
     * setters below never see them null.
     */
    private TextField fieldNome;
    private TextField fieldValore;
    
    public InsertPropertyPane() {
        createPane();
    }
    
    private void createPane() {
        
        Grid grid = new Grid(2);
        // Of any extra width, the field column gets five times the label column's share (1.0
        // against 0.2), so the inputs take most of the row.
        grid.setColumnExpandRatio(0, 0.2f);
        grid.setColumnExpandRatio(1, 1.0f);
        grid.setSizeFull();
        grid.setMargin(new MarginInfo(true));
        
        // Nome
        Label lblNome = new Label(Messages.getString("nome"));
        lblNome.setStyleName("display-label-bold"); 
        // Components are added in label-then-field pairs to line up with the two columns made by
        // Grid(2).
        grid.add(lblNome);
        grid.setComponentAlignment(lblNome, Alignment.MIDDLE_CENTER);
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(100, Extent.PERCENT));
        grid.add(fieldNome);
        grid.setComponentAlignment(fieldNome, Alignment.MIDDLE_CENTER);

        // Valore
        Label lblValore = new Label(Messages.getString("valore"));
        lblValore.setStyleName("display-label-bold"); 
        grid.add(lblValore);
        grid.setComponentAlignment(lblValore, Alignment.MIDDLE_CENTER);
        fieldValore = new TextField();
        fieldValore.setStyleName("Default.TextField");
        fieldValore.setWidth(new Extent(100, Extent.PERCENT));
        grid.add(fieldValore);
        grid.setComponentAlignment(fieldValore, Alignment.MIDDLE_CENTER);
        
        add(grid);      
        
    }

    /**
     * Returns the field's current text as typed, with no trimming or normalising, unlike the key
     * pane, which normalises its filter text.
     */
    public String getNome() {
        return fieldNome.getText();
    }

    public String getValore() {
        return fieldValore.getText();
    }

    public void setNome(String nome) {
        fieldNome.setText(nome);
    }

    public void setValore(String valore) {
        fieldValore.setText(valore);
    }
}
