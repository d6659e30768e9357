/*
 * Builds a search form above a results table of entitlements, with filters for application,
 * functionality type, free text, an optional permission status and a hidden-by-default hierarchy
 * flag. The constructor builds the form through createMainScreen before setting the table columns,
 * because the form height is taken from the grid's component count. A single listener,
 * mainActionProcessor, receives the commands: the search command copies the state held in appBean,
 * typeBean, fieldNome and sfSod into a new EntitlementBean and passes it to start, while the other
 * handled commands open a picker popup, clear a filter or forward a named action to the Ctrl.
 * refresh reruns start with the bean from the last search or from init.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.GenericApplicationPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile;
import com.ibm.igi.jaldefen.rpd.web.component.type.FunTypeSearchPane;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Pannello di ricerca dei profili (entitlement), filtrabili per applicazione,
 * tipo di funzionalita', nome e stato.
 */
public class EntitlementProfilePane extends DefaultPMPaneTable<EntitlementBean> {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -8080764978685218388L;
    /**
     * Action commands routed through mainActionProcessor; handlers compare the string value, not
     * the constant name, so EVENT_POP_APPL_CLEAR matches the text EVENT_APP_CLEAR.
     */
    private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
    private static final String EVENT_POP_APPL_CLEAR = "EVENT_APP_CLEAR";
    private static final String EVENT_MODIFY_SOD = "EVENT_MODIFY_SOD";
    private static final String EVENT_ADD_PROFILE_BY_APP = "ADD_PROFILE_BY_APP";
    private static final String EVENT_REMOVE_PROFILE_BY_APP = "EVENT_REMOVE_PROFILE_BY_APP";
    private static final String EVENT_POP_TYPE = "EVENT_POP_TYPE";
    private static final String EVENT_POP_TYPE_CLEAN = "EVENT_POP_TYPE_CLEAN";
    private static final String EVENT_SOD_SELECTED = "EVENT_SOD_SELECTED";

    private Grid layoutGrid;
    private TextField fieldNome;
    private Label lblSod;
    private SelectField sfSod;
    private final Ctrl ctrl;
    private CheckBox checkGerarchia;
    private Label lblHier;
    private final IProfile model;
    private Button separator;

    private TextField tfApplication;

    private TextField tfType;
    private Button btnPopType;
    private Button buttonAppClear;
    private Button buttonTypeClear;

    /**
     * Filter bean of the last search; replaced on each search command and by init, and reused
     * unchanged by refresh.
     */
    private EntitlementBean profiliRicerca;

    /**
     * Functionality type chosen in the popup; null means no type filter, otherwise its id goes
     * into the search bean.
     */
    private FunctionalityTypeBean typeBean = null;

    /**
     * Application chosen in the popup or fixed by setApplication; null means no application
     * filter, otherwise its id goes into the search bean.
     */
    private ApplicationBean appBean = null;

    /**
     * When true, createMainScreen adds the permission status label and select to the form.
     */
    private boolean sodFilter = true;


