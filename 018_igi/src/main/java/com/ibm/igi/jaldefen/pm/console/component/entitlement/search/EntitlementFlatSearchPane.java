/*
 * Shows entitlements in a multi-select table under a search form (type, application, free-text
 * name, published state), with action buttons that forward named commands to the controller. Every
 * button, the bottom row and the type select send their action command to the shared
 * mainActionProcessor, which either builds a filter and runs the search or calls ctrl.execute with
 * a fixed command name. The filter is kept in initialBean and reused across searches. The
 * application filter is either a bean picked in a popup (appBean, giving id and name) or typed
 * text (name only); typing or clearing drops the picked bean. setAdmEntitlementView switches the
 * pane to the administrative type list and trims the button set.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.search;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRenderModified;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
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
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.List;
import java.util.Set;

/**
 * Table rows are EntitlementBean instances; the class token passed to super ties the generic table
 * to that bean type.
 */
public class EntitlementFlatSearchPane extends DefaultPMPaneTable<EntitlementBean>
{

    private static final long    serialVersionUID               = 4547019944175358203L;

    public static final String   COPYRIGHT                      = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
                                                                        + "US Government Users Restricted Rights - Use, duplication or\n"
                                                                        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Action command strings set on buttons and on the type select; mainActionProcessor matches
     * them with equals, so each value must stay identical in both places.
     */
    private static final String  EVENT_DECOMMISSIONING          = "EVENT_DECOMMISSIONING";
    private static final String  EVENT_CONSOLIDATION            = "EVENT_CONSOLIDATION";
    private static final String  EVENT_PERSISTENTCONSOLIDATION_START   = "EVENT_PERSISTENTCONSOLIDATION_START";
    private static final String  EVENT_PERSISTENTCONSOLIDATION_STOP    = "EVENT_PERSISTENTCONSOLIDATION_STOP";
    private static final String  EVENT_PUBLISH                  = "EVENT_PUBLISH";
    private static final String  EVENT_UNPUBLISH                = "EVENT_UNPUBLISH";
    private static final String  EVENT_TYPE                     = "EVENT_TYPE";
    private static final String  EVENT_VERSIONING               = "EVENT_VERSIONING";
    private static final String  EVENT_ROLLBACK                 = "EVENT_ROLLBACK";
    private static final String  EVENT_POP_APPL                 = "EVENT_POP_APPL";
    private static final String  EVENT_POP_CLEAN                = "EVENT_POP_CLEAN";
    
    /**
     * Buttons are kept as final fields so the view-switching methods below can remove or enable
     * them after construction.
     */
    private final Button btnVersioning;
    private final Button btnRevert;
    private final Button btnDeCommissioning;
    private final Button btnConsolidation;
    private final Button btnPersistentConsolidationStart;
    private final Button btnPersistentConsolidationStop;
    private final Button btnPublish;
    private final Button btnUnpublish;


    private final Ctrl ctrl;

    protected SelectField sfType;
    protected TextField fieldNome;
    protected TextField fieldApplication;
	protected SelectField sfPublish;
	protected Label lblPublish;


    /**
     * Filter bean reused by every search and refresh; created lazily when null, or supplied
     * through init, and its application fields are cleared whenever the application filter
     * changes.
     */
    private EntitlementBean initialBean;
    /**
     * Application picked in the popup; null means the application filter is typed text or empty.
     */
    private ApplicationBean appBean;
    /**
     * Set only by setAdmEntitlementView; passed to the popup model and to the modified type
     * renderer.
     */
    private boolean isAdministrative = false;
    protected Component searchComponent = null;

    protected Row appRow;
    
    /**
     * Holds the popup and clear buttons; enabled by type changes and by
     * setApplicationFilterEnabled.
     */
    private Row rInnerApp;


    public EntitlementFlatSearchPane(Ctrl ctrl, IModel model)
    {
        // Delegates with isAdmin false, so the table gets no FUNCTIONALITYTYPE_NAME column.
        this(ctrl, model, false);
    }

