/*
 * Shows a filterable table of entitlements, with a two-column form above it for name, entitlement
 * type (GROUP excluded) and an application chosen from a popup search. The single listener
 * mainActionProcessor handles every command. "ricerca" builds a new RMEntitlementBean filter from
 * the form and passes it to the inherited start. The link, add, remove, select and search commands
 * go to the Ctrl as prefissoOperazione plus a fixed action name. appBean holds the application
 * picked in the popup and is shared by the popup OK handler, the clear button, clearFilter,
 * refresh and the next search. The constructor must build the button and form before the table,
 * because the form's row count sets the screen height.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.role;

import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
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
import com.ibm.igi.toolkit.web.component.layout.Row;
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

public class RicercaRuoliProfili extends DefaultPMPaneTable
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
            + "5725-T18\n"
            + "(C)Copyright Sample Vendor 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n" + "\n";
    
    private static final long serialVersionUID = 2122785505668432202L;

    private static final String EVENT_PROFILE = "EVENT_PROFILE";

    private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
    private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";

    private Button btnPopAppl;
    /**
     * Application picked in the popup, or null for no application filter; it is copied into the
     * filter only when "ricerca" runs.
     */
    private RMApplicationBean appBean = null;
    private Button applClean;
    private TextField selectApplicazione;
    private SelectField selectEntitlementType;
    private Button buttonLink;
    /**
     * prefisso operazione
     */
    private String prefissoOperazione = "";

    private Grid layoutGrid;
    private Ctrl ctrl;
    private TextField fieldNome;

    /**
     * Last filter sent to start; refresh reuses it, so clearing the form does not change the
     * listing until the next "ricerca".
     */
    private RMEntitlementBean profiliRicerca = new RMEntitlementBean();

    /**
     * crea la schermata
     * 
     * @param ctrl
     */
    public RicercaRuoliProfili(
            Ctrl ctrl,
            IModel model,
            Boolean[] attrEnabled,
            String[] attrNames,
            boolean enableRoleClmn)
    {
        super(model, RMEntitlementBean.class);
        this.ctrl = ctrl;

        // Field initializers, including mainActionProcessor, have already run after the super
        // call, so the listener handed over below is not null.
        this.addStyleName("CandidateRoleDetailsEntitlements");

        //Creo i bottoni dei profili
        gestioneBottoni();

        setBottonRow(mainActionProcessor, 140, true);
        // Each grid row gets 26 units of height; layoutGrid exists only after createMainScreen, so
        // the two calls must stay in this order.
        setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 26));

        // The three lists are parallel: entry i of each describes the same column, so every add
        // must go to all three.
        List<Object> colTable = new ArrayList<Object>();
        List<String> colNames = new ArrayList<String>();
        List<Object> colType = new ArrayList<Object>();

        if (enableRoleClmn){
            colTable.add("role_name");
            colNames.add(Messages.getString("table.header."+"entitlement"+".ROLE_NAME"));
            colType.add("String");
        }        
        
        colTable.add("name");
        colNames.add(Messages.getString("table.header."+"entitlement"+"."+"name"));
        colType.add("String");

        colTable.add("application_name");
        colNames.add(Messages.getString("table.header."+"entitlement"+"."+"application_name"));
        colType.add("String");

        // attrNames must have at least as many entries as attrEnabled, because the same index
        // reads both; only enabled indexes become columns, e.g. flags {true,false,true} give
        // entitlementAttr0 and entitlementAttr2.
        for(int i=0 ; i<attrEnabled.length ; i++)
            if(attrEnabled[i]){
                colTable.add("entitlementAttr"+i);
                colNames.add(attrNames[i]);
                colType.add("String");
            }

        setSuffisso("table.header."+"entitlement"+".");

        IdeasTableModel tabModel = new AATableModel(colTable, colType, null,colNames);
        tabModel.setMessages(Messages.class);
        setTable(tabModel, new BasicTableCellRenderer()
        {
            private static final long serialVersionUID = 2530112967240835614L;

            // Column ids are compared here in upper case, while the model lists them in lower
            // case.
            public Set<String> craftedValueColumns() {
                Set<String> craftedColumns = new HashSet<String>();	
                craftedColumns.add("NAME");
                craftedColumns.add("APPLICATION_NAME");

                return craftedColumns;
            }

            @Override
            protected Class getColumnType(String columnName){
                return super.getColumnType(columnName);
            }

            @Override
            public Renderer getColumnRenderer(String columnName)
            {  
                // The name cell holds markup with the type icon, so it needs the HTML renderer to
                // be drawn instead of shown as text.
                if ("NAME".equalsIgnoreCase(columnName)){
                    return new HtmlRenderer();
                }
                else {
                    return super.getColumnRenderer(columnName);
                }
            }

            @Override
            protected Object getColumnValue(AbstractBean current, String columnName)
            {
                RMEntitlementBean currentBean = (RMEntitlementBean)current;

                if (columnName.equalsIgnoreCase("name")) {
                    // With no entitlement type, the icon path stays null and the tooltip stays
                    // empty, so only the name is marked up.
                    String tooltip = "";
                    String imagePath = null;
                    Integer entitType = currentBean.getEntitlementType();
                    if (entitType != null) {
                        Long type = entitType.longValue();
                        EntitlementType eType = EntitlementType.get(type);
                        imagePath = Styles.getEntitlementTypeImagePath(eType);
                        tooltip = Messages.getCommonString(eType.getLocalizationCode());
                    }
                    return getMarkup(imagePath, currentBean.getName(), "", tooltip);
                }
                if (columnName.equalsIgnoreCase("application_name")) {
                    return currentBean.getApplication_name();
                }
                // entitlementAttrN columns map to the bean's attrN attributes
                if (columnName.startsWith("entitlementAttr")) {
                    // Only suffixes 0 to 9 are matched; a column such as entitlementAttr10 falls
                    // through to the superclass lookup.
                    for (int i = 0; i < 10; i++) {
                        if (columnName.equalsIgnoreCase("entitlementAttr" + i)) {
                            return currentBean.getAttribute("attr" + i);
                        }
                    }
                }
                return super.getColumnValue(currentBean, columnName);
            }
        }, null);
    }

    public void setPrefissoOperazione(String s)
    {
        // A null prefix keeps the current one, which starts out empty.
        if (s != null) {
            prefissoOperazione = s;
        }
    }

    /**
     * The if blocks are independent rather than else-if; only the popup and clear branches return
     * early.
     */
    ActionListener mainActionProcessor = new ActionListener()
    {
        private static final long serialVersionUID = -15819532741938089L;

        @Override
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();

            if (command.equals("ricerca")) {
                // A fresh bean each time, so criteria from an earlier search, such as an
                // application since cleared, do not carry over.
                profiliRicerca = new RMEntitlementBean();

                if (appBean != null) {
                    profiliRicerca.setApplication_id(appBean.getId());
                    profiliRicerca.setApplication_name(appBean.getName());
                }
                if (selectEntitlementType != null && selectEntitlementType.getSelectedItem() != null) {
                    EntitlementType type = (EntitlementType)selectEntitlementType.getSelectedItem();
                    // A type whose code is null adds no type condition, so the search spans all
                    // types.
                    if (type.getCode() != null) {
                        profiliRicerca.setEntitlementType(type.getCode().intValue());
                    }
                }

                // An empty name adds no name condition; any other text passes through
                // normalizedString first.
                if (!"".equals(fieldNome.getText()))
                    profiliRicerca.setName(normalizedString(fieldNome.getText()));

                refreshForSearch();
            }
            if (command.equals(EVENT_PROFILE)) {
                ctrl.execute(prefissoOperazione + "ricercaProfili_Link");
            }
            if (command.equals("aggiungi")) {
                ctrl.execute(prefissoOperazione + "ricercaProfili_Add");
            }

            if (command.equals("cancella")) {
                ctrl.execute(prefissoOperazione + "ricercaProfili_Remove");
            }

            if (command.equals(EVENT_POP_APPL)) {
                MdApplication mdApplication = new MdApplication();
                // The picker is read-only: add and remove are turned off, and it loads its rows
                // before the popup opens.
                SearchApplication searchApplication = new SearchApplication(null, mdApplication);
                searchApplication.disabilitaRemove();
                searchApplication.disabilitaAdd();
                searchApplication.refresh();

                // popupmenu
                MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, searchApplication)
                {
                    private static final long serialVersionUID = 6129133780899350821L;

                    public void OK()
                    {
                        // Cancelling, or confirming with no row chosen, leaves appBean and the
                        // text field as they were; the popup closes in every case.
                        RMApplicationBean selected = (RMApplicationBean)searchApplication.getSelectedBean();
                        if (selected != null) {
                            appBean = selected;
                            String s = selected.getName();
                            // The text field only shows the name; appBean carries the id the
                            // search uses.
                            selectApplicazione.setText(s);
                        }
                        close();
                    }

                    public void KO()
                    {
                        close();
                    }
                };

                pop.setWidth(500);
                pop.setHeight(500);

                pop.show();
                return;
            }

            if (command.equals(EVENT_POP_CLEAN_APPL)) {
                // The shown name and appBean are reset together so that they never disagree.
                appBean = null;
                selectApplicazione.setText("");
                return;
            }
        }
    };

    private void gestioneBottoni() {
        buttonLink = new Button();
        buttonLink.setText(Messages.getString("profili.button.link"));
        buttonLink.setActionCommand(EVENT_PROFILE);
        buttonLink.addActionListener(mainActionProcessor);
        buttonLink.setToolTipText(Messages.getString("profili.button.link.tooltip"));
        // Only the link button is created here; the other commands handled above come from actions
        // this class does not build.
        addButton(buttonLink, true); 
    }

    public void setLinkEnabled(boolean enabled)
    {
        buttonLink.setEnabled(enabled);  	
    }

    public void disabilitaLink()
    {
        // Hides the button rather than disabling it, so setLinkEnabled cannot bring it back.
        if (buttonLink.isVisible() == true) buttonLink.setVisible(false);  
    } 

    public void setRicercaEnabled(boolean enabled)
    {
        // Affects only the application pick and clear buttons; the name and type fields stay
        // editable.
        btnPopAppl.setEnabled(enabled);
        applClean.setEnabled(enabled);
    } 

    /**
     * layout della schermata
     * 
     * @return
     */
    private Component createMainScreen()
    {
        Column col = new Column();

        // Two columns, so the label and field pairs added by fillLayoutGrid land one pair per row.
        layoutGrid = new Grid(2);
        layoutGrid.setStyleName("Default.LayoutGrid");
        fillLayoutGrid();

        col.add(layoutGrid);
        return col;
    }

    /**
     * riempie il layout
     */
    private void fillLayoutGrid()
    {
        // The order of the adds sets the layout: each label must be directly followed by its
        // field.
        Label name = new Label(Messages.getString("profili.ricerca.nome"));
        name.setStyleName("display-label-bold");
        layoutGrid.add(name);

        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        layoutGrid.add(fieldNome);

        Label entitlementType = new Label(Messages.getString("profili.ricerca.int_type"));
        entitlementType.setStyleName("display-label-bold");
        layoutGrid.add(entitlementType);
        selectEntitlementType = new SelectField(getEntitlementTypes());
        selectEntitlementType.setStyleName("Default.SelectField");
        selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
        // Index 0 is the first non-GROUP type, so a fresh form filters by that type whenever its
        // code is not null.
        selectEntitlementType.setSelectedIndex(0);
        layoutGrid.add(selectEntitlementType);

        Label application = new Label(Messages.getString("profili.ricerca.applicazione"));
        application.setStyleName("display-label-bold");
        layoutGrid.add(application);

        Row row = new Row();
        selectApplicazione = new TextField();
        selectApplicazione.setStyleName("Default.TextField");
        // Not editable, so its text changes only through the popup and the clear paths, which also
        // set appBean.
        selectApplicazione.setEnabled(false);
        row.add(selectApplicazione);

        Row rInner = new Row();

        btnPopAppl = new Button();
        btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        btnPopAppl.setActionCommand(EVENT_POP_APPL);
        btnPopAppl.addActionListener(mainActionProcessor);
        btnPopAppl.setEnabled(true);
        rInner.add(btnPopAppl);

        applClean = new Button();
        applClean.setIcon(Styles.IMG_CLEAR_VAADIN);
        applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
        applClean.addActionListener(mainActionProcessor);
        applClean.setEnabled(true);
        rInner.add(applClean);

        row.add(rInner);
        layoutGrid.add(row);
    }

    private DefaultListModel getEntitlementTypes()
    {
        List<EntitlementType> listTypes = EntitlementType.getListValues();
        // GROUP is not offered as a filter choice.
        listTypes.remove(EntitlementType.GROUP); 
        DefaultListModel lm = new DefaultListModel(listTypes.toArray());
        return lm;
    }

    public void clearFilter()
    {
        // Resets the form and appBean only; profiliRicerca keeps the last search until "ricerca"
        // runs again.
        appBean = null;
        selectApplicazione.setText("");
        selectEntitlementType.setSelectedIndex(0);
        fieldNome.setText("");
    }

    @Override
    public void clear()
    {
        super.clear();
    }

    /**
     * No-op: this pane takes its state from the form, not from a passed bean.
     */
    public void init(AbstractBean bean)
    {}

    @Override
    public void refresh()
    {
        String appo="";
        if(profiliRicerca.getName()!=null)
            appo = profiliRicerca.getName();
        else
            appo="";

        // If the stored filter lacks an application id or name, appBean is dropped, so an
        // application picked but not yet searched is forgotten while its name stays in the text
        // field.
        if(profiliRicerca.getApplication_id()!=null  && profiliRicerca.getApplication_name()!=null)
            appo = profiliRicerca.getApplication_name();
        else{
            appo="";
            appBean = null;
        }
        // Reruns the last stored filter, not the current form contents.
        start(profiliRicerca);
    }

    /**
     * ricerca i ruoli nel filtro
     */
    public void refreshForSearch()
    {
        // Unlike refresh, leaves appBean untouched before rerunning the stored filter.
        start(profiliRicerca);
    }

    public void navigator_Select()
    {
        // Row selection is handed to the Ctrl under the prefixed action name.
        ctrl.execute(prefissoOperazione + "ricercaProfili_Select");
    }

    public void isPageChanged()
    {
        // Page changes are handed to the Ctrl as the prefixed search action.
        ctrl.execute(prefissoOperazione + "ricercaProfili_Search");
    }
}