    /**
     * Costruttore della classe deve essere passato il modello di riferimento
     * 
     * @param mdProfili
     * @param sodFilter
     *            se true viene aggiunto il filtro sui sod
     */
    public EntitlementProfilePane(Ctrl ctrl, IModel mdProfili, boolean sodFilter) {
        super(mdProfili);
        this.model = (IProfile) mdProfili;
        this.ctrl = ctrl;
        // Assigned before createMainScreen runs below, since that method reads sodFilter to decide
        // whether to add the status row.
        this.sodFilter = sodFilter;

        // creazione pannello centrale
        setBottonRow(mainActionProcessor, 60, true);
        // Height is 12 per grid component: with sodFilter true the grid holds 10 components (five
        // label and field pairs, the hidden hierarchy pair included), giving 120; without the
        // status row it holds 8, giving 96.
        setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount() * 12));

        // tabella
        PMTableColumns colTable = new PMTableColumns();
        BasicTableCellRenderer renderer = null;
        colTable.addColumn("STATE");
        colTable.addColumn("NAMEI18N");
        // The CODE column is added only when the application's auth reports multi-language, so the
        // column count varies between four and five.
        if (Console.getApp().getAuth().isMultiLanguage()) {
            colTable.addColumn("CODE");
        }
        colTable.addColumn("FUNCTIONALITYTYPE_NAME");
        colTable.addColumn("APPLICATION_NAME");
        setSuffisso("table.header.entitlement.");

        IdeasTableModel tabModel = new IdeasTableModel(colTable, null, null);

        // ProfilePaneRenderer supplies cell values; among these columns it handles STATE,
        // NAMEI18N, CODE and FUNCTIONALITYTYPE_NAME by name.
        setTable(tabModel, new ProfilePaneRenderer(), null);
    }

    /*
     * gestione eventi
     */
    ActionListener mainActionProcessor = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // A new filter bean is built on each search, so no value from a previous search
            // carries over into this one.
            if (command.equals("ricerca")) {

                profiliRicerca = new EntitlementBean();
                profiliRicerca.setGenericFilter(fieldNome.getText());

                // Application and type ids are set explicitly to null when no filter is chosen,
                // rather than left at whatever the new bean holds.
                if (appBean != null)
                    profiliRicerca.setApplication_id(appBean.getId());
                else
                    profiliRicerca.setApplication_id(null);

                if (typeBean != null)
                    profiliRicerca.setFunctionalityType_id(typeBean.getId());
                else
                    profiliRicerca.setFunctionalityType_id(null);

                // status code
                String status = (String) sfSod.getSelectedItem();
                // Maps the shown status label back to its PermissionStatus code by comparing,
                // ignoring case, with the same localized labels getStatusList fills the select
                // with; a null selection or a label that matches no status leaves the state unset,
                // and if several labels match, the last one wins.
                for (int i = 0; i < PermissionStatus.values().length; i++) {
                    if (status != null && status.equalsIgnoreCase(Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode())))
                        profiliRicerca.setState(PermissionStatus.values()[i].getCode());
                }

                // gerarchia
                if (checkGerarchia.isSelected())
                    model.setHierarchy(true);
                else
                    model.setHierarchy(false);

                // Runs the search with the filled bean; the hierarchy choice was stored on the
                // model just above instead of in the bean, before this call.
                start(profiliRicerca);

                // Once the search has been started, the controller is asked to run DO_TabChange.
                ctrl.execute("DO_TabChange");



            } else if (command.equals("cancella")) {
                // These commands do no work in the pane; each is passed on unchanged as a named
                // action to the Ctrl.
                ctrl.execute("RicercaProfiliPane_Remove");
            } else if (command.equals("aggiungi")) {
                ctrl.execute("RicercaProfiliPane_Add");
            } else if (command.equals(EVENT_REMOVE_PROFILE_BY_APP)) {
                ctrl.execute("RicercaProfiliPane_RemoveByApp");
            } else if (command.equals(EVENT_ADD_PROFILE_BY_APP)) {
                ctrl.execute("RicercaProfiliPane_AddByApp");
            } else if (command.equals(EVENT_POP_APPL)) {
                // Application picker with add, remove and the administrative check disabled,
                // refreshed before it is placed in the popup.
                final GenericApplicationPane aP = new GenericApplicationPane(ctrl, new MdApplication());
                aP.disabilitaRemove();
                aP.disabilitaAdd();
                aP.disabilitaCheckAdministrative();
                aP.refresh();

                MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
                    public void OK() {
                        // OK stores the selection even when it is null, so confirming with no row
                        // selected clears both the application filter and its text.
                        appBean = (ApplicationBean) aP.getSelectedBean();
                        if (appBean != null)
                            tfApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
                        else
                            tfApplication.setText("");
                        setVisible(false);
                    }

                    public void KO() {
                        setVisible(false);
                    }
                };
                pop.setWidth(500);
                pop.setHeight(500);
                pop.show();

            } else if (command.equals(EVENT_POP_TYPE)) {

                ArrayList<String> list = new ArrayList<String>();

                list.add("NAME");
                list.add("DESCRIPTION");

                final FunTypeSearchPane ricercaPane = new FunTypeSearchPane(ctrl);
                // The type picker starts from an empty FunctionalityTypeBean and is refreshed
                // before it is shown.
                ricercaPane.init(new FunctionalityTypeBean());
                ricercaPane.refresh();

                MD2 pop = new MD2(Messages.getString("funzionalita.tipo.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ricercaPane) {
                    public void OK() {
                        // OK always replaces typeBean with the selection, so confirming with
                        // nothing selected drops the type filter; the text is rewritten only for a
                        // non-null choice.
                        typeBean = (FunctionalityTypeBean) ricercaPane.getSelectedBean();
                        if (typeBean != null)
                            tfType.setText(typeBean.getName());

                        close();
                    }

                    public void KO() {
                        close();
                    }
                };
                pop.setWidth(500);
                pop.setHeight(500);
                pop.show();

            } else if (command.equals(EVENT_POP_APPL_CLEAR)) {
                // Each clear command resets both the bean, which drives the search, and the
                // read-only text that shows it.
                appBean = null;
                tfApplication.setText("");
            } else if (command.equals(EVENT_POP_TYPE_CLEAN)) {
                typeBean = null;
                tfType.setText("");
            } else if (command.equals(EVENT_MODIFY_SOD)) {
                // Forwarded to the controller as ProfiliPane_ChangeSod.
                ctrl.execute("ProfiliPane_ChangeSod");
            }
        }

    };

    private Button btnPopAppl;

    /**
     * Gestisce la creazione della pagina principale che e' composta da piu' linee
     * 
     * @return pannello
     */
    private Component createMainScreen() {

        // creazione pannello
        layoutGrid = new Grid(2);
        // Two columns: fixed 150px labels in column 0 and inputs in column 1, which takes all
        // remaining width.
        layoutGrid.setColumnExpandRatio(1, 1);

        // riga filtro applicazione
        final Label applicazione = new Label(Messages.getString("profili.ricerca.applicazione"));
        applicazione.setStyleName("display-label-bold");
        applicazione.setWidth("150px");
        layoutGrid.add(applicazione);

        Row r = new Row();
        r.setWidth("100%");
        r.setSpacing(true);

        tfApplication = new TextField();
        tfApplication.setStyleName("Default.TextField");
        tfApplication.setWidth(new Extent(100, Extent.PERCENT));
        // Read-only: its text changes only through the popup, setApplication or the clear button,
        // which keeps it in step with appBean.
        tfApplication.setEnabled(false);
        r.add(tfApplication);
        r.setExpandRatio(tfApplication, 1.0f);

        btnPopAppl = new Button();
        btnPopAppl.setStyleName("borderless v-button-borderless");
        btnPopAppl.setActionCommand(EVENT_POP_APPL);
        btnPopAppl.addActionListener(mainActionProcessor);
        btnPopAppl.setDescription(Messages.getString("button.tooltip.setapplication"));
        btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopAppl.setEnabled(true);

        buttonAppClear = new Button();
        buttonAppClear.setIcon(Styles.IMG_CLEAR_VAADIN);
        buttonAppClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        buttonAppClear.setStyleName("borderless v-button-borderless");
        buttonAppClear.setActionCommand(EVENT_POP_APPL_CLEAR);
        buttonAppClear.addActionListener(mainActionProcessor);


        // The search and clear buttons share one inner row so they sit together to the right of
        // the expanding text field.
        Row innerRow = new Row();
        innerRow.add(btnPopAppl);
        innerRow.add(buttonAppClear);
        r.add(innerRow);
        layoutGrid.add(r);

        // riga filtro tipo
        final Label tipoFunzionalita = new Label(Messages.getString("profili.ricerca.tipoFunzionalita"));
        tipoFunzionalita.setStyleName("display-label-bold");
        tipoFunzionalita.setWidth("150px");
        layoutGrid.add(tipoFunzionalita);

        Row typeRow = new Row();
        typeRow.setWidth("100%");
        typeRow.setSpacing(true);

        tfType = new TextField();
        tfType.setStyleName("Default.TextField");
        tfType.setWidth(new Extent(100, Extent.PERCENT));
        // Read-only for the same reason as the application field: only the type popup and its
        // clear button change the text together with typeBean.
        tfType.setEnabled(false);
        typeRow.add(tfType);
        typeRow.setExpandRatio(tfType, 1.0f);

        btnPopType = new Button();
        btnPopType.setStyleName("borderless v-button-borderless");
        btnPopType.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        btnPopType.setActionCommand(EVENT_POP_TYPE);
        btnPopType.addActionListener(mainActionProcessor);
        btnPopType.setEnabled(true);
        btnPopType.setDescription(Messages.getString("button.tooltip.setprofiletype"));

        buttonTypeClear = new Button();
        buttonTypeClear.setIcon(Styles.IMG_CLEAR_VAADIN);
        buttonTypeClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        buttonTypeClear.setStyleName("borderless v-button-borderless");
        buttonTypeClear.addActionListener(mainActionProcessor);
        buttonTypeClear.setActionCommand(EVENT_POP_TYPE_CLEAN);

        Row tRow = new Row();
        tRow.add(btnPopType);
        tRow.add(buttonTypeClear);
        typeRow.add(tRow);
        layoutGrid.add(typeRow);


        final Label lblNome = new Label(Messages.getString("permission.panel.filter.searchentity"));
        lblNome.setStyleName("display-label-bold");
        lblNome.setWidth("150px");
        layoutGrid.add(lblNome);

        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(fieldNome);


        // Created even when the status row is skipped, since the search command always reads its
        // selected item.
        sfSod = new SelectField();

        // se deve mostrare il filtro dei sod
        if (sodFilter) {
            lblSod = new Label(Messages.getString("permission.status"));
            lblSod.setStyleName("display-label-bold");
            lblSod.setWidth("150px");
            layoutGrid.add(lblSod);

            sfSod.setModel(getStatusList());
            sfSod.setStyleName("Default.SelectField");
            // Index 0 is the empty entry that getStatusList puts first, so the form opens with no
            // status chosen.
            sfSod.setSelectedIndex(0);
            // handler evento click nella select list
            sfSod.addActionListener(mainActionProcessor);
            sfSod.setActionCommand(EVENT_SOD_SELECTED);
            layoutGrid.add(sfSod);
        }

        // The hierarchy label and checkbox are always added to the grid, so they count toward the
        // form height, but stay hidden until enableHier is called.
        lblHier = new Label("  ");
        lblHier.setStyleName("display-label-bold");
        lblHier.setWidth("150px");
        layoutGrid.add(lblHier);
        checkGerarchia = new CheckBox(Messages.getString("gerarchia")); //$NON-NLS-1$
        checkGerarchia.setStyleName("display-label-bold");
        layoutGrid.add(checkGerarchia);

        // di default gerarchia non visibile
        lblHier.setVisible(false);
        checkGerarchia.setVisible(false);

        // ritorna pannello
        return layoutGrid;

    }

    /**
     * Popola il combo box con gli stati selezionabili, preceduti da una voce vuota
     * 
     * @return listdata con gli stati
     */
    private DefaultListModel getStatusList() {
        ArrayList<String> list = new ArrayList<String>();

        // One localized label per PermissionStatus in enum order, built with the same
        // permission.status.<code> keys the search command compares against.
        for (int i = 0; i < PermissionStatus.values().length; i++) {
            list.add(Messages.getCommonString("permission.status." + PermissionStatus.values()[i].getCode()));
        }

        // voce vuota in testa e ritorna lista
        list.add(0, "");
        // With N statuses the model holds N+1 entries, the empty one at index 0.
        return new DefaultListModel(list.toArray());
    }

    /**
     * Fixes the application filter from outside: sets the bean and its text, then disables the
     * picker and clear buttons so the choice cannot be changed in the form; aB must not be null,
     * since getName is called on it.
     */
    public void setApplication(ApplicationBean aB) {
        appBean = aB;
        tfApplication.setText(appBean.getName());
        btnPopAppl.setEnabled(false);
        buttonAppClear.setEnabled(false);
    }

    /**
     * Rende visibile il filtro sulla gerarchia.
     */
    public void enableHier() {
        // Shows the hierarchy row; until this runs the checkbox stays hidden, but search still
        // reads its state.
        lblHier.setVisible(true);
        checkGerarchia.setVisible(true);
    }

    /**
     * Notifica al controller la selezione corrente
     */
    public void navigator_Select() {
        getSelectedBeans();
        // Tells the controller about the current selection through the ProfiliPane_Select action.
        ctrl.execute("ProfiliPane_Select");
    }

    /**
     * Effettua l'inizializzazione della classe
     */
    public void init(AbstractBean ab) {
        // Resets the stored filter to an empty bean, so a later refresh runs with it until the
        // next search, then initializes the model with ab.
        profiliRicerca = new EntitlementBean();
        model.init(ab);
    }

    /**
     * Riesegue la ricerca con il filtro corrente
     */
    public void refresh() {
        start(profiliRicerca);
    }

    public AbstractBean getSelectedApplication() {
        // Null when no application filter is set or after the clear command.
        return appBean;
    }

    public void removeRemoveApplication() {

    }

    public void removeManageProfile() {
        rightButtonRow.remove(separator);
        controlloBottoni();
    }

    public void removeAddApplication() {

    }

    /**
     * Reads the checkbox directly, whether or not enableHier has made it visible.
     */
    public boolean isInHierSelected() {

        if (checkGerarchia.isSelected())
            return true;
        else
            return false;
    }
}