    public EntitlementFlatSearchPane(Ctrl ctrl, IModel model, boolean isAdmin)
    {
        // The mainActionProcessor field initializer runs after super returns and before the rest
        // of this body, so the listener attached to each button below is already assigned.
        super(model, EntitlementBean.class);
        this.ctrl = ctrl;

        btnVersioning = new Button();
        btnVersioning.setText(Messages.getString("entitlement.versioning"));
        btnVersioning.setDescription(Messages.getString("entitlement.versioning"));
        btnVersioning.setActionCommand(EVENT_VERSIONING);
        btnVersioning.addActionListener(mainActionProcessor);
        // Versioning and revert are created in every case but added to the pane only when
        // authorization is not multi-language.
        if(!Console.getApp().getAuth().isMultiLanguage()) {
            addButton(btnVersioning, true);
        }
        
        btnRevert = new Button();
        btnRevert.setStyleName("Icon-Button-TextOnly");
        btnRevert.addActionListener(mainActionProcessor);
        btnRevert.setActionCommand(EVENT_ROLLBACK);
        btnRevert.setDescription(Messages.getString("history.revert"));
        btnRevert.setText(Messages.getString("history.revert"));
        btnRevert.setEnabled(true);
        if(!Console.getApp().getAuth().isMultiLanguage()) {
            addButton(btnRevert, true);
        }

        btnDeCommissioning = new Button();
        btnDeCommissioning.setText(Messages.getString("button.entitlement.decommissioning"));
        btnDeCommissioning.setDescription(Messages.getString("entitlement.decommissioning"));
        btnDeCommissioning.setActionCommand(EVENT_DECOMMISSIONING);
        btnDeCommissioning.addActionListener(mainActionProcessor);
        addButton(btnDeCommissioning, true);

        btnConsolidation = new Button();
        btnConsolidation.setText(Messages.getString("button.entitlement.consolidation"));
        btnConsolidation.setDescription(Messages.getString("entitlement.consolidation"));
        btnConsolidation.setActionCommand(EVENT_CONSOLIDATION);
        btnConsolidation.addActionListener(mainActionProcessor);
        addButton(btnConsolidation, true);

        btnPersistentConsolidationStart = new Button();
        btnPersistentConsolidationStart.setText(Messages.getString("button.entitlement.persistentconsolidation.start"));
        btnPersistentConsolidationStart.setDescription(Messages.getString("button.entitlement.persistentconsolidation.start"));
        btnPersistentConsolidationStart.setActionCommand(EVENT_PERSISTENTCONSOLIDATION_START);
        btnPersistentConsolidationStart.addActionListener(mainActionProcessor);
        addButton(btnPersistentConsolidationStart, true);
        
        btnPersistentConsolidationStop = new Button();
        btnPersistentConsolidationStop.setText(Messages.getString("button.entitlement.persistentconsolidation.stop"));
        btnPersistentConsolidationStop.setDescription(Messages.getString("button.entitlement.persistentconsolidation.stop"));
        btnPersistentConsolidationStop.setActionCommand(EVENT_PERSISTENTCONSOLIDATION_STOP);
        btnPersistentConsolidationStop.addActionListener(mainActionProcessor);
        addButton(btnPersistentConsolidationStop, true);

        btnPublish = new Button();
        btnPublish.setText(Messages.getString("button.entitlement.publish"));
        btnPublish.setDescription(Messages.getString("entitlement.publish"));
        btnPublish.setActionCommand(EVENT_PUBLISH);
        btnPublish.addActionListener(mainActionProcessor);
        addButton(btnPublish, true);

        btnUnpublish = new Button();
        btnUnpublish.setText(Messages.getString("button.entitlement.unpublish"));
        btnUnpublish.setDescription(Messages.getString("entitlement.unpublish"));
        btnUnpublish.setActionCommand(EVENT_UNPUBLISH);
        btnUnpublish.addActionListener(mainActionProcessor);
        addButton(btnUnpublish, true);

        // The bottom row is wired to the same listener as the other buttons, so its commands also
        // reach mainActionProcessor.
        setBottonRow(mainActionProcessor, 30, true);

        // Builds the form and assigns sfType, fieldApplication, sfPublish, lblPublish and
        // rInnerApp; later methods that use these fields rely on this call having run.
        searchComponent = getSearchComponent();
        setMainScreen(searchComponent, new Extent(100));

        // Column set depends on flags: a non-admin, single-language pane gets three columns
        // (NAMEI18N, APPLICATION_NAME, DESCRIPTIONI18N), while an admin, multi-language pane gets
        // five, with CODE after the name and FUNCTIONALITYTYPE_NAME before the description.
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("NAMEI18N");
        if(Console.getApp().getAuth().isMultiLanguage()){
        	colTable.addColumn("CODE");
        }
        colTable.addColumn("APPLICATION_NAME");
        if(isAdmin) colTable.addColumn("FUNCTIONALITYTYPE_NAME");
        colTable.addColumn("DESCRIPTIONI18N");
        // Set before setTable so the suffix is in place when the table model is attached.
        setSuffisso("table.header.entitlement.column.");

        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        tabModel.setMessages(Messages.class);

        setTable(tabModel, new EntitlementFlatCellRenderer(), null);
        setSelezioneMultipla(true);
    }

