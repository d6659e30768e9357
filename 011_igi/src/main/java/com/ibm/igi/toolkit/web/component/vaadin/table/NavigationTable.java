package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.sort.DefaultSortableTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.sort.SortableTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.sort.TableModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.event.SortEvent;
import com.vaadin.server.SerializableComparator;
import com.vaadin.server.Setter;
import com.vaadin.shared.Registration;
import com.vaadin.shared.ui.grid.HeightMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.Label;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.components.grid.FooterCell;
import com.vaadin.ui.components.grid.FooterRow;
import com.vaadin.ui.components.grid.GridSelectionModel;
import com.vaadin.ui.components.grid.ItemClickListener;
import com.vaadin.ui.components.grid.MultiSelectionModel;
import com.vaadin.ui.components.grid.SingleSelectionModel;
import com.vaadin.ui.renderers.AbstractRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The NavigationTable renders data in a table and allows the user to navigate this data.
 */
public class NavigationTable<T extends AbstractBean> extends SortableTable<T> {
    
    protected transient ILogger logger = LogConsole.getLogger();
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM"+ "\n" + "5725-T18" + "\n" +
            "(C)Copyright IBM Corp. 2014-2016." + "\n" +
            "US Government Users Restricted Rights - Use, duplication or" + "\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+
            "\n" + "\n";
    
    private static final long serialVersionUID = 1L;
    /**
     * Action command carried by every sort event forwarded to the sort listener.
     */
    public static final String EVENT_SORT = "SORT_COMMAND";
    
    private boolean enableSorting = true;
    private boolean renderedInMD2 = false;
    
    /**
     * Clear selection.
     */
    private boolean clearSelection = false;

    public void setClearSelection(boolean clearSelection) {
		this.clearSelection = clearSelection;
	}

	public boolean isClearSelection() {
		return clearSelection;
	}

	/**
	 * In multi-select mode a plain row click replaces the whole selection with that single row,
	 * unless the row is already selected.
	 */
	private ItemClickListener<T> rowClickListener = new ItemClickListener<T>() {
		@Override
		public void itemClick(ItemClick<T> event) {
			if(getSelezioneMultipla()){
				BeanList<AbstractBean> list = getSelectedBeans();
				AbstractBean bean = (AbstractBean) event.getItem();
				// Clicking a row that is already selected returns early, so an existing multi-row
				// selection survives the click.
				if ( bean != null && list.contains(bean)){
					return;
				}		
				clearSelection(false);
			
				List<Object> ids = new ArrayList<Object>();
			    ids.add(bean);
			    // clearSelection(false) just set the flag to false; it is set back to true before
			    // the new row is selected.
			    NavigationTable.this.clearSelection = true;
			    setSelectedBeans1(ids);					
			}				
		}
	};

	private Registration rowClickRegistration;


    /**
     * Constructor that initializes the table to a configured state.
	 * @param sortListener The sort listener attached to the table to listen 
     * for sort events.
     */
    public NavigationTable(ActionListener sortListener) {
        super();
        initNavigator(sortListener);
    }
	/**
	 * Constructor that initializes the table with a caption
	 * and a configured state.
	 * @param caption The caption of the table.
	 * @param sortListener The sort listener attached to the table to listen 
     * for sort events.
	 */
    public NavigationTable(String caption, ActionListener sortListener) {
        super(caption);
        initNavigator(sortListener);
    }

    protected NavigatorRow paging = null;

    /**
	 * Initialize the table to a configured state. Configures the following:
	 * <ul>
	 * <li>Style properties.</li>
	 * <li>Width, to 100%.</li>
	 * <li>Sort listener.</li>
	 * <li>RTL column processing on attach.</li>
	 * </ul>
     * @param sortEventListener The sort listener add to the table to listen 
     * for sort events.
	 */
    private void initNavigator(final ActionListener sortEventListener) {
    	setWidth(100, NavigationTable.Unit.PERCENTAGE);
    	this.setStyleName("Default.Table");
    	addSortListener(createSortListener(sortEventListener));
    	NavigationTable<T> grid = this;
    	super.addAttachListener(new AttachListener() {
			
			@Override
			public void attach(AttachEvent event) {
				if(BIDIUtils.isRTLLocale(grid.getLocale())) {
	                    JavaScript.getCurrent().execute("setTimeout(processGridColumns, 1000);");
	            }
			}
		});
    }
    
