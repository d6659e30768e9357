/*
 * Provides an entitlement search pane whose criteria come from a name field, an entity-type select
 * with two entries ("all" and incompatible) and three level checkboxes. The checkboxes are enabled
 * only while the select is not on "all". start ignores its argument and builds a PERMISSION
 * EntitlementBean from these widgets and the current CCSConsole application. It then swaps the
 * table model: MdTreeSapRisk for "all", otherwise MdTreeSapRoleIllegal with incompatibility flags
 * set. Search commands and paging both raise "SapRiskTreePane_Search" on the Ctrl before the table
 * reloads.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.MdTreeSapRisk;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdTreeSapRoleIllegal;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class SapAuthPane extends DefaultPMPaneTable<EntitlementBean> {
    /** * The Constant COPYRIGHT. */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Action command fired by sfSearchType whenever its selection changes.
     */
    protected static final String EVENT_SEARCHTYPE = "EVENT_SEARCHTYPE";

    /** * The ctrl. */
    private final Ctrl ctrl;
    /** * The field nome. */
    private TextField fieldNome;

    /**
     * The chosen entry is read back as its display string and compared case-insensitively with the
     * localized "report.entity.tutti" text.
     */
    protected SelectField sfSearchType;
    /**
     * L'etichetta per il livello.
     */
    protected Label livello;

    /**
     * Level filters that start reads only when the select is not on the "all" entry.
     */
    protected CheckBox checkLowLevel;
    protected CheckBox checkMediumLevel;
    protected CheckBox checkHighLevel;

    private EntitlementBean sapAuthChild = null;

    private final ApplicationBean appBean = null;

    /**
     * The search component is built before the table, so sfSearchType and the checkboxes exist
     * before start can run. Add and remove are disabled, which makes the pane search-only even
     * though the listener still maps "aggiungi" and "cancella".
     */
    public SapAuthPane(Ctrl ct, IModel modello) {
        super(modello);
        ctrl = ct;

        // crea i bottoni distribuiti nella riga orizzontale
        this.setBottonRow(mainActionProcessor, 30, true);
        // crea la parte alta di pannello principale con le regole di ricerca
        this.setMainScreen(getSearchComponent(), new Extent(70));

        // crea la parte bassa di pannello principale con la tabella dei
        // risultati
        PMTableColumns colTable = new PMTableColumns();

        // The SOD column is added with ordering disabled; NAME and APPLICATION keep the default
        // option.
        colTable.addColumn("SOD", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("NAME");
        colTable.addColumn("APPLICATION");

        this.disabilitaAdd();
        this.disabilitaRemove();

        IdeasTableModel tabModel = new IdeasTableModel(colTable);

        this.setTable(tabModel, new SapAuthPaneRenderer(), null);

    }

    private Component getSearchComponent() {

        Grid griglia = new Grid(2);
        // Column 1 holds the inputs and takes the spare width.
        griglia.setColumnExpandRatio(1, 1);

        // nome
        Label lblNome = new Label(Messages.getString("nome"));
        lblNome.setStyleName("display-label-bold");
        lblNome.setWidth("150px");
        griglia.add(lblNome);

        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(100, Extent.PERCENT));
        griglia.add(fieldNome);

        // search entity type
        Label lblSearchType = new Label(
                Messages.getString("report.entity.type"));
        lblSearchType.setStyleName("display-label-bold");
        lblSearchType.setWidth("150px");
        griglia.add(lblSearchType);

        // getListSeachType puts "all" at index 0, so selecting index 0 starts the pane in "all"
        // mode.
        sfSearchType = new SelectField(getListSeachType());
        sfSearchType.setStyleName("Default.SelectField");
        sfSearchType.setSelectedIndex(0);

        sfSearchType.setActionCommand(EVENT_SEARCHTYPE);
        // A selection change reaches the shared listener as EVENT_SEARCHTYPE, which only toggles
        // the checkboxes and does not search.
        sfSearchType.addActionListener(mainActionProcessor);
        griglia.add(sfSearchType);

        // Scelta Livello
        livello = new Label(Messages.getString("utenti.ricerca.livello"));
        livello.setStyleName("display-label-bold");
        griglia.add(livello);

        // Settaggio del checkbox dei livelli di protezione
        Row rowLivello = new Row();
        rowLivello.setSpacing(true);

        checkLowLevel = new CheckBox(Messages.getString("livelli.0"));
        checkLowLevel.setStyleName("display-label-bold");
        rowLivello.add(checkLowLevel);

        checkMediumLevel = new CheckBox(Messages.getString("livelli.1"));
        checkMediumLevel.setStyleName("display-label-bold");
        rowLivello.add(checkMediumLevel);

        checkHighLevel = new CheckBox(Messages.getString("livelli.2"));
        checkHighLevel.setStyleName("display-label-bold");
        rowLivello.add(checkHighLevel);

        griglia.add(rowLivello);

        // The checkboxes start disabled to match the initial "all" selection.
        enableIncompChechbox(false);

        return griglia;
    }

    /** * The main action processor. */
    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -7012444122954159L;

        @Override
        public void actionPerformed(ActionListener.ActionEvent e) {
            String command = e.getActionCommand();

            // Choosing "all" disables and clears the level checkboxes, and choosing the other
            // entry enables them. The return skips the search branches.
            if (command.equals(EVENT_SEARCHTYPE)) {
                String selectedType =
                        (String) sfSearchType.getSelectedItem();
                if (selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))) {
                    enableIncompChechbox(false);
                } else {
                    enableIncompChechbox(true);
                }
                return;
            }

            // start(null) is enough because start rebuilds the criteria from the widgets and
            // ignores its argument.
            if (command.equals("ricerca")) {
                ctrl.execute("SapRiskTreePane_Search");

                start(null);
                return;
            }

            if (command.equals("aggiungi")) {
                ctrl.execute("SapRiskTreePane_Add");
            }
            if (command.equals("cancella")) {
                ctrl.execute("SapRiskTreePane_Remove");
            }
        }
    };

    /**
     * Each page change first raises the search event to the controller, then lets the parent load
     * the requested page.
     */
    @Override
    protected Paging updateNavigationTable(Paging paging) {
        ctrl.execute("SapRiskTreePane_Search");

        return super.updateNavigationTable(paging);
    }

    public void navigator_Select() {
        ctrl.execute("SapAuthPane_Select");
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Intentionally stores nothing; criteria always come from the widgets when start runs.
     */
    public void init(AbstractBean ab) {
    }

    /**
     * Runs the search again from the current widget values.
     */
    public void refresh() {
        start(null);
    }

    @Override
    public void start(EntitlementBean initialBean) {

        EntitlementBean profiliRicerca = new EntitlementBean();
        // The current application comes from CCSConsole on each call. When none is set,
        // application_id is set to null and application_name is left at the bean's default.
        ApplicationBean appBean =
                CCSConsole.getApp().getApplicationBean();
        profiliRicerca.setName(normalizedString(fieldNome.getText()));
        if (appBean != null) {
            profiliRicerca.setApplication_id(appBean.getId());
            profiliRicerca.setApplication_name(appBean.getName());
        } else {
            profiliRicerca.setApplication_id(null);
        }
        // The type is always the PERMISSION code, whichever entity type is chosen.
        profiliRicerca.setType(EntitlementType.PERMISSION.getCode());

        String selectedType = (String) sfSearchType.getSelectedItem();
        if (selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))) {
            // The table model is replaced on every start, so switching the select also switches
            // the data source for the next load.
            MdTreeSapRisk mdEntitlement = new MdTreeSapRisk();
            setModel(mdEntitlement);
        } else {
            setModel(new MdTreeSapRoleIllegal());

            // incomp is set to true even when no level is checked. A box that is not checked
            // leaves its flag at the bean default instead of setting false: with only High
            // checked, incomp and incompHigh are true.
            profiliRicerca.setIncomp(true);

            if (checkLowLevel.isSelected()) {
                profiliRicerca.setIncompLow(checkLowLevel.isSelected());
            }
            if (checkMediumLevel.isSelected()) {
                profiliRicerca.setIncompMedium(checkMediumLevel.isSelected());
            }
            if (checkHighLevel.isSelected()) {
                profiliRicerca.setIncompHigh(checkHighLevel.isSelected());
            }
        }

        // The parent loads the table using the model chosen above and these criteria.
        super.start(profiliRicerca);
    }

    /**
     * Disabling also unchecks all three boxes, so level filters chosen earlier do not carry into a
     * later incompatible search. The light and dark grey style names are swapped to match the
     * state: enable(false) leaves the boxes disabled, unchecked and light grey.
     */
    protected void enableIncompChechbox(boolean enable) {
        checkHighLevel.setEnabled(enable);
        checkMediumLevel.setEnabled(enable);
        checkLowLevel.setEnabled(enable);

        if (!enable) {
            checkHighLevel.setSelected(enable);
            checkMediumLevel.setSelected(enable);
            checkLowLevel.setSelected(enable);

            checkHighLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
            checkMediumLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
            checkLowLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
            checkHighLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
            checkMediumLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
            checkLowLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
        } else {
            checkHighLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
            checkMediumLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
            checkLowLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
            checkHighLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
            checkMediumLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
            checkLowLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
        }
    }

    /**
     * The order is significant: index 0 must be the "all" text, because the constructor selects
     * index 0 and the checkboxes start disabled to match it.
     */
    protected DefaultListModel getListSeachType() {
        String all = Messages.getString("report.entity.tutti");
        String incomp = Messages.getString("report.entity.incomp");

        String[] level = { all, incomp };
        return new DefaultListModel(level);
    }

}
