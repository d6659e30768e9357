/*
 * Builds a search pane that filters parent/child entitlement hierarchy rows by name, entitlement
 * type and application on each side, and lists the matches in a four-column table. The constructor
 * lays out the filter grid and wires the bottom button row and every application button to one
 * shared action listener. It also sets up the table so the two name columns are drawn as labels
 * with type icons. On the "ricerca" command the listener rebuilds entitlementFilter from the
 * widgets and the two chosen application beans, then passes it to start through refreshForSearch.
 * The application beans are given values only by the modal picker popups, and are cleared by the
 * clean buttons, clearFilter or refresh, which also syncs the type selects back from the filter
 * before searching.
 */
package com.ibm.igi.norterix.rm.console.component.upload.entitlementhier;

import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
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
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @class       SearchEntitlementHier
 * @description Search pane for parent/child entitlement hierarchy records.
 *
 */
public class SearchEntitlementHier extends DefaultPMPaneTable {

    public static final String   COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

    ////////////////////////////////////////////////////////////////        
    //                                                            //
    // FIELDS
    //                                                            //
    ////////////////////////////////////////////////////////////////        
    private MdApplication mdapplication                             = new MdApplication();
    /**
     * Holds the picker pane of the most recent popup; both picker methods overwrite it, and each
     * OK handler reads the selection from it when the dialog is confirmed.
     */
    private SearchApplication applicationPane;
        
    // GESTIONE DEL PANNELLO
    private Grid layoutGrid;

    // GESTIONE CAMPO NOME
    private TextField fieldNameParent;

    //GESTIONE TIPOLOGIA entitlement
    private SelectField selectEntitlementTypeParent;

    //Gestione apertura popup per scelta applicazione
    private final static String EVENT_POP_APPL_PARENT               = "EVENT_POP_APPL_PARENT";
    //Gestione pulizia campo Applicazione
    private final static String EVENT_POP_CLEAN_APPL_PARENT         = "EVENT_POP_CLEAN_APPL_PARENT";
    
    // ID e NAME applicazione RMApplication
    private RMApplicationBean appBeanParent               = null;
    
    // GESTIONE CAMPO APPLICAZIONE
    private TextField fieldApplicationParent;


    // GESTIONE CAMPO NOME
    private TextField fieldNameChild;

    //GESTIONE TIPOLOGIA 
    private SelectField selectEntitlementTypeChild;

    //Gestione apertura popup per scelta applicazione
    private final static String EVENT_POP_APPL_CHILD               = "EVENT_POP_APPL_CHILD";
    //Gestione pulizia campo Applicazione
    private final static String EVENT_POP_CLEAN_APPL_CHILD         = "EVENT_POP_CLEAN_APPL_CHILD";
    
    // ID e NAME applicazione RMApplication
    private RMApplicationBean appBeanChild               = null;
    
    // GESTIONE CAMPO APPLICAZIONE
    private TextField fieldApplicationChild;



    /**
     * Criteria of the last search; the "ricerca" handler replaces it with a fresh bean each time,
     * so a criterion removed from the form does not linger, and refresh reads it to set the type
     * selects.
     */
    private RMEntitlementBean entitlementFilter = new RMEntitlementBean();