    @Override
    public GridSelectionModel setSelectionMode(SelectionMode selectionMode) throws IllegalArgumentException {
    	GridSelectionModel model = super.setSelectionMode(selectionMode);

    	// Drops the previous click registration first, so switching modes repeatedly never stacks
    	// listeners. The row-click listener exists only while the mode is MULTI.
    	if (rowClickRegistration != null) {
    		rowClickRegistration.remove();
    	}
    	if (selectionMode == SelectionMode.MULTI) {
    		rowClickRegistration = addItemClickListener(rowClickListener);
    	}
        	
    	return model;
    }

	private SortEvent.SortListener createSortListener(final ActionListener sortEventListener) {
		return new SortEvent.SortListener() {
			@Override
			public void sort(final SortEvent event) {
			
				// With a pending edit, and outside an MD2 popup, the sort is forwarded only after
				// the user confirms. Choosing no closes the popup and the sort listener is never
				// called.
				if(InspectEdit.checkEdit() && !isRenderedInMD2()) {
						
			        Label l = new Label(IdeasMessages.getCommonString("caution.message"));
				
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {
					    @Override
					    public void OK() {
					    	// The edit flag is cleared before forwarding, so the sort listener
					    	// runs with no pending edit.
					    	InspectEdit.setEdit(false);
							sortEventListener.actionPerformed(new ActionListener.ActionEvent(event, EVENT_SORT));
						    close();
						}
					    @Override
					    public void KO() {
					    	close();
					    }
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
					
				} else {
					sortEventListener.actionPerformed(new ActionListener.ActionEvent(event, EVENT_SORT));
				}
			}
		};
	}
    /**
     * Set whether or not this table should allow multiple selections.
     * @param selezioneMultipla When {@code true}, multiple rows can be
     * selected from the table.
     */    
    public void setSelezioneMultipla(boolean selezioneMultipla) {
    	if(selezioneMultipla){
    		setSelectionMode(SelectionMode.MULTI);
    	}else{
    		// Passing false only downgrades MULTI to SINGLE; a NONE mode stays NONE.
    		if( getSelectionMode() == SelectionMode.MULTI){
    			setSelectionMode(SelectionMode.SINGLE);
    		}
    	}
    }
    /**
     * Check if this table supports multiple selections.
     * @return {@code true} if the table supports multiple rows to be
     * selected at any time, {@code false} otherwise.
     */ 
    public boolean getSelezioneMultipla() {
    	return getSelectionModel() instanceof MultiSelectionModel;
    }
    /**
     * Get the set of currently selected beans as a BeanList. In the case where 
     * multiple selection is supported and more than one row has been selected,
     * this method can be used to obtain the complete set of currently selected beans.
     * @return The set of currently selected beans, wrapped within a {@link BeanList}.
     */
     public BeanList<AbstractBean> getSelectedBeans() {
     	BeanList<AbstractBean> ret = new BeanList<AbstractBean>();
     	for (Object item : super.getSelectedItems()) {
     		ret.add((AbstractBean)item);
     	}
     	return ret;
     }
     /**
      * Get a specific bean, given its id.
      * @param itemId The id of the bean to be obtained.
      * @return The bean at the index given by the id. If the id cannot be
      * used as an index, the id itself is returned as a bean.
      */
     public AbstractBean getBean(Object itemId) {
         try {
             // Only an Integer id within the list range, with a DefaultListModel as data provider,
             // yields a looked-up bean. Any exception falls back to casting the id itself; a null
             // id therefore returns null.
             int index = (int)itemId;
             return (AbstractBean) ((DefaultListModel<T>)this.getDataProvider()).get(index);    
         }
         catch (Exception e) {
             System.out.println("TODO: NAVIGATION Table :: getBean");
             return (AbstractBean) itemId;
         }
     }
     
     /**
 	 * Clears the current selection for this table.
 	 */
 	public void clearSelection() {
 		clearSelection(true);
 	}
     
     /**
      * Records whether the deselect counts as a user-visible clear; clearSelection() passes true.
      */
     public void clearSelection(boolean doClearSlection) {
    	 clearSelection = doClearSlection;
 		super.deselectAll();
 	}
  
     /**
     * Fire a value change event to a value change listener.
     * This method does nothing. 
     */
    public void fireValueChanged() {
    } 

   /**
    * Set the current selection to a set of specific beans.
    * Note here that the beans being passed in must be both
    * contained in this table and fully constructed. When multiple selection
    * is supported, several beans can be selected at one time.
    * @param beanList The list of beans to be selected, wrapped within a {@link BeanList}.
    */
   public void setSelectedBeans(BeanList beanList) {
       // A null or empty list clears the selection and sets the clear flag to true.
       if (beanList == null || beanList.size() == 0) {
           clearSelection ();
           return;
       }
       GridSelectionModel sm = this.getSelectionModel();
       // Under single selection each select replaces the previous one, so only the last bean in
       // the list stays selected.
       if (sm instanceof SingleSelectionModel) {
           for (int i = 0; i < beanList.size(); i ++) {
               Object aB = beanList.get(i);
               this.select((T) aB);
           }
       } else if (sm instanceof MultiSelectionModel){
           for (int i = 0; i < beanList.size(); i ++){
               Object aB = beanList.get(i);
               ((MultiSelectionModel)sm).select(aB);
           }
       }
   }
   
   /**
    * Items are passed to the selection model as they are, without a cast to AbstractBean.
    */
   public void setSelectedBeans1(List<Object> ids) {
       if (ids == null || ids.size() == 0) {
           clearSelection ();
           return;
       }
       GridSelectionModel sm = this.getSelectionModel();
       if (sm instanceof SingleSelectionModel) {
           for (Object id : ids) {
               ((SingleSelectionModel)sm).select(id);
           }
       } else if (sm instanceof MultiSelectionModel){
           for (Object id : ids){
               ((MultiSelectionModel)sm).select(id);
           }
       }
   }
   
	/**
	 * Gets the set {@link SelectionMode} for this table.
	 * @return The mode that has already been set for this table. If this table has
	 * any other type of selection model, then {@code NONE} is returned. 
	 */
	public SelectionMode getSelectionMode() {
		GridSelectionModel sm = this.getSelectionModel();
		if (sm instanceof SingleSelectionModel){
			return SelectionMode.SINGLE;
		}
		else if (sm instanceof MultiSelectionModel){
			return SelectionMode.MULTI;
		}
		return SelectionMode.NONE;
	}
   
	@Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	// Enabled tables fill the parent's height. Disabled tables shrink to a fixed five-row
    	// height.
    	if (enabled) {
    		this.setHeightMode(HeightMode.CSS);
    		this.setHeight(100, Unit.PERCENTAGE);
    	} else {
    		this.setHeightUndefined();
    		this.setHeightByRows(5);
    		this.setHeightMode(HeightMode.ROW);
    	}
    	
    }

