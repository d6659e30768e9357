/*
 * Builds a Vaadin form for creating or editing one attribute-to-permission mapping. It has a
 * header grid of name, type and flag fields, and a lower section that depends on the type: two
 * text fields for the "boolean" type, or a table of attribute/right value rows for "string". The
 * constructor builds the header first, then picks the section: "string" in add mode, the stored
 * type in edit mode. One shared ActionListener routes every widget event by its action command.
 * The configure-values button opens a popup that reconciles discovered values against the current
 * table rows and rebuilds the table when the user applies it. getAttrPermMappingValueBean reads
 * the widgets and tableBeanList back into new beans, and validateAttrPermMapping checks those same
 * widgets and rows.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPermMappingValue;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingValueBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The pane's single child is the Panel that initComponents adds; every later section is placed
 * inside the Column held by that panel.
 */
public class AttributePermMappingPane extends ContentPane{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -7858945042595802573L;
	
	/**
	 * Action command strings set on the widgets and matched in actionProcessor: EVENT_TYPE on the
	 * type select, EVENT_ADD_VALUE on the configure button, EVENT_DELETE_VALUE on each row's
	 * delete button, EVENT_ACTIVE on each active checkbox, EVENT_SINGLE_DEFAULT on each default
	 * radio button, and EVENT_USE_RIGHT on the use-value checkbox.
	 */
	public static final String EVENT_TYPE = "EVENT_TYPE";
	public static final String EVENT_ADD_VALUE = "EVENT_ADD_VALUE";
	public static final String EVENT_DELETE_VALUE = "EVENT_DELETE_VALUE";
	public static final String EVENT_ACTIVE = "EVENT_ACTIVE";
	public static final String EVENT_SINGLE_DEFAULT = "EVENT_SINGLE_DEFAULT";
	public static final String EVENT_USE_RIGHT = "EVENT_USE_RIGHT";
	
	/**
	 * Header widgets created once in initComponents. Later layout switches only hide, show, enable
	 * or reset them and never recreate them.
	 */
	private TextField attrNameField;
	private TextField permNameField;
	private SelectField typeField;
	private Label requiredLabel;
	private CheckBox requiredField;
	private Label discoverAttributeLabel;
	private CheckBox discoverAttributeField;
	private Label multivalueLabel;
	private CheckBox multivalueField;
	
	/**
	 * Only one of booleanLayout and stringLayout sits in column at a time, because each update
	 * method removes both before it adds its own. attrValuesGrid holds the active-values table
	 * label and table and is cleared and refilled when the popup is applied.
	 */
	private Grid booleanLayout;
	private Grid attrValuesGrid;
	private TextField attrTrueField;
	private TextField attrFalseField;
	
	private Label useValueLabel;
	private CheckBox useValueField;
	
	/**
	 * column is the container inside the panel; it holds the header grid followed by the current
	 * type section.
	 */
	private Column stringLayout;
    private Column column;
    
	/**
	 * Five parallel columns, one per field of a value row. Position 0 of each holds a header label
	 * (an empty label in deleteCol), so data rows start at position 1, and row widgets carry ids
	 * ending in the row number given when the row was added.
	 */
	private Column attrValueCol;
	private Column rightsValueCol;
	private Column activeCol;
	private Column defaultCol;
	private Column deleteCol;
	
	AbstractLayout detailComponent;
	
	/**
	 * True only in edit mode when the stored mapping has enabled == 1; it then locks the
	 * use-value, required, discover and multivalue checkboxes.
	 */
	private boolean isEnabled = false;
	
    protected transient ILogger logger = LogConsole.getLogger();
    
    /**
     * Holds the row number parsed from a delete button id between removeValueRow and
     * deleteAttributeValueRow, because the confirmation popup's OK runs after removeValueRow has
     * returned.
     */
    private int delRowIndex = 0;
    private static final int MAX_ROWS = 10;
    
    /**
     * When false (edit mode), the constructor, initComponents and the layout methods dereference
     * attrPermMappingValueBean, so it must not be null.
     */
    private boolean isAdd;
    private AttributePermMappingValueBean attrPermMappingValueBean;
    /**
     * Created only when the constructor gets a non-null bean; every discover or find call sits
     * behind the same null check.
     */
    private MdPermMappingValue mdPermMappingValue;
    private boolean isAutoUpdate;
    
    /**
     * Recomputed on each configure click: true when there is no bean or the bean's lookup type is
     * null, and the reconciliation then uses the table's own rows as the discovered set.
     */
    private boolean isInternalLookUp;
     
	/**
	 * List behind the active-values table, replaced by each addTable call; it keeps inactive rows
	 * too, and the string branches of getAttrPermMappingValueBean and validateAttrPermMapping read
	 * from it.
	 */
	private BeanList<AttributePermValueBean> tableBeanList;
	/**
	 * Results of the most recent reconciliation in EVENT_ADD_VALUE. finalList holds added rows
	 * then remained rows; removedList and remainedList are cleared and reused, while finalList and
	 * addedList are replaced on each click.
	 */
	private BeanList<AttributePermValueBean> finalList;
	private BeanList<AttributePermValueBean> removedList;
	private BeanList<AttributePermValueBean> remainedList;
	private BeanList<AttributePermValueBean> addedList;
	/**
	 * Set to the same list object as tableBeanList during an internal-lookup click, and used to
	 * rebuild the table when that popup is applied.
	 */
	private BeanList<AttributePermValueBean> internalTempList;
    
	/**
	 * With isAdd true the bean may be null; with isAdd false the bean and its mapping bean must
	 * both be present.
	 */
	public AttributePermMappingPane(boolean isAdd, AttributePermMappingValueBean attrPermMappingValueBean){
		super();
		// Undefined height lets the pane size itself to the fixed-height panel it contains.
		setHeightUndefined();
		this.isAdd = isAdd;
		this.attrPermMappingValueBean = attrPermMappingValueBean;
		tableBeanList = new BeanList<>();
		// The value model is keyed by the mapping's target and name, and discover and find both
		// query it.
		if(attrPermMappingValueBean != null){
			mdPermMappingValue = new MdPermMappingValue(attrPermMappingValueBean.getAttributePermMappingBean().getTarget(),
					attrPermMappingValueBean.getAttributePermMappingBean().getName());
		}
		// Must run before the layout methods, which read checkboxes created here (useValueField,
		// discoverAttributeField) and add their sections to column.
		initComponents();
		// Add mode always starts in the string layout, matching the "string" entry preselected in
		// typeField.
		if(isAdd){
			updateStringValueLayout();
			
		}else {
			updateAttributeValuesLayout();
		}
		
	}
	