    /**
     * Controller handed to each SearchApplication popup, together with the mdapplication model.
     */
    private Ctrl ctrl;

    
    /**
     * Field initializers, including mainActionProcessor, run after the super call and before this
     * body, so the listener already exists when setBottonRow receives it.
     */
    public SearchEntitlementHier(Ctrl ctrl, IModel model) {
        super(model,RMEntitlementBean.class);
        this.ctrl=ctrl;
        setBottonRow( mainActionProcessor, 95,true);
        disabilitaAdd();
        disabilitaRemove();
        
        // createMainScreen is evaluated before layoutGrid.getRows() in this argument list, which
        // matters because layoutGrid is only created there; the height is 26 per grid row, so a
        // grid reporting 6 rows gives an extent of 156.
        setMainScreen( createMainScreen(), new Extent(layoutGrid.getRows() * 26));
        // colTable and colType are parallel lists: the entry at each index names a bean property
        // and its type, so both must keep the same length and order.
        List<Object> colTable = new ArrayList<Object>();
        List<Object> colType = new ArrayList<Object>();
        
        colTable.add("name");
    	colType.add("String");
    	colTable.add("application_name");
    	colType.add("String");
    	colTable.add("child_name");
    	colType.add("String");
    	colTable.add("child_application_name");
    	colType.add("String");
    	
        
        setSuffisso("entitlement.");        
        
        IdeasTableModel tabModel = new IdeasTableModel(colTable,colType,null);
        tabModel.setMessages(Messages.class);
        setTable(tabModel,new BasicTableCellRenderer(){
            @SuppressWarnings({ "unchecked", "rawtypes" })
			public Renderer getColumnRenderer(String columnName) {
                // The column name is upper-cased before the lookup, so lower-case names such as
                // "name" match upper-case entries like those in craftedValueColumns; a matching
                // column gets a ComponentRenderer that shows the Label from getComponent, and any
                // other column keeps the default renderer.
                return (getCraftedColumns().contains(columnName.toUpperCase()) ? (Renderer) new ComponentRenderer()
                        : super.getColumnRenderer(columnName));
            }

            public Set<String> craftedValueColumns() {

                // Lists, in upper case, the two columns that getComponent turns into labels; a
                // column added here also needs its own branch in getComponent, which otherwise
                // returns null for it.
                HashSet<String> craftedColumns = new HashSet<String>();
                craftedColumns.add("NAME");
                craftedColumns.add("CHILD_NAME");

                return craftedColumns;
            }                
            
            @Override
            protected Component getComponent(AbstractBean currentBean, String columnName) {
                // Both branches match the column name case-insensitively and build the same kind
                // of label from different bean fields: name with entitlementType, or child_name
                // with child_entitlementType.
                RMEntitlementBean ent = (RMEntitlementBean) currentBean;

                if ((columnName.equalsIgnoreCase("name"))) {
                    
                    Label label = new Label();
                    label.setText(ent.getName());

                    Integer entitType = ent.getEntitlementType();
                        
                    // With no stored type the label shows only the name, without icon or tooltip;
                    // otherwise the Integer code is widened to long for EntitlementType.get, and
                    // the resulting type supplies the icon and the localized tooltip text.
                    if(entitType != null) {
                        Long type = entitType.longValue();
                        EntitlementType eType = EntitlementType.get(type);
                        label.setIcon( Styles.getEntitlementTypeImage(eType));
                        label.setDescription(Messages.getCommonString(eType.getLocalizationCode()));
                    }
                
                    return label;         
                }
            
                if ((columnName.equalsIgnoreCase("child_name"))) {

                    Label label = new Label();
                    label.setText(ent.getChild_name());

                    Integer entitType = ent.getChild_entitlementType();
                        
                    // Same null rule as the parent column, applied to the child's type.
                    if (entitType != null) {
                        Long type = entitType.longValue();
                        EntitlementType eType = EntitlementType.get(type);
                        label.setIcon( Styles.getEntitlementTypeImage(eType));
                        label.setDescription(Messages.getCommonString(eType.getLocalizationCode()));
                    }

                    return label;         
                }
            
                // Reached for any column other than the two handled above.
                return null;
            }
            }, null);
    }

    ////////////////////////////////////////////////////////////////        
    //                                                            //
    // LISTENER
    //                                                            //
    ////////////////////////////////////////////////////////////////        

