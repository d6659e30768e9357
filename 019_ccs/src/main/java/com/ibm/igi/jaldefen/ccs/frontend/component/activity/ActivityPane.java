/*
 * Builds a search pane with ACTVT and description text fields above a three-column table, and
 * turns button commands into searches or controller actions. The search command builds a new
 * ActivityBean from the normalized field text, re-initializes the model and passes the bean to the
 * inherited start method. The add and remove commands are handed to the Ctrl as named actions. The
 * activityRicerca field holds the shared search criteria: init can replace it from outside, and
 * refresh reuses it, building it from the fields only when it is null.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.activity;

import com.jaldefen.ccs.common.bean.ActivityBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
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

import java.util.ArrayList;
import java.util.List;

public class ActivityPane extends DefaultPMPaneTable {

	public static final String COPYRIGHT =
            "Licensed Materials - Property of IBM\n" +
                    "5725-T18\n" +
                    "(C)Copyright IBM Corp. 2014-2016.\n" +
                    "US Government Users Restricted Rights - Use, duplication or\n" +
                    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4729133347074594695L;

	private TextField fieldACTVT;
    private TextField fieldDesc;

    IModel model;
    Ctrl ctrl;

    /**
     * Last search criteria; while null, refresh rebuilds them from the current field text.
     */
    private ActivityBean activityRicerca = null;

    public ActivityPane(Ctrl ct, IModel mode) {
        super(mode);
        ctrl = ct;
        model = mode;

        // Size of the search area, passed to Extent without a unit, unlike the PX widths of the
        // fields.
        int sizeSearch = 60;

        // mainActionProcessor is an instance field initializer, so it has already run after
        // super() and is non-null here.
        setBottonRow(mainActionProcessor, 0, true);

        // getSearchComponent assigns fieldACTVT and fieldDesc, so it must run before any action or
        // refresh reads them.
        setMainScreen(getSearchComponent(), new Extent(sizeSearch));

        // Column keys in display order.
        List colTable = new ArrayList();
        colTable.add("actvt");
        colTable.add("value");
        colTable.add("description");

        setSuffisso("table.header.column.actvt.");
        IdeasTableModel tabModel = new IdeasTableModel(colTable, null);
        setTable(tabModel, null, null); // tabella della lista
    } // ActivityPane

    ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 5178563174390178018L;

		public void actionPerformed(ActionListener.ActionEvent e) {
            String command = e.getActionCommand();
            // Each search replaces the stored criteria, so a later refresh repeats this search
            // rather than reading the fields again.
            if (command.equals("ricerca")) {
                activityRicerca = new ActivityBean();
                activityRicerca.setActvt(normalizedString(fieldACTVT.getText()));
                activityRicerca.setDescription(normalizedString(fieldDesc.getText()));
                if (activityRicerca == null)
                    return;
                // The model is reset before start receives the new criteria.
                model.init(null);
                start(activityRicerca);

            }
            // These are separate ifs, not else-ifs; the command literals differ, so at most one
            // branch runs.
            if (command.equals("aggiungi"))
                ctrl.execute("ActivityPane_Add");
            if (command.equals("cancella"))
                ctrl.execute("ActivityPane_Remove");
        }
    };

    private Component getSearchComponent() {
        Grid layoutGrid = new Grid();
        layoutGrid.setStyleName("Default.LayoutGrid");

        Label lblNome = new Label(Messages.getString("ACTVT"));
        lblNome.setStyleName("display-label-bold");
        layoutGrid.add(lblNome);

        fieldACTVT = new TextField();
        fieldACTVT.setStyleName("Default.TextField");
        fieldACTVT.setWidth(new Extent(200, Extent.PX));
        layoutGrid.add(fieldACTVT);

        Label lblDesc = new Label(Messages.getString("descrizione"));
        lblDesc.setStyleName("display-label-bold");
        layoutGrid.add(lblDesc);

        fieldDesc = new TextField();
        fieldDesc.setStyleName("Default.TextField");
        fieldDesc.setWidth(new Extent(200, Extent.PX));
        layoutGrid.add(fieldDesc);

        return layoutGrid;
        
    }

    /**
     * Does nothing: field text and stored criteria are kept.
     */
    public void clear() {
    }

    /**
     * The cast throws ClassCastException for any other bean type; null is allowed and makes the
     * next refresh rebuild the criteria from the fields.
     */
    public void init(AbstractBean ab) {
        activityRicerca = (ActivityBean) ab;
    }

    public void navigator_Select() {
        ctrl.execute("ActivityPane_Select");
    }

    public void refresh() {
        // Stored criteria win over the fields, so text typed since the last search is ignored
        // until the search command runs.
        if (activityRicerca == null) {
            activityRicerca = new ActivityBean();
            activityRicerca.setActvt(normalizedString(fieldACTVT.getText()));
            activityRicerca.setDescription(normalizedString(fieldDesc.getText()));
        }
        start(activityRicerca);
    
    }
}
