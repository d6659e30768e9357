/*
 * Searches entitlements by name, entitlement type and owning application, and shows them in a
 * table marked against a role. The constructor adds a link button, builds the filter grid, and
 * defines three fixed columns plus one column for each attribute flagged in attrSelected. One
 * listener handles four commands: search, link, opening an application-picker popup, and clearing
 * the picked application. The popup stores its choice in appBean, and the next search copies it
 * into the criteria bean. The controller commands for linking, selection and paging all carry
 * prefissoOperazione, so callers can route them to different handlers.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.person;

import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.mapbean.PermissionMapBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.model.upload.MdApplication;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RicercaPersonProfili extends DefaultPMPaneTable {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5725-T18\n"
        + "(C)Copyright IBM Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
        + "\n";
    
    private static final long serialVersionUID = 1898146084475401762L;
    
    /**
     * Action commands shared by the buttons and mainActionProcessor; a command that matches none
     * of them is ignored.
     */
    private static final String EVENT_POP_APPL = "EVENT_POP_APPL";

    private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";
    
    private static final String EVENT_PROFILE = "EVENT_PROFILE";
    
    /** Bottone per la popup applicazioni */
    private Button btnPopAppl;

    /** Applicazione di ricerca */
    private RMApplicationBean appBean = null;

    /** Pulsante per eliminare l'applicazione */
    private Button applClean;

    /** Applicazione di ricerca */
    private TextField selectApplicazione;
    
    /** Tipo di permesso */
    private SelectField selectEntitlementType;
    
    /** Pulsante link */
    private Button buttonLink;
    
    /**
     * Prepended to every controller command; it stays empty unless setPrefissoOperazione gets a
     * non-null value.
     */
    private String prefissoOperazione = "";

    /** LayoutGrid */
    private Grid layoutGrid;
    
    private Ctrl ctrl;
    
    private TextField fieldNome;
    
    private RMEntitlementBean profiliRicerca = new RMEntitlementBean();
    
    private AbstractBean role ;
    
    /** Dati Gestiti */
    private IModel model;

    /**
     * Orange marks entitlements that the current role already holds.
     */
    private final String colIll = Styles.COLOR_ORANGE_STR;

    private String coll = Styles.COLOR_GREY_DARK_STR;
    
    public AbstractBean getRole() {
        return role;
    }

    public void setRole(AbstractBean role) {
        this.role = role;
    }
    
    public RicercaPersonProfili(Ctrl ctrl,IModel mdProfili,Boolean[] attrSelected,String[] attrNames) {
        super(mdProfili, RMEntitlementBean.class);
        this.ctrl = ctrl;
        model = mdProfili;
        // The link button is added before the standard button row. Both use mainActionProcessor,
        // which is already set because field initializers run before this body.
        gestioneBottoni();
        setBottonRow(mainActionProcessor, 140, true);
        disabilitaAdd();
        disabilitaRemove();
        // createMainScreen() runs before getRows() is read, so layoutGrid is non-null; the height
        // is 34 per grid row.
        setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 34));
        // Gestione Tabella
        List<Object> colTable = new ArrayList<Object>();
        List<String> colNames = new ArrayList<String>();
        List<Object> colType = new ArrayList<Object>();
        
        // colonna image
        colTable.add("isInRole"); 
        colNames.add(Messages.getString("table.header.entitlement.isInRole"));
        colType.add("String");
        
        
        colTable.add("name"); 
        colNames.add(Messages.getString("table.header.entitlement.name"));
        colType.add("String");
        
        
        colTable.add("application_name"); 
        colNames.add(Messages.getString("table.header.entitlement.application_name"));
        colType.add("String");
        
        // attrNames must have an entry at every index flagged true, and no flag may be null or
        // unboxing fails. A column key keeps its original index: for {false, true}, only
        // "entitlementAttr1" is added, headed by attrNames[1].
        for (int i = 0; i < attrSelected.length; i++) {
            
            if(attrSelected[i]){
                colTable.add("entitlementAttr" + i);
                colNames.add(attrNames[i]);
                colType.add("String");
            }
        }
        
        setSuffisso("table.header.entitlement.");
        // The three lists are kept in the same order and length, so key, type and header line up
        // by position.
        IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);
        tabModel.setMessages(Messages.class);
        setTable(tabModel, new BasicTableCellRenderer() {

            private static final long serialVersionUID = -6491842675214566452L;

            public Set<String> craftedValueColumns() {
                Set<String> craftedColumns = new HashSet<String>();
                craftedColumns.add("ISINROLE");
                craftedColumns.add("NAME");
                return craftedColumns;
            }

            @Override
            protected Class getColumnType(String columnName) {
                return super.getColumnType(columnName);
            }

            @Override
            public Renderer getColumnRenderer(String columnName) {
                if ("ISINROLE".equalsIgnoreCase(columnName) || "NAME".equalsIgnoreCase(columnName)) {
                    return new HtmlRenderer();
                }
                return super.getColumnRenderer(columnName);
            }
            
            @Override
            protected Object getColumnValue(AbstractBean bean, String columnName) {
                RMEntitlementBean currentBean = (RMEntitlementBean) bean;
                // The colour is worked out for every cell but used only for the name column. It is
                // dark grey by default, orange when the role's entitlement keys contain this row's
                // id, and red when isInRole is "0", which overrides orange.
                String style = coll;
                if (role != null) {
                    // setRole must be given an RMRoleBean, and the row id must be non-null. The
                    // lookup relies on the equality of the PermissionMapBean built from the id.
                    if (((RMRoleBean) role).getRoleEntitlementsKeys().contains(new PermissionMapBean(currentBean.getId().intValue()))) {
                        style = colIll;
                    }
                }
                if ("0".equals(currentBean.getIsInRole())) {
                    style = Styles.COLOR_RED_STR;
                }
                String label = null;
                String imagePath = null;
                String tooltip = "";
                
                 if(columnName.equalsIgnoreCase("isInRole")){

                    // Only the exact string "0" shows the not-involved icon; any other value, null
                    // included, shows the involved one.
                    if ("0".equals(currentBean.getIsInRole())) {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE_VAADIN;
                        tooltip = Messages.getString("label.notInvolved");
                    } else {
                        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_VAADIN;
                        tooltip = Messages.getString("label.involved");
                    }
                    return getMarkup(imagePath, label, "", tooltip);
                    
                }else if (columnName.equals("name")) {
                    label = currentBean.getName();
                    Integer entitType = currentBean.getEntitlementType();
                    // With no entitlement type, the name is drawn without an icon and with an
                    // empty tooltip. Otherwise the type supplies both the icon path and the
                    // localized tooltip.
                    if (entitType != null) {
                        Long type = Long.valueOf(entitType);
                        EntitlementType eType = EntitlementType.get(type);
                        imagePath = Styles.getEntitlementTypeImagePath(eType);
                        tooltip = Messages.getCommonString(eType.getLocalizationCode());

                    }
                    
                    // Every column other than isInRole and name, including the attribute columns,
                    // falls through to the default cell value.
                    return getMarkup(imagePath, label, style, tooltip);
                }
                return super.getColumnValue(currentBean, columnName);
            }
            
        },null);
    }
    
    
    
    /**
     * @param s prefisso dell'operazione
     */
    public void setPrefissoOperazione(String s) {
        // A null prefix is ignored, so the current prefix stays as it was.
        if(s != null){
            prefissoOperazione = s;
        }
    }
    
    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -15819532741938089L;

        @Override
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();
            if (command.equals("ricerca")) {
                // Each search starts from a fresh bean, so earlier criteria are dropped and only
                // the current filter values apply.
                profiliRicerca = new RMEntitlementBean();
                // appBean is set only by the popup's OK and reset by the clean command or
                // clearFilter, so the application filter follows the last pick.
                if (appBean != null) {
                    profiliRicerca.setApplication_id(appBean.getId());
                    profiliRicerca.setApplication_name(appBean.getName());
                }
                if (selectEntitlementType != null) {
                    // A type whose code is null adds no type criterion.
                    if (selectEntitlementType != null && selectEntitlementType.getSelectedItem() != null) {
                        EntitlementType type = (EntitlementType) selectEntitlementType.getSelectedItem();
                        if (type.getCode() != null) {
                            profiliRicerca.setEntitlementType(type.getCode().intValue());
                        }
                    }
                }
                if (!("".equals(fieldNome.getText()))) {
                    profiliRicerca.setName(normalizedString(fieldNome.getText()));
                }
                refreshForSearch();
            } else if (command.equals(EVENT_PROFILE)) {
                /* Link del profilo */
                ctrl.execute(prefissoOperazione + "ricercaPersonProfili_Link");
                
            } else if (command.equals(EVENT_POP_APPL)) {
                // The popup gets its own model and search panel with add and remove disabled;
                // refresh() loads the list before it is shown.
                MdApplication mdSelect = new MdApplication();
                final SearchApplication rS = new SearchApplication(null, mdSelect);
                rS.disabilitaRemove();
                rS.disabilitaAdd();
                rS.refresh();
                MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS) {
                private static final long serialVersionUID = 6129133780899350821L;

                    public void OK() {
                        // If nothing is selected on OK, the earlier application choice is kept and
                        // the popup still closes.
                        RMApplicationBean selected = (RMApplicationBean) rS.getSelectedBean();
                        if(selected != null){
                            appBean = selected;
                            selectApplicazione.setText(selected.getName());
                        }
                        close();
                    }

                    public void KO() {
                        close();
                    }
                };
                pop.setWidth(500);
                pop.setHeight(500);
                pop.show();
                
                
            } else if (command.equals(EVENT_POP_CLEAN_APPL)) {
                // Clears the application filter. The read-only text field is reset as well, so it
                // shows no stale name.
                appBean = null;
                selectApplicazione.setText("");
            }
        }
    };
    
    private void gestioneBottoni() {
        // The link button sends EVENT_PROFILE, which the listener forwards to the controller as
        // the prefixed link command.
        buttonLink = new Button();
        buttonLink.setText(Messages.getString("profili.button.link"));
        buttonLink.setActionCommand(EVENT_PROFILE);
        buttonLink.addActionListener(mainActionProcessor);
        buttonLink.setToolTipText(Messages.getString("profili.button.link.tooltip"));
        addButton(buttonLink,true);

    }
    
    public void setLinkEnabled(boolean b){
        buttonLink.setEnabled(b);
    }
    
    public void disabilitaLink() {
        // Hiding is one-way; nothing in this class makes the link button visible again.
        if(buttonLink.isVisible()){
            buttonLink.setVisible(false);
        }
    }
    
    private Component createMainScreen() {
        Column col = new Column();

        layoutGrid = new Grid(2);
        layoutGrid.setStyleName("Default.LayoutGrid");

        Label nome = new Label(Messages.getString("profili.ricerca.nome"));
        nome.setStyleName("display-label-bold");

        layoutGrid.add(nome);
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(124, Extent.PX));
        layoutGrid.add(fieldNome);

        Label entitlementType = new Label(Messages.getString("profili.ricerca.int_type"));
        entitlementType.setStyleName("display-label-bold");
        layoutGrid.add(entitlementType);

        
        selectEntitlementType = new SelectField(getEntitlementTypes());
        selectEntitlementType.setStyleName("Default.SelectField");
        selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
        selectEntitlementType.setWidth(new Extent(130, Extent.PX));
        layoutGrid.add(selectEntitlementType);
        
        
        // Applicazione
        Label applicazione = new Label(Messages.getString("profili.ricerca.applicazione"));
        applicazione.setStyleName("display-label-bold");
        layoutGrid.add(applicazione);
        // The application cell is a three-column sub-grid: a disabled text field that only the
        // popup fills, the search button, and the clear button.
        Grid rAppl = new Grid(3);
        rAppl.setStyleName("Default.LayoutGrid");
        selectApplicazione = new TextField();
        selectApplicazione.setStyleName("Default.TextField");
        selectApplicazione.setWidthOverride(new Extent(116, Extent.PX));
        // Users cannot type an application here; it is set only through the popup.
        selectApplicazione.setEnabled(false);
        rAppl.add(selectApplicazione);

        // Button Applicazione
        btnPopAppl = new Button();
        btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        btnPopAppl.setActionCommand(EVENT_POP_APPL);
        btnPopAppl.addActionListener(mainActionProcessor);
        btnPopAppl.setEnabled(true);
        rAppl.add(btnPopAppl);

        // Button cancellazione Applicazione
        applClean = new Button();
        applClean.setIcon(Styles.IMG_CLEAR_VAADIN);
        applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
        applClean.addActionListener(mainActionProcessor);
        applClean.setEnabled(true);
        rAppl.add(applClean);

        layoutGrid.add(rAppl);

        col.add(layoutGrid);

        return col;
    }

    /**
     * GROUP is taken out of the list, so it never appears as a type filter.
     */
    private DefaultListModel getEntitlementTypes() {
        List<EntitlementType> listTypes = EntitlementType.getListValues();
        listTypes.remove(EntitlementType.GROUP);
        DefaultListModel lm = new DefaultListModel(listTypes.toArray());
        return lm;
    }

    /**
     * Only the widgets and appBean are reset; profiliRicerca keeps its criteria until the next
     * search replaces it.
     */
    public void clearFilter() {
        appBean = null;
        selectApplicazione.setText("");
        // Index 0 is the first entry of the list from getEntitlementTypes.
        selectEntitlementType.setSelectedIndex(0);
        fieldNome.setText("");
        
    }
        
    @Override
    public void clear() {
        super.clear();
    }
    
    public void init(AbstractBean ab) {
        
    }

    @Override
    public void refresh() {
        String appo = "";
        if (profiliRicerca.getApplication_name() != null) {
            appo = profiliRicerca.getApplication_name();
        } else {
            appo = "";
        }
        // The type selector is synced with the criteria bean, falling back to NOOP when no type
        // was set, so the widget matches the search that is about to run.
        EntitlementType eType =  EntitlementType.NOOP;
        if (profiliRicerca.getEntitlementType() != null){
            eType = EntitlementType.get(Long.valueOf(profiliRicerca.getEntitlementType()));
        }
        selectEntitlementType.setSelectedItem(eType);
        
        if (profiliRicerca.getName() != null) {
            appo = profiliRicerca.getName();
        } else {
            appo = "";
        }
        // The bean from the last search is rerun, so its name, type and application filters still
        // apply.
        start(profiliRicerca);
    }

    public void refreshForSearch() {
        // Starts the query without touching the type selector, unlike refresh().
        start(profiliRicerca);
    }

    public void navigator_Select() {
        ctrl.execute(prefissoOperazione + "ricercaPersonProfili_Select");
    }
    
    public void isPageChanged() {
        // Page changes are handled by the controller under the prefixed search command.
        ctrl.execute(prefissoOperazione + "ricercaPersonProfili_Search");
    }
    
    
}
