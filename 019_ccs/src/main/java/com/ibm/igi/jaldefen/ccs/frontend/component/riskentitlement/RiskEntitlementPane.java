/*
 * Provides a risk-entitlement search pane: three text fields (name, transaction, description) feed
 * a RiskProfileBean that holds the criteria, and the inherited table shows the matching rows in
 * name, value and description columns. One shared ActionListener handles every command, from the
 * button row and from the two extra buttons, and passes most of them to the Ctrl as named events.
 * On search it first rebuilds the criteria from the fields and then calls start. The criteria bean
 * is kept in a field so that init can replace it and refresh can run it again. The transaction
 * lookup button opens a popup that lists transactions and copies the selected one's NAME into the
 * transaction field.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement;

import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdTransaction;
import com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication.TransactionAppPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class RiskEntitlementPane extends DefaultPMPaneTable<RiskProfileBean> {
    /** * The Constant COPYRIGHT. */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 5704622800663441882L;
    /** The Constant EVENT_TIPO_AUTENTICAZIONE - Nome evento per il bottone autentica. */
    private static final String EVENT_TIPO_AUTENTICAZIONE = "autentica";
    /**
     * The Constant EVENT_ILLIGAL_RISKENTITLEMENT_REPORT - Nome dell'evento associato al
     * report Illigal RiskEntitlement.
     */
    private static final String EVENT_ILLIGAL_RISKENTITLEMENT_REPORT =
            "ILLIGAL_RISKENTITLEMENT";

    /** * The Constant EVENT_FIND_TRANSACTION. */
    private static final String EVENT_FIND_TRANSACTION = "FIND_TRANSACTION";

    /** * The field nome. */
    private TextField fieldNome;
    /** * The field transaction. */
    private TextField fieldTransaction;
    /** * The fieldDescription. */
    private TextField fieldDescription;

    /**
     * Holds the last search criteria. It is set by a "ricerca" command or by init, and refresh
     * passes it to start; before either of those runs it is null, so refresh calls start(null).
     */
    private RiskProfileBean profiliRicerca = null;
    /** * The ctrl. */
    private final Ctrl ctrl;

    private ArrayList<ApplicationBean> hashApplicazione;
    /** * The button autentica. */
    private final Button buttonAutentica;
    /** * il bottone di illigal authorization report. */
    private final Button buttonREReport;

    private final IModel model;

    /**
     * Instance field initializers run after super(modello) returns and before this body, so
     * mainActionProcessor is already assigned when the buttons and the button row register it. The
     * search component, which creates the three text fields, is built here, so the fields exist
     * before any search command can arrive.
     */
    public RiskEntitlementPane(Ctrl ct, IModel modello) {
        super(modello);
        ctrl = ct;
        model = modello;

        // The authentication button fires EVENT_TIPO_AUTENTICAZIONE, which the shared listener
        // turns into the "ProfiliPane_Autenticazione" controller event; disabilitaAuth can hide it
        // later.
        buttonAutentica = new Button();
        buttonAutentica.setActionCommand(EVENT_TIPO_AUTENTICAZIONE);
        buttonAutentica.setDescription(Messages
                .getString("button.tooltip.profili.auth"));
        buttonAutentica.setText(Messages.getString("button.tooltip.profili.auth"));
        buttonAutentica.addActionListener(mainActionProcessor);

        // The report button fires EVENT_ILLIGAL_RISKENTITLEMENT_REPORT, which the listener maps to
        // "RiskEntitlementPane_Report".
        buttonREReport = new Button();
        buttonREReport.setActionCommand(EVENT_ILLIGAL_RISKENTITLEMENT_REPORT);
        buttonREReport.setDescription(Messages
                .getString("button.tooltip.riskentitlements.riskentitlementreport"));
        buttonREReport.setText(Messages
                .getString("button.text.riskentitlements.riskentitlementreport"));
        buttonREReport.addActionListener(mainActionProcessor);


        // crea i bottoni distribuiti nella riga orizzontale
        this.setBottonRow(mainActionProcessor, 50, true);
        // crea la parte alta di pannello principale con le regole di ricerca
        this.setMainScreen(getSearchComponent(), new Extent(70));

        // crea la parte bassa di pannello principale con la tabella dei
        // risultati
        PMTableColumns colTable = new PMTableColumns();

        // Column ids are added in display order and must match the attribute names the renderer
        // and model expose for RiskProfileBean rows.
        colTable.addColumn("name");
        colTable.addColumn("value");
        colTable.addColumn("description");

        IdeasTableModel tabModel = new IdeasTableModel(colTable);

        // Uses the same renderer class that SapAuthPane uses; the third argument is passed as
        // null.
        setTable(tabModel, new SapAuthPaneRenderer(), null);
        this.setSuffisso("table.header.column.riskentitlement.");
        // Multiple selection lets several result rows be selected at once before a remove or
        // another row action.
        this.setSelezioneMultipla(true);

    }

    /** * The main action processor. */
    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -7012488423472993159L;

        // Each command is tested with exact string equality in separate if blocks, so an unknown
        // command does nothing. The literals "ricerca", "cancella" and "aggiungi" are not declared
        // in this class.
        @Override
        public void actionPerformed(ActionListener.ActionEvent e) {
            String command = e.getActionCommand();
            // Every search builds a fresh bean, so criteria from an earlier search are dropped.
            // The controller event runs before start, so the controller handles the search before
            // the table loads with the new criteria.
            if (command.equals("ricerca")) {
                profiliRicerca = new RiskProfileBean();
                profiliRicerca.setName(normalizedString(fieldNome
                        .getText()));
                profiliRicerca.setValue(normalizedString(fieldTransaction
                        .getText()));
                profiliRicerca.setDescription(normalizedString(fieldDescription
                        .getText()));

                // Esegue l'evento di ricerca
                ctrl.execute("ProfiliPane_Search");
                start(profiliRicerca);

            }

            // Remove and add only raise controller events; any table change is left to whatever
            // handles them.
            if (command.equals("cancella")) {
                ctrl.execute("ProfiliPane_Remove");
            }
            if (command.equals("aggiungi")) {
                ctrl.execute("ProfiliPane_Add");
            }
            if (command.equals(EVENT_TIPO_AUTENTICAZIONE)) {
                ctrl.execute("ProfiliPane_Autenticazione");
            }

            /** * scatenato quando viene invocato il Report */
            if (command.equals(EVENT_ILLIGAL_RISKENTITLEMENT_REPORT)) {
                ctrl.execute("RiskEntitlementPane_Report");
            }

            // Builds a transaction picker for the working realm of the current authentication and
            // loads it for the application currently set on CCSConsole.
            if (command.equals(EVENT_FIND_TRANSACTION)) {
                MdTransaction mdTrans = new MdTransaction(Console.getApp().getAuth().getWorkingRealm());
                TransactionAppPane transAppPane = new TransactionAppPane(ctrl, mdTrans);
                transAppPane.init(CCSConsole.getApp().getApplicationBean());
                transAppPane.refresh();
                // Add and remove are disabled so the popup can only select a transaction, not edit
                // the list.
                transAppPane.disabilitaRemove();
                transAppPane.disabilitaAdd();
                MD2 pop = new MD2(Messages.getString("transaction.popup.title"),
                        MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, transAppPane) {

                    @Override
                    public void OK() {

                        // If no row is selected the transaction field is left unchanged. If a row
                        // is selected, its NAME attribute replaces the field text, which the next
                        // search then reads.
                        TransactionBean trans = (TransactionBean) transAppPane
                                .getSelectedBean();
                        if (trans != null) {
                            fieldTransaction.setText((String) transAppPane.getSelectedBean()
                                    .getAttribute("NAME"));
                        }

                        // OK and KO both only hide the popup; KO writes nothing back to the search
                        // fields.
                        setVisible(false);
                    }

                    public void KO() {
                        setVisible(false);
                    }

                };
                // The popup is sized before show, and the early return ends handling of this
                // command.
                pop.setWidth(500);
                pop.setHeight(500);
                pop.show();
                return;
            }
        }
    };

    /**
     * Ritorna il componente di ricerca ed inizializza i metodi di azione.
     *
     * @return Componente Vaadin della ricerca
     */
    private Component getSearchComponent() {


        // Crea un layout a grid, semplice nell'uso
        // ma con il grosso svantaggio di non gestire lo span
        Grid layoutGrid = new Grid(2);
        // Column index 1, the input column, takes all the spare width, while the labels keep their
        // fixed 150px.
        layoutGrid.setColumnExpandRatio(1, 1);


        // Linea con nome
        Label lblNome = new Label(Messages
                .getString("riskentitlement.lbl.nome"));
        lblNome.setStyleName("display-label-bold");
        lblNome.setWidth("150px");
        // Cells are added in label-then-input pairs so each label sits beside its input in the
        // two-column grid.
        layoutGrid.add(lblNome);

        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(fieldNome);

        // Linea con transazione
        Label lblTransaction = new Label(Messages
                .getString("riskentitlement.lbl.transaction"));
        lblTransaction.setStyleName("display-label-bold");
        lblTransaction.setWidth("150px");
        layoutGrid.add(lblTransaction);

        // The Row puts the transaction field and its lookup button together in one grid cell.
        Row row = new Row();
        row.setWidth("100%");
        row.setSpacing(true);

        fieldTransaction = new TextField();
        fieldTransaction.setStyleName("Default.TextField");
        fieldTransaction.setWidth(new Extent(100, Extent.PERCENT));
        row.add(fieldTransaction);
        // An expand ratio of 1 makes the text field fill the row's remaining width, while the
        // button keeps its natural size.
        row.setExpandRatio(fieldTransaction, 1f);

        Button button = new Button();
        button.setStyleName("borderless v-button-borderless");
        button.setIcon(Styles.IMG_SEARCH_VAADIN);
        button.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        button.setDescription(Messages
                .getString("button.tooltip.settransaction"));
        // The lookup button reuses the shared listener, which handles EVENT_FIND_TRANSACTION by
        // opening the transaction popup.
        button.setActionCommand(EVENT_FIND_TRANSACTION);
        button.addActionListener(mainActionProcessor);

        row.add(button);
        layoutGrid.add(row);

        // Linea con descrizione
        Label lblDescription = new Label(Messages
                .getString("riskentitlement.lbl.description"));
        lblDescription.setStyleName("display-label-bold");
        lblDescription.setWidth("150px");
        layoutGrid.add(lblDescription);

        fieldDescription = new TextField();
        fieldDescription.setStyleName("Default.TextField");
        fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(fieldDescription);

        // Aggiunge il tutto all'elemento globale
        return layoutGrid;
    }

    /**
     * Only delegates to the parent; the text fields and profiliRicerca are not reset here.
     */
    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Inizializza i dati.
     *
     */
    public void init(AbstractBean ab) {
        // The cast throws ClassCastException for any bean that is not a RiskProfileBean; null is
        // stored as is.
        profiliRicerca = (RiskProfileBean) ab;
    }

    public void refresh() {
        // Reruns the stored criteria without reading the text fields again, so edits made since
        // the last search are ignored until the next "ricerca".
        start(profiliRicerca);
    }

    public void navigator_Select() {
        // Forwards the navigator selection to the controller as "ProfiliPane_Select".
        ctrl.execute("ProfiliPane_Select");
    }

    /**
     * Nasconde il bottone di autenticazione.
     *
     */
    public void disabilitaAuth() {
        // Hides the button rather than disabling it, so it disappears from the layout.
        buttonAutentica.setVisible(false);
    }



}