    /**
     * Hides the label and the select together; a hidden sfPublish is still read by the search, so
     * whatever index it holds (0, meaning all, by default) keeps applying.
     */
    public void removePublishedFilter(boolean removeFilter) {
		sfPublish.setVisible(!removeFilter);
		lblPublish.setVisible(!removeFilter);
	}

    private Component getSearchComponent()
    {
        // Two-column grid (30% labels, 70% fields); each add fills the next cell, so every label
        // must be added directly before its field to keep rows aligned.
        Grid griglia = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
        griglia.setWidth(new Extent(95, Extent.PERCENT));

        Label lblType = new Label(Messages.getCommonString("entitlement.type"));
        lblType.setStyleName("display-label-bold");
        griglia.add(lblType);
        // Starts on index 0 and fires EVENT_TYPE on selection; the item list comes from
        // getListType and is replaced in the administrative view.
        sfType = new SelectField(getListType());
        sfType.setCellRenderer(new EntitlementTypeRender());
        sfType.setStyleName("Default.SelectField");
        sfType.setSelectedIndex(0);
        sfType.setCellRenderer(new EntitlementTypeRender());
        sfType.setActionCommand(EVENT_TYPE);
        sfType.addActionListener(mainActionProcessor);
        griglia.add(sfType);

        Label lblApp = new Label(Messages.getString("applicazione"));
        lblApp.setStyleName("display-label-bold");
        griglia.add(lblApp);
        appRow = getApplicationRow();
        griglia.add(appRow);

        Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
        lblNome.setStyleName("display-label-bold");
        griglia.add(lblNome);
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(100, Extent.PERCENT));
        griglia.add(fieldNome);
        
        // The three publish options are index-mapped in the search branch (0 all, 1 published, 2
        // not published), so their order in getListPublish matters.
        lblPublish = new Label(Messages.getString("entitlement.publish.search"));
        lblPublish.setId("lblPublish");
        lblPublish.setStyleName("display-label-bold");
        griglia.add(lblPublish);
        sfPublish = new SelectField(getListPublish());
        sfPublish.setStyleName("Default.SelectField");
        sfPublish.setSelectedIndex(0);
        sfPublish.setId("sfPublish");
        griglia.add(sfPublish);