    ActionListener mainActionProcessor = new ActionListener() {
            // Commands are tested one after another without else, and only the two clean commands
            // return early; the command strings are all distinct, so at most one branch acts per
            // event.
            public void actionPerformed(ActionEvent e) {
                String command = e.getActionCommand();
                if (command.equals("ricerca")) {
                	// Starting from a new bean makes every criterion below optional: a blank field
                	// or an unset select leaves its property at the new bean's default.
                	entitlementFilter = new RMEntitlementBean();
                	//Nome parent
                    if (!"".equals(fieldNameParent.getText())) {
                        // Empty name text adds no criterion; any other text goes through
                        // normalizedString before it is stored.
                        entitlementFilter.setName(normalizedString(fieldNameParent.getText()));
                    }
                    //Tipo entitlement parent
                    if (selectEntitlementTypeParent != null && selectEntitlementTypeParent.getSelectedItem() != null) {
                        // The select holds EntitlementType values from getEntitlementType; an
                        // entry whose code is null adds no type criterion, and a non-null code is
                        // narrowed with intValue to fit the Integer property.
                        EntitlementType type = (EntitlementType)selectEntitlementTypeParent.getSelectedItem();
                        if (type.getCode() != null) {
                            entitlementFilter.setEntitlementType(type.getCode().intValue());
                        }
                    }
                    // Applicazione parent
                    if (appBeanParent != null) {  
                        // Id and name are copied together from the popup's bean, which refresh
                        // relies on, since it treats the application criterion as present only
                        // when both are non-null.
                        entitlementFilter.setApplication_id(appBeanParent.getId());
                        entitlementFilter.setApplication_name(appBeanParent.getName());
                    }
                    //Nome child
                    if (!"".equals(fieldNameChild.getText())) {
                  	// The child side repeats the parent rules on the child_ properties, so parent
                  	// and child criteria combine in one filter bean.
                  	entitlementFilter.setChild_name(normalizedString(fieldNameChild.getText()));
                    }
                  //Tipo entitlement child
                    if (selectEntitlementTypeChild != null && selectEntitlementTypeChild.getSelectedItem() != null) {
                        EntitlementType type = (EntitlementType)selectEntitlementTypeChild.getSelectedItem();
                        if (type.getCode() != null) {
                            entitlementFilter.setChild_entitlementType(type.getCode().intValue());
                        }
                    }
                    // Applicazione child
                    if (appBeanChild != null) {  
                        entitlementFilter.setChild_application_id(appBeanChild.getId());
                        entitlementFilter.setChild_application_name(appBeanChild.getName());
                    }
                    // refreshForSearch passes the new filter to start without the select syncing
                    // that refresh does.
                    refreshForSearch();
                }
            
                //popup per scelta applicazione parent
                if (command.equals(EVENT_POP_APPL_PARENT)) {
                	// Opens the modal picker; appBeanParent changes later, and only if the user
                	// confirms with an application selected.
                	filterApplicationParent();
                }
                //pulizia campo Applicazione parent
                if(command.equals(EVENT_POP_CLEAN_APPL_PARENT)) {
                        // Bean and visible text are cleared together so the next search drops the
                        // parent application criterion; the return skips the remaining command
                        // checks.
                        appBeanParent = null;
                        fieldApplicationParent.setText("");
                        return;
                }
                //popup per scelta applicazione child
                if (command.equals(EVENT_POP_APPL_CHILD)) {
                	// Same picker flow as the parent, storing the choice into appBeanChild.
                	filterApplicationChild();
                }
                //pulizia campo Applicazione child
                if(command.equals(EVENT_POP_CLEAN_APPL_CHILD)) {
                        // Child counterpart of the parent clean command, with the same early
                        // return.
                        appBeanChild = null;
                        fieldApplicationChild.setText("");
                        return;
                }
            }//fine actionPerformed
        };