    /**
     * Set the property indicating the selection property of this table.
     * Setting this method to false disables selection, while setting
     * it to true enables selection. When selection is enabled, selection 
     * is done based on the selection mode of this table. 
     * @param newValue {@code true} if selection of table items
     * is required, {@code false} otherwise.
     */
    public void setSelectionEnabled(boolean newValue) {
        // Re-enabling keeps MULTI only if the current model is already multi. From NONE it always
        // becomes SINGLE.
        this.setSelectionMode(newValue ? (this.getSelezioneMultipla()?SelectionMode.MULTI:SelectionMode.SINGLE) : SelectionMode.NONE);
    }
    
    public void setPaginator(NavigatorRow paging) {
        this.paging = paging;
    }
    
    /** 
     * Defines the model for a Navigation Table.<br/>
     * 
     * Create and initialize a column collection and attach it to the table model.<br/>
     * 
     * @param tabModel
     * @param selectionMode 
     */
    public void setModel(IdeasTableModel tabModel, SelectionMode selectionMode) {
        try {
           
        	setupGeneratedColumns(tabModel);
           
            setSelectionMode(selectionMode);

        	// Each call installs a fresh list and hands it to the table model as its data source.
        	// Grid and model then share one list, and earlier rows are not carried over.
        	setDataProvider(new DefaultListModel<T>());
            tabModel.setDataSource((DefaultListModel<T>) this.getDataProvider());
            
            PMSortTableModel pmsortmod = new PMSortTableModel(tabModel);
            super.setModel(pmsortmod);
            
            // configure proper Columns (generated vs not-generated) 
            this.showHideColums(tabModel);
           
            this.setupColumnDisplay(tabModel);
           
            this.setupColumnEditors();
            
            updateHeaderColumnsText();

            setupFooter(tabModel);
         
        } catch (Exception e) {
        	logger.error("Exception: ", e);
            // Any failure while building columns is logged and rethrown unchecked, so the caller
            // cannot miss a half-configured table.
            throw new RuntimeException(e);
        }
    }
    