    /**
     * Fills a four-column grid with label/field pairs, two pairs per row. In edit mode it loads
     * each field from the stored mapping bean and makes name, permission name and type read-only.
     */
    private void initComponents(){
		AttributePermMappingBean atrPermMappingBean = null;
        VerticalLayout layout = new VerticalLayout();
        column = new Column();
        
        // Relative widths for the four columns; the four empty labels that follow form a blank
        // spacer row above the first pair.
        Grid griglia = Grid.provideGrid(4, new float[]{0.2f, 0.3f, 0.4f ,0.3f});
        griglia.setWidth(new Extent(95, Extent.PERCENT));
        griglia.add(new Label());
        griglia.add(new Label());
        griglia.add(new Label());
        griglia.add(new Label());
        
        Label attrNameLabel = new Label(IdeasMessages.getString("attrtopermmapping.attrname"));
        attrNameLabel.setStyleName("display-label-bold");
        griglia.add(attrNameLabel);
        attrNameField = new TextField();
        if(!isAdd){
        	atrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();
            attrNameField.setText(atrPermMappingBean.getName());
            attrNameField.setEditable(false);
            // Captured here so that the checkbox blocks further down can lock themselves for an
            // enabled mapping.
            isEnabled = atrPermMappingBean.getEnabled() == 1 ? Boolean.TRUE:Boolean.FALSE;
        }
        attrNameField.setWidth(new Extent(90, Extent.PERCENT));
        griglia.add(attrNameField);
        
        Label permNameLabel = new Label(IdeasMessages.getString("attrtopermmapping.permname"));
        permNameLabel.setStyleName("display-label-bold");
        griglia.add(permNameLabel);
        permNameField = new TextField();
        if(!isAdd){
            permNameField.setText(atrPermMappingBean.getPermissionName());
            permNameField.setEditable(false);
        }
        permNameField.setWidth(new Extent(90, Extent.PERCENT));
        griglia.add(permNameField);
        
        Label typeLabel = new Label(IdeasMessages.getString("attrtopermmapping.type"));
        typeLabel.setStyleName("display-label-bold");
        griglia.add(typeLabel);
        typeField = new SelectField();
        typeField.setWidth(new Extent(90, Extent.PERCENT));
        // The listener is attached only after the initial selection, so this preselection is not
        // routed to actionProcessor.
        typeField.setModel(getTypeList());
        if(isAdd){
            typeField.setSelectedItem("string");
        }else{
            typeField.setSelectedItem(atrPermMappingBean.getType());
            // In edit mode the type is fixed, and updateAttributeValuesLayout picks the section
            // from the stored type instead.
            typeField.setEnabled(false);
        }
        typeField.setActionCommand(EVENT_TYPE);
        typeField.addActionListener( actionProcessor  );
        griglia.add(typeField);
        
        useValueLabel  = new Label(IdeasMessages.getString("attrtopermmapping.label.usevalue"));
        useValueLabel.setStyleName("display-label-bold");
        griglia.add(useValueLabel);
        useValueField = new CheckBox();
        if(!isAdd){
        	// A null or non-1 useValue leaves the box unchecked; only exactly 1 checks it.
        	Long useValue = attrPermMappingValueBean.getAttributePermMappingBean().getUseValue();
        	if(useValue != null && 1 == useValue){
        		useValueField.setSelected(true);
        	}
        	else{
        		useValueField.setSelected(false);
        	}
            if(isEnabled) useValueField.setEnabled(false);
        }
        useValueField.setWidth(new Extent(90, Extent.PERCENT));
        useValueField.setActionCommand(EVENT_USE_RIGHT);
        useValueField.addActionListener( actionProcessor  );
        griglia.add(useValueField);
        
        requiredLabel = new Label(IdeasMessages.getString("attrtopermmapping.required"));
        requiredLabel.setStyleName("display-label-bold");
        griglia.add(requiredLabel);
        requiredField = new CheckBox();
        if(!isAdd){
            // Stored required == 1 maps to checked; any other value leaves it unchecked.
            requiredField.setSelected((attrPermMappingValueBean.getAttributePermMappingBean().getRequired() == 1));
            if(isEnabled) requiredField.setEnabled(false);
        }
        requiredField.setWidth(new Extent(90, Extent.PERCENT));
        griglia.add(requiredField);
        
        discoverAttributeLabel = new Label(IdeasMessages.getString("attrtopermmapping.discoveryattrvalues"));
        discoverAttributeLabel.setStyleName("display-label-bold");
        griglia.add(discoverAttributeLabel);
        discoverAttributeField = new CheckBox();
        if(!isAdd){
        	if(attrPermMappingValueBean != null){
        		// Only an autoUpdate equal to 1 checks the box; null or any other value leaves the
        		// default unchecked state.
        		Long lAutoUpdate = attrPermMappingValueBean.getAttributePermMappingBean().getAutoUpdate();  
        		if(lAutoUpdate != null && lAutoUpdate.equals(1l)){
        			discoverAttributeField.setSelected(true);
        		}
        	}
            if(isEnabled) discoverAttributeField.setEnabled(false);
        }
        discoverAttributeField.setWidth(new Extent(90, Extent.PERCENT));
        // The discover controls show only for an existing mapping that has a lookup type. Their
        // visibility is later read as the switch that decides whether discover is called at all.
        if(attrPermMappingValueBean == null || attrPermMappingValueBean.getAttributePermMappingBean().getLookupType()==null){
        	discoverAttributeLabel.setVisible(false);
        	discoverAttributeField.setVisible(false);
        }
        griglia.add(discoverAttributeField);
        
        multivalueLabel = new Label(IdeasMessages.getString("attrtopermmapping.multivalue"));
        multivalueLabel.setStyleName("display-label-bold");
        griglia.add(multivalueLabel);
        multivalueField = new CheckBox();
        if(!isAdd){
            // The checkbox is the inverse of singleValue: stored 0 shows checked. Both getters
            // write it back inverted, so checked becomes 0 and unchecked becomes 1.
            multivalueField.setSelected((attrPermMappingValueBean.getAttributePermMappingBean().getSingleValue() == 0));
            if(isEnabled) multivalueField.setEnabled(false);
        }
        multivalueField.setWidth(new Extent(90, Extent.PERCENT));
        griglia.add(multivalueField);

        //Add the whole application grid to the column
        column.add(griglia);
        layout.addComponent(column);
        layout.setMargin(true);
        
        // The panel has a fixed 400px height while the layout inside grows as sections and rows
        // are added.
        Panel panel = new Panel();
        panel.setContent(layout);
        panel.setHeight("400px");
        
        //Content pane
        add(panel);
	}
	
