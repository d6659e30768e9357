/*
 * Builds a search pane for requests: a filter form above a table of RMRequestBean rows. The
 * constructor lays out the form with createMainScreen, then declares the table columns: a fixed
 * set plus one per enabled person or entitlement attribute slot. It also installs a cell renderer
 * that turns state, flags and types into icons and clickable labels. Every button and clickable
 * cell goes through the single mainActionProcessor listener, which builds the request field from
 * the form and calls start, opens a selection popup, clears a filter, or hands a named command to
 * the Ctrl. refresh goes the other way, copying request back into the widgets before searching.
 */
package com.ibm.igi.norterix.rm.console.component.common;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TabOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch;
import com.ibm.igi.norterix.rm.console.model.MdEntitlementAttributes;
import com.ibm.igi.norterix.rm.console.model.MdUserAttributes;
import com.ibm.igi.norterix.rm.console.model.upload.MdApplication;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.norterix.rm.console.resource.utility.ParametersAttributes;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchRequest extends DefaultPMPaneTable<RMRequestBean> {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract"
        + " with IBM Corp.\n\n";

    private static final long serialVersionUID = -1223402185916567122L;
    
    /**
     * Action commands for the organization unit search and clear buttons; mainActionProcessor
     * compares incoming commands against these strings.
     */
    private static final String EVENT_POP_OU = "EVENT_POP_OU";
    private static final String EVENT_POP_CLEAN_OU = "EVENT_POP_CLEAN_OU";
    private Button btnPopOU;
    /**
     * Organization unit chosen in the popup, or rebuilt by refresh; null means no unit filter. The
     * "ricerca" branch reads the id, name and code from here, not from the selectOrgUnits text.
     */
    private RMOrgUnitBean ouBean = null;
    private Button ouClean;

    private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
    private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";    
    private Button btnPopAppl;
    /**
     * Application chosen in the popup, or rebuilt by refresh; null means no application filter.
     * The "ricerca" branch takes the id and name from this bean.
     */
    private RMApplicationBean appBean = null;
    private Button applClean;

    /**
     * One command string per attribute slot, indexed by the slot number i. Search buttons for slot
     * i use entry i, and the dispatcher matches commands back to i through the same index, so the
     * array order must follow the slot numbering.
     */
    private static final String[] EVENT_POP_PERS_ATTR = { "EVENT_POP_PERS_ATTR0", "EVENT_POP_PERS_ATTR1", "EVENT_POP_PERS_ATTR2",
        "EVENT_POP_PERS_ATTR3", "EVENT_POP_PERS_ATTR4", "EVENT_POP_PERS_ATTR5", "EVENT_POP_PERS_ATTR6", "EVENT_POP_PERS_ATTR7",
        "EVENT_POP_PERS_ATTR8", "EVENT_POP_PERS_ATTR9" };
    private static final String[] EVENT_POP_CLEAN_PERS_ATTR = { "EVENT_POP_CLEAN_PERS_ATTR0", "EVENT_POP_CLEAN_PERS_ATTR1",
        "EVENT_POP_CLEAN_PERS_ATTR2", "EVENT_POP_CLEAN_PERS_ATTR3", "EVENT_POP_CLEAN_PERS_ATTR4", "EVENT_POP_CLEAN_PERS_ATTR5",
        "EVENT_POP_CLEAN_PERS_ATTR6", "EVENT_POP_CLEAN_PERS_ATTR7", "EVENT_POP_CLEAN_PERS_ATTR8", "EVENT_POP_CLEAN_PERS_ATTR9" };
    private static final String[] EVENT_POP_PROF_ATTR = { "EVENT_POP_PROF_ATTR0", "EVENT_POP_PROF_ATTR1", "EVENT_POP_PROF_ATTR2",
        "EVENT_POP_PROF_ATTR3", "EVENT_POP_PROF_ATTR4", "EVENT_POP_PROF_ATTR5", "EVENT_POP_PROF_ATTR6", "EVENT_POP_PROF_ATTR7",
        "EVENT_POP_PROF_ATTR8", "EVENT_POP_PROF_ATTR9" };
    private static final String[] EVENT_POP_CLEAN_PROF_ATTR = { "EVENT_POP_CLEAN_PROF_ATTR0", "EVENT_POP_CLEAN_PROF_ATTR1",
        "EVENT_POP_CLEAN_PROF_ATTR2", "EVENT_POP_CLEAN_PROF_ATTR3", "EVENT_POP_CLEAN_PROF_ATTR4", "EVENT_POP_CLEAN_PROF_ATTR5",
        "EVENT_POP_CLEAN_PROF_ATTR6", "EVENT_POP_CLEAN_PROF_ATTR7", "EVENT_POP_CLEAN_PROF_ATTR8", "EVENT_POP_CLEAN_PROF_ATTR9" };

    /**
     * Filter widgets; the search branch reads them and refresh writes them.
     */
    private TextField selectName;
    private TextField selectApplicazione;
    private SelectField selectEntitlementType;
    private TextField selectOrgUnits;

    /**
     * layoutGrid holds the fixed filters; layoutGridPerson and layoutGridEntitlement hold one row
     * per enabled attribute slot, in ascending slot order.
     */
    private Grid layoutGrid;
    private Grid layoutGridPerson;
    private Grid layoutGridEntitlement;

    private SelectField selectStato;

    /**
     * Criteria of the last search. The "ricerca" command replaces it, and refresh and
     * refreshForSearch pass it to start.
     */
    private RMRequestBean request = new RMRequestBean();
    private Ctrl ctrl;

    /**
     * Widget ids given to clickable table cells; the renderer listener forwards them as action
     * commands.
     */
    private static final String EVENT_INFO = "EVENT_INFO";
    private static final String EVENT_SHOW_DETAILS = "EVENT_SHOW_DETAILS";

    /**
     * Per-slot enable flags and display names. The constructor replaces these defaults with the
     * caller's arrays, so the lengths seen by every loop are the caller's lengths.
     */
    private Boolean[] person_flg_usage = { false, false, false, false, false, false, false, false, false, false };
    private String[] person_name = new String[10];
    private Boolean[] profile_flg_usage = { false, false, false, false, false, false, false, false, false, false };
    private String[] profile_name = new String[10];
    /**
     * Attribute code of the slot whose popup is open, set by selectUserAttributes or
     * selectEntitlementAttributes and read back in the popup OK handler to find the target text
     * field. Opening another popup overwrites it.
     */
    private int result;
    /**
     * Maps each status label in the status SelectField to its Status value; filled by getStati,
     * read when a search is run.
     */
    private HashMap<String, Long> hashStatus;

    /**
     * Convenience constructor that always includes the INSPECT column.
     */
    public SearchRequest(Ctrl ctrl, IModel model, Boolean person_flg_usage[], String person_name[], Boolean profile_flg_usage[],
        String profile_name[]) {
        this(ctrl, model, person_flg_usage, person_name, profile_flg_usage, profile_name, true);
    }

    /**
     * The inspect flag decides whether the first table column holds the inspect button.
     */
    public SearchRequest(Ctrl ctrl, IModel model, Boolean person_flg_usage[], String person_name[], Boolean profile_flg_usage[],
        String profile_name[], boolean inspect) {
        // mainActionProcessor is an instance field initializer, so it has already run when the
        // body below starts; setBottonRow therefore receives a non-null listener.
        super(model);
        this.ctrl = ctrl;
        this.person_flg_usage = person_flg_usage;
        this.person_name = person_name;
        this.profile_flg_usage = profile_flg_usage;
        this.profile_name = profile_name;
        // createMainScreen must run before the height is computed because it creates layoutGrid.
        setBottonRow(mainActionProcessor, 180, true);
        Component mainScreen = createMainScreen();
        // Each form row is given 34 pixels and the total is capped at 280. For example, 5 rows
        // gives 170; 9 rows would give 306, which exceeds 280, so the height becomes 280.
        Extent ex = (layoutGrid.getRows() * 34) > 280 ? new Extent(280) : new Extent(layoutGrid.getRows() * 34);
        setMainScreen(mainScreen, ex);

        disabilitaRicerca();

        // Three parallel lists describe the columns: element k of each is the property key, header
        // text and type name of column k. They must grow together or headers and types shift onto
        // the wrong columns.
        List<Object> colTable = new ArrayList<Object>();
        List<String> colNames = new ArrayList<String>();
        List<Object> colType = new ArrayList<Object>();


        // armo gli headers di colonne x tabella
        if (inspect) {
            colTable.add("INSPECT");
            colNames.add(Messages.getString("table.header.request.INSPECT"));
            colType.add("Other");
        }

        colTable.add("id");
        colNames.add(Messages.getString("table.header.request.id"));
        colType.add("Long");

        colTable.add("name");
        colNames.add(Messages.getString("table.header.request.name"));
        colType.add("String");
        
        colTable.add("state");
        colNames.add(Messages.getString("table.header.request.state"));
        colType.add("String");

        colTable.add("inheritedFlag");
        colNames.add(Messages.getString("table.header.request.inheritedFlag"));
        colType.add("Other");

        colTable.add("orgUnitName");
        colNames.add(Messages.getString("table.header.request.orgUnitName"));
        colType.add("String");

        colTable.add("applicationName");
        colNames.add(Messages.getString("table.header.request.applicationName"));
        colType.add("String");

        colTable.add("entitlementType");
        colNames.add(Messages.getString("table.header.request.entitlementType"));
        colType.add("String");
        
        // Attribute columns use the slot index in the key, not a running count. With flags true at
        // 0 and 3, the keys are personAttr0 and personAttr3, which match the keys the search
        // branch stores with setAttribute.
        for (int i = 0; i < person_flg_usage.length; i++) {
            if (person_flg_usage[i]) {
                colTable.add("personAttr" + i);
                colNames.add(person_name[i]);
                colType.add("String");
            }
        }

        // Same scheme for entitlement attributes, keyed entitlementAttr plus the slot index.
        for (int i = 0; i < profile_flg_usage.length; i++) {
            if (profile_flg_usage[i]) {
                colTable.add("entitlementAttr" + i);
                colNames.add(profile_name[i]);
                colType.add("String");
            }
        }
       
        setSuffisso("table.header.request.");

        // The model gets the keys, types and headers; the null argument sits between types and
        // names.
        AATableModel tabModel = new AATableModel(colTable, colType, null, colNames);
        tabModel.setMessages(Messages.class);

        // The renderer overrides column type, renderer and value for the INSPECT, id, state,
        // inheritedFlag, orgUnitName and entitlementType columns; every other column falls back to
        // the superclass.
        setTable(tabModel, new BasicTableCellRenderer() {

            private static final long serialVersionUID = -3463474131311995500L;

            // Shared click listener for the LabelButtonsRenderer cells. It turns a click into an
            // ActionEvent whose command is the clicked widget id: EVENT_SHOW_DETAILS from the
            // inspect button, or EVENT_INFO from the id label.
            private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

                @Override
                public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
                    // Guards clicks that arrive while no main listener is set.
                    if (mainActionProcessor == null) {
                        return;
                    }

                    String eventName = event.getClickedWidgetId();
                    if (event.getClickedWidgetId().equals(EVENT_SHOW_DETAILS)) {
                        eventName = EVENT_SHOW_DETAILS;
                    } else if (event.getClickedWidgetId().equals(EVENT_INFO)) {
                        eventName = EVENT_INFO;
                    } 

                    try {
                        // The original click event travels as the wrapped event; the dispatcher
                        // casts it back to a ClickableRenderer.RendererClickEvent to find the
                        // clicked row.
                        mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
                    } catch (RuntimeException re) {
                        throw re;
                    }
                }
            };


            // Upper-case names of the columns whose cell values this renderer builds itself, in
            // the same set as the overrides of getColumnValue below.
            public Set<String> craftedValueColumns() {
                Set<String> craftedColumns = new HashSet<>();

                craftedColumns.add("INSPECT");
                craftedColumns.add("ID");
                craftedColumns.add("STATE");
                craftedColumns.add("INHERITEDFLAG");
                craftedColumns.add("ORGUNITNAME");
                craftedColumns.add("ENTITLEMENTTYPE");
                return craftedColumns;
            }            
            
            // INSPECT and id cells carry a LabelButtonsState rather than a plain value; names are
            // matched without regard to case.
            @Override
            protected Class getColumnType(String columnName) {
                if ("INSPECT".equalsIgnoreCase(columnName) || "id".equalsIgnoreCase(columnName)) {
                    return LabelButtonsState.class;
                } else {
                    return super.getColumnType(columnName);
                }
            }

            @Override
            public Renderer getColumnRenderer(String columnName) {
                // Both button-style columns get their own renderer instance, and both renderers
                // share actionListener. Columns whose values are HTML markup from getMarkup get an
                // HtmlRenderer so the markup is shown as HTML instead of escaped text.
                if ("INSPECT".equalsIgnoreCase(columnName) || "id".equalsIgnoreCase(columnName)) {
                    return new LabelButtonsRenderer(actionListener);
                }
                else if ("STATE".equalsIgnoreCase(columnName) || 
                    "INHERITEDFLAG".equalsIgnoreCase(columnName) ||
                    "ENTITLEMENTTYPE".equalsIgnoreCase(columnName)) {
                    return new HtmlRenderer();
                } else {
                    return super.getColumnRenderer(columnName);
                }
            }
            
            @Override
            protected Object getColumnValue(AbstractBean bean, String columnName) {
                RMRequestBean currentBean = (RMRequestBean)bean;
                
                // An INSPECT cell is always a LabelButtonsState, which stays empty when the
                // request does not qualify, so the column shows nothing for that row.
                if (columnName.equalsIgnoreCase("INSPECT")) {
                    LabelButtonsState labelButtons = new LabelButtonsState();
                    // The || and && short-circuit, so getType is read only when the state is
                    // IN_PROGRESS.
                    if (Status.COMPLETE.getValue().equals(currentBean.getState()) ||
                        (Status.IN_PROGRESS.getValue().equals(currentBean.getState()) && 6 == currentBean.getType().intValue())) {
                        // inspect button only for completed requests or running requests of type 6
                        ButtonState bInspect = new ButtonState();
                        bInspect.id = EVENT_SHOW_DETAILS;
                        bInspect.description = Messages.getString("request.button.info");
                        bInspect.styles = new ArrayList<>();
                        bInspect.styles.add("borderless v-button-borderless");

                        bInspect.resources.put("icon", 
                            ResourceReference.create(Styles.getExternalImage(Styles.IMG_INSPECT), null, "icon"));
                        labelButtons.setLabelButtonState(bInspect.id, null, bInspect);
                    }
                    return labelButtons;
                }   
                else if (columnName.equalsIgnoreCase("id")) {
                    LabelButtonsState labelButtons = new LabelButtonsState();
                    // rendering id attribute as a clickable label
                    
                    LabelState idLabel = new LabelState();
                    idLabel.text = currentBean.getId().toString();                    
                    idLabel.id = EVENT_INFO;
                    labelButtons.setLabelButtonState(idLabel.id, idLabel, null);
                    
                    // the hyperlink is enabled only for requests not invalidated nor being deleted
                    idLabel.enabled = false;                    
                    // A null state is equal to neither status value, so the label is enabled and
                    // styled as a link. Only WARNING and DELETING leave it disabled and unstyled.
                    if (!Status.WARNING.getValue().equals(currentBean.getState()) && 
                        !Status.DELETING.getValue().equals(currentBean.getState())) {
                        idLabel.styles = new ArrayList<>();
                        idLabel.styles.add("display-label-hyperlink");
                        idLabel.enabled = true;
                    }
                    
                    return labelButtons;
                }
                else if (columnName.equalsIgnoreCase("state")) {
                    String styles = "";
                    String imagePath = null;
                    String label = null;
                    
                    Long status = currentBean.getState();
                    if (status != null) {
                        label = Messages.getString("request.stati." + status);
                        if (Status.IN_PROGRESS.getValue().equals(status)) {
                            imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_DIS_VAADIN;
                            // Style names accumulate with a trailing space before they go into the
                            // markup.
                            styles += Styles.COLOR_GREY_DARK_STR + " ";
                        } 
                        else if (Status.COMPLETE.getValue().equals(status)) {
                            imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_VAADIN;
                            styles += Styles.COLOR_GREEN_STR + " ";
                        }
                        else if (Status.ERROR.getValue().equals(status)) {
                            imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE_VAADIN;
                            styles += Styles.COLOR_RED_STR + " ";
                        }
                        else if (Status.DELETING.getValue().equals(status)) {
                            imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
                            styles += Styles.COLOR_GREY_LIGHT_STR + " ";
                        } 
                        else if (Status.WARNING.getValue().equals(status)) {
                            label = Messages.getString("request.stati.invalidate");
                            imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_VAADIN;
                            styles += Styles.COLOR_ORANGE_STR + " ";
                        }
                    }

                    return getMarkup(imagePath, label, styles, label);
                }   
                else if (columnName.equalsIgnoreCase("inheritedFlag")) {
                    String imagePath = null;
                    // The icon is shown when the flag is null or 0; any other value, for example
                    // 1, gives markup with no image.
                    Boolean status = (currentBean.getInheritedFlag() == null || currentBean.getInheritedFlag() == 0);
                    if (status != null && status == true) {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT12_VAADIN;
                    }
                    return getMarkup(imagePath, null, "", "");
                }
                else if (columnName.equalsIgnoreCase("orgUnitName")) {
                    // Empty text when the request has no unit name. The search counts as
                    // hierarchical when orgUnitHierSearch is null or nonzero; only 0 adds the
                    // localized not-hierarchical suffix after the name.
                    String text = "";
                    
                    if (currentBean.getOrgUnitName() != null) {
                        boolean hierarchical = 
                            (currentBean.getOrgUnitHierSearch() == null || currentBean.getOrgUnitHierSearch() != 0);
                        if (hierarchical) {
                            text = currentBean.getOrgUnitName();
                        } else {
                            text = currentBean.getOrgUnitName() + " " + Messages.getString("request.orgUnit.notHier");
                        }
                    }
                    return text;
                }
                else if (columnName.equalsIgnoreCase("entitlementType")) {
                    String imagePath = null;
                    String tooltip = "";

                    // The Integer code is widened to long for EntitlementType.get. The resolved
                    // type supplies both the icon path and the tooltip. A null code gives no image
                    // and an empty tooltip.
                    Integer entitType = currentBean.getEntitlementType();
                    if (entitType != null) {
                        Long type = entitType.longValue();
                        EntitlementType eType = EntitlementType.get(type);
                        imagePath = Styles.getEntitlementTypeImagePath(eType);
                        tooltip = Messages.getCommonString(eType.getLocalizationCode());
                    }

                    return getMarkup(imagePath, null, "", tooltip);
                }
                else {
                    return super.getColumnValue(currentBean, columnName);
                }
            }
        }, null);
    }

    /**
     * Single dispatcher for every button in the form and bottom row and for the table clicks
     * forwarded by the renderer. Commands are matched by string equality in the order below, and
     * the attribute commands are tried last.
     */
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = -870578503590622577L;

        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // Each search starts from a new RMRequestBean, so a filter left empty in the form is
            // dropped rather than carried over from the previous search.
            if (command.equals("ricerca")) {
                request = new RMRequestBean();
                
                // A null or empty name adds no name filter.
                if (selectName.getText() != null && !"".equals(selectName.getText())) {
                    request.setName(normalizedString(selectName.getText()));
                }

                if (appBean != null) {
                    request.setApplicationId(appBean.getId());
                    request.setApplicationName(appBean.getName());
                }

                // The selected item is cast to EntitlementType; an item whose code is null adds no
                // type filter.
                if (selectEntitlementType != null && selectEntitlementType.getSelectedItem() != null) {
                    EntitlementType type = (EntitlementType) selectEntitlementType.getSelectedItem();
                    if (type.getCode() != null) {
                        request.setEntitlementType(type.getCode().intValue());
                    }
                }

                if (ouBean != null) {
                    request.setOrgUnitId(ouBean.getId());
                    request.setOrgUnitName(ouBean.getName());
                    request.setOrgUnitCode(ouBean.getCode());
                }

                // contatore counts only enabled slots, so it is the row in the attribute grid
                // while i is the slot number. For flags {true, false, true}, slot 0 reads row 0
                // and slot 2 reads row 1. Column 1 of each row holds a Row whose component 0 is
                // the TextField built in createMainScreen.
                int contatore = 0;
                for (int i = 0; i < person_flg_usage.length; i++) {
                    if (person_flg_usage[i]) {
                        String text = ((TextField) (((Row) layoutGridPerson.getComponent(1, contatore)).getComponent(0))).getText();
                        text = normalizedString(text);
                        // Only text that is still non-empty after normalizedString becomes an
                        // attribute filter.
                        if (text != null && !text.isEmpty()) {
                            request.setAttribute("personAttr" + i, text);
                        }
                        contatore++;
                    }
                }

                int profile_contatore = 0;
                for (int i = 0; i < profile_flg_usage.length; i++) {
                    if (profile_flg_usage[i]) {
                        String text = ((TextField) (((Row) layoutGridEntitlement.getComponent(1, profile_contatore)).getComponent(0)))
                            .getText();
                        text = normalizedString(text);
                        if (text != null && !text.isEmpty()) {
                            request.setAttribute("entitlementAttr" + i, text);
                        }
                        profile_contatore++;
                    }
                }

                // Stati
                if (selectStato.getSelectedItem() != null && !selectStato.getSelectedItem().equals("")) {
                    Long status = hashStatus.get(selectStato.getSelectedItem());
                    request.setState(status);
                }

                // Fa lo start dei nuovi dati anche sul table model
                refreshForSearch();

            } else if (command.equals("cancella")) {
                // Removal waits for confirmation: the dialog is given the "ricercaRequest_Remove"
                // command and the ctrl to run it.
                String msg = Messages.getString("request.remove.confirm");
                Util.showConfirmMessage(Messages.getString("request.remove.title"), msg, "ricercaRequest_Remove", ctrl);
            } else if (command.equals("aggiungi")) {
                ctrl.execute("ricercaRequest_Add");
            } else if (command.equals(EVENT_SHOW_DETAILS)) {
                // The event source is cast to NavigationTable, and the wrapped renderer click
                // identifies the item, which getBean turns into the row bean. The selection is
                // cleared and then set to that bean before the controller command runs, so the
                // command sees the clicked request as the selected bean.
                NavigationTable ntable = (NavigationTable) e.getSource();
                RMRequestBean rmRequest = (RMRequestBean) ntable.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
                setSelectedBean(null);
                setSelectedBean(rmRequest);
                ctrl.execute("ricercaRequest_ShowDetails");
            } else if (command.equals(EVENT_INFO)) {
                // Same row lookup as the details branch, followed by the info command.
                NavigationTable ntable = (NavigationTable) e.getSource();
                
                RMRequestBean rmRequest = (RMRequestBean) ntable.getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
                setSelectedBean(null);
                setSelectedBean(rmRequest);
                ctrl.execute("ricercaRequest_Info");
            } 

            /** Gestione OU */
            else if (command.equals(EVENT_POP_OU)) {
                selectOrganizationUnit();
            } else if (command.equals(EVENT_POP_CLEAN_OU)) {
                // Clearing must reset ouBean as well as the text, because the search reads the
                // unit only from ouBean.
                ouBean = null;
                selectOrgUnits.setText("");
            } else if (command.equals(EVENT_POP_APPL)) {
                selectApplication();
            } else if (command.equals(EVENT_POP_CLEAN_APPL)) {
                appBean = null;
                selectApplicazione.setText("");                
            } else {
                // Attribute commands: the loop finds the enabled slot whose search or clear
                // command matches. A clear command empties that slot's text field, found by the
                // running row count. break leaves only the person loop, so the profile loop still
                // runs and finds no match for a person command.
                int contatore = 0;
                for (int i = 0; i < person_flg_usage.length; i++) {
                    if (person_flg_usage[i]) {
                        if (command.equals(EVENT_POP_PERS_ATTR[i])) {
                            selectUserAttributes(i);
                            break;
                        } else if (command.equals(EVENT_POP_CLEAN_PERS_ATTR[i])) {
                            ((TextField) ((Row) layoutGridPerson.getComponent(1, contatore)).getComponent(0)).setText("");
                            break;
                        }
                        contatore++;
                    }
                }
                int profile_contatore = 0;
                for (int i = 0; i < profile_flg_usage.length; i++) {
                    if (profile_flg_usage[i]) {
                        if (command.equals(EVENT_POP_PROF_ATTR[i])) {
                            selectEntitlementAttributes(i);
                            break;
                        } else if (command.equals(EVENT_POP_CLEAN_PROF_ATTR[i])) {
                            ((TextField) ((Row) layoutGridEntitlement.getComponent(1, profile_contatore)).getComponent(0)).setText("");
                            break;
                        }
                        profile_contatore++;
                    }
                }
            }
        }
    };
    

    /**
     * Opens a popup holding an organization unit pane set up for picking a single unit: the add
     * and remove buttons are taken out, the search and tree are loaded, and multiple selection is
     * turned off.
     */
    private void selectOrganizationUnit() {
        MdOrganizationUnit mdOrganizationUnit = new MdOrganizationUnit();
        final TabOrganizationUnit ouPane = new TabOrganizationUnit(ctrl, mdOrganizationUnit);
        ouPane.removeAddButton();
        ouPane.removeRemoveButton();
        ouPane.getSearchComponent().refresh();
        ouPane.getTreeComponent().init(null);
        ouPane.enableUp(false);
        ouPane.getSearchComponent().setSelezioneMultipla(false);

        MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
            private static final long serialVersionUID = -5714331265789014753L;

            // OK with a selection stores the unit and shows it as name[code], the same format
            // refresh rebuilds. OK without a selection keeps the previous filter. Both OK and
            // cancel close the popup.
            public void OK() {
                RMOrgUnitBean selected = (RMOrgUnitBean) ouPane.getSelectedBean();
                if (selected != null) {
                    ouBean = selected;
                    selectOrgUnits.setText(selected.getName() + "[" + selected.getCode() + "]");
                }
                close();
            };

            public void KO() {
                close();
            };
        };
        pop.setWidth(500);
        pop.setHeight(500);
        pop.show();
    }

    /**
     * Application picker: a search pane with add and remove disabled, shown in a 500 by 500 popup.
     * OK copies the selected application into appBean and its name into the read-only field.
     */
    private void selectApplication() {
        MdApplication mdApplication = new MdApplication();
        final SearchApplication applicationSearch = new SearchApplication(ctrl, mdApplication);
        applicationSearch.disabilitaAdd();
        applicationSearch.disabilitaRemove();
        applicationSearch.refresh();

        MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applicationSearch) {
            private static final long serialVersionUID = -5714331265789014753L;

            public void OK() {
                RMApplicationBean selected = (RMApplicationBean) applicationSearch.getSelectedBean();
                // With nothing selected, the current application filter is kept.
                if (selected != null) {
                    appBean = selected;
                    selectApplicazione.setText(selected.getName());
                }
                close();
            };

            public void KO() {
                close();
            };
        };
        pop.setWidth(500);
        pop.setHeight(500);
        pop.show();
    }


    /**
     * Records the slot's attribute code in result before the popup opens, then shows a one-column
     * search of attribute values for that slot. The slot number is passed to the model as a
     * string.
     */
    private void selectUserAttributes(int position) {
        result = ParametersAttributes.REQ_PERS_ATTR[position];
        MdUserAttributes mdUserAttributes = new MdUserAttributes();
        mdUserAttributes.setPosition("" + position);
        final OnlyOneColumnSearch rS = new OnlyOneColumnSearch(null, mdUserAttributes, "name", "table.header.select.", true);
        rS.disabilitaRemove();
        rS.disabilitaAdd();
        rS.init(new RMParamBean());
        rS.refresh();

        MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS) {
            private static final long serialVersionUID = -5714331265789014753L;

            // Finds the grid row by walking the enabled slots and comparing each slot's code with
            // result. The running count gives the row, so the picked name lands in the text field
            // of the slot that opened the popup.
            public void OK() {
                RMParamBean selected = (RMParamBean) rS.getSelectedBean();
                if (selected != null) {
                    int contatore = 0;
                    for (int i = 0; i < person_flg_usage.length; i++) {
                        if (person_flg_usage[i]) {
                            if (result == ParametersAttributes.REQ_PERS_ATTR[i]) {
                                ((TextField) ((Row) layoutGridPerson.getComponent(1, contatore)).getComponent(0)).setText(selected.getName());
                            }
                            contatore++;
                        }
                    }
                }
                close();
            };

            public void KO() {
                close();
            };
        };
        pop.setWidth(500);
        pop.setHeight(500);
        pop.show();
    }

    /**
     * Entitlement-attribute counterpart of selectUserAttributes, using REQ_PROF_ATTR and the
     * entitlement grid.
     */
    private void selectEntitlementAttributes(int position) {
        result = ParametersAttributes.REQ_PROF_ATTR[position];
        MdEntitlementAttributes mdEntitlementAttributes = new MdEntitlementAttributes();
        mdEntitlementAttributes.setPosition("" + position);
        final OnlyOneColumnSearch rS = new OnlyOneColumnSearch(null, mdEntitlementAttributes, "name", "table.header.select.", true);
        rS.disabilitaRemove();
        rS.disabilitaAdd();
        rS.init(new RMParamBean());
        rS.refresh();

        MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS) {
            private static final long serialVersionUID = -5714331265789014753L;

            // Same row search as the person popup, over the entitlement slots.
            public void OK() {
                RMParamBean selected = (RMParamBean) rS.getSelectedBean();
                if (selected != null) {
                    int contatore = 0;
                    for (int i = 0; i < profile_flg_usage.length; i++) {
                        if (profile_flg_usage[i]) {
                            if (result == ParametersAttributes.REQ_PROF_ATTR[i]) {
                                ((TextField) ((Row) layoutGridEntitlement.getComponent(1, contatore)).getComponent(0)).setText(selected
                                    .getName());
                            }
                            contatore++;
                        }
                    }
                }
                close();
            };

            public void KO() {
                close();
            };
        };
        pop.setWidth(500);
        pop.setHeight(500);
        pop.show();
    }

    /**
     * An admin whose "RCAdmin" start-auth flag (element 0) is false always gets the add button
     * disabled, whatever b is; everyone else gets b. Any exception on the way, such as a missing
     * entry, is logged and leaves the button disabled.
     */
    public void setAddEnabled(boolean b) {
        try {
            if (Console.getApp().getAuth().getSecCtx().isAdmin()) {
                if (!(((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0])) {
                    buttonAdd.setEnabled(false);
                    return;
                }
            }
            buttonAdd.setEnabled(b);
        } catch (Exception e) {
            logger.error(e);
            buttonAdd.setEnabled(false);
        }
    }

    /**
     * Same rule as setAddEnabled, applied to the remove button.
     */
    public void setRemoveEnabled(boolean b) {
        try {
            if (Console.getApp().getAuth().getSecCtx().isAdmin()) {
                if (!((boolean[]) (Console.getApp().getAuth().isStartAuth().get("RCAdmin")))[0]) {
                    buttonRemove.setEnabled(false);
                    return;
                }
            }
            buttonRemove.setEnabled(b);
        } catch (Exception e) {
            logger.error(e);
            buttonRemove.setEnabled(false);
        }
    }

    /**
     * Crea lo schermo principale del sottomodulo.
     */
    private Component createMainScreen() {
        // The three two-column grids sit side by side in one row. Each grid is filled as label
        // then field, so each pair forms one grid row.
        Row row = new Row();
        row.setSpacing(true);
        layoutGrid = new Grid(2);
        layoutGrid.setStyleName("Default.LayoutGrid");
        layoutGridPerson = new Grid(2);
        layoutGridPerson.setStyleName("Default.LayoutGrid");
        layoutGridEntitlement = new Grid(2);
        layoutGridEntitlement.setStyleName("Default.LayoutGrid");

        // Fixed filters, in order: name, organization unit, application, entitlement type and
        // status.
        Label name = new Label(Messages.getString("request.name"));
        name.setStyleName("display-label-bold");
        layoutGrid.add(name);
        selectName = new TextField();
        selectName.setStyleName("Default.TextField");
        selectName.setWidth(new Extent(216, Extent.PX));
        layoutGrid.add(selectName);

        Label ou = new Label(Messages.getString("request.search.ou"));
        ou.setStyleName("display-label-bold");
        layoutGrid.add(ou);

        // The unit text field, search button and clear button share one row. The field is filled
        // only by the popup or refresh.
        Row rOU = new Row();

        selectOrgUnits = new TextField();
        selectOrgUnits.setStyleName("Default.TextField");
        selectOrgUnits.setWidth(new Extent(216, Extent.PX));
        // The OU filter comes from ouBean, not from this text, which the popup and refresh fill.
        selectOrgUnits.setEnabled(false);
        rOU.add(selectOrgUnits);

        btnPopOU = new Button();
        btnPopOU.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        btnPopOU.setActionCommand(EVENT_POP_OU);
        btnPopOU.addActionListener(mainActionProcessor);
        btnPopOU.setEnabled(true);
        rOU.add(btnPopOU);

        ouClean = new Button();
        ouClean.setIcon(Styles.IMG_CLEAR_VAADIN);
        ouClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        ouClean.setActionCommand(EVENT_POP_CLEAN_OU);
        ouClean.addActionListener(mainActionProcessor);
        ouClean.setEnabled(true);
        rOU.add(ouClean);

        layoutGrid.add(rOU);

        Label applicazione = new Label(Messages.getString("request.search.application"));
        applicazione.setStyleName("display-label-bold");
        layoutGrid.add(applicazione);

        Row rAppl = new Row();

        selectApplicazione = new TextField();
        selectApplicazione.setStyleName("Default.TextField");
        selectApplicazione.setWidth(new Extent(216, Extent.PX));
        // Read-only like the unit field; the filter comes from appBean.
        selectApplicazione.setEnabled(false);
        rAppl.add(selectApplicazione);

        btnPopAppl = new Button();
        btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        btnPopAppl.setActionCommand(EVENT_POP_APPL);
        btnPopAppl.addActionListener(mainActionProcessor);
        btnPopAppl.setEnabled(true);
        rAppl.add(btnPopAppl);

        applClean = new Button();
        applClean.setIcon(Styles.IMG_CLEAR_VAADIN);
        applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
        applClean.addActionListener(mainActionProcessor);
        applClean.setEnabled(true);
        rAppl.add(applClean);

        layoutGrid.add(rAppl);
        
        Label entitlementType = new Label(Messages.getString("request.search.entitlementType"));
        entitlementType.setStyleName("display-label-bold");
        layoutGrid.add(entitlementType);        
        // Starts on the first entry of the list built by getEntitlementTypes.
        this.selectEntitlementType = new SelectField(getEntitlementTypes());
        this.selectEntitlementType.setStyleName("Default.SelectField");
        this.selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
        this.selectEntitlementType.setWidth(new Extent(230, Extent.PX));
        this.selectEntitlementType.setSelectedIndex(0);

        layoutGrid.add(selectEntitlementType);

        Label stato = new Label(Messages.getString("request.search.status"));
        stato.setStyleName("display-label-bold");
        layoutGrid.add(stato);
        selectStato = new SelectField();
        selectStato.setStyleName("Default.SelectField");

        selectStato.setWidth(new Extent(230, Extent.PX));
        // getStati also fills hashStatus, which the search branch needs to turn a label back into
        // a status value. Index 0 is the empty no-filter entry.
        selectStato.setModel(getStati());
        selectStato.setSelectedIndex(0);
        layoutGrid.add(selectStato);

        // One grid row per enabled slot: the name label in column 0, then a Row whose component 0
        // is the read-only text field, followed by the search and clear buttons. The dispatcher,
        // popups and refresh all reach the text field through column 1, component 0, so this order
        // must not change.
        for (int i = 0; i < person_flg_usage.length; i++) {
            if (person_flg_usage[i]) {
                Label attr = new Label(person_name[i]);
                attr.setStyleName("display-label-bold");
                layoutGridPerson.add(attr);

                Row rPersAttr = new Row();

                TextField selectAttr = new TextField();
                selectAttr.setStyleName("Default.TextField");
                selectAttr.setWidth(new Extent(216, Extent.PX));
                selectAttr.setEnabled(false);
                rPersAttr.add(selectAttr);

                Button btnPopPersAttr = new Button();
                btnPopPersAttr.setIcon(Styles.IMG_SEARCH_VAADIN);
                btnPopPersAttr.setActionCommand(EVENT_POP_PERS_ATTR[i]);
                btnPopPersAttr.addActionListener(mainActionProcessor);
                btnPopPersAttr.setEnabled(true);
                rPersAttr.add(btnPopPersAttr);

                Button persAttrClean = new Button();
                persAttrClean.setIcon(Styles.IMG_CLEAR_VAADIN);
                persAttrClean.setActionCommand(EVENT_POP_CLEAN_PERS_ATTR[i]);
                persAttrClean.addActionListener(mainActionProcessor);
                persAttrClean.setEnabled(true);
                rPersAttr.add(persAttrClean);

                layoutGridPerson.add(rPersAttr);
            }
        }

        // Same layout for the entitlement attribute slots, with the PROF command arrays.
        for (int i = 0; i < profile_flg_usage.length; i++) {
            if (profile_flg_usage[i]) {
                Label attr = new Label(profile_name[i]);
                attr.setStyleName("display-label-bold");
                layoutGridEntitlement.add(attr);

                Row rPersAttr = new Row();

                TextField selectAttr = new TextField();
                selectAttr.setStyleName("Default.TextField");
                selectAttr.setWidth(new Extent(216, Extent.PX));
                selectAttr.setEnabled(false);
                rPersAttr.add(selectAttr);

                Button btnPopPersAttr = new Button();
                btnPopPersAttr.setIcon(Styles.IMG_SEARCH_VAADIN);
                btnPopPersAttr.setActionCommand(EVENT_POP_PROF_ATTR[i]);
                btnPopPersAttr.addActionListener(mainActionProcessor);
                btnPopPersAttr.setEnabled(true);
                rPersAttr.add(btnPopPersAttr);

                Button persAttrClean = new Button();
                persAttrClean.setIcon(Styles.IMG_CLEAR_VAADIN);
                persAttrClean.setActionCommand(EVENT_POP_CLEAN_PROF_ATTR[i]);
                persAttrClean.addActionListener(mainActionProcessor);
                persAttrClean.setEnabled(true);
                rPersAttr.add(persAttrClean);

                layoutGridEntitlement.add(rPersAttr);
            }
        }

        row.add(layoutGrid);
        row.add(layoutGridPerson);
        row.add(layoutGridEntitlement);
        return row;
    }

    /**
     * GROUP is removed from the values before they are wrapped in the list model, so it never
     * appears as a search option.
     */
    private DefaultListModel getEntitlementTypes() {
        List<EntitlementType> listTypes = EntitlementType.getListValues();
        listTypes.remove(EntitlementType.GROUP);

        DefaultListModel lm = new DefaultListModel(listTypes.toArray());
        return lm;
    }

    /**
     * Builds six entries: an empty entry mapped to null, then five localized labels mapped to
     * IN_PROGRESS, COMPLETE, ERROR, DELETING and WARNING. The localized labels are the map keys,
     * so two statuses with identical text would share one entry, and the later put would win.
     */
    private DefaultListModel getStati() {
        hashStatus = new HashMap<String, Long>();
        String state[] = new String[6];

        state[0] = "";
        hashStatus.put(state[0], null);

        state[1] = Messages.getString("request.stati.0");

        hashStatus.put(state[1], Status.IN_PROGRESS.getValue());

        state[2] = Messages.getString("request.stati.1");
        hashStatus.put(state[2], Status.COMPLETE.getValue());

        state[3] = Messages.getString("request.stati.2");
        hashStatus.put(state[3], Status.ERROR.getValue());

        state[4] = Messages.getString("request.stati.3");
        hashStatus.put(state[4], Status.DELETING.getValue());

        state[5] = Messages.getString("request.stati.4");
        hashStatus.put(state[5], Status.WARNING.getValue());

        return new DefaultListModel(state);
    }

    /**
     * Si occupa di riportare la pagina in uno stato tale da poter consentire una nuova ricerca.
     */
    @Override
    public void clear() {
        super.clear();
    }

    public void init(AbstractBean ab) {
    }

    /**
     * Copies request back into every widget, then searches. A null value becomes an empty field.
     */
    @Override
    public void refresh() {
        String appo = "";
        if (request.getName() != null) {
            appo = request.getName();
        } else
            appo = "";
        selectName.setText(appo);

        if (request.getApplicationName() != null) {
            appo = request.getApplicationName();
        } else
            appo = "";
        selectApplicazione.setText(appo);
        // appBean and ouBean are rebuilt from the request ids so a later search keeps these
        // filters even though their fields are read-only. No id means no bean.
        appBean = null;
        if (request.getApplicationId() != null) {
            appBean = new RMApplicationBean();
            appBean.setId(request.getApplicationId());
            appBean.setName(request.getApplicationName());
        }

        // With no type in the request, the select shows NOOP.
        EntitlementType eType = EntitlementType.NOOP;
        if (request.getEntitlementType() != null) {
            eType = EntitlementType.get(request.getEntitlementType().longValue());
        }        
        selectEntitlementType.setSelectedItem(eType);

        // The unit text is shown only when both name and code are present, in the same name[code]
        // form the popup writes.
        if (request.getOrgUnitName() != null && request.getOrgUnitCode() != null) {
            appo = request.getOrgUnitName() + "[" + request.getOrgUnitCode() + "]";
        } else {
            appo = "";
        }
        selectOrgUnits.setText(appo);
        ouBean = null;
        if (request.getOrgUnitId() != null) {
            ouBean = new RMOrgUnitBean();
            ouBean.setId(request.getOrgUnitId());
            ouBean.setName(request.getOrgUnitName());
            ouBean.setCode(request.getOrgUnitCode());
        }
        
        // The status is chosen by its label, built from the same "request.stati." key prefix the
        // table cells use.
        if (request.getState() != null) {
            appo = Messages.getString("request.stati." + request.getState());
        } else {
            appo = "";
        }

        selectStato.setSelectedItem(appo);

        // Attribute fields are refilled by running row count, the same mapping from slot to row
        // that the search branch uses.
        int contatore = 0;
        for (int i = 0; i < person_flg_usage.length; i++) {
            if (person_flg_usage[i]) {
                if (request.getAttribute("personAttr" + i) != null) {
                    appo = (String) request.getAttribute("personAttr" + i);
                } else {
                    appo = "";
                }
                ((TextField) ((Row) layoutGridPerson.getComponent(1, contatore)).getComponent(0)).setText(appo);
                contatore++;
            }
        }

        int profile_contatore = 0;
        for (int i = 0; i < profile_flg_usage.length; i++) {
            if (profile_flg_usage[i]) {
                if (request.getAttribute("entitlementAttr" + i) != null) {
                    appo = (String) request.getAttribute("entitlementAttr" + i);
                } else {
                    appo = "";
                }
                ((TextField) ((Row) layoutGridEntitlement.getComponent(1, profile_contatore)).getComponent(0)).setText(appo);
                profile_contatore++;
            }
        }

        // Runs the search only after the widgets reflect the request.
        start(request);
    }

    /**
     * Searches again with the current request without touching the form.
     */
    public void refreshForSearch() {
        start(request);
    }

    /**
     * Table row selection is handled by the controller through the "ricercaRequest_Select"
     * command.
     */
    public void navigator_Select() {
        ctrl.execute("ricercaRequest_Select");
    }

    /**
     * A page change in the table is handled by running "ricercaRequest_Search" on the controller.
     */
    public void isPageChanged() {
        ctrl.execute("ricercaRequest_Search");
    }
}