	public void refreshRow(AbstractBean ab){
		this.getDataProvider().refreshItem((T) ab);
	}
    
	
    protected void setupGeneratedColumns(IdeasTableModel<T> tabModel) {
    	
    	// A null crafted-column set leaves every column's generated flag as it was.
    	Set<String> craftedColumns = getCellRenderer().craftedValueColumns();
    	if (craftedColumns == null) {
    		return;
    	}

        for (PMTableColumns.TColumn c : tabModel.getColumns()) {
        	
        	boolean generated = 
        			c.isGenerated() 
        			|| ( craftedColumns.contains(c.getFieldName().toUpperCase()) );
        	
        	c.setGenerated(generated);

        }     
    	
    }
    
    
    protected void setupFooter(IdeasTableModel<T> tabModel) {
        // Without a paginator, existing footer rows are left untouched.
        if (paging!=null) {
            // Removes all existing footer rows from last to first, so the indices stay valid
            // during removal, then builds a single new row.
            for (int i=this.getFooterRowCount(); i>0; i--) {
                this.removeFooterRow(i-1);
            }
            FooterRow fr = this.appendFooterRow();
            
             List<String> columns = getColumnsName(tabModel);
            int counter = 0;
            FooterCell[] cells = new FooterCell[columns.size()];
            for (String c : columns) {
                cells[counter] = fr.getCell(c);
                counter++;
            }
            
            // With no columns the appended footer row stays empty. With one column its cell is
            // used directly instead of a join.
            if (counter == 0)
                return;
            else if (counter > 1) {
                FooterCell footerCell = fr.join(cells);
                footerCell.setComponent(paging);
            }
            else {
                FooterCell footerCell = cells[0];
                footerCell.setComponent(paging);
            }
            
        }
    }
    