	/**
	 * The caption always goes into attrValuesGrid while the table goes into the grid passed in;
	 * both callers pass attrValuesGrid, so the two end up together. Example: a list with inactive
	 * values 0, 1 and null shows only the first row, but tableBeanList keeps all three.
	 */
	private void addTable(Grid gridActiveValues,BeanList<AttributePermValueBean> activeValuesList ){
		Label lblTable = new Label(IdeasMessages.getString("attrtopermmapping.list.activevalue"));
		lblTable.setStyleName("display-label-bold");
		attrValuesGrid.add(lblTable);
		
		// The whole list is kept, not just the displayed rows, so the getters and validation also
		// see inactive values.
		tableBeanList = activeValuesList;
		
	    Table table = new Table();  

        table.setWidth("700px");     
        table.setHeight("170px");        
        table.setSortEnabled(true);

        // Two text columns for the right and attribute values, and one component column for the
        // default marker; each column gets its own provider index and a fixed id.
        table.addColumn(new ColValueProvider(0)).setId("rightsValue").setCaption( Messages.getString("attrtopermmapping.table.header.column.rightvalue"));
        table.addColumn(new ColValueProvider(1)).setId("attrValue").setCaption( Messages.getString("attrtopermmapping.table.header.column.attributevalue"));
     	table.addComponentColumn( new ColValueProvider(2)).setId("defaultValue").setCaption(Messages.getString("attrtopermmapping.table.header.column.asdefault"));
        
     	BeanList<AttributePermValueBean> displayValues = new BeanList<>();
     	// A row is shown only when inactive is exactly 0; a null inactive hides it just like 1.
     	for(AttributePermValueBean aBean : activeValuesList){
     		if(aBean.getInactive() != null && aBean.getInactive()== 0){
     			displayValues.add(aBean);
     		}
     		
     	}
     	int valCount = displayValues.size();
     	table.setDataProvider(  new DefaultListModel(displayValues) );
			        
        gridActiveValues.add(table);
        
		
	}
    /**
     * Shared listener for every control on the pane; it dispatches on the action command, so a new
     * control needs a unique command and a matching branch here.
     */
    private final ActionListener actionProcessor = new ActionListener() {
        private static final long serialVersionUID = -8643376718774681937L;
        
        @SuppressWarnings({
                "unchecked", "rawtypes"
        })
        @Override
        public void actionPerformed(final ActionEvent e) {
            String command = e.getActionCommand();
            // Any selection other than "boolean" (compared case-insensitively) gives the string
            // layout. Each switch rebuilds the section from scratch, so values typed into the
            // previous section are lost.
            if( command.equals(EVENT_TYPE) ){
                String selectedValue = (String)((SelectField)e.getSource()).getSelectedItem();
                if(selectedValue.equalsIgnoreCase("boolean")){                 	
                    updateBooleanValueLayout();
                }
                else{
                	 updateStringValueLayout();
                }
            }
            else if(command.equals(EVENT_ADD_VALUE)){

            	AttributePermValueBean inBean= new AttributePermValueBean();
            	// Same condition that hides the discover controls in initComponents, worked out
            	// from the bean instead of from widget visibility.
            	isInternalLookUp= (attrPermMappingValueBean==null ||   attrPermMappingValueBean.getAttributePermMappingBean().getLookupType()==null) ?true:false;
            	AttributeRightsValueTable valuesTable = new AttributeRightsValueTable(null,mdPermMappingValue,AttributePermMappingPane.this);
            	valuesTable.setStyleName("lookup-values-list");
				valuesTable.removeNavigationRow();

				
				BeanList<AttributePermValueBean> attrList = new BeanList<>();
				BeanList<AttributePermValueBean> discoverList = new BeanList<>();
				
				// With a bean present, discover runs first, but only when its controls are
				// visible. A discover failure prints the trace and returns without opening the
				// popup, while a find failure only leaves attrList empty.
				if(attrPermMappingValueBean != null){
					
        			if(discoverAttributeField.isVisible()){   
						try {
        					discoverList = mdPermMappingValue.discover(new AttributePermValueBean(),null);
        					// When discovery is visible but not selected, every discovered value
        					// is still listed but marked inactive.
        					if(!discoverAttributeField.isSelected()){
        						for(AttributePermValueBean aBean: discoverList){
        							aBean.setInactive(1L);
        						}
        					}
        						
        				} catch (ExceptionConsole e1) {
        					e1.printStackTrace();
        					return;
        				}
        			}
					try {
						attrList = mdPermMappingValue.find(new AttributePermValueBean(),null);
					} catch (ExceptionConsole e1) {
						e1.printStackTrace();
					}
				}
				
				// For an internal lookup, both the found and discovered sets become the table's
				// own rows, so the reconciliation below yields no added and no removed rows.
				// Example: table {a, b} gives remained {a, b}.
				if(isInternalLookUp){
					internalTempList = tableBeanList;
					attrList = tableBeanList;
					discoverList = attrList;
				}
				// Values are compared by attribute value string only; two beans with the same
				// value collapse to one set entry.
				Set<String> discoverSet = new HashSet<String>();
				Set<String> attrSet = new HashSet<String>();
				Set<String> removedSet = new HashSet<String>();
				
				if(discoverList.size() > 0){
					for(AttributePermValueBean aBean: discoverList){
						discoverSet.add(aBean.getAttributeValue());
					}
				}
			
				// The lists are cleared rather than replaced, so any reference a caller got from
				// getRemovedList or getRemainedList sees the new contents.
				if(removedList == null){
					removedList = new BeanList<>();
				}
				else{
					removedList.clear();
				}
				if(remainedList == null){
					remainedList = new BeanList<>();
				}
				else{
					remainedList.clear();
				}
				
				// Splits the current table rows into those still discovered (remained) and those
				// no longer discovered (removed), and records every current value in attrSet.
				if(tableBeanList.size() > 0){
					for(AttributePermValueBean aBean: tableBeanList){
						attrSet.add(aBean.getAttributeValue());						
						if(!discoverSet.contains(aBean.getAttributeValue())){
							removedList.add(aBean);
							removedSet.add(aBean.getAttributeValue());
						}
						else{						
							remainedList.add(aBean);
						}
					}
				}
				
				// Added means discovered but not yet in the table. Example: table {a, b} and
				// discovered {b, c} give removed {a}, remained {b} and added {c}.
				addedList = new BeanList<>();
				for(AttributePermValueBean aBean: discoverList){
					if(!attrSet.contains(aBean.getAttributeValue())){
						addedList.add(aBean);
					}
				}
				
				// Popup rows are listed in the order added, removed, remained, with count tallying
				// all three. finalList leaves out the removed rows: for the example above, count
				// is 3 and finalList is {c, b}.
				finalList = new BeanList<>();
				Set<String> finalSet = new HashSet<String>();
				int count = 0;
				for(AttributePermValueBean aBean : addedList){
					aBean.setAttr1("ADDED");
					finalList.add(aBean);
					finalSet.add(aBean.getAttributeValue());
					valuesTable.addNewRow(aBean);
					count++;
				}
				
				// Removed rows are shown tagged DELETED and set inactive, which is what the KO
				// check below looks at when such a row is also the default.
				for(AttributePermValueBean aBean : removedList){
					aBean.setAttr1("DELETED");
					aBean.setInactive(1L);
					valuesTable.addNewRow(aBean);
					count++;
				}
				
				// Remained rows go into finalList without a tag; only the added rows carry the
				// ADDED marker that KO clears before display.
				for(AttributePermValueBean aBean: remainedList){
					finalList.add(aBean);
					finalSet.add(aBean.getAttributeValue());
					valuesTable.addNewRow(aBean);
					count++;
				}

				
				ContentPane contentPane = new ContentPane();
				contentPane.add(valuesTable);
		        contentPane.setExpandRatio( valuesTable, 0.8f );
		        
		     // get current locale
		        Locale currentLocale = Console.getApp( ).getLocale( );
		        // In a right-to-left locale the digits are shaped by BIDIUtils before being put
		        // into the item count label.
		        String currentCount="";
		        if(BIDIUtils.isRTLLocale(currentLocale)){
	       		 currentCount = BIDIUtils.shape( String.valueOf(count), currentLocale);
	       		}else{
	       			currentCount = String.valueOf(count);
	       		}
		        Label resultCountLabel = new Label(IdeasMessages.getCommonString("paging.items") + " " + currentCount);
		        resultCountLabel.setStyleName("display-label-bold");
		        contentPane.add(resultCountLabel);
		        
		        contentPane.setExpandRatio( resultCountLabel, 0.1f );
		        valuesTable.getNavigationTable().setRenderedInMD2(true);
		        valuesTable.setRenderedInMD2(true); 
		        // A popup with a close button around the values table. OK only closes it, while KO
		        // validates the popup rows and applies them to the pane.
		        MD2 md = new MD2(Messages.getString("attrtopermmapping.table.tittle"),MD2.POPUP_TYPE.TYPE_CLOSE,null,contentPane){ 	    	

					public void OK() {
						this.close();
					}
					
					public void KO(){
						// Rejects the popup while any row is both the default (asDefault 1) and
						// inactive (inactive 1), for example a removed row that had been the
						// default.
						BeanList<AttributePermValueBean> temp = valuesTable.getAllBeans();
						boolean isValid = true;
						for(AttributePermValueBean curBean : temp){
							if(curBean.getAsDefault() != null && curBean.getAsDefault() == 1L){
								if(curBean.getInactive() != null && curBean.getInactive() ==1L){
									isValid= false;
									break;
								}
							}
						}
						
		                // On success the active-values grid is emptied and rebuilt, and addTable
		                // replaces tableBeanList with the chosen list.
		                if(isValid){
		                	attrValuesGrid.removeAllComponents();
		                	// An internal lookup shows internalTempList, which is the list the
		                	// popup rows came from. Otherwise finalList is shown with its ADDED
		                	// markers cleared first.
		                	if(isInternalLookUp){
		                		addTable(attrValuesGrid, internalTempList);
		                	}
		                	else{
		                	    for(AttributePermValueBean curBean : finalList){
		                	    	curBean.setAttr1(null);
		                	    }
		                		addTable(attrValuesGrid, finalList);
		                	}
		                    InspectEdit.setEdit(false);
		                    close();
		
		                }else{
		                    Util.showExceptionDialog(Messages.getString("attrtopermmapping.defaultSelection.notActive"));
		                }
						
					}
		        };        
		         	              
		        // Size is set before show(); the popup is resizable.
		        md.setWidth(650 );
		        md.setHeight(650);
		        md.setResizable( true );
		        md.show();
		  	    
            }
            else if(command.equals(EVENT_DELETE_VALUE)) {
                // The prefix "deleteValueButton" is 17 characters, so substring(17) leaves the row
                // number: "deleteValueButton3" gives 3.
                String id = ((Button)e.getSource()).getId();
                int index = Integer.valueOf(id.substring(17));
                removeValueRow(index);
            }
            else if(command.equals(EVENT_ACTIVE)){
                String id = ((CheckBox)e.getSource()).getId();
                boolean isActive = ((CheckBox)e.getSource()).isSelected();
                // The prefix "activeField" is 11 characters, so "activeField2" gives 2. That
                // number is used as a component position in defaultCol, where position 0 is the
                // header label.
                int index = Integer.valueOf(id.substring(11));
                // Activating a row re-enables its default radio. Deactivating it disables the
                // radio and clears the group value, so an inactive row cannot stay the default.
                if(isActive){
                    getFirstRadioButton(defaultCol.getComponent(index)).setEnabled(true);
                }else{
                    getFirstRadioButton(defaultCol.getComponent(index)).setEnabled(false);
                    ((ButtonGroup)defaultCol.getComponent(index)).setValue(null);
                }
            }
            else if(command.equals(EVENT_USE_RIGHT)){
                // Whether the new checkbox state is accepted is decided in validateUseValue.
                boolean isSelected = ((CheckBox)e.getSource()).isSelected();
                validateUseValue(isSelected);
            }
            else if(command.equals(EVENT_SINGLE_DEFAULT)){
                // Keeps a single default: when the radio in one group becomes selected, the group
                // with the same id is selected and every other group's value is cleared.
                String id = ((ButtonGroup)e.getSource()).getId();
                boolean isDefault = ((ButtonGroup)e.getSource()).getButtons()[0].isSelected();
                int rowCount = defaultCol.getComponentCount();
                if(isDefault){
                    // The loop starts at 1 to skip the header label at position 0, which is not a
                    // ButtonGroup and would fail the casts.
                    for(int i=1; i<rowCount; i++){
                        if(id.equalsIgnoreCase(((ButtonGroup)defaultCol.getComponent(i)).getId())){
                            getFirstRadioButton(defaultCol.getComponent(i)).setSelected(true);                            
                        }                            
                        else{
                            ((ButtonGroup)defaultCol.getComponent(i)).setValue(null);
                        }
                    }
                }
            }
        }
    };
    
