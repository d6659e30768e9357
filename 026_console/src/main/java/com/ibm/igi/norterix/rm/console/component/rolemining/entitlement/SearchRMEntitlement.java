/*
 * Provides an entitlement search panel: a filter form sits above a results table, and the table
 * draws coverage and name cells as HTML icons with tooltips. The filter form holds a name, an
 * entitlement type, an application chosen through a popup and, optionally, a coverage type. Every
 * button and popup action goes through one listener, which either builds a new RMEntitlementBean
 * filter and starts the search or forwards a command name, prefixed with prefixCtrl, to the shared
 * Ctrl. The filter bean and the chosen application bean are shared state: refresh copies the
 * filter into the widgets before searching, while a search copies the widgets into a fresh filter.
 * The coverage type field exists only after addCoverageType is called, so every use of it checks
 * for null first.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.entitlement;

import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.enums.CoverageType;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.component.utility.SearchComponent;
import com.ibm.igi.norterix.rm.console.model.upload.MdApplication;
import com.ibm.igi.norterix.rm.console.resource.RMStyles;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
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
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchRMEntitlement extends SearchComponent {
	private static final long serialVersionUID = 6343379594793398894L;

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
        + "5725-T18\n"
        + "(C)Copyright Example Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Corp."
        + "\n\n";	
	
	/**
	 * Action command sent by the link button; the listener maps it to the prefixed
	 * "ricercaProfili_Link" controller command.
	 */
	private static final String EVENT_ENTITLEMENT = "EVENT_ENTITLEMENT";
	
	/**
	 * Commands of the two buttons beside the application field: one opens the application picker,
	 * the other clears the chosen application.
	 */
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";
	
    /**
     * Model handed to each new application search popup built in filterApplication.
     */
    private MdApplication mdApplication = new MdApplication();
    private SearchApplication applicationPane;
    /**
     * Application picked in the popup or rebuilt by init; it is copied into the filter on the next
     * search, and null means no application criterion.
     */
    private RMApplicationBean applicationBean = null;
	
    /**
     * Read-only display of the chosen application's name; it changes only through the popup, the
     * clean button, clearFilter and refresh.
     */
    private TextField selectApplication;    
	
    private Button buttonLink;
    
    /**
     * Two-column grid, so each label and its field share one row; the constructor sizes the main
     * screen from its row count.
     */
    private Grid layoutGrid; 

    private SelectField selectEntitlementType;
    /**
     * Stays null unless addCoverageType is called.
     */
    private SelectField selectCoverageType;

	private TextField fieldName;
	
	/**
	 * Prepended to every controller command; the empty default sends the bare names, and
	 * setPrefixCtrl ignores null.
	 */
	private String prefixCtrl = "";
	
	private Ctrl  ctrl;
	
	/**
	 * Current search criteria; replaced by init and by each "ricerca" action, read by refresh and
	 * passed to start.
	 */
	private RMEntitlementBean entitlementFilter = new RMEntitlementBean();
	private NumberFormat nf;
      
    /**
     * visibleFlags and attrLabels are read by index, so attrLabels needs an entry at every index
     * whose flag is true, and a null flag fails on unboxing.
     */
    public SearchRMEntitlement(Ctrl ctrl, IModel model, Class<? extends AbstractBean> itemType, Boolean visibleFlags[], String[] attrLabels, boolean accessAnalytics) {
        super(model, itemType);
        this.ctrl = ctrl;

        // 1) gestione componenti buttons
        gestioneBottoni();
        
        // mainActionProcessor is a field initializer, so it is already set here: field
        // initializers run after super returns and before the rest of the constructor body.
        setBottonRow(mainActionProcessor, 140, true);

        // 2) creo i componenti
        setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 30));      	
        
		// Number format following the console locale with exactly two decimals, so 0.5 prints as
		// "0.50" under an English locale.
		nf = NumberFormat.getInstance(Console.getActive().getLocale());
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);		
        
        /** Configurazione Tabella*/
		PMTableColumns colTable = new PMTableColumns();
	    // The three lists are filled in step, so index i of each describes the same column, and
	    // the table model relies on that alignment.
	    List<String> colNames = new ArrayList<>();
	    List<Object> colType = new ArrayList<>();
	    
	   	colTable.addColumn("personCoverage");
	   	colNames.add(Messages.getString("table.header.entitlement.personCoverage")); 
	    colType.add("Double");
       
	   	colTable.addColumn("name");
        colNames.add(Messages.getString("table.header.entitlement.name")); 
        colType.add("String");
        
	   	colTable.addColumn("application_name"); 
        colNames.add(Messages.getString("table.header.entitlement.application_name")); 
        colType.add("String");
        
        // One extra attribute column per true flag, keyed "attr" plus its index; for flags {true,
        // false, true} the columns attr0 and attr2 are added with labels attrLabels[0] and
        // attrLabels[2].
        for (int i=0;i<visibleFlags.length; i++){
        	if (visibleFlags[i]) {
        		colTable.addColumn("attr"+i);
        		colNames.add(attrLabels[i]); 
        		colType.add("String");
        	}
        }      

        setSuffisso("table.header.entitlement.");
        IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);
		tabModel.setMessages(Messages.class);
        
        // Cell renderer that turns the coverage and name columns into icon markup and leaves the
        // others to the default rendering.
        setTable(tabModel, new BasicTableCellRenderer() {
        	private static final long serialVersionUID = -3872988954884142872L;

			/*
        	 * Le colonne "personCoverage" e "name" hanno valori costruiti
        	 * dal renderer (icone e stili).
        	 */
        	public Set<String> craftedValueColumns() {
        		// Upper-case names match the case-insensitive checks in getColumnRenderer and
        		// getColumnValue.
        		Set<String> craftedColumns = new HashSet<>();
        		craftedColumns.add("PERSONCOVERAGE");
        		craftedColumns.add("NAME");
        		return craftedColumns;
        	}
    	
        	@Override
            protected Class getColumnType(String columnName) {
                return super.getColumnType(columnName);
            }
            @Override
            public Renderer getColumnRenderer(String columnName) {
                // Only these two columns get an HtmlRenderer, so the markup from getMarkup is
                // shown as HTML rather than as text.
                if("PERSONCOVERAGE".equalsIgnoreCase(columnName) || 
                	"NAME".equalsIgnoreCase(columnName)){
                	return new HtmlRenderer(); // Icone e stili
                }
                else
                    return super.getColumnRenderer(columnName);
            }
            @Override
            protected Object getColumnValue(AbstractBean bean, String columnName) {
            	
            	RMEntitlementBean currentBean = (RMEntitlementBean)bean;
            	
            	
            	/** Coll: colore del personCoverage **/
            	String coll = Styles.COLOR_GREY_DARK_STR;
            	// The colour is used only for the name cell: red when the coverage equals
            	// NOT_INVOLVED, dark grey otherwise, null included.
            	if(CoverageType.NOT_INVOLVED.getValue().equals(currentBean.getPersonCoverage())){
            		// No Coverage
                	coll = Styles.COLOR_RED_STR;
            	}
            	else if(CoverageType.COVERED.getValue().equals(currentBean.getPersonCoverage())){
            		// Covered
                	coll = Styles.COLOR_GREY_DARK_STR;
            	}
            	else{
                	coll = Styles.COLOR_GREY_DARK_STR;
            	}
            	
                String imagePath = null;
                
                // Labels
    			String label = null;
                
                /** Tooltip **/
    			String tooltip = "";
                
                if(columnName.equalsIgnoreCase("personCoverage")){
	                	// Icon by coverage value: equal to NOT_INVOLVED gives the out-of-role
	                	// image, at least COVERED gives the covered image, and anything else, null
	                	// included, gives the involved image. Coverage cells carry no label and no
	                	// colour.
	                	if(currentBean.getPersonCoverage() != null && currentBean.getPersonCoverage().equals(CoverageType.NOT_INVOLVED.getValue())){
	                		imagePath = "/VAADIN/themes/igi/" + RMStyles.IMG_OUT_OF_ROLE_VAADIN;
	                		tooltip = Messages.getString(CoverageType.NOT_INVOLVED.getName());
	                	}
                		else if(currentBean.getPersonCoverage() != null && currentBean.getPersonCoverage() >= CoverageType.COVERED.getValue()){	                		
	                		imagePath = "/VAADIN/themes/igi/" + RMStyles.IMG_COVERED_VAADIN;
	                		tooltip = Messages.getString(CoverageType.COVERED.getName());
	                	}
	                	else {
	                		imagePath = "/VAADIN/themes/igi/" + RMStyles.IMG_INVOLVED_VAADIN;
	                		tooltip = Messages.getString(CoverageType.INVOLVED.getName());
	                	}
                    return getMarkup(imagePath,label,"",tooltip);	                	
                }
                else if (columnName.equalsIgnoreCase("name")){
                	// The name is shown in the coverage colour, with the type icon and localized
                	// tooltip only when a type is set; with no type the image is null and the
                	// tooltip empty.
                	label =  currentBean.getName();
                    Integer entitType = currentBean.getEntitlementType();
    				if (entitType != null){
    					// EntitlementType.get takes a long code, so the stored Integer is widened
    					// first.
    					Long type = entitType.longValue();
    					EntitlementType eType = EntitlementType.get(type);
    					imagePath = Styles.getEntitlementTypeImagePath(eType);
    					tooltip = Messages.getCommonString(eType.getLocalizationCode());
    				}
                    return getMarkup(imagePath,label,coll,tooltip);
                }
                else{// and the default one
                    // Application name and attribute columns fall through to the default value
                    // lookup.
                    return super.getColumnValue(currentBean, columnName);                	
                }
            }
        }, null);
    }
	
	public void setPrefixCtrl(String prefix) {
		if (prefix!=null) prefixCtrl=prefix;
	}

    /**
     * Single listener for the panel's buttons; commands are compared one by one, and only the two
     * popup commands return early.
     */
    ActionListener mainActionProcessor = new ActionListener() {        
        private static final long serialVersionUID = 211299187170139203L;

		public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            
            if (command.equals("ricerca")) {            	
            	// A new bean is built each time so that criteria cleared in the form do not carry
            	// over from the previous search; only non-empty widgets set a field.
            	entitlementFilter = new RMEntitlementBean();  
               	if (!"".equals(fieldName.getText())){
               		entitlementFilter.setName(normalizedString(fieldName.getText()));
               	}
           		// Stores the localized label shown in the list, the same string that
           		// setSelectFields and refresh select again later; the empty first entry means no
           		// coverage criterion.
           		if ( (selectCoverageType != null) && (selectCoverageType.getSelectedItem() != null) && !selectCoverageType.getSelectedItem().equals("")){            			
            		entitlementFilter.setCoverageType((String)selectCoverageType.getSelectedItem());                		
            	}

            	if (selectEntitlementType != null && selectEntitlementType.getSelectedItem() != null){
            		EntitlementType type = (EntitlementType) selectEntitlementType.getSelectedItem();
            		// A type whose code is null adds no entitlement type criterion.
            		if (type.getCode() != null){
            			entitlementFilter.setEntitlementType(type.getCode().intValue());
            		}
            	}            	
            	if (applicationBean != null){
            		entitlementFilter.setApplication_id(applicationBean.getId());
            		entitlementFilter.setApplication_name(applicationBean.getName());
            	}       	
            	
            	// Runs the search on the new filter without writing it back to the widgets.
            	refreshForSearch();
            }
            if(command.equals(EVENT_ENTITLEMENT)){
            	// These commands are only forwarded to the controller with the prefix applied; the
            	// panel keeps no state for them.
            	ctrl.execute(prefixCtrl+"ricercaProfili_Link");	            	  
            }
            if(command.equals("aggiungi")){
            	ctrl.execute(prefixCtrl+"ricercaProfili_Add");	            	  
            }
        	if(command.equals("cancella")){
        		ctrl.execute(prefixCtrl+"ricercaProfili_Remove");            		
        	}
        	if (command.equals(EVENT_POP_APPL)){            		
        		filterApplication();
        		return;
        	}
        	if (command.equals(EVENT_POP_CLEAN_APPL)){            		
        		// Only the picked application and its display are cleared; the current filter
        		// keeps its application until the next search rebuilds it.
        		applicationBean = null;
        		selectApplication.setText("");
        		return;
        	}
        }
    }; 
    
    private void filterApplication() {
		// A new picker is built on every open, sharing the same model and command prefix; add and
		// remove are turned off so it can only be used to choose.
		applicationPane = new SearchApplication(ctrl, mdApplication);
		applicationPane.disabilitaAdd();
		applicationPane.disabilitaRemove();
		applicationPane.setPrefissoOperazione(prefixCtrl);
		applicationPane.refresh();
		
    	MD2 md = new MD2(Messages.getString("applications.search.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applicationPane) {
			private static final long serialVersionUID = -3063176975433041415L;
			// Confirming with no row selected keeps the earlier application and still closes the
			// popup.
			public void OK() {
				RMApplicationBean app = (RMApplicationBean) applicationPane.getSelectedBean();
				if(app != null){
					applicationBean = app;
					String appS = app.getName();	
					selectApplication.setText(appS);
				}
				close();
			}

			// Cancel closes without touching the selection.
			public void KO() {
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);					
		// Modal, so the form cannot be used while choosing.
		md.setModal(true);
		md.show();
	}    
    
   private void gestioneBottoni(){    	
    	// Link User Button
    	buttonLink = new Button();
    	buttonLink.setText(Messages.getString("profili.button.link")); 
    	buttonLink.setActionCommand(EVENT_ENTITLEMENT);
    	buttonLink.addActionListener(mainActionProcessor);
    	buttonLink.setToolTipText(Messages.getString("profili.button.link"));
    	// Clicks on this button reach mainActionProcessor as EVENT_ENTITLEMENT.
    	addButton(buttonLink, true);
    }

    public void setLinkEnabled(boolean enabled) {
    	buttonLink.setEnabled(enabled);
    }
    
    /**
     * Ocultamento link
     */
    public void disabilitaLink(){
    	// Hides the link button; no method shown here makes it visible again.
    	if(buttonLink.isVisible()){
    		buttonLink.setVisible(false);
    	}
    }
        
    private Component createMainScreen(){
    	
        Column col = new Column();
        // Cells fill left to right, so each label and the field added after it form one row.
        this.layoutGrid = new Grid(2);
        col.add(this.layoutGrid);
        layoutGrid.setStyleName("Default.LayoutGrid");

        
        Label name = new Label(Messages.getString("entitlement.name"));
        name.setStyleName("display-label-bold");
        this.layoutGrid.add(name);
        this.fieldName = new TextField();
        this.fieldName.setStyleName("Default.TextField");
        this.layoutGrid.add(fieldName);

        
        Label entitlementType = new Label(Messages.getString("entitlement.entitlementType"));
        entitlementType.setStyleName("display-label-bold");
        this.layoutGrid.add(entitlementType);        
        // Type list without GROUP, with the first entry selected by default.
        this.selectEntitlementType = new SelectField(getEntitlementTypes());
        this.selectEntitlementType.setStyleName("Default.SelectField");
        this.selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
        this.selectEntitlementType.setSelectedIndex(0);
        layoutGrid.add(selectEntitlementType);

        Label application = new Label(Messages.getString("entitlement.application_name"));        
        application.setStyleName("display-label-bold");
		layoutGrid.add(application);
        Row r = new Row();
        this.selectApplication = new TextField();
        this.selectApplication.setStyleName("Default.TextField");
        // Disabled so the name can only come from the picker, which keeps the text and
        // applicationBean in step.
        this.selectApplication.setEnabled(false);
        r.add(selectApplication);
		// Inner row keeps the search and clear buttons together next to the field.
		Row rInner = new Row();
		
		// Search Application Button
		Button btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		rInner.add(btnPopAppl);		
		// Clean Application Button
		Button applClean = new Button();
		applClean.setIcon(Styles.IMG_CLEAR_VAADIN);
		applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
		applClean.addActionListener(mainActionProcessor);
		applClean.setEnabled(true);
		rInner.add(applClean);
		
		r.add(rInner);
		layoutGrid.add(r);        	
        return col;
	}

    
	private DefaultListModel getEntitlementTypes(){
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		// GROUP is removed, so it cannot be chosen as a filter.
		listTypes.remove(EntitlementType.GROUP);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}
	
	/**
	 * Optional fourth form row; until it is called, coverage is neither shown nor used in
	 * searches.
	 */
	public void addCoverageType()
	{		
        // Type 
        Label type = new Label(Messages.getString("profili.ricerca.type"));	            	
        type.setStyleName("display-label-bold");
        this.layoutGrid.add(type);

        selectCoverageType = new SelectField();
        selectCoverageType.setStyleName("Default.SelectField");
        selectCoverageType.setWidth(new Extent(130, Extent.PX));        
        selectCoverageType.setModel(getCoverageType());
        layoutGrid.add(selectCoverageType);        
	}
	
    // Aggiornamento valori delle SelectField
    public void setSelectFields(){
    	
    	// Does nothing when the coverage field was never added; otherwise rebuilds its items and
    	// reselects the filter's value or the empty first entry.
    	if (selectCoverageType != null)
    	{
    		selectCoverageType.setModel(getCoverageType());
    		if (entitlementFilter.getCoverageType()!=null)
    			selectCoverageType.setSelectedItem(entitlementFilter.getCoverageType());
    		else
    			selectCoverageType.setSelectedIndex(0);
    	}
    }
    
    private DefaultListModel getCoverageType(){
    	// Index 0 is the empty no-filter entry; the other three are localized names, which are
    	// also the values stored in the filter.
    	String[] types = new String[4];
		types[0] = "";
		types[1] = Messages.getString(CoverageType.NOT_INVOLVED.getName());
		types[2] = Messages.getString(CoverageType.INVOLVED.getName());		
		types[3] = Messages.getString(CoverageType.COVERED.getName());
		return new DefaultListModel(types);    	
    }
    
    /** Svuota tutti i campi filtri di ricerca **/
    public void clearFilter(){
    	// Resets the widgets and the chosen application but not entitlementFilter, which only the
    	// next search or init replaces.
    	this.fieldName.setText("");
    	this.selectEntitlementType.setSelectedIndex(0);
    	this.selectApplication.setText("");
		applicationBean = null;
    	if (selectCoverageType!=null)
            selectCoverageType.setSelectedItem("");
    }     
    
	/**
	 * Takes the given bean itself as the filter and rebuilds applicationBean from its id and name
	 * even when they are null; refresh later drops applicationBean unless both are set.
	 */
	public void init(AbstractBean bean) {				
		RMEntitlementBean ab = (RMEntitlementBean)bean;
		entitlementFilter = ab; 		
		applicationBean = new RMApplicationBean();
		applicationBean.setName(ab.getApplication_name());
		applicationBean.setId(ab.getApplication_id());
		
	}  
        
    /**
     * Copies the filter into the widgets and then starts the search, so the form shows the
     * criteria being searched.
     */
    @Override
    public void refresh() {

    	String appo = "";
    	if (entitlementFilter.getName()!=null) appo = entitlementFilter.getName();
    	else {
    		appo = "";
    	}
    	fieldName.setText(appo);

        // A filter with no type maps to NOOP; if the list holds no matching item the selection is
        // null and the first entry is picked instead.
        EntitlementType eType=EntitlementType.NOOP;
    	if (entitlementFilter.getEntitlementType() != null){
    		eType = EntitlementType.get(entitlementFilter.getEntitlementType().longValue());
    	}
		selectEntitlementType.setSelectedItem(eType);
		if(selectEntitlementType.getSelectedItem() == null){
			selectEntitlementType.setSelectedIndex(0);
		}
		
	    // The application is shown only when both id and name are set; otherwise the text is
	    // cleared and applicationBean dropped, so a later search adds no application.
	    if (entitlementFilter.getApplication_id()!= null && entitlementFilter.getApplication_name()!=null){
	    	appo = entitlementFilter.getApplication_name();
	    }else{
	    	appo = "";
			applicationBean = null;
	    }
	    selectApplication.setText(appo);
	      	
    	// An empty string selects the empty first entry of the coverage list.
    	if (selectCoverageType!=null){
	        if (entitlementFilter.getCoverageType() != null){                	
	        	appo = entitlementFilter.getCoverageType();                	
	        	                	        	
	        } else {
	        	appo = "";
	        }
            selectCoverageType.setSelectedItem(appo);
    	}

		start(entitlementFilter);    	
    }  
    
	/**
	 * Starts a search on the current filter without changing the widgets, unlike refresh.
	 */
	public void refreshForSearch(){
		
		start(entitlementFilter);    	
	}
	
    /**
     * Row selection is handled by the controller under the prefixed command name.
     */
    public void navigator_Select(){    	
    	ctrl.execute(prefixCtrl+"ricercaProfili_Select");
    }    
	
    /**
     * Reloads the coverage list from the current filter before the controller runs the prefixed
     * search command.
     */
    public void isPageChanged(){

    	// prima cosa da fare!
    	setSelectFields();    	
		ctrl.execute(prefixCtrl+"ricercaProfili_Search");    	
    }
   
    
}