    private void showHideColums(IdeasTableModel<T> tabModel) {
        List<String> cl = getColumnsName(tabModel);
        BasicTableCellRenderer cr = getCellRenderer();
        for (PMTableColumns.TColumn column : tabModel.getColumns()) {
        	// The column id falls back to the field name when no property name is set. Renderer
        	// and value provider are still looked up by field name.
        	String propertyName = column.getPropertyName()!=null? column.getPropertyName(): column.getFieldName();
        	ValueProvider valueProvider = cr.getValueProvider(column.getFieldName());
        	Renderer r = cr.getColumnRenderer(column.getFieldName());
        	
        	// The default provider prefers the renderer's value and falls back to the bean
        	// attribute only when that value is null.
        	if (valueProvider == null) {
        		valueProvider = new ValueProvider<T, Object>(){
					@Override
					public Object apply(T source) {
						Object value = cr.getColumnValue(source, propertyName);
						if (value == null) {
							return source.getAttribute(propertyName);
						}
						return value;
					}
				}; 
        	}
        	// A column with this id already exists, so calling setModel again adds no duplicate.
        	if(super.getColumn(propertyName)!=null)
        		continue; 
            // Component columns get no comparator; the other two branches sort with
            // COMPARABLE_COMPARATOR.
            if (r instanceof ComponentRenderer) {
            	cr.setHasComponentRenderer(true);
            	super.addComponentColumn((ValueProvider & Serializable) bean -> {
         			Component c = cr.getComponent((AbstractBean)bean, propertyName);
 					return cr.fixComponentInsideGridCell(c, propertyName, (AbstractBean) bean);
         		}).setId(propertyName).setStyleGenerator((StyleGenerator & Serializable) bean -> {
         			String style = cr.getStyle((AbstractBean) bean, propertyName);
			   	    String rowStyle = cr.getRowColor((AbstractBean) bean);
					// The style always starts with a space and joins the cell style with the row
					// colour.
					return " "+style+" "+rowStyle;
				});
            } else if (r != null) {
				super.addColumn(valueProvider, (AbstractRenderer) r).setComparator(COMPARABLE_COMPARATOR).setId(propertyName).setStyleGenerator((StyleGenerator & Serializable) bean -> {
					String style = cr.getStyle((AbstractBean) bean, propertyName);
		   		    String rowStyle = cr.getRowColor((AbstractBean) bean);
					return " "+style+" "+rowStyle;
				});;
            } else {            	            
				super.addColumn(valueProvider).setComparator(COMPARABLE_COMPARATOR).setId(propertyName).setStyleGenerator((StyleGenerator & Serializable) bean -> {
					 String style = cr.getStyle((AbstractBean) bean, propertyName);
			   		 String rowStyle = cr.getRowColor((AbstractBean) bean);
					return " "+style+" "+rowStyle;
				});
            }
        }
        
		// Final column order follows the model's column order by property name.
		String[] columns = new String[cl.size()];
		super.setColumnOrder(cl.toArray(columns));
    }
    
    /**
     * Iterates over the columns of the given table model and collects them into a list.
     * Then this list is returned by this method.
     * @param tabModel The table model to collect the column names from.
     * @return The list of the names of the columns taken from the given table model.
     */
    public List<String> getColumnsName(IdeasTableModel<T> tabModel) {
        
        List<String> gcl = new ArrayList<String>();
        
        // Get table column property names from the model.
        for (PMTableColumns.TColumn column : tabModel.getColumns()) {
            gcl.add(column.getPropertyName()!=null? column.getPropertyName(): column.getFieldName());
        }

        return gcl;
    }
    
    private void addGeneratedColumn(PMTableColumns.TColumn column) {
    }
    
    /**
     * @wbp.parser.entryPoint
     */
    private void setupColumnDisplay(IdeasTableModel<T> tabModel) {
        for (PMTableColumns.TColumn tModelColumn : tabModel.getColumns()) {
        	Column gridColumn = getColumn(tModelColumn.getPropertyName()!=null? tModelColumn.getPropertyName(): tModelColumn.getFieldName());
        	// Only columns marked ENABLE_ORDER are sortable; every other option turns sorting off.
        	if (tModelColumn.getSortingOption() == PMTableColumns.ORDER_OPTION.ENABLE_ORDER) {
        		gridColumn.setSortable(true);
        	} else { 
        		gridColumn.setSortable(false);
        	}            
        }
        
    }
    