    /**
     * Each default cell is a ButtonGroup with exactly one radio button, created in addValueRow.
     * Passing the header label at position 0 would throw a ClassCastException.
     */
    private ButtonGroup.RadioButton getFirstRadioButton(Object obj)
    {
        return ((ButtonGroup)obj).getButtons()[0];
    }
    
	/**
	 * In add mode it restores the required, multivalue and use-value controls that
	 * updateBooleanValueLayout hid and resets them to unchecked. It then discards any previous
	 * section and builds a new string section with the active-values table and the configure
	 * button.
	 */
	private void updateStringValueLayout(){
	    if(isAdd){
            requiredLabel.setVisible(true);
            requiredField.setVisible(true);
            requiredField.setEnabled(true);
            requiredField.setSelected(false);
            multivalueLabel.setVisible(true);
            multivalueField.setVisible(true);
            multivalueField.setEnabled(true);
            multivalueField.setSelected(false);
            useValueLabel.setVisible(true);
            useValueField.setVisible(true);
            useValueField.setEnabled(true);
            useValueField.setSelected(false);
	    }
        // Both old sections are emptied and detached so column never holds two sections, whichever
        // type was shown before.
        if(booleanLayout != null){
            booleanLayout.removeAllComponents();
            column.removeComponent(booleanLayout);
        }
        if(stringLayout != null){
            stringLayout.removeAll();
            column.removeComponent(stringLayout);
        }
        
        // The row columns are recreated here, so row numbering in addValueRow restarts from 1
        // after every rebuild.
        stringLayout = new Column();
        stringLayout.setHeightUndefined();
        Grid valueGrid = new Grid(5);
        valueGrid.setWidth(new Extent(95, Extent.PERCENT));
        
        // Column expand ratios of 3, 3, 1 and 1 give the two value columns three times the width
        // of the active and default columns; the fifth column gets no ratio.
        valueGrid.setColumnExpandRatio(0, 3);
        valueGrid.setColumnExpandRatio(1, 3);
        valueGrid.setColumnExpandRatio(2, 1);
        valueGrid.setColumnExpandRatio(3, 1);
        attrValueCol = new Column();
        attrValueCol.setSpacing(true);
        rightsValueCol = new Column();
        rightsValueCol.setSpacing(true);
        activeCol = new Column();
        activeCol.setSpacing(true);
        defaultCol = new Column();
        defaultCol.setSpacing(true);
        deleteCol = new Column();
        deleteCol.setSpacing(true);
        
        Label attrValueLabel = new Label(IdeasMessages.getString("attrtopermmapping.attrvalue"));
        attrValueLabel.setStyleName("display-label-bold");
        attrValueCol.add(attrValueLabel);
        
        Label rightsValueLabel = new Label(IdeasMessages.getString("attrtopermmapping.rightsvalue"));
        rightsValueLabel.setStyleName("display-label-bold");
        rightsValueCol.add(rightsValueLabel);
        
        Label activeLabel = new Label(IdeasMessages.getString("attrtopermmapping.active"));
        activeLabel.setStyleName("display-label-bold");
        activeCol.add(activeLabel);
        
        Label defaultLabel = new Label(IdeasMessages.getString("attrtopermmapping.default"));
        defaultLabel.setStyleName("display-label-bold");
        defaultCol.add(defaultLabel);
        
        deleteCol.add(new Label());

        // Add mode starts with one blank editable row; edit mode applies the enabled/disabled
        // rules in updateValueRows.
        if(isAdd){
            addValueRow();
        }else{
            updateValueRows();
        }
        
        Row controlsRow = new Row();
        Button addValueButton = new Button(IdeasMessages.getString("button.configurevalueattrpermmapping"));
        addValueButton.setStyleName("Icon-Button-TextOnly");
        addValueButton.setActionCommand(EVENT_ADD_VALUE);
        addValueButton.addActionListener( actionProcessor  ); 
        controlsRow.add(addValueButton);
        
        //Table Part
        attrValuesGrid  = new Grid(1);
        // In edit mode the table is loaded from find. If find throws, attrList stays empty and an
        // empty table is shown; in add mode the table always starts empty.
        BeanList<AttributePermValueBean> attrList = new BeanList<>();
        BeanList<AttributePermValueBean>  discoverList = new BeanList<>();
        BeanList<AttributePermValueBean> tempList = new BeanList<>();
        if(attrPermMappingValueBean != null){
        	if(discoverAttributeField.isVisible() && discoverAttributeField.isSelected()){
					try {
						discoverList = mdPermMappingValue.discover(new AttributePermValueBean(),null);
						for(AttributePermValueBean dBean : discoverList){
							if(attrList.contains(dBean)){
								tempList.add(dBean);
							}
						}
						
					} catch (ExceptionConsole e) {
						e.printStackTrace();
					}
        	}
			try {
				attrList = mdPermMappingValue.find(new AttributePermValueBean(),null);
			} catch (ExceptionConsole e1) {
				e1.printStackTrace();
			}
        }
        // This call also resets tableBeanList to attrList.
        addTable(attrValuesGrid,attrList);

        //Add containers
        stringLayout.add(attrValuesGrid);

        stringLayout.add(controlsRow);
        
        column.add(stringLayout);
        // If use-value is checked, the default radios are cleared and disabled, the same rule
        // validateUseValue applies when the box is toggled.
        boolean useValue = useValueField.isSelected();
        if(useValue){
        	disableDefaultButtons();
        }
	}
	