        return griglia;
    }

    private Row getApplicationRow()
    {
        // Text field expands to fill the row (expand ratio 1) while the fixed 40-pixel inner row
        // carries the popup and clear buttons.
        Row r = new Row();
        r.setWidth(100.00f, Sizeable.Unit.PERCENTAGE);

        fieldApplication = new TextField();
        fieldApplication.setWidth(100.00f, Sizeable.Unit.PERCENTAGE);
        fieldApplication.setStyleName("Default.TextField");
        // Any change to the application text turns off InspectEdit's edit mode.
        fieldApplication.addValueChangeListener(new HasValue.ValueChangeListener()
		{
			@Override
			public void valueChange(HasValue.ValueChangeEvent event) {
                //Add handler valueChange event for disable edit mode
                InspectEdit.setEdit(false);				
			}
		});
        // Any change to the application text drops the picked application, so a later search uses
        // the text as a name filter and not a stale id.
        HasValue.ValueChangeListener keyStrokeListener = new HasValue.ValueChangeListener<String>()
        {
            private static final long serialVersionUID = 3250703794921470747L;

            @Override
            public void valueChange(HasValue.ValueChangeEvent<String> event)
            {
                try
                {
                    appBean = null;
                    // Clears the application fields on the reused filter bean so they do not
                    // linger from an earlier pick or from init.
                    if(initialBean != null){
                    	initialBean.setApplication_id(null);
                    	initialBean.setApplication_name(null);
                    }
                    String text = fieldApplication.getText();
                    
                    // Non-empty text switches the type select to the modified renderer, which
                    // takes isAdministrative; empty text restores the default renderer.
                    if(text != null && text.length() > 0){
                    	sfType.setCellRenderer(new EntitlementTypeRenderModified(isAdministrative));
                    }else{
                    	sfType.setCellRenderer(new EntitlementTypeRender());
                    }
                }
                catch (Exception e)
                {
                    logger.error(e);
                    Util.showExceptionDialog(e);
                }
            }
        };
        fieldApplication.addValueChangeListener(keyStrokeListener);
        r.add(fieldApplication);

        rInnerApp = new Row();

        rInnerApp.setWidth(40.00f, Sizeable.Unit.PIXELS);
        Button btnPopAppl = new Button();
        btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        btnPopAppl.setDescription(Messages.getString("applicazione"));
        btnPopAppl.setActionCommand(EVENT_POP_APPL);
        btnPopAppl.addActionListener(mainActionProcessor);
        btnPopAppl.setEnabled(true);
        rInnerApp.add(btnPopAppl);

        Button cleanApp = new Button();
        cleanApp.setIcon(Styles.IMG_CLEAR_VAADIN);
        cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
        cleanApp.setActionCommand(EVENT_POP_CLEAN);
        cleanApp.addActionListener(mainActionProcessor);
        cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
        cleanApp.setEnabled(true);
        rInnerApp.add(cleanApp);

        r.add(rInnerApp);
        r.setExpandRatio(fieldApplication, 1.0f);

        return r;
    }

    /**
     * Branches are independent if-tests rather than else-ifs; because the command strings are
     * distinct, at most one matches, and only the popup and clean branches return early.
     */
    protected ActionListener mainActionProcessor = new ActionListener()
    {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();

            if(command.equals("ricerca"))
            {
                EntitlementType type;
                // Index -1 (nothing selected) becomes NOOP, which the switch below turns into a
                // null type, meaning no type filter.
                if(sfType.getSelectedIndex() == -1)
                {
                    type = EntitlementType.NOOP;
                }
                else
                {
                    type = (EntitlementType) sfType.getSelectedItem();
                }

                // Created lazily so a search works before init or refresh; because the same bean
                // is reused, fields not set here keep their earlier values.
                if(initialBean == null)
                {
                    initialBean = new EntitlementBean();
                }

                initialBean.setGenericFilter(fieldNome.getText());
                switch(type)
                {
                    case NOOP:
                        initialBean.setType(null);
                        break;

                    default:
                        initialBean.setType(type.getCode());
                        break;
                }
                
                // A picked application sets both id and name; otherwise non-blank text sets only
                // the normalized name, and blank text leaves the bean's application fields as they
                // are.
                if(appBean != null){
                	initialBean.setApplication_id(appBean.getId());
                	initialBean.setApplication_name(appBean.getName());
                }else{
                	if(fieldApplication.getText() != null && !fieldApplication.getText().equals("")){
                		initialBean.setApplication_name(normalizedString(fieldApplication.getText()));
                	}
                }
                
                // Maps the publish index to the filter: 1 gives published 1, 2 gives published 0,
                // and 0 (or -1) gives null for no filter.
                int publish = sfPublish.getSelectedIndex();
                
                if(publish == 1) initialBean.setPublished(new Integer(1));
                else if(publish == 2) initialBean.setPublished(new Integer(0));
                else initialBean.setPublished(null);

                // Runs the table search with the filter bean filled in above.
                start(initialBean);
            }

            // These commands do no work here; each maps to one named ctrl action.
            if(command.equals("aggiungi"))
            {
                ctrl.execute("EntitlementTreeTablePane_Add");
            }

            if(command.equals("cancella"))
            {
                ctrl.execute("EntitlementTreeTablePane_Remove");
            }
			if(command.equals(EVENT_PUBLISH))
			{
				ctrl.execute("EntitlementTreeTablePane_Publish");
			}
			if(command.equals(EVENT_UNPUBLISH))
			{
				ctrl.execute("EntitlementTreeTablePane_Unpublish");
			}
            // A type change only re-enables the popup and clear buttons; the enabled state of
            // fieldApplication set by setApplicationFilterEnabled is left untouched.
            if(command.equals(EVENT_TYPE))
            {
                EntitlementType type = (EntitlementType) sfType.getSelectedItem();
                
                rInnerApp.setEnabled(true);
                
            }

            if(command.equals(EVENT_CONSOLIDATION)){
                ctrl.execute("EntitlementTreeTablePane_Consolidation");
            }

            if(command.equals(EVENT_PERSISTENTCONSOLIDATION_START)){
                ctrl.execute("EntitlementTreeTablePane_PersistentConsolidationStart");
            }

            if(command.equals(EVENT_PERSISTENTCONSOLIDATION_STOP)){
                ctrl.execute("EntitlementTreeTablePane_PersistentConsolidationStop");
            }
            
            if(command.equals(EVENT_DECOMMISSIONING)){
                ctrl.execute("EntitlementTreeTablePane_Decommissining");
            }
            
            if(command.equals(EVENT_VERSIONING)){
                ctrl.execute("EntitlementTreeTablePane_Versioning");
            }
            if(command.equals(EVENT_ROLLBACK)){
                ctrl.execute("EntitlementTreeTablePane_Rollback");
            }

            // Opens an application picker whose model carries the administrative flag; add and
            // remove are disabled so the popup only selects, and refresh loads its rows before
            // display.
            if(command.equals(EVENT_POP_APPL)){
            	
            	MdApplication mdApp = new MdApplication();
            	mdApp.setisAdministrative(isAdministrative);
            	final ApplicazioniPane aP = new ApplicazioniPane(ctrl, mdApp);
            	aP.disabilitaRemove();
            	aP.disabilitaAdd();
            	aP.refresh();
            	
            	
                MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
					private static final long serialVersionUID = 3411231684583952623L;

					// With no selection, appBean becomes null and the field text is left as it
					// was; otherwise the text shows the bean's NAME attribute and appBean is
					// reassigned after setText.
					public void OK() {
						appBean = (ApplicationBean)aP.getSelectedBean();
						if(appBean != null){
                    		fieldApplication.setText((String)aP.getSelectedBean().getAttribute("NAME"));
                    		appBean = (ApplicationBean)aP.getSelectedBean();
                    		sfType.setCellRenderer(new EntitlementTypeRenderModified(isAdministrative));
                    	}
                        setVisible(false);
                    }

                    public void KO() {
                        setVisible(false);
                    }
                };
                // Popup is 500 by 500 and shown without blocking; the filter updates only when OK
                // or KO runs later.
                pop.setWidth(500);
                pop.setHeight(500);
                pop.show();
                
                // Returns because nothing after this branch applies to the popup command.
                return;
            }
            
            // Clear resets the picked bean, the text and the bean's application fields, and
            // restores the default type renderer, matching the empty-text case of the value
            // listener.
            if(command.equals(EVENT_POP_CLEAN)){
            	appBean = null;
            	fieldApplication.setText("");
            	if(initialBean != null){
                 	initialBean.setApplication_id(null);
                 	initialBean.setApplication_name(null);
                 }
            	sfType.setCellRenderer(new EntitlementTypeRender());
            	return;
            }
            
        }
    };

    /**
     * Type list for the normal view; its items must be EntitlementType values because the search
     * branch casts the selected item.
     */
    protected DefaultListModel getListType()
    {
        List<EntitlementType> listTypes = new MdEntitlement().getEntitlementType();
        DefaultListModel lm = new DefaultListModel(listTypes.toArray());
        return lm;
    }

    /**
     * Administrative type list, used only by setAdmEntitlementView to replace the select's model.
     */
    protected DefaultListModel getAdmListType()
    {
        List<EntitlementType> listTypes = new MdAdmEntitlment().getEntitlementType();
        DefaultListModel lm = new DefaultListModel(listTypes.toArray());
        return lm;
    }
    
    protected DefaultListModel getListPublish()
    {
    	String[] types = new String[3];
    	types[0] = Messages.getString("entitlement.publish.search.all");
    	types[1] = Messages.getString("entitlement.publish.search.publish");
    	types[2] = Messages.getString("entitlement.publish.search.nopublish");
        DefaultListModel lm = new DefaultListModel(types);
        return lm;
    }

    /**
     * Selection and deselection both trigger the same Select command; the removed set is ignored.
     */
    public void navigator_Select()
    {
        ctrl.execute("EntitlementTreeTablePane_Select");
    }

    public void navigator_Deselect(Set<EntitlementBean> removed)
    {
        ctrl.execute("EntitlementTreeTablePane_Select");
    }
    
    /**
     * Null yields a fresh empty filter; any other bean is cast, so passing a non-EntitlementBean
     * throws ClassCastException.
     */
    public void init(AbstractBean ab){
    	if(ab == null) initialBean = new EntitlementBean();
    	else initialBean = (EntitlementBean) ab;
    }

    /**
     * Reruns the search with the current filter (creating an empty one if needed), then enables
     * remove.
     */
    @Override
    public void refresh() {
    	if(initialBean == null) initialBean = new EntitlementBean();
        start(initialBean);
        enableRemove(true);
    }

    /**
     * Keeps publish and unpublish but removes the six versioning, revert and consolidation-related
     * buttons; the flag also changes the popup and modified-renderer behavior.
     */
    public void setAdmEntitlementView()
    {
        isAdministrative = true;
        removeButton(btnVersioning);
        removeButton(btnRevert);
        removeButton(btnDeCommissioning);
        removeButton(btnConsolidation);
        removeButton(btnPersistentConsolidationStart);
        removeButton(btnPersistentConsolidationStop);
        sfType.setModel(getAdmListType());
    }

    /**
     * Removes all eight custom buttons and also disables add and remove;
     * removeCustomDetailPaneButtons removes the same eight but leaves add and remove alone.
     */
    @Override
    public void removeAllDetailPaneButtons(){
        removeButton(btnVersioning);
        removeButton(btnRevert);
        removeButton(btnDeCommissioning);
        removeButton(btnConsolidation);
        removeButton(btnPublish);
        removeButton(btnUnpublish);
        removeButton(btnPersistentConsolidationStart);
        removeButton(btnPersistentConsolidationStop);
        disabilitaAdd();
        disabilitaRemove();
    }

    public void removeCustomDetailPaneButtons(){
        removeButton(btnVersioning);
        removeButton(btnRevert);
        removeButton(btnDeCommissioning);
        removeButton(btnConsolidation);
        removeButton(btnPublish);
        removeButton(btnUnpublish);
        removeButton(btnPersistentConsolidationStart);
        removeButton(btnPersistentConsolidationStop);
    }

    /**
     * Page changes rerun the search through the controller instead of calling start directly.
     */
    protected void isPageChanged(){
        ctrl.execute("EntitlementTreeTablePane_Search");
    }
    
    /**
     * Toggles both the text field and the inner button row so the application filter can be
     * neither typed nor picked while disabled.
     */
    protected void setApplicationFilterEnabled(boolean enable){
    	fieldApplication.setEnabled(enable);
    	rInnerApp.setEnabled(enable);
    }

    /**
     * Affects only the four decommissioning and consolidation buttons; publish, unpublish,
     * versioning and revert keep their state.
     */
    public void enableConsolidateButton(boolean flag){
        btnDeCommissioning.setEnabled(flag);
        btnConsolidation.setEnabled(flag);
        btnPersistentConsolidationStart.setEnabled(flag);
        btnPersistentConsolidationStop.setEnabled(flag);
    }
}