    private void setupColumnEditors() {

        TableCellRenderer cr = this.getCellRenderer();
        if (null == cr) {
            logger.debug("setupColumnEditors(): No Cell renderer configured. Returning"
                + " - Doing nothing.");
            return;
        }
       
        HasValue<?> columnEditor = null;
        boolean editorEnabledNew = true;
        boolean isSelectiveEditing = false;

        for (Column c : this.getColumns()) {

            columnEditor = cr.getColumnEditor(c.getId());
            if (null != columnEditor) {
            	isSelectiveEditing = true;
                editorEnabledNew = true;
                // The editor writes the edited value into the bean attribute named by the column
                // id.
                c.setEditorComponent(columnEditor, (Setter & Serializable) (item, value) -> {
                	T bean = (T) item;
                	bean.setAttribute(c.getId(), value);
                });
                c.setEditable(true);
            }
        }

    }

    /*
     * Important method: get current values+modifieds
     */
    public BeanList<AbstractBean> getModified(boolean all) {
    	 HashMap<String, Object> valueMap = new HashMap<String, Object>();
        PMSortTableModel pmSTM = (PMSortTableModel)this.getModel();
        BeanList<AbstractBean> attr = new BeanList<AbstractBean>();
        BasicTableCellRenderer bTCR = this.getCellRenderer();
        BeanList<AbstractBean> rows = pmSTM.getTableModel().getCurrentRows();
        
        // Only tables with modifiable component renderers copy values back. Otherwise the current
        // rows are returned as they are.
        if (bTCR.isHasComponentRenderer() && bTCR.isModifiableRender()) {
        	for (AbstractBean bean : rows) {	
            	boolean isMod = false;
        		valueMap = new HashMap<String, Object>();
            	for(int j=0; j<pmSTM.getColumnCount(); j++) {
            		String columnName = pmSTM.getColumnName(j);
            		if (bTCR.isModifiable(columnName, bean)) {
            			Object newValue =
            					bTCR.getValueAt(columnName, bean);
            			// A value that is still a Component carries no plain value and is not
            			// written back.
            			if (newValue != null  &&newValue instanceof Component) {
            				continue;
            			}
            			valueMap.put(columnName, newValue);
            			isMod = true;
            		}
            	}
            	
            	// Values are collected first and written after the column scan, so reads within
            	// one bean see its old attributes.
            	for(Map.Entry<String, Object> entry : valueMap.entrySet()) {
            		bean.setAttribute(entry.getKey(), entry.getValue());
            	}
            	
            	// A bean counts as modified when any column is modifiable for it, even if the
            	// value is unchanged. Passing all includes every row.
            	if(isMod  ||  all) 
            		attr.add(bean);
            }
        	return attr;
        }
        
        return rows;
    }
    
    public void setSuffisso(String suffisso) {
    	headerRenderer.setSuffisso(suffisso);
    	updateHeaderColumnsText();
    }
    
    private void updateHeaderColumnsText() {
    	// Before setModel installs a PMSortTableModel, captions are not touched; setSuffisso then
    	// only stores the suffix.
    	if (! (this.getModel() instanceof PMSortTableModel)) {
    		return ;
    	}
    	
    	for (PMTableColumns.TColumn column : getUnderlyingTableModel().getColumns()) {
            String c = column.getPropertyName()!=null? column.getPropertyName(): column.getFieldName();
            String caption = headerRenderer.convertColumnName(this, c);
            this.getColumn(c).setCaption(caption);
        }  	
    	
    }
	/**
	 * Returns true if the table can be sorted otherwise false.
	 * @return
	 */
	public boolean isEnableSorting() {
		return enableSorting ;
	}
	
	/**
	 *  Set sorting enabled
	 * @param enableSorting
	 */
	public void setEnableSorting(boolean enableSorting) {
		this.enableSorting = enableSorting;
		markAsDirtyRecursive();
	}
	
	/**
	 *  Utility method to find the table model from the model reference.
	 * @return
	 */
	protected IdeasTableModel<T> getUnderlyingTableModel() {
        IdeasTableModel<T> tableModel = null;
        
        // Returns null when the model is neither an IdeasTableModel nor a sortable wrapper around
        // one.
        if (model != null) {
	        if (model instanceof IdeasTableModel) {
	            tableModel = (IdeasTableModel<T>) model;
	        } 
	        else if (model instanceof DefaultSortableTableModel) {
	        	//check the table model
	        	TableModel tmodel = ((DefaultSortableTableModel) model).getUnderlyingTableModel();
	        	if (tmodel instanceof IdeasTableModel) {
	        		tableModel = (IdeasTableModel<T>) tmodel; 
	        	}
	        }
        }
        
        return tableModel;
	}
	