	private BeanList<AttributePermValueBean> autoDiscoverAttributes(){
		AttributePermValueBean attrPermValueBean = new AttributePermValueBean();
		BeanList<AttributePermValueBean> attributePermValueBeans = new BeanList<>();
		try {
			attributePermValueBeans = mdPermMappingValue.discover(attrPermValueBean, null);
		} catch (ExceptionConsole e1) {
			e1.printStackTrace();
		}
		return attributePermValueBeans;
	}
	
	/**
	 * Appends one editable row to the five columns. Its ids use the column's current component
	 * count as suffix, so the first row after the headers gets 1, for example attrValueField1 and
	 * deleteValueButton1.
	 */
	private void addValueRow() {
		boolean isUseValue = useValueField.isSelected();
        int count = attrValueCol.getComponentCount();
        
        TextField attrValueField = new TextField();
        attrValueField.setId("attrValueField" + count);
        attrValueField.setWidth(new Extent(60, Extent.PERCENT));
        attrValueCol.add(attrValueField);

        TextField rightsValueField = new TextField();
        rightsValueField.setId("rightsValueField" + count);
        rightsValueField.setWidth(new Extent(60, Extent.PERCENT));
        rightsValueCol.add(rightsValueField);
        
        CheckBox activeField = new CheckBox();
        activeField.setId("activeField" + count);
        activeField.setSelected(true);
        activeField.setWidth(new Extent(60, Extent.PERCENT));
        activeField.setActionCommand(EVENT_ACTIVE);
        activeField.addActionListener( actionProcessor  );
        activeCol.add(activeField);

        // default selection as a radio button group
        ButtonGroup group = new ButtonGroup();
        group.addActionListener( actionProcessor  );
        group.setWidth( "60%" );
        ButtonGroup.RadioButton defaultField = new ButtonGroup.RadioButton("");
        group.setId("defaultField" + count);
        defaultField.setActionCommand(EVENT_SINGLE_DEFAULT);
        group.addButton( defaultField );
        // With use-value checked the new row's radio starts unselected and its group disabled;
        // otherwise the new row is preselected as default.
        if(isUseValue){
        	defaultField.setSelected(false);
        	group.setEnabled(false);
        }
        else{
        	defaultField.setSelected(true);
        	group.setEnabled(true);
        }
        defaultCol.add(group);
        
    	boolean useValue = useValueField.isSelected();
        if(useValue){
        	group.setEnabled(false);
        }
        
        // The delete button's id carries the same suffix, which EVENT_DELETE_VALUE parses back to
        // find the row.
        Button deleteValueButton = new Button(PMCStyle.IMG_RIGHTS_VALUE_DELETE_VAADIN);
        deleteValueButton.setId("deleteValueButton" + count);
        deleteValueButton.setStyleName("borderless v-button-borderless");
        deleteValueButton.setActionCommand(EVENT_DELETE_VALUE);
        deleteValueButton.addActionListener( actionProcessor  );
        deleteCol.add(deleteValueButton);
	}
	
	/**
	 * In edit mode, a mapping stored as disabled (enabled == 0) gets an editable permission name.
	 * Its required and use-value checkboxes are enabled only if they are currently unchecked.
	 */
	private void updateValueRows() {
    	AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();
        boolean isDisabled = attrPermMappingBean.getEnabled() == 0L;
        if(isDisabled){
        	permNameField.setEditable(true);
        	if(!requiredField.isSelected()) requiredField.setEnabled(true);
        	if(!useValueField.isSelected()) useValueField.setEnabled(true); 
        }
        BeanList<AttributePermValueBean> attrPermValueBeanList = attrPermMappingValueBean.getAttributePermValueBean(); 
	}