        //Popup per scelta applicazione parent
        private void filterApplicationParent() {
            
            // A fresh pane is built on every opening and stored in applicationPane, which the OK
            // handler reads when the dialog is confirmed; because the field is shared with the
            // child popup, it always points at the latest pane opened.
            applicationPane = new SearchApplication(ctrl,mdapplication);
            applicationPane.disabilitaAdd();
            applicationPane.disabilitaRemove();
            applicationPane.refresh();
            MD2 md = new MD2(Messages.getString("applications.search.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,applicationPane) {
                public void OK() {
                    // Confirming with no row selected keeps the previous appBeanParent and its
                    // text; either way the dialog closes.
                    RMApplicationBean app = (RMApplicationBean)applicationPane.getSelectedBean();
                    if(app!=null) {
                        appBeanParent = app;

                        String appS = app.getName();
                        // The name is shown in the disabled text field, while the stored bean is
                        // what the search reads for the application id and name.
                        fieldApplicationParent.setText(appS);
                    }
                    this.close();
                }

                public void KO() {
                    this.close();
                }
            };
            // Fixed 600 by 500 modal size, the same as the child picker.
            md.setWidth(600);
            md.setHeight(500);
            md.setModal(true);
            md.show();
        }
        
        //Popup per scelta applicazione child
        private void filterApplicationChild() {
            
            // Mirrors filterApplicationParent but writes the choice into appBeanChild and
            // fieldApplicationChild, replacing applicationPane with its own pane.
            applicationPane = new SearchApplication(ctrl,mdapplication);
            applicationPane.disabilitaAdd();
            applicationPane.disabilitaRemove();
            applicationPane.refresh();
            MD2 md = new MD2(Messages.getString("applications.search.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,applicationPane) {
                public void OK() {
                    // As with the parent, a confirm with no selection leaves the earlier child
                    // choice in place.
                    RMApplicationBean app = (RMApplicationBean)applicationPane.getSelectedBean();
                    if(app!=null) {
                        appBeanChild = app;

                        String appS = app.getName();
                        fieldApplicationChild.setText(appS);
                    }
                    this.close();
                }

                public void KO() {
                    this.close();
                }
            };
            md.setWidth(600);
            md.setHeight(500);
            md.setModal(true);
            md.show();
        }

    ////////////////////////////////////////////////////////////////        
    //                                                            //
    // CREA LA MASCHERA DI RICERCA
    //                                                            //
    ////////////////////////////////////////////////////////////////                                          
    private Component createMainScreen(){     
        
        // Builds the filter form inside a Column: six label and widget pairs go into layoutGrid in
        // order, parent name, type and application, then the same three for the child.
        Column col = new Column();
        
        //griglia principale
        layoutGrid = new Grid(2);
        // layoutGrid is assigned just above and read by the constructor right after this method
        // returns, to size the pane.
        col.add(layoutGrid);
        layoutGrid.setStyleName("Default.LayoutGrid");
        
        //CAMPO PARENT NAME
        Label name = new Label(Messages.getString("profili.ricerca.parentname"));
        name.setStyleName("display-label-bold");
        layoutGrid.add(name);
        
        fieldNameParent = new TextField();
        fieldNameParent.setWidth(250.0f, Sizeable.Unit.PIXELS);
        fieldNameParent.setStyleName("Default.TextField");
        layoutGrid.add(fieldNameParent);

        //CAMPO PARENT TIPO entitlement
        Label entitlementTypeParent = new Label(Messages.getString("profili.ricerca.parentinttype"));
        entitlementTypeParent.setStyleName("display-label-bold");
        layoutGrid.add(entitlementTypeParent);
        
        // Each select gets its own list model from getEntitlementType, and index 0 is selected so
        // the form opens with the first type entry chosen.
        selectEntitlementTypeParent = new SelectField(getEntitlementType());
        selectEntitlementTypeParent.setWidth(250.0f, Sizeable.Unit.PIXELS);
        selectEntitlementTypeParent.setStyleName("Default.SelectField");
        selectEntitlementTypeParent.setCellRenderer(new EntitlementTypeRender());
        selectEntitlementTypeParent.setSelectedIndex(0);
        layoutGrid.add(selectEntitlementTypeParent);
        
        //CAMPO PARENT APPLICATION
        Label nameApplParent = new Label(Messages.getString("profili.ricerca.parentapplicazione"));
        nameApplParent.setStyleName("display-label-bold");
        layoutGrid.add(nameApplParent);

        Row rApplParent = new Row(); 
        fieldApplicationParent = new TextField();
        fieldApplicationParent.setWidth(250.0f, Sizeable.Unit.PIXELS);
        fieldApplicationParent.setStyleName("Default.TextField");
        // The application text field is disabled so its text changes only through the picker and
        // clean buttons, keeping it in step with appBeanParent.
        fieldApplicationParent.setEnabled(false);
        rApplParent.add(fieldApplicationParent);

        Row rInnerParent = new Row(); 

        //SEARCH APPLICATION BUTTON
        Button btnPopApplParent = new Button();
        btnPopApplParent.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopApplParent.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        // The action command is the string mainActionProcessor compares against; the search and
        // clean buttons share that one listener.
        btnPopApplParent.setActionCommand(EVENT_POP_APPL_PARENT);
        btnPopApplParent.addActionListener(mainActionProcessor);
        btnPopApplParent.setEnabled(true);
        rInnerParent.add(btnPopApplParent);
        
        //CLEAN APPLICATION BUTTON
        Button applCleanParent = new Button();
        applCleanParent.setIcon(Styles.IMG_CLEAR_VAADIN);
        applCleanParent.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        applCleanParent.setActionCommand(EVENT_POP_CLEAN_APPL_PARENT);
        applCleanParent.addActionListener(mainActionProcessor);
        applCleanParent.setEnabled(true);
        rInnerParent.add(applCleanParent);
        
        // The search and clean buttons sit in an inner row beside the text field, centred
        // vertically.
        rApplParent.add(rInnerParent);
        rInnerParent.setComponentAlignment(btnPopApplParent, Alignment.MIDDLE_CENTER);
        rInnerParent.setComponentAlignment(applCleanParent, Alignment.MIDDLE_CENTER);
        layoutGrid.add(rApplParent);
        
        //CAMPO CHILD NAME
        Label nameChild = new Label(Messages.getString("profili.ricerca.childname"));
        nameChild.setStyleName("display-label-bold");
        layoutGrid.add(nameChild);
        
        fieldNameChild = new TextField();
        fieldNameChild.setWidth(250.0f, Sizeable.Unit.PIXELS);
        fieldNameChild.setStyleName("Default.TextField");
        layoutGrid.add(fieldNameChild);

        //CAMPO CHILD TIPO entitlement
        Label entitlementTypeChild = new Label(Messages.getString("profili.ricerca.childinttype"));
        entitlementTypeChild.setStyleName("display-label-bold");
        layoutGrid.add(entitlementTypeChild);
        
        // Child type select, built from a separate model with the same entries as the parent one.
        selectEntitlementTypeChild = new SelectField(getEntitlementType());
        selectEntitlementTypeChild.setWidth(250.0f, Sizeable.Unit.PIXELS);
        selectEntitlementTypeChild.setStyleName("Default.SelectField");
        selectEntitlementTypeChild.setCellRenderer(new EntitlementTypeRender());
        selectEntitlementTypeChild.setSelectedIndex(0);
        layoutGrid.add(selectEntitlementTypeChild);
        
        //CAMPO CHILD APPLICATION
        Label nameApplChild = new Label(Messages.getString("profili.ricerca.childapplicazione"));
        nameApplChild.setStyleName("display-label-bold");
        layoutGrid.add(nameApplChild);

        Row rApplChild = new Row(); 
        fieldApplicationChild = new TextField();
        fieldApplicationChild.setWidth(250.0f, Sizeable.Unit.PIXELS);
        fieldApplicationChild.setStyleName("Default.TextField");
        // Disabled for the same reason as the parent application field.
        fieldApplicationChild.setEnabled(false);
        rApplChild.add(fieldApplicationChild);

        Row rInnerChild = new Row(); 

        //SEARCH APPLICATION BUTTON
        Button btnPopApplChild = new Button();
        btnPopApplChild.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopApplChild.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        btnPopApplChild.setActionCommand(EVENT_POP_APPL_CHILD);
        btnPopApplChild.addActionListener(mainActionProcessor);
        btnPopApplChild.setEnabled(true);
        rInnerChild.add(btnPopApplChild);
        
        //CLEAN APPLICATION BUTTON
        Button applCleanChild = new Button();
        applCleanChild.setIcon(Styles.IMG_CLEAR_VAADIN);
        applCleanChild.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        applCleanChild.setActionCommand(EVENT_POP_CLEAN_APPL_CHILD);
        applCleanChild.addActionListener(mainActionProcessor);
        applCleanChild.setEnabled(true);
        rInnerChild.add(applCleanChild);
        
        rApplChild.add(rInnerChild);
        rInnerChild.setComponentAlignment(btnPopApplChild, Alignment.MIDDLE_CENTER);
        rInnerChild.setComponentAlignment(applCleanChild, Alignment.MIDDLE_CENTER);
        layoutGrid.add(rApplChild);

        col.add(layoutGrid);
            
        return col;
    }    

    /**
     * Lists the EntitlementType values with GROUP removed, so neither type select offers GROUP; a
     * new model is built on each call, one per select.
     */
    private DefaultListModel getEntitlementType() {
        List<EntitlementType> listTypes = EntitlementType.getListValues();
        listTypes.remove(EntitlementType.GROUP);
        DefaultListModel lm = new DefaultListModel(listTypes.toArray());
        return lm;
    }

    /**
     * The visible widgets and the chosen application beans are reset here. entitlementFilter is
     * not touched by this method.
     */
    public void clearFilter() {
        //Parent
        fieldNameParent.setText("");
    
        // Widget text and bean are reset in pairs so the field and the criterion it shows stay
        // consistent; the next "ricerca" then builds a filter with no parent application.
        fieldApplicationParent.setText("");
        appBeanParent = null;

        // Index 0 restores the same default type the form was built with.
        selectEntitlementTypeParent.setSelectedIndex(0);
        //Child
        fieldNameChild.setText("");
        
        fieldApplicationChild.setText("");
        appBeanChild = null;

        selectEntitlementTypeChild.setSelectedIndex(0);
    }
    
    public void init(AbstractBean ab) {

    }

    /**
     * Syncs both type selects from entitlementFilter, then runs the search with it; a missing type
     * maps to EntitlementType.NOOP, so a filter whose entitlementType is null shows NOOP in the
     * parent select.
     */
    public void refresh() {
        String appo = "";
        
        //Parent
        if (entitlementFilter.getName() != null){
            appo = entitlementFilter.getName();
        }
        else{ 
            appo = "";
        }

        EntitlementType eTypeParent = EntitlementType.NOOP;
                
        if(entitlementFilter.getEntitlementType() != null) {
            eTypeParent = EntitlementType.get(entitlementFilter.getEntitlementType().longValue());
        }

        
        
        selectEntitlementTypeParent.setSelectedItem(eTypeParent);
        
        // An application criterion counts as present only when both id and name are set; otherwise
        // the chosen parent bean is dropped, so the next "ricerca" sends no parent application.
        if (entitlementFilter.getApplication_id() != null && entitlementFilter.getApplication_name() != null){
            appo = entitlementFilter.getApplication_name();
        }
        else{
            appo = "";
            appBeanParent = null;
        }
        
        //Child
        if (entitlementFilter.getChild_name() != null){
            appo = entitlementFilter.getChild_name();
        }
        else{ 
            appo = "";
        }

        EntitlementType eTypeChild = EntitlementType.NOOP;
                
        if(entitlementFilter.getChild_entitlementType() != null) {
            eTypeChild = EntitlementType.get(entitlementFilter.getChild_entitlementType().longValue());
        }

        selectEntitlementTypeChild.setSelectedItem(eTypeChild);
        
        // Same rule for the child application and appBeanChild.
        if (entitlementFilter.getChild_application_id() != null && entitlementFilter.getChild_application_name() != null){
            appo = entitlementFilter.getChild_application_name();
        }
        else{
            appo = "";
            appBeanChild = null;
        }
        
        // start receives the very filter object the listener built; no copy is made here.
        start(entitlementFilter);
    }
    
    public void refreshForSearch() {
    	
    	// Unlike refresh, this leaves the selects and application beans as the user set them and
    	// only runs the search.
    	start(entitlementFilter);
    }

    public void isPageChanged() {

    }

    public void navigator_Select(){

    }
}