	protected void refreshCell(AbstractBean aB,HashMap<String, Object> attributesMap){
		refreshRow(aB);
	}
	
	protected void refreshCell(AbstractBean aB,HashMap<String, Object> attributesMap, boolean replaceBean) {
		IdeasTableModel<T> tableModel = getUnderlyingTableModel();
		
		int currentRow = -1;
		if (replaceBean) {
    		// A bean not in the current rows is ignored. Otherwise it is removed and reinserted at
    		// the same index to keep its position.
    		currentRow = tableModel.getCurrentRows().indexOf(aB);
        	if (currentRow == -1) {
        		return;
        	}
        	tableModel.removeRow(aB);
        	((IdeasTableModel) tableModel).addRow(aB, currentRow);
        } else {
				refreshCell(aB, attributesMap);
		}
    		
	}
	
	protected void refreshCell(AbstractBean aB) {
		this.getDataProvider().refreshItem((T) aB);
	}
	
	
	/**
	 * Sort comparator for value-provider columns. Two Strings compare ignoring case, so "apple"
	 * sorts before "Banana". Two Comparables of the same class use natural order. A null value
	 * sorts before a non-null one and two nulls are equal. Mixed classes or non-comparable values
	 * count as equal (0).
	 */
	private  SerializableComparator<Object> COMPARABLE_COMPARATOR = new SerializableComparator<Object>() {
		
		@Override
		public int compare(Object o1, Object o2) {
						
			Object obj1 = null;
		    Object obj2 = null;
								
			if (o1!=null) {	
				if(o1 instanceof String){
					 obj1 = ((String) o1);
				} else {
					obj1 = o1;
				}
			}
			if (o2!=null) {
				if(o2 instanceof String){
					 obj2 = ((String) o2);
				} else {
					obj2 = o2;
				}
				if (obj1!=null && obj2!=null && obj1 instanceof String && obj2 instanceof String) {
			            return ((String) obj1).compareToIgnoreCase ((String) obj2);
				} else if (obj1!=null && obj2!=null && obj1 instanceof Comparable<?> && obj2 instanceof Comparable<?> && obj1.getClass().equals(obj2.getClass())) {
			            return ((Comparable)obj1).compareTo(obj2);
				} else {
					if ((obj1==null) && (obj2==null))
			            return 0;
			        else if( (obj1!=null) && (obj2==null))
			            return 1;
			        else if ((obj1==null) && (obj2!=null))
			            return -1;
			        else
			            return 0;
				}
			} else {
				if ((obj1==null) && (obj2==null))
			        return 0;
				else if( (obj1!=null) && (obj2==null))
			        return 1;
				else if ((obj1==null) && (obj2!=null))
			        return 1;
			    else
			        return 0;
			}			
		}
	};
		
	public boolean isRenderedInMD2() {
		return renderedInMD2;
	}
	public void setRenderedInMD2(boolean renderedInMD2) {
		this.renderedInMD2 = renderedInMD2;
	}
	@Override
	public void setHeaderVisible(boolean headerVisible) {
		// Not used in this implementation
	}
	
	private boolean trackNavigationTableEdits;
	/**
	 * This flag is default 'false', Navigation Table doesn't track its edits.
	 * If this is set to true, 
	 * Navigation Table will be tracking its edits.
	 */
	public boolean isTrackNavigationTableEdits() {
	    return trackNavigationTableEdits;
	}
	public void setTrackNavigationTableEdits(boolean trackNavigationTableEdits) {
	    this.trackNavigationTableEdits = trackNavigationTableEdits;
	}
}