    /**
     * For an existing mapping that is enabled, it asks for confirmation first and names the row's
     * right value; otherwise it deletes the row at once.
     */
    private void removeValueRow(int index){
    	delRowIndex = index;
    	if(attrPermMappingValueBean != null){
    		if(attrPermMappingValueBean.getAttributePermMappingBean().getEnabled() == 1L){
        		// The row's widgets are found by id, not by position, so the right row is found
        		// even after earlier rows have been deleted.
        		String rightsValue = ((TextField)rightsValueCol.getComponent("rightsValueField" + delRowIndex)).getText();
            	Label messageLabel = new Label();
            	String message = Messages.getFormattedString( "remove.attrvaluerow.confirm", new Object[] { rightsValue });
            	messageLabel.setText(message);
            	MD2 md = new MD2( Messages.getString("remove.attrvaluerow.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, messageLabel )
    			{
    				private static final long serialVersionUID = 8936289399447103901L;

    				public void OK()
    				{
    					// delete this value
    					deleteAttributeValueRow();
    					this.close();
    				}
    				
    				// Cancelling runs the popup's default NO handling and closes it without
    				// removing the row.
    				@Override
    				public void NO() {
    					super.NO();
                		this.close();
                	}
    			};
    			// The popup is shown first and then sized to 400 by 150.
    			md.setResizable( false );
    			md.show( );
    			md.setWidth( 400 );
    			md.setHeight( 150 );
    			
        	}
        	else{
        		deleteAttributeValueRow();
        	}
    	}
    	else{
    		deleteAttributeValueRow();
    	}
    }
    
    /**
     * Removes the five widgets whose ids end in delRowIndex. Later rows move up a position but
     * keep their original id suffixes.
     */
    private void deleteAttributeValueRow(){
    	attrValueCol.removeComponent(attrValueCol.getComponent("attrValueField" + delRowIndex));
        rightsValueCol.removeComponent(rightsValueCol.getComponent("rightsValueField" + delRowIndex));
        activeCol.removeComponent(activeCol.getComponent("activeField" + delRowIndex));
        defaultCol.removeComponent(defaultCol.getComponent("defaultField" + delRowIndex));
        deleteCol.removeComponent(deleteCol.getComponent("deleteValueButton" + delRowIndex));
    }
    
    /**
     * Hides the required, use-value and multivalue controls and disables them; required and
     * multivalue are also unchecked, so the getters then write required 0 and singleValue 1. It
     * then replaces any current section with a two-row grid for the true and false attribute
     * values.
     */
    private void updateBooleanValueLayout(){
        requiredField.setEnabled(false);
        requiredLabel.setVisible(false);
        requiredField.setVisible(false);
        if(requiredField.isSelected()){
            requiredField.setSelected(false);
        }
        
        useValueLabel.setVisible(false);
        useValueField.setEnabled(false);
        useValueField.setVisible(false);
        
        multivalueField.setEnabled(false);
        multivalueLabel.setVisible(false);
        multivalueField.setVisible(false);
        if(multivalueField.isSelected()){
            multivalueField.setSelected(false);
        }
        
        // Same teardown as in updateStringValueLayout, so switching type repeatedly never stacks
        // sections.
        if(booleanLayout != null){
            booleanLayout.removeAllComponents();
            column.removeComponent(booleanLayout);
        }
        if(stringLayout != null){
            stringLayout.removeAll();
            column.removeComponent(stringLayout);
        }
        
        // Two columns, label and field, and only the field column expands.
        booleanLayout = new Grid(2);
        booleanLayout.setWidth(new Extent(65, Extent.PERCENT));
        booleanLayout.setColumnExpandRatio(1, 1);
       
        Label attrTrueLabel = new Label(IdeasMessages.getString("attrtopermmapping.attrtrue"));
        attrTrueLabel.setWidth("250px");
        attrTrueLabel.setStyleName("display-label-bold");
        booleanLayout.add(attrTrueLabel);
        attrTrueField = new TextField();
        attrTrueField.setWidth(new Extent(100, Extent.PERCENT));
        booleanLayout.add(attrTrueField);
        
        Label attrFalseLabel = new Label(IdeasMessages.getString("attrtopermmapping.attrfalse"));
        attrFalseLabel.setWidth("250px");
        attrFalseLabel.setStyleName("display-label-bold");
        booleanLayout.add(attrFalseLabel);
        attrFalseField = new TextField();
        attrFalseField.setWidth(new Extent(100, Extent.PERCENT));
        booleanLayout.add(attrFalseField);
        
        // Stored values carry the prefixes the getters add: "TRUE/" is 5 characters and "FALSE/"
        // is 6, so "TRUE/yes" shows as "yes". The bean with asDefault 1 fills the true field and
        // any other bean fills the false field.
        if(!isAdd){
	        AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();
	        boolean isDisabled = attrPermMappingBean.getEnabled() == 0L;
	        if(isDisabled){
	        	permNameField.setEditable(true);
	        }
	        BeanList<AttributePermValueBean> attrPermValueBeanList = attrPermMappingValueBean.getAttributePermValueBean(); 
	        // Loaded fields stay read-only unless the mapping is stored as disabled.
	        for(AttributePermValueBean attrPermValueBean: attrPermValueBeanList){
	            if(attrPermValueBean.getAsDefault() == 1L){
	                attrTrueField.setText(attrPermValueBean.getAttributeValue().substring(5));
	                if(!isDisabled) attrTrueField.setEditable(false);
	            }else{
	                attrFalseField.setText(attrPermValueBean.getAttributeValue().substring(6));
	                if(!isDisabled) attrFalseField.setEditable(false);
	            }
	        }
        }
        
        column.add(booleanLayout);
    }
    
    /**
     * Requires a non-null bean and picks the section from the stored type, compared
     * case-insensitively.
     */
    public void updateAttributeValuesLayout(){
        if(attrPermMappingValueBean.getAttributePermMappingBean().getType().equalsIgnoreCase("boolean")){
            updateBooleanValueLayout();
        }else{
            updateStringValueLayout();
        }
    }
    
    /**
     * The two type choices. Both are lower case, so the exact equals("boolean") checks in the
     * getters agree with the case-insensitive checks elsewhere.
     */
    private DefaultListModel getTypeList() {
        String[] types = new String[2];
        types[0] = "boolean";
        types[1] = "string";
         
        DefaultListModel lm = new DefaultListModel(types);
        return lm;
    }
    
    /**
     * Only replaces the held bean; widgets, tableBeanList and mdPermMappingValue keep the state
     * built from the previous bean.
     */
    public void setAttrPermMappingValueBean(AttributePermMappingValueBean attrPermMappingValueBean){
        this.attrPermMappingValueBean = attrPermMappingValueBean;
    }
    
    /**
     * Writes the header widget values into the caller's mapping bean in place. It reads the value
     * rows from the row widgets, not from tableBeanList, into a list local to this method.
     */
    public void getAttrPermMappingValueBean(AttributePermMappingBean attrPermMappingBean){
        AttributePermMappingValueBean attrPermMappingValueBean = new AttributePermMappingValueBean();
        
        attrPermMappingBean.setName(attrNameField.getText());
        attrPermMappingBean.setPermissionName(permNameField.getText());
        attrPermMappingBean.setType((String)typeField.getSelectedItem());
        attrPermMappingBean.setRequired(requiredField.isSelected() ? 1L:0L);
        // Inverted on write: checked multivalue stores singleValue 0.
        attrPermMappingBean.setSingleValue(multivalueField.isSelected() ? 0L:1L);
        attrPermMappingBean.setUseValue(useValueField.isSelected() ? 1L:0L);
        attrPermMappingBean.setAutoUpdate(discoverAttributeField.isSelected() ? 1L:0L);
        
        BeanList<AttributePermValueBean> attrPermValueBeanList = new BeanList<>();

        if(((String)typeField.getSelectedItem()).equals("boolean")){
            AttributePermValueBean attrPermValueBean = new AttributePermValueBean();
            attrPermValueBean.setAttributeValue("TRUE/" + attrTrueField.getText());
            attrPermValueBean.setInactive(0L);
            attrPermValueBean.setAsDefault(1L);
            attrPermValueBeanList.add(attrPermValueBean);
            attrPermValueBean = new AttributePermValueBean();
            attrPermValueBean.setAttributeValue("FALSE/" + attrFalseField.getText());
            attrPermValueBean.setInactive(0L);
            attrPermValueBean.setAsDefault(0L);
            attrPermValueBeanList.add(attrPermValueBean);
        }else{
            // Walks rows by position from 1, skipping the header at 0. The four columns must hold
            // the same number of rows for the casts and indexes to line up.
            int rowCount = attrValueCol.getComponentCount();
            for(int i=1; i<rowCount; i++){
                String attrValue = ((TextField)attrValueCol.getComponent(i)).getText();
                String rightsValue = ((TextField)rightsValueCol.getComponent(i)).getText();
                boolean isActive = ((CheckBox)activeCol.getComponent(i)).isSelected();
                boolean isDefault = false;
                isDefault = ((ButtonGroup)defaultCol.getComponent(i)).getButtons()[0].isSelected();
                AttributePermValueBean attrPermValueBean = new AttributePermValueBean();
                attrPermValueBean.setAttributeValue(attrValue);
                attrPermValueBean.setRightValue(rightsValue);
                attrPermValueBean.setInactive(isActive ? 0L:1L);
                attrPermValueBean.setAsDefault(isDefault ? 1L:0L);
                attrPermValueBeanList.add(attrPermValueBean);
            }
        }            
        attrPermMappingValueBean.setAttributePermMappingBean(attrPermMappingBean);
    }
    
    /**
     * Builds fresh beans from the current widgets. Lookup type and lookup ref can only come from
     * the held bean, so they stay unset when it is null.
     */
    public AttributePermMappingValueBean getAttrPermMappingValueBean(){
        AttributePermMappingValueBean attrPermMappingValueBean = new AttributePermMappingValueBean();
        
        AttributePermMappingBean attrPermMappingBean = new AttributePermMappingBean();
        attrPermMappingBean.setName(attrNameField.getText());
        attrPermMappingBean.setPermissionName(permNameField.getText());
        attrPermMappingBean.setType((String)typeField.getSelectedItem());
        attrPermMappingBean.setRequired(requiredField.isSelected() ? 1L:0L);
        attrPermMappingBean.setSingleValue(multivalueField.isSelected() ? 0L:1L);
        attrPermMappingBean.setUseValue(useValueField.isSelected() ? 1L:0L);
        attrPermMappingBean.setAutoUpdate(discoverAttributeField.isSelected() ? 1L:0L);
        // Only lookup type and lookup ref come from the held bean; every other header field comes
        // from the widgets.
        if(this.attrPermMappingValueBean != null){
        	attrPermMappingBean.setLookupType(this.attrPermMappingValueBean.getAttributePermMappingBean().getLookupType());
        	attrPermMappingBean.setLookupRef(this.attrPermMappingValueBean.getAttributePermMappingBean().getLookupRef());
        }
        
        BeanList<AttributePermValueBean> attrPermValueBeanList = new BeanList<>();
        // A boolean mapping becomes exactly two value beans, both active: "TRUE/" plus the true
        // field (default 1) and "FALSE/" plus the false field (default 0). For example, "Y" gives
        // "TRUE/Y".
        if(((String)typeField.getSelectedItem()).equals("boolean")){
            AttributePermValueBean attrPermValueBean = new AttributePermValueBean();
            attrPermValueBean.setAttributeValue("TRUE/" + attrTrueField.getText());
            attrPermValueBean.setInactive(0L);
            attrPermValueBean.setAsDefault(1L);
            attrPermValueBeanList.add(attrPermValueBean);
            attrPermValueBean = new AttributePermValueBean();
            attrPermValueBean.setAttributeValue("FALSE/" + attrFalseField.getText());
            attrPermValueBean.setInactive(0L);
            attrPermValueBean.setAsDefault(0L);
            attrPermValueBeanList.add(attrPermValueBean);
        }else{
        	// A string mapping copies every tableBeanList row, inactive ones included, into new
        	// beans with the same four values; the row widgets are not read here.
        	for(AttributePermValueBean aBean : tableBeanList){
                String attrValue = aBean.getAttributeValue();
                String rightsValue = aBean.getRightValue();
                Long isActive =aBean.getInactive();
                Long isDefault = aBean.getAsDefault();

                AttributePermValueBean attrPermValueBean = new AttributePermValueBean();
                attrPermValueBean.setAttributeValue(attrValue);
                attrPermValueBean.setRightValue(rightsValue);
                attrPermValueBean.setInactive(isActive);
                attrPermValueBean.setAsDefault(isDefault);
                attrPermValueBeanList.add(attrPermValueBean);           		
        	}
        } 
        attrPermMappingValueBean.setAttributePermMappingBean(attrPermMappingBean);
        attrPermMappingValueBean.setAttributePermValueBean(attrPermValueBeanList);
        return attrPermMappingValueBean;
    }
    
	public boolean isInternalLookUp() {
		return isInternalLookUp;
	}

	public void setInternalLookUp(boolean isInternalLookUp) {
		this.isInternalLookUp = isInternalLookUp;
	}

	/**
	 * These lists are filled by the configure-values reconciliation and are null until the first
	 * click on that button.
	 */
	public BeanList<AttributePermValueBean> getRemovedList() {
		return removedList;
	}


	public void setRemovedList(BeanList<AttributePermValueBean> removedList) {
		this.removedList = removedList;
	}


	public BeanList<AttributePermValueBean> getRemainedList() {
		return remainedList;
	}


	public void setRemainedList(BeanList<AttributePermValueBean> remainedList) {
		this.remainedList = remainedList;
	}


	public BeanList<AttributePermValueBean> getAddedList() {
		return addedList;
	}


	public void setAddedList(BeanList<AttributePermValueBean> addedList) {
		this.addedList = addedList;
	}


	/**
	 * Set only on a configure click for an internal lookup; before that it is null.
	 */
	public BeanList<AttributePermValueBean> getInternalTempList() {
		return internalTempList;
	}


	public void setInternalTempList(BeanList<AttributePermValueBean> internalTempList) {
		this.internalTempList = internalTempList;
	}


	/**
	 * Runs the checks in a fixed order: missing fields, then the boolean duplicate, duplicate
	 * attribute values, duplicate right values, and finally the required-default rule. The first
	 * failing check shows one dialog and returns false.
	 */
	public boolean validateAttrPermMapping(){
        String attrName = attrNameField.getText();
        String permName = permNameField.getText();
        StringBuilder propertyNames = new StringBuilder();
        StringBuilder attrValues = new StringBuilder();
        StringBuilder rightsValues = new StringBuilder();
        String booleanValueDup = "";
        boolean isRequired = requiredField.isSelected();
        
        if(attrName.trim().length() == 0){
            propertyNames.append(IdeasMessages.getString("attrtopermmapping.attrname")).append(", ");
        }
        if(permName.trim().length() == 0){
            propertyNames.append(IdeasMessages.getString("attrtopermmapping.permname")).append(", ");
        }
        
        // For the boolean type only the two text fields are checked; table rows are ignored.
        if(((String)typeField.getSelectedItem()).equalsIgnoreCase("boolean")){
            String trueValue = attrTrueField.getText();
            String falseValue = attrFalseField.getText();
            if(trueValue.trim().length() == 0){
                propertyNames.append(IdeasMessages.getString("attrtopermmapping.attrtrue")).append(", ");
            }
            if(falseValue.trim().length() == 0){
                propertyNames.append(IdeasMessages.getString("attrtopermmapping.attrfalse")).append(", ");
            }else if(falseValue.trim().equals(trueValue.trim())){
                // A duplicate is recorded only when the false value is non-blank and equal to the
                // true value after trimming: " a" and "a " both give "a".
                booleanValueDup = falseValue.trim();
            }
        }else{
            int rowCount = attrValueCol.getComponentCount();
            List<String> attrValueDup = new ArrayList<String>();
            List<String> rightValueDup = new ArrayList<String>();
            
            int missingAttrValueCnt = 0;
            int missingRightValueCnt = 0;
            boolean isUseValue = useValueField.isSelected();
            
            // For the string type, use-value is rejected when required is checked or multivalue is
            // unchecked. It returns before any missing-field message is collected.
            if(isUseValue) {
            	boolean isBooleanType = typeField.getSelectedItem().toString().equalsIgnoreCase("boolean");
            	boolean isMultiValue = multivalueField.isSelected();
            	if(isRequired || isBooleanType || !isMultiValue){
            	 	String message = IdeasMessages.getString("attrtopermmapping.value.usevalue.error");
                    Util.showExceptionDialog(message);
                    return false;
            	}
            }
            
            // Blank values are counted and repeats are listed using exact, case-sensitive,
            // untrimmed comparison. Each repeat is appended again, so values a, a, a give "a, a,
            // ".
            for(AttributePermValueBean aBean : tableBeanList){
                String attrValue = aBean.getAttributeValue();
                String rightsValue = aBean.getRightValue();
                if(attrValue.trim().length() == 0){
                    missingAttrValueCnt++;
                }else{
                    if(attrValueDup.contains(attrValue)){
                        attrValues.append(attrValue).append(", ");
                    }else{
                        attrValueDup.add(attrValue);
                    }
                }
                if(rightsValue.trim().length() == 0){
                    missingRightValueCnt++;
                }else{
                    if(rightValueDup.contains(rightsValue)){
                        rightsValues.append(rightsValue).append(", ");
                    }else{
                        rightValueDup.add(rightsValue);
                    }
                }
            }
            
            // Because && binds tighter than ||, an empty table or a row set with both kinds of
            // blanks reports both names. Otherwise only the kind that has blanks is reported.
            if(missingAttrValueCnt > 0 && missingRightValueCnt > 0 || tableBeanList.size() == 0){
                propertyNames.append(IdeasMessages.getString("attrtopermmapping.attrvalue")).append(", ");
                propertyNames.append(IdeasMessages.getString("attrtopermmapping.rightsvalue")).append(", ");
            }else if(missingAttrValueCnt > 0){
                propertyNames.append(IdeasMessages.getString("attrtopermmapping.attrvalue")).append(", ");
            }else if(missingRightValueCnt > 0){
                propertyNames.append(IdeasMessages.getString("attrtopermmapping.rightsvalue")).append(", ");
            }
        }
        
        // Names were added in the order attribute name, permission name, then field names, so the
        // message lists them in that order.
        if(propertyNames.length() > 0){
            // Deletes only the comma of the last ", " separator, leaving a trailing space: "A, B,
            // " becomes "A, B ".
            propertyNames.delete(propertyNames.length()-2, propertyNames.length()-1);
            String propertyNamesStr = propertyNames.toString();
            // Under an Arabic locale the separator commas are swapped for the Arabic comma sign
            // before the message is formatted.
            if(BIDIUtils.isArabic(this.getLocale()))
            	propertyNamesStr = BIDIUtils.replaceArabicCommaSign(propertyNamesStr);
            String message = IdeasMessages.getFormattedString( "attrtopermmapping.value.required.error", new Object[] { propertyNamesStr } );
            Util.showExceptionDialog(message);
            return false;
        }else if(booleanValueDup.length() > 0){
            // The message gets the duplicated value and the true field's label.
            String message = IdeasMessages.getFormattedString("attrtopermmapping.booleanattrvalue.duplicate.error", new Object[] { booleanValueDup.trim(), IdeasMessages.getString("attrtopermmapping.attrtrue") });
            Util.showExceptionDialog(message);
            return false;
        } else if(attrValues.length() > 0){
            attrValues.delete(attrValues.length()-2, attrValues.length()-1);
            String message = IdeasMessages.getFormattedString("attrtopermmapping.attrvalue.duplicate.error", new Object[] { attrValues.toString() });
            Util.showExceptionDialog(message);
            return false;
        }else if(rightsValues.length() > 0){
            rightsValues.delete(rightsValues.length()-2, rightsValues.length()-1);
            String message = IdeasMessages.getFormattedString("attrtopermmapping.rightsvalue.duplicate.error", new Object[] { rightsValues.toString() });
            Util.showExceptionDialog(message);
            return false;
        }else{
        	// An empty string table has already failed at the missing-values check, so a string
        	// mapping reaching this point always has at least one row.
        	boolean isBooleanType = typeField.getSelectedItem().toString().equalsIgnoreCase("boolean");
        	// A required string mapping needs at least one table row marked as default.
        	// rowCount > 0 means the table has at least one row.
        	if(!isBooleanType && isRequired){
                // Validate atleast one default selected
                boolean isDefaultSelected = false;
                int rowCount = tableBeanList.size();
                if(rowCount > 0){
                	// The loop reads the rows held in tableBeanList.
                	for(AttributePermValueBean aBean : tableBeanList){
                        // A null asDefault counts as not default.
                        if(aBean.getAsDefault() != null && aBean.getAsDefault() == 1L){
                        	isDefaultSelected = true;
                        	break;
                        }
                    }
                	if(!isDefaultSelected){
                		String message = IdeasMessages.getString("attrtopermmapping.value.default.required.error");
                		Util.showExceptionDialog(message);
                		return false;
                	}
                }
        	}
 
            return true;
        }
    }
    
    /**
     * Applies the same rule that validateAttrPermMapping checks for the string type: use-value
     * needs multivalue checked and required unchecked.
     */
    private void validateUseValue(boolean isUseValue)
	{
	    // Accepting use-value clears and disables every default radio, since no row may be marked
	    // default in that mode.
	    if(isUseValue) {
        	boolean isMulti = multivalueField.isSelected();
        	boolean isRequired = requiredField.isSelected();
        	if(isMulti && !isRequired){
        		 disableDefaultButtons();
        	}
        	else{	 	
        	 	// The box is reset so the rejected state is not kept, and then the error dialog is
        	 	// shown.
        	 	useValueField.clear();
        	 	String message = IdeasMessages.getString("attrtopermmapping.value.usevalue.error");
                Util.showExceptionDialog(message);
        	}
        }
        else{
        	// Unchecking re-enables the default cells but selects none of them, so a default must
        	// be picked again.
        	enableDefaultButtons();
        }
	}
	
	// Function To Deselect all Default Boxes In the Table
	public void disableDefaultButtons() {  
        // Only ButtonGroup cells are changed, so the header label at position 0 is skipped. Each
        // group is unselected and disabled; this is also called from updateStringValueLayout.
        int count = defaultCol.getComponentCount();
        for( int i = 0; i < count; i++ )
        {
        	Component comp = defaultCol.getComponent( i );
            if ( comp instanceof ButtonGroup ) {
            	ButtonGroup group = (ButtonGroup) comp;
            	ButtonGroup.RadioButton[] buttons = group.getButtons();
            	for( int j = 0; j < buttons.length; j++ ) {
            		ButtonGroup.RadioButton button = buttons[ j ];
            		button.setSelected( false );
            	}
            	group.setEnabled( false );
            	
            }
        }
    }
	/**
	 * Enables every component in the column, header label included, without restoring any earlier
	 * selection.
	 */
	private void enableDefaultButtons(){
        int count = defaultCol.getComponentCount();
        for( int i = 0; i < count; i++ )
        {
        	defaultCol.getComponent( i ).setEnabled( true );
        }
	}
}
