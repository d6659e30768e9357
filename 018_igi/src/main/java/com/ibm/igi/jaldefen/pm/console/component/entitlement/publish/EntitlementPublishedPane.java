/*
 * Builds a search pane that lists entitlements in a table, with a two-column filter grid above it
 * (an optional group, the type, the application, the name text and the enabled flag) and a bar of
 * action buttons. The constructor builds the buttons, the filter grid and then the table columns,
 * and every button reports to the single mainActionProcessor listener. A search runs readFilter,
 * which builds a new EntitlementBean from the filters, and then hands that bean to start. The
 * listener opens the application picker and the hierarchy popup itself and forwards the other
 * commands to ctrl as paneName plus a suffix. readFilter, refresh and isPageChanged share appBean,
 * entitlementBean and searchedApplicationName, and isPageChanged relies on an earlier readFilter
 * having created entitlementBean.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.publish;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.GenericApplicationPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.hier.EntitlementParentHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTableCellRenderer;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.GroupListCellRenderer;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementChild;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOURole;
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
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class EntitlementPublishedPane extends DefaultPMPaneTable<EntitlementBean> {
    private static final long serialVersionUID = 1959626623309387285L;

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
            + "5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."
            + "\n\n";

    /**
     * Action commands set on the buttons and matched by string equality in mainActionProcessor;
     * search, add and remove use the literal commands "ricerca", "aggiungi" and "cancella"
     * instead.
     */
    private final static String EVENT_POP_APPL = "EVENT_POP_APPL";
    private final static String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
    private static final String EVENT_HIER = "EVENT_HIER";
    protected static final String EVENT_DETTAGLI = "EVENT_DETTAGLI";
    protected static final String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";
    protected static final String EVENT_ROLE_MANAGER = "EVENT_ROLE_MANAGER";
    private final Ctrl ctrl;

    private TextField fieldName;
    private SelectField sfType;

    private Row rInnerApp;
    private TextField fieldApplication;
    private Button btnPopAppl;
    private Button cleanApp;
    private SelectField sfEnabled;
    private Label lblEnabled;
    /**
     * Application picked in the popup; while it is set it takes precedence over the typed text in
     * readFilter and isPageChanged, and the clean button, refresh (when the field is enabled) and
     * clear reset it to null.
     */
    private ApplicationBean appBean;

    private final String paneName;

    private final Button buttonIncompStatus;

    private final Button dettagliRuolo;

    private final Button buttonDefault;

    private final IModel modelApp;
    /**
     * Filter bean replaced on every readFilter call and passed to start; isPageChanged writes the
     * application criteria back into it.
     */
    EntitlementBean entitlementBean;
    boolean isAllEntitlement = false;
    ApplicazioniPane aP = null;
    protected Grid grid;

    private IModel mdGroup;// optional; when set, adds the group filter and the group/hierarchy columns

    private SelectField sfGroup;

    /**
     * Normalized application text from the last readFilter, or null when nothing was typed or an
     * application was picked; isPageChanged reuses it, so paging keeps the searched text even if
     * the field has been edited since.
     */
    private String searchedApplicationName;

    public TextField getFieldName() {
        return fieldName;
    }

    /**
     * Only sets the text; the new name filters nothing until the next readFilter.
     */
    public void setFieldname(String name) {
        fieldName.setText(name);
    }

    /**
     * Defaults to the full column set (showMinimalInfo false) and no group model.
     */
    public EntitlementPublishedPane(Ctrl ctrl, IModel model, IModel modelApp, String title, String paneName) {
        this(ctrl, model, modelApp, title, paneName, false);
    }

    public EntitlementPublishedPane(Ctrl ctrl, IModel model, IModel modelApp, String title, String paneName,
            boolean showMinimalInfo) {
        this(ctrl, model, modelApp, title, paneName, showMinimalInfo, null);
    }

    /**
     * mdGroup is stored before createMainScreen and provideTableColumns run, because both decide
     * on it whether to add the group filter and the group columns.
     */
    public EntitlementPublishedPane(Ctrl ctrl, IModel model, IModel modelApp, String title, String paneName,
            boolean showMinimalInfo, IModel mdGroup) {
        super(model, EntitlementBean.class, ctrl.getLocale());
        this.ctrl = ctrl;
        this.paneName = paneName;
        this.modelApp = modelApp;
        this.mdGroup = mdGroup;

        // Check incompatibility
        buttonIncompStatus = new Button();
        buttonIncompStatus.setText(Messages.getString("button.checkincomp"));
        buttonIncompStatus.setDescription(Messages.getString("button.tooltip.ou.checkincomp"));
        buttonIncompStatus.setActionCommand(EVENT_CHECK_INCOMP);
        // mainActionProcessor is an instance field initializer, so it has already been assigned
        // when the constructor body registers it here and on the other buttons.
        buttonIncompStatus.addActionListener(mainActionProcessor);
        addButton(buttonIncompStatus, false);

        // Hierarchy
        Button btnHier = new Button();
        btnHier.setText(Messages.getString("button.hierarchy"));
        btnHier.setDescription(Messages.getString("entitlement.hier.titolo"));
        btnHier.setActionCommand(EVENT_HIER);
        btnHier.addActionListener(mainActionProcessor);
        addButton(btnHier, false);

        // Details
        dettagliRuolo = new Button();
        dettagliRuolo.setText(Messages.getString("button.details"));
        dettagliRuolo.setDescription(Messages.getString("ruoli.dettagli.profili"));
        dettagliRuolo.setActionCommand(EVENT_DETTAGLI);
        dettagliRuolo.addActionListener(mainActionProcessor);
        addButton(dettagliRuolo, false);

        // Status
        buttonDefault = new Button();
        buttonDefault.setText(Messages.getString("button.entitlement.status"));
        buttonDefault.setActionCommand(EVENT_ROLE_MANAGER);
        buttonDefault.setDescription(Messages.getString("button.tooltip.ou.ruoli.default"));
        buttonDefault.addActionListener(mainActionProcessor);
        addButton(buttonDefault, false);

        setBottonRow(mainActionProcessor, 0, true);

        // createMainScreen also creates lblEnabled and sfEnabled, so it must run before
        // setVisibleFiltroRuoloAbilitato below.
        setMainScreen(createMainScreen(), new Extent(130));

        // Colonne
        // Colonne Table Ou Ruoli
        PMTableColumns colTable = provideTableColumns(showMinimalInfo);

        IdeasTableModel tabModel = new IdeasTableModel(colTable);

        // Valorizzo le celle in maniera adeguata
        setTable(tabModel, new EntitlementTableCellRenderer(), null);

        // The enabled filter starts hidden; a caller can show it with
        // setVisibleFiltroRuoloAbilitato(true).
        setVisibleFiltroRuoloAbilitato(false);
    }// Costruttore

    /**
     * Column order follows the calls. With showMinimalInfo true, a single-language install and no
     * group model there are 3 columns (NAMEI18N, APPLICATION_NAME, DESCRIPTIONI18N); with every
     * option on there are 10.
     */
    protected PMTableColumns provideTableColumns(boolean showMinimalInfo) {
        PMTableColumns colTable = new PMTableColumns();
        if (!showMinimalInfo) {
            colTable.addColumn("VISIBILITYVIOLATION");
            colTable.addColumn("DEFAULTOPTION");
        }
        colTable.addColumn("NAMEI18N");
        if (Console.getApp().getAuth().isMultiLanguage()) {
            colTable.addColumn("CODE");
        }
        // Sorting is disabled for the application name column only.
        colTable.addColumn("APPLICATION_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("DESCRIPTIONI18N");
        if (mdGroup != null) { // group columns only when a group model is given
            colTable.addColumn("GROUP_NAME");
            colTable.addColumn("GROUP_CODE");
            colTable.addColumn("HIERARCHY_NAME");
        }

        if (!showMinimalInfo) {
            colTable.addColumn("CREATIONDATE");
        }
        return colTable;
    }

    /**
     * One listener serves all buttons and compares the command against each case in turn. Add,
     * remove, details, manager and incompatibility are forwarded as paneName plus a suffix, so
     * paneName "RuoliOUPane" with add runs "RuoliOUPane_Add".
     */
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = -2335995826547380817L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // The search branch has no return, but no later case matches "ricerca".
            if (command.equals("ricerca")) {
                readFilter();
                start(entitlementBean);
            }
            if (command.equals(EVENT_POP_APPL)) {
                // A new picker is built on each click, with add and remove disabled so it only
                // selects; it is kept in aP so that the popup's OK can read the selection.
                aP = new GenericApplicationPane(ctrl, modelApp);
                aP.disabilitaRemove();
                aP.disabilitaAdd();
                aP.refresh();
                MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
                        null, aP) {
                    private static final long serialVersionUID = 4332313131763165651L;

                    @Override
                    public void OK() {
                        // OK stores the selection in appBean and shows its NAME attribute. With
                        // nothing selected appBean becomes null while the text stays as it was, so
                        // a later search filters by that text instead.
                        appBean = (ApplicationBean) aP.getSelectedBean();
                        if (appBean != null) {
                            fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
                        }

                        setVisible(false);
                    }

                    @Override
                    public void KO() {
                        setVisible(false);
                    }
                };
                pop.setWidth(500);
                pop.setHeight(500);
                pop.show();
                return;
            }
            if (command.equals(EVENT_POP_CLEAN)) {
                // Both are reset, so neither the picked application nor typed text filters the
                // next search.
                appBean = null;
                fieldApplication.setText("");
                return;
            }

            if (command.equals(EVENT_HIER)) {
                // The hierarchy needs a selected row; without one a message is shown and no popup
                // opens.
                EntitlementBean eB = (EntitlementBean) getSelectedBean();
                if (eB == null) {
                    Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
                    return;
                }
                // The child model is initialized with the selected entitlement as parent, and the
                // tree is rooted at that same entitlement with the root shown.
                MdEntitlementChild mdHierParent = new MdEntitlementChild();
                mdHierParent.initParent(eB);
                EntitlementParentHierPane hierPane = new EntitlementParentHierPane(ctrl, mdHierParent);
                hierPane.setRootVisible(true);
                hierPane.setRoot(eB);
                hierPane.refresh();

                MD2 mdDate = new MD2(Messages.getString("entitlement.hier"),
                        MD2.POPUP_TYPE.TYPE_CLOSE, null, hierPane) {
                    private static final long serialVersionUID = -8981422466952208536L;

                    @Override
                    public void OK() {
                        close();
                    }
                };
                mdDate.setWidth(500);
                mdDate.setHeight(300);
                mdDate.setResizable(true);
                mdDate.show();
                return;
            }

            if (command.equals("aggiungi")) {
                ctrl.execute(paneName + "_Add");
                return;
            }
            if (command.equals("cancella")) {
                ctrl.execute(paneName + "_Remove");
                return;
            }

            if (command.equals(EVENT_DETTAGLI)) {
                ctrl.execute(paneName + "_DettagliRuolo");
                return;

            }
            if (command.equals(EVENT_ROLE_MANAGER)) {
                ctrl.execute(paneName + "_Manager");
                return;

            }

            if (command.equals(EVENT_CHECK_INCOMP)) {
                ctrl.execute(paneName + "_CheckIncompatibility");
                return;

            }

        }
    };

    private Component createMainScreen() {

        // Each grid.add fills the next cell of a two-column grid, so labels and controls must be
        // added in pairs to stay aligned; the column expand ratios are 10 for labels and 88 for
        // controls.
        grid = new Grid(2);
        grid.setColumnExpandRatio(0, 10);
        grid.setColumnExpandRatio(1, 88);
        grid.setWidth(98, Extent.PERCENT);

        grid.setStyleName("Default.LayoutGrid");

        // Group filter, only when a group model is given
        if (mdGroup != null) {
            Label lblGroup = new Label(Messages.getString("entitlement.group"));
            lblGroup.setStyleName("display-label-bold");
            lblGroup.setWidthUndefined();
            grid.add(lblGroup);

            sfGroup = new SelectField();
            sfGroup.setStyleName("Default.SelectField");
            sfGroup.setWidth(90, Extent.PERCENT);

            sfGroup.setCellRenderer(new GroupListCellRenderer());

            sfGroup.setSelectedIndex(0);
            grid.add(sfGroup);
        }

        // label
        Label lblType = new Label(Messages.getCommonString("entitlement.type"));
        lblType.setStyleName("display-label-bold");
        lblType.setWidthUndefined();
        grid.add(lblType);

        // readFilter leaves the type criterion unset only when the selected item is NOOP.
        DefaultListModel defaultListModel = getListType();
        sfType = new SelectField(defaultListModel);
        sfType.setCellRenderer(new EntitlementTypeRender());
        sfType.setWidth(90, Extent.PERCENT);
        sfType.setStyleName("Default.SelectField");
        sfType.setSelectedIndex(0);
        grid.add(sfType);

        // Application Row

        Label lblApp = new Label(Messages.getString("applicazione"));
        lblApp.setStyleName("display-label-bold");
        lblApp.setWidthUndefined();
        grid.add(lblApp);

        Row appRow = getApplicationRow();
        appRow.setWidth(100, Extent.PERCENT);
        grid.add(appRow);

        // label
        Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
        lblNome.setStyleName("display-label-bold");
        lblNome.setWidthUndefined();
        grid.add(lblNome);

        fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        fieldName.setWidth(90, Extent.PERCENT);
        grid.add(fieldName);

        lblEnabled = new Label(Messages.getString("enabled"));
        lblEnabled.setStyleName("display-label-bold");
        lblEnabled.setWidthUndefined();
        grid.add(lblEnabled);

        // The index 0 blank entry means no enabled filter. readFilter compares the selected text
        // with the localized yes and no strings and maps them to 1 and 0.
        String[] elements = { "", Messages.getString("si"), Messages.getString("no") };
        DefaultListModel enabledListModel = new DefaultListModel(elements);
        sfEnabled = new SelectField(enabledListModel);
        sfEnabled.setWidth(90, Extent.PERCENT);
        sfEnabled.setSelectedIndex(0);
        sfEnabled.setStyleName("Default.SelectField");
        grid.add(sfEnabled);

        return grid;
    }

    /**
     * Builds the application text field followed by an inner row with the browse and clear
     * buttons; the field is kept in fieldApplication so that readFilter, refresh and the popup can
     * reach it.
     */
    private Row getApplicationRow() {
        Row r = new Row();

        fieldApplication = new TextField();
        fieldApplication.setStyleName("Default.TextField");

        fieldApplication.setWidth(99, Extent.PERCENT);
        r.add(fieldApplication);

        rInnerApp = new Row();

        // button browse application
        btnPopAppl = new Button();

        btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        btnPopAppl.setDescription(Messages.getString("applicazione"));
        btnPopAppl.setActionCommand(EVENT_POP_APPL);
        btnPopAppl.addActionListener(mainActionProcessor);
        btnPopAppl.setEnabled(true);
        rInnerApp.add(btnPopAppl);

        // button clean application
        cleanApp = new Button();

        cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
        cleanApp.setIcon(Styles.IMG_CLEAR_VAADIN);
        cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        cleanApp.setActionCommand(EVENT_POP_CLEAN);
        cleanApp.addActionListener(mainActionProcessor);
        cleanApp.setEnabled(true);
        rInnerApp.add(cleanApp);
        r.add(rInnerApp);
        return r;
    }

    private DefaultListModel getListType() {
        // Type choices come from a new MdEntitlement, in the order it returns them.
        List<EntitlementType> listTypes = new MdEntitlement().getEntitlementType();
        DefaultListModel lm = new DefaultListModel(listTypes.toArray());
        return lm;
    }

    @Override
    public void navigator_Select() {

    }

    @Override
    public void init(AbstractBean bean) {

    }

    /**
     * The application text and the picked application are cleared together, so an application
     * chosen earlier no longer filters. Groups are reloaded before readFilter so the group
     * selection is read from the new list.
     */
    @Override
    public void refresh() {
        // The application is cleared only while the field is enabled, so a disabled field keeps
        // both its text and appBean across a refresh.
        if (fieldApplication != null && fieldApplication.isEnabled()) {
            appBean = null;
            fieldApplication.setText("");
        }

        if (sfGroup != null) {
            sfGroup.setModel(getListGroup());
        }
        readFilter();
        start(entitlementBean);
    }

    /**
     * A new bean is built on every call, so criteria from the previous search never carry over;
     * the name text always becomes the generic filter, even when it is empty.
     */
    private void readFilter() {

        entitlementBean = new EntitlementBean();
        searchedApplicationName = null;
        entitlementBean.setGenericFilter(fieldName.getText());

        EntitlementType type = (EntitlementType) sfType.getSelectedItem();
        // NOOP means no type filter; any other type adds its code as a criterion.
        switch (type) {
        case NOOP:
            break;
        default:
            entitlementBean.setType(type.getCode());
            break;
        }

        // A picked application sets both id and name; typed text sets only the name, after
        // normalizedString, and is also kept in searchedApplicationName.
        if (appBean != null) {
            entitlementBean.setApplication_id(appBean.getId());
            entitlementBean.setApplication_name(appBean.getName());
        } else if (fieldApplication.getText() != null && !fieldApplication.getText().equals("")) {
            searchedApplicationName = normalizedString(fieldApplication.getText());
            entitlementBean.setApplication_name(searchedApplicationName);
        }

        String sfEnabledItem = (String) sfEnabled.getSelectedItem();

        if (Messages.getString("si").equalsIgnoreCase(sfEnabledItem)) {
            entitlementBean.setEnabled(1L);
        } else if (Messages.getString("no").equalsIgnoreCase(sfEnabledItem)) {
            entitlementBean.setEnabled(0L);
        }

        // group filter start
        if (sfGroup != null) {
            int posGroup = sfGroup.getSelectedIndex();
            AbstractBean aB = (AbstractBean) sfGroup.getSelectedItem();
            IModel mod = getModel();
            if (mod instanceof MdOURole) {
                ((MdOURole) mod).initOU(aB);
            }
            // with no real group selected, select the entry whose name matches the current item

            if (posGroup < 1) {
                if (aB != null) {
                    for (int i = 0; i < sfGroup.getSize(); i++) {
                        GroupBean group = (GroupBean) sfGroup.getObjectAtIndex(i);
                        if (group.getName().equalsIgnoreCase((String) aB.getAttribute("NAME"))) {
                            sfGroup.setSelectedIndex(i);
                            break;
                        }
                    }
                }

                posGroup = sfGroup.getSelectedIndex();
            }
            // Only an index of 1 or more adds a group, and the ID attribute is written to
            // initialBean, not to entitlementBean.
            if (posGroup >= 1 && initialBean != null) {
                initialBean.setGroup_id((Long) aB.getAttribute("ID"));
            }
        }
        // group filter end

    }

    @Override
    public void clear() {
        // The picked application is dropped before the inherited clear, so it does not survive a
        // clear.
        appBean = null;
        super.clear();
    }

    public void abilitaBtnDettagliRuolo(boolean flag) {
        dettagliRuolo.setVisible(flag);
    }

    /**
     * false removes the status button from the bar; true leaves the bar as it is, so a removed
     * button is not added back.
     */
    public void abilitaBtnManagerRuolo(boolean flag) {
        if (!flag) {
            removeButton(buttonDefault);
        }
    }

    public void abilitaBtnIncompRuolo(boolean flag) {
        buttonIncompStatus.setVisible(flag);
    }

    /**
     * Label and select are shown or hidden together; this relies on createMainScreen having
     * created both.
     */
    public void setVisibleFiltroRuoloAbilitato(boolean flag) {
        lblEnabled.setVisible(flag);
        sfEnabled.setVisible(flag);
    }

    /**
     * Limits the type choices to NOOP and PERMISSION, selects PERMISSION at index 1 and disables
     * the select, so every search filters on permissions.
     */
    public void setProfileOnly() {
        List<EntitlementType> listTypes = new ArrayList<EntitlementType>();
        listTypes.add(EntitlementType.NOOP);
        listTypes.add(EntitlementType.PERMISSION);
        DefaultListModel lm = new DefaultListModel(listTypes.toArray());
        sfType.setModel(lm);
        sfType.setSelectedIndex(1);
        sfType.setEnabled(false);
    }

    public void setAllEntitlement() {
        isAllEntitlement = true;
    }

    /**
     * Fetches one page of at most 500 groups, using an empty GroupBean as criteria. On
     * ExceptionConsole it returns an empty model, so the select is left empty and the refresh goes
     * on. It is only reached when sfGroup exists, which means mdGroup is non-null.
     */
    private DefaultListModel getListGroup() {
        BeanList lista = new BeanList();
        Paging paging = new Paging();
        paging.setPageSize(500);

        try {
            lista = mdGroup.find(new GroupBean(), paging);
        } catch (ExceptionConsole e) {
            return new DefaultListModel();
        }

        return new DefaultListModel(lista.toArray());
    }

    /**
     * Puts the application criteria back on the current filter bean when the page changes. It
     * depends on readFilter having created entitlementBean. Typed text is the normalized text
     * read at the last search.
     */
    @Override
    public void isPageChanged() {
        // Same precedence as readFilter: a picked application sets id and name; otherwise the
        // stored text sets only the name.
        if (appBean != null) {
            entitlementBean.setApplication_id(appBean.getId());
            entitlementBean.setApplication_name(appBean.getName());
        } else if (searchedApplicationName != null) {
            entitlementBean.setApplication_name(searchedApplicationName);
        }
    }

}// EndClass
