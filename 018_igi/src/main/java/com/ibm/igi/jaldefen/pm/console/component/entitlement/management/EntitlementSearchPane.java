/*
 * Builds an entitlement search pane: a filter form (type selector, application picker, free-text
 * name and an optional activity filter) above a results table. The table's columns depend on the
 * session's multi-language setting and on the admin flag. A single listener, mainActionProcessor,
 * dispatches every command from the form and the buttons. Searches go through start1, which packs
 * the current filters into an EntitlementBean and hands it to the inherited start. The chosen
 * application lives in appBean. init can lock the application to a given entitlement's application
 * and narrow the type list, and forceApplicationDisabled keeps that lock through later type
 * changes.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.management;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementAccountCellRenderer;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTableCellRenderer;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.List;

public class EntitlementSearchPane extends DefaultPMPaneTable<EntitlementBean> {

    private static final long serialVersionUID = -5603120206768846084L;
    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
                                                   + "5725-T18\n"
                                                   + "(C)Copyright Example Corp. 2014-2016.\n"
                                                   + "US Government Users Restricted Rights - Use, duplication or\n"
                                                   + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n";
    /**
     * Command strings matched by mainActionProcessor; note that EVENT_CHECK_HIERARCHY carries the
     * value "EVENT_CHECK_LOOP", and only that value is what the listener compares.
     */
    private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
    private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
    private static final String EVENT_CHECK_HIERARCHY = "EVENT_CHECK_LOOP";
    private static final String EVENT_TYPE = "EVENT_TYPE";

    /**
     * Its first entry is selected both when the form is built and after initConfiguration swaps in
     * a new list.
     */
    private SelectField sfType;

    private TextField fieldName;
    private TextField fieldApplication;
    private Button btnPopAppl;
    private Button cleanApp;
    /**
     * Null means start1 adds no application constraint. It is set by the popup's OK, nulled by the
     * clear button or by choosing a business role, and replaced by initConfiguration.
     */
    private ApplicationBean appBean;
    private final Ctrl ctrl;
    /**
     * Read when the application popup opens and when initConfiguration picks between the two type
     * lists; only setAdmEntitlementView sets it, so it affects only later calls.
     */
    private boolean isAdministrative = false;
    /**
     * Stays null unless the activity filter was requested in the constructor.
     */
    private TaskFilterComponentRow taskFilter;

    /**
     * Equivalent to passing isAdmin false and no activity filter.
     */
    public EntitlementSearchPane(Ctrl ctrl, IModel model) {
        this(ctrl, model, false);
    }

    public EntitlementSearchPane(Ctrl ctrl, IModel model, boolean isAdmin) {
        this(ctrl, model, isAdmin, false);
    }

    /**
     * 
     * @param ctrl
     * @param model
     * @param isAdmin
     * @param showActivityFilter
     */
    public EntitlementSearchPane(Ctrl ctrl, IModel model, boolean isAdmin, boolean showActivityFilter) {
        super(model);
        this.ctrl = ctrl;

        // The check-hierarchy button sends EVENT_CHECK_HIERARCHY to the shared listener, which
        // forwards it to ctrl.
        Button btnCheckLoop = new Button();
        btnCheckLoop.setText(Messages.getString("button.entitlement.check.loop"));
        btnCheckLoop.setDescription(Messages.getString("entitlement.check.loop"));
        btnCheckLoop.setActionCommand(EVENT_CHECK_HIERARCHY);
        btnCheckLoop.addActionListener(mainActionProcessor);
        addButton(btnCheckLoop, false);
        // The bottom row is given the same listener, so every command handled below reaches one
        // dispatch point.
        setBottonRow(mainActionProcessor, 15, true);
        // The form area gets 100 units of height, or 150 when the activity filter adds an extra
        // row.
        int lenMainScreen = 100;
        if (showActivityFilter) {
            lenMainScreen = 150;
        }
        // createMainScreen creates sfType, fieldName and the application controls, so start1 and
        // setApplicationEnable can only run after this call.
        setMainScreen(createMainScreen(showActivityFilter), new Extent(lenMainScreen));

        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("NAMEI18N");
        // The CODE column appears only in multi-language sessions. An admin pane in such a session
        // shows NAMEI18N, CODE, APPLICATION_NAME, FUNCTIONALITYTYPE_NAME and DESCRIPTIONI18N; a
        // non-admin pane in a single-language session shows only three columns.
        if (Console.getApp().getAuth().isMultiLanguage()) {
            colTable.addColumn("CODE");
        }
        // Sorting is switched off for the application name and, below, for the functionality type.
        colTable.addColumn("APPLICATION_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        if (isAdmin) {
            colTable.addColumn("FUNCTIONALITYTYPE_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        }
        colTable.addColumn("DESCRIPTIONI18N");
        setSuffisso("table.header.entitlement.column.");

        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        // Admin panes get EntitlementTableCellRenderer; the others get
        // EntitlementAccountCellRenderer, which receives ctrl.
        setTable(tabModel, isAdmin ? new EntitlementTableCellRenderer() : new EntitlementAccountCellRenderer(ctrl), null);

        disabilitaRemove();
    }

    /**
     * Dispatches on exact string equality of the action command; a null command would throw
     * NullPointerException at the first equals call.
     */
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 8323147472686003180L;

        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // Runs the same search as refresh, using whatever filters are currently on screen.
            if (command.equals("ricerca")) {
                start1();
            } else if (command.equals("aggiungi")) {
                ctrl.execute("EntitlementSearchPane_Add");

            } else if (command.equals("cancella")) {

            } else if (command.equals(EVENT_POP_APPL)) {
                // The popup's application list gets the same administrative flag as this pane,
                // cannot add or remove rows, and is loaded before it is shown.
                MdApplication modelApp = new MdApplication();
                modelApp.setisAdministrative(isAdministrative);
                final ApplicazioniPane aP = new ApplicazioniPane(ctrl, modelApp);
                aP.disabilitaRemove();
                aP.disabilitaAdd();
                aP.refresh();

                MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
                    private static final long serialVersionUID = -6033734083514775667L;

                    // OK stores the selection in appBean even when it is null. In that case the
                    // text is cleared, so the next search has no application filter.
                    public void OK() {
                        appBean = (ApplicationBean) aP.getSelectedBean();
                        if (appBean != null) {

                            fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
                        } else {
                            fieldApplication.setText("");
                        }

                        this.setVisible(false);
                    }

                    // Cancel only hides the popup, so the previous appBean and field text remain.
                    public void KO() {
                        this.setVisible(false);
                    }
                };
                pop.setWidth(500);
                pop.setHeight(500);
                pop.show();

            } else if (command.equals(EVENT_POP_CLEAN)) {

                // Clears both the bean and the visible text, so start1 drops the application
                // filter.
                appBean = null;
                fieldApplication.setText("");

            } else if (command.equals(EVENT_CHECK_HIERARCHY)) {
                ctrl.execute("EntitlementSearchPane_CheckHierarchy");
            } else if (command.equals(EVENT_TYPE)) {
                EntitlementType type = (EntitlementType) sfType.getSelectedItem();
                if (type == EntitlementType.BUSINESS_ROLE) {
                    appBean = null;
                    fieldApplication.setText(null);
                    setApplicationEnable(false);
                } else {
                    setApplicationEnable(true);
                }

                // This call runs after either branch, so the final enabled state depends on the
                // type and on forceApplicationDisabled. The branch above also clears the
                // application when a business role is chosen.
                setApplicationEnable(type != EntitlementType.BUSINESS_ROLE && !forceApplicationDisabled);
            }
        }
    };

    private Component createMainScreen(boolean showActivityFilter) {

        // Two-column grid filled left to right in label/control pairs: type, application, then
        // name. The optional task filter is appended as one more cell. Only column 1 expands.
        Grid grid = new Grid(2);
        // ========= Column Expand Layout ==========
        grid.setColumnExpandRatio(1, 1.0f);
        // ========= Grid full size ==========
        grid.setSizeFull();
        grid.setMargin(true);
        grid.setHeight(60, Sizeable.Unit.PERCENTAGE);

        Label lblType = new Label(Messages.getCommonString("entitlement.type"));
        lblType.setSizeUndefined();
        lblType.setStyleName("display-label-bold");
        grid.add(lblType);

        // A null entitlement skips all filtering in getListType, so the initial list holds every
        // value from EntitlementType.getListValues.
        sfType = new SelectField(getListType(null).toArray());

        sfType.setCellRenderer(new EntitlementTypeRender());
        sfType.setStyleName("Default.SelectField");

        sfType.setSelectedIndex(0);

        sfType.setActionCommand(EVENT_TYPE);
        sfType.addActionListener(mainActionProcessor);
        sfType.setSelectedIndex(0);
        grid.add(sfType);

        Label lblApp = new Label(Messages.getString("applicazione"));
        lblApp.setSizeUndefined();
        lblApp.setStyleName("display-label-bold");
        grid.add(lblApp);

        Row appRow = getApplicationRow();
        grid.add(appRow);

        Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
        lblNome.setSizeUndefined();
        lblNome.setStyleName("display-label-bold");
        grid.add(lblNome);

        fieldName = new TextField();

        fieldName.setStyleName("Default.TextField");
        fieldName.setWidth(new Extent(100, Extent.PERCENT));
        grid.add(fieldName);

        if (showActivityFilter) {
            taskFilter = new TaskFilterComponentRow(ctrl);
            grid.add(taskFilter);
        }

        return grid;
    }

    /**
     * Builds the row with the read-only application field and its search and clear buttons.
     */
    private Row getApplicationRow() {
        Row r = new Row();
        r.setWidth("100%");
        r.setSpacing(true);

        fieldApplication = new TextField();
        fieldApplication.setStyleName("Default.TextField");
        // Starts disabled; its text is normally filled by the popup or by initConfiguration rather
        // than typed in.
        fieldApplication.setEnabled(false);
        fieldApplication.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
        r.add(fieldApplication);
        // The text field takes the spare width while the two icon buttons keep their natural size.
        r.setExpandRatio(fieldApplication, 1.0f);
        Row rInternal = new Row();

        btnPopAppl = new Button();
        btnPopAppl.setIcon(Styles.IMG_SEARCH);
        btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
        btnPopAppl.setDescription(Messages.getString("applicazione"));
        btnPopAppl.setActionCommand(EVENT_POP_APPL);
        btnPopAppl.addActionListener(mainActionProcessor);
        btnPopAppl.setEnabled(true);
        rInternal.add(btnPopAppl);

        cleanApp = new Button();
        cleanApp.setIcon(Styles.IMG_CLEAR);
        cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS);
        cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
        cleanApp.setActionCommand(EVENT_POP_CLEAN);
        cleanApp.addActionListener(mainActionProcessor);
        cleanApp.setEnabled(true);
        rInternal.add(cleanApp);

        r.add(rInternal);
        return r;
    }

    /**
     * Toggles the field and both buttons together, and adds a black style when enabled or a light
     * grey style when disabled.
     */
    private void setApplicationEnable(boolean flag) {
        fieldApplication.setEditable(flag);
        fieldApplication.setEnabled(flag);
        btnPopAppl.setEnabled(flag);
        cleanApp.setEnabled(flag);
        if (flag) {
            fieldApplication.addStyleName(Styles.COLOR_BLACK_STR);
        } else {
            fieldApplication.addStyleName(Styles.COLOR_GREY_LIGHTER_STR);
        }
    }

    // //////////////////////////////////////////////////////////
    // ////// A C T I O N S
    // ///////////////////////////////////////////////
    // //////////////////////////////////////////////////////////
    public void navigator_Select() {
        // Selection handling is delegated entirely to ctrl.
        ctrl.execute("EntitlementSearchPane_Select");
    }

    public void init(AbstractBean ab) {
        // The cast means any AbstractBean that is not an EntitlementBean throws
        // ClassCastException; a null passes through and initConfiguration returns at once.
        initConfiguration((EntitlementBean) ab);
    }

    @Override
    public void refresh() {
        // A refresh repeats the search with the current form values instead of any stored query.
        start1();
    }

    // //////////////////////////////////////////////////////////
    // ////// F U N C T I O N S
    // ////////////////////////////////////////////
    // //////////////////////////////////////////////////////////
    public void start1() {

        // The name field's text becomes the generic filter. A NOOP type leaves the type unset, so
        // every type matches; any other type sends its code.
        EntitlementBean entitlementBean = new EntitlementBean();
        entitlementBean.setGenericFilter(fieldName.getText());

        EntitlementType type = (EntitlementType) sfType.getSelectedItem();
        switch (type) {
            case NOOP:
                break;
            default:
                entitlementBean.setType(type.getCode());
        }

        // Only a non-null appBean adds its id and name to the query.
        if (appBean != null) {
            entitlementBean.setApplication_id(appBean.getId());
            entitlementBean.setApplication_name(appBean.getName());
        }
        if (taskFilter != null) {
        }
        super.start(entitlementBean);

    }

    /**
     * Set true by initConfiguration when the entitlement is not a business role. EVENT_TYPE then
     * keeps the application controls disabled whatever type is picked.
     */
    private boolean forceApplicationDisabled = false;

    // //////////////////////////////////////////////////////////
    // ////// U T I L I T Y
    // //////////////////////////////////////////////////////////
    private void initConfiguration(EntitlementBean entitlement) {

        // A null entitlement leaves the form exactly as it was.
        if (entitlement == null) {
            return;
        }

        // appBean is replaced in both branches. In the business-role branch it stays empty but
        // non-null, so start1 still copies its id and name into the query.
        appBean = new ApplicationBean();

        EntitlementType entitlementType = EntitlementType.get(entitlement.getType());

        forceApplicationDisabled = false;
        // For a business role the application is cleared and left editable. For any other type it
        // is fixed to the entitlement's application and locked.
        if (EntitlementType.BUSINESS_ROLE.equals(entitlementType)) {
            fieldApplication.setText(null);
            setApplicationEnable(true);
        } else {
            appBean.setId(entitlement.getApplication_id());
            appBean.setName(entitlement.getApplication_name());

            // The field is made editable before its text is set; setApplicationEnable(false) then
            // turns editing and enabling off again.
            fieldApplication.setEditable(true);
            fieldApplication.setText(appBean.getName());
            setApplicationEnable(false);

            forceApplicationDisabled = true;
        }

        List<EntitlementType> types = null;
        // The administrative flag picks the type list, so setAdmEntitlementView must come before
        // init for the admin list to apply.
        if (isAdministrative) {
            types = getAdmListType(entitlement);
        } else {
            types = getListType(entitlement);
        }

        // Replaces the selector's whole model with the narrowed list and selects its first entry.
        sfType.setModel(new DefaultListModel(types.toArray()));
        sfType.setSelectedIndex(0);

    }

    /**
     * Starts from EntitlementType.getListValues. A BUSINESS_ROLE entitlement loses GROUP; an
     * ITROLE entitlement loses GROUP and BUSINESS_ROLE. Any other type, or no type, keeps the full
     * list.
     */
    private List<EntitlementType> getListType(EntitlementBean entitlement) {

        List<EntitlementType> listTypes = EntitlementType.getListValues();
        if ((entitlement != null) && (entitlement.getType() != null)) {
            EntitlementType tipo = EntitlementType.get(entitlement.getType());
            switch (tipo) {
                case BUSINESS_ROLE:
                    listTypes.remove(EntitlementType.GROUP);
                    break;
                case ITROLE:
                    listTypes.remove(EntitlementType.GROUP);
                    listTypes.remove(EntitlementType.BUSINESS_ROLE);
                    break;
                default:
                    break;
            }
        }

        return listTypes;
    }

    /**
     * Same narrowing as getListType, but BUSINESS_ROLE and ITROLE entitlements also lose
     * EXTERNAL_ROLE. For example, an ITROLE entitlement has GROUP, BUSINESS_ROLE and EXTERNAL_ROLE
     * removed, while EXTERNAL_ROLE keeps every value.
     */
    private List<EntitlementType> getAdmListType(EntitlementBean entitlement) {

        List<EntitlementType> listTypes = EntitlementType.getListValues();
        if ((entitlement != null) && (entitlement.getType() != null)) {
            EntitlementType tipo = EntitlementType.get(entitlement.getType());
            switch (tipo) {
                case BUSINESS_ROLE:
                    listTypes.remove(EntitlementType.GROUP);
                    listTypes.remove(EntitlementType.EXTERNAL_ROLE);
                    break;
                case ITROLE:
                    listTypes.remove(EntitlementType.GROUP);
                    listTypes.remove(EntitlementType.BUSINESS_ROLE);
                    listTypes.remove(EntitlementType.EXTERNAL_ROLE);
                    break;
                case EXTERNAL_ROLE:
                    break;
                default:
                    break;
            }
        }
        return listTypes;

    }

    public void setAdmEntitlementView() {

        // Only sets the flag. The columns and renderer chosen in the constructor stay unchanged,
        // and later init calls and application popups pick up the administrative behaviour.
        isAdministrative = true;

    }
}
