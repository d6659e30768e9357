/*
 * Searches org units by name and code and lists the hits in a two-column table, with an "up"
 * button whose command goes to the caller's listener. The constructor assembles everything: the up
 * button, the bottom button row wired to mainActionProcessor, the search grid, and the NAME/CODE
 * table. The inherited add and remove commands start disabled. The search command builds a filter
 * bean from the two text fields and passes it to start. refresh starts with an empty bean, and
 * "aggiungi" hands the controller a command built from className. init only refreshes the root
 * label, reading the search model as a TreeModel.
 */
package com.ibm.igi.norterix.reportwizard.component.visibilities.ou;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.ibm.igi.norterix.reportwizard.component.select.GenericTablePane;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

//Modulo di ricerca di un'OU
public class RicercaOUPane extends DefaultPMPaneTable<OrgUnitBean> {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
    private static final long serialVersionUID = -1495439762852521406L;

    // Comando per il tasto "indietro"
    private static final String EVENT_UP = "up";

    // Comando per la selezione di un'OU
    public static final String EVENT_SELECTED_OU_CHANGED = "OrgUnitPane_sel_ou_changed";

    private TextField textFieldName;
    private TextField textFieldCode;
    private Label labelRoot = new Label();
    private Label lblRoot = new Label();
    private final Ctrl ctrl;
    private final Button buttonUp;
    private final IModel modelSearch;
    private String className;

    // Costruttore
    public RicercaOUPane(Ctrl ctrl, IModel modelSearch, ActionListener buttonUP) {
        this(ctrl, modelSearch, buttonUP, "OrgUnitPane");
    }

    public RicercaOUPane(Ctrl ctrl, IModel modelSearch, ActionListener buttonUP, String className) {
        super(modelSearch, OrgUnitBean.class);
        this.ctrl = ctrl;
        this.modelSearch = modelSearch;
        // A null className falls back to the same default as the three-argument constructor, so
        // "aggiungi" then executes "OrgUnitPane_add".
        if (className == null)
            this.className = "OrgUnitPane";
        else
            this.className = className;

        buttonUp = new Button();
        buttonUp.setActionCommand(EVENT_UP);
        buttonUp.addActionListener(buttonUP);
        buttonUp.setDescription(Messages.getString("ou.titolo.visualizza.tooltip"));
		buttonUp.setText(Messages.getString("ou.titolo.visualizza.tooltip.text"));
        addButton(buttonUp, false);

        // mainActionProcessor is a field initializer, and those run before this constructor body,
        // so the listener is already set when it is passed here.
        setBottonRow(mainActionProcessor, 22, true);
        // The fields are created here, so clear can dereference textFieldName and textFieldCode
        // once construction has finished.
        setMainScreen(createMainScreen(), new Extent(50));

        // The column keys are handed unchanged to IdeasTableModel along with the org-unit image
        // style.
        List colTable = new ArrayList();
        colTable.add("NAME");
        colTable.add("CODE");
        IdeasTableModel tabModel = new IdeasTableModel(colTable, Styles.IMG_OU_GEN);
        tabModel.setMessages(Messages.class);
        setTable(tabModel, new BasicTableCellRenderer(), null);
        disabilitaAdd();
        disabilitaRemove();
    }

    public void addAddButton(ActionListener mainActionProcessor) {

	    // This replaces the inherited buttonAdd field with a new text-only button that fires
	    // GenericTablePane.EVENT_ADD to the given listener, not to mainActionProcessor.
	    buttonAdd = new Button();
	    buttonAdd.setId("buttonAdd");
	    buttonAdd.setActionCommand(GenericTablePane.EVENT_ADD);
	    buttonAdd.addActionListener(mainActionProcessor);
	    buttonAdd.setDescription(IdeasMessages.getCommonString("button.tooltip.add"));
	    buttonAdd.setText(IdeasMessages.getCommonString("button.tooltip.add"));
	    buttonAdd.setStyleName("Icon-Button-TextOnly");
	    addButton(buttonAdd, false);
	}  

    // Disabilito il comando "torna indietro"
    public void disabilitaUp() {
        // Hides the button rather than removing it, then lets controlloBottoni run on the changed
        // button set.
        buttonUp.setVisible(false);
        controlloBottoni();
    }

    // Disabilito la visualizzazione della root
    public void disabilitaRoot() {
        labelRoot.setVisible(false);
        lblRoot.setVisible(false);
    }

    // Inizializzazione
    public void init(AbstractBean ou) {
        setLabelRoot();
    }

    // visualizzo la root del cammino di navigazione
    private void setLabelRoot() {
        // Throws ClassCastException if the search model given to the constructor is not a
        // TreeModel.
        OrgUnitBean parent = (OrgUnitBean) ((TreeModel) modelSearch).getInit();

        if (parent != null) {
            // Example: a parent named "Sales" with code "S01" shows as "Sales [S01]". With no
            // parent the label shows "---".
            String tmp = parent.getName() + " [" + parent.getCode() + "]";
            lblRoot.setText(tmp);
        } else
            lblRoot.setText("---");
    }

    // Pulisco
    @Override
    public void clear() {
        super.clear();
        // This only empties the filters and does not start a new search; the next "ricerca" or
        // refresh does that.
        textFieldName.setText("");
        textFieldCode.setText("");
    }

    public void refresh() {
        // An empty bean carries no name or code filter, so this is the same as searching with both
        // fields blank.
        start(new OrgUnitBean());
    }

    // Azioni sui bottoni
    private final ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -571101846289157532L;

        @Override
        public void actionPerformed(ActionEvent event) {
            String command = event.getActionCommand();
            if (command.equals("ricerca")) {
                // Effettuo la ricerca per nome/codice
                OrgUnitBean ou = new OrgUnitBean();
                
                // A field that is null or empty after normalizedString is left unset on the
                // filter. For example, name "Sales" with a blank code filters by name only.
                String str = normalizedString(textFieldName.getText());
                if (str!= null && !str.equals(""))
                    ou.setName(str);
                
                str= normalizedString(textFieldCode.getText());
                if (str!= null && !str.equals(""))
                    ou.setCode(str);

                start(ou);
            }  else if (command.equals("aggiungi")){
	        	// Example: className "OrgUnitPane" executes "OrgUnitPane_add".
	        	ctrl.execute(className + "_add");
	        }
        }
    };

    // Creo il pannello di ricerca con nome e codice
    private Component createMainScreen() {

        // Two columns with cells added label, field, label, field give one row for the name and
        // one for the code. The 15/84 expand ratios keep the label column narrow.
        Grid searchGrid = new Grid(2);
        searchGrid.setWidth(new Extent(99, Extent.PERCENT));
        searchGrid.setColumnExpandRatio(0, 15f);
        searchGrid.setColumnExpandRatio(1, 84f);

        // Nome
        Label labelName = new Label();
        labelName.setText(Messages.getString("ou.name"));
        labelName.setStyleName("display-label-bold");
        searchGrid.add(labelName);
        textFieldName = new TextField();
        textFieldName.setStyleName("Default.TextField");
        searchGrid.add(textFieldName);
        textFieldName.setWidth(99f, Extent.PERCENT);

        // Codice
        Label labelCode = new Label();
        labelCode.setText(Messages.getString("ou.dettaglio.identificativo"));
        labelCode.setStyleName("display-label-bold");
        searchGrid.add(labelCode);
        textFieldCode = new TextField();
        textFieldCode.setStyleName("Default.TextField");
        textFieldCode.setWidth(99f, Extent.PERCENT);
        searchGrid.add(textFieldCode);

        return searchGrid;
    }

    public void navigator_Select() {

    }
}
