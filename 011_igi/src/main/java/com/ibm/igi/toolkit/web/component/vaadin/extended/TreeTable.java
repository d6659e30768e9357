/*
 * Shows beans of type T as a tree grid whose columns come from a PMTreeModel. setTableModel
 * converts that model to an IdeasTableModel and adds one column per TColumn. Each column's values
 * come from the cell renderer, the bean's attributes, or both. The columns are then ordered and
 * their headers are set. The remaining helpers do three jobs: walk the grid's TreeData to expand
 * and collapse nodes, ask the data provider for children, and map single or multi selection onto
 * the grid's selection model. The cell renderer must be set before the table model, because column
 * setup calls methods on it.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.model.TreeDataLocal;
import com.ibm.igi.toolkit.model.TreeDataProviderLocal;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.HierarchicalDataProvider;
import com.vaadin.data.provider.HierarchicalQuery;
import com.vaadin.server.ExternalResource;
import com.vaadin.ui.TreeGrid;
import com.vaadin.ui.components.grid.GridSelectionModel;
import com.vaadin.ui.components.grid.HeaderCell;
import com.vaadin.ui.components.grid.MultiSelectionModel;
import com.vaadin.ui.components.grid.SingleSelectionModel;
import com.vaadin.ui.renderers.AbstractRenderer;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({ "serial", "unchecked" })
public class TreeTable<T extends AbstractBean> extends TreeGrid<T> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
			"\n";
	
	// Transient, so the logger is left out when the component is serialized.
	protected transient ILogger logger = LogConsole.getLogger();

	private static final long serialVersionUID = 1L;
	
    public TreeTable() {
    	this(false);
    	
    }
    
    // With lazyLoad set, a TreeDataProviderLocal replaces the grid's default provider, and
    // removeAllItems resets it; otherwise the grid keeps the provider TreeGrid creates.
    public TreeTable(boolean lazyLoad) {
        if (lazyLoad) {
        	super.setDataProvider(new TreeDataProviderLocal<T>());
        }
	}

    private BasicTableCellRenderer cellRenderer = null;
    private IdeasTableModel columnsModel = null;
    private PMTreeModel treeTableModel = null;

	// Key prefix passed to getLocalizatedColumnName; it is used only when no tree model is set.
	protected String suffisso = "table.header.column.";

	private boolean containsDuplicate = false;

	private boolean supportGeneratedColumns = true;
    
	private boolean renderedInMD2;

    
    // A null argument is replaced by a new BasicTableCellRenderer, so column setup always has a
    // renderer; the renderer's tooltip generator becomes the grid's description generator.
    public void setCellRenderer(BasicTableCellRenderer cellRenderer) {
    	if (cellRenderer == null) {
    		cellRenderer = new BasicTableCellRenderer();
       	}
    	this.cellRenderer=cellRenderer;
    	setDescriptionGenerator(cellRenderer.getCellTooltipGenerator());
	}
   public BasicTableCellRenderer getCellRenderer(){
    	return cellRenderer;
    }
    public IdeasTableModel getTableModel() {
		return columnsModel;
	}

	// Call setCellRenderer first, since column setup dereferences the renderer. Each call adds a
	// new set of columns and never removes the ones already there.
	public void setTableModel(PMTreeModel treeModel) {
		this.treeTableModel = treeModel;
		columnsModel = treeTableModel.toIdeasTableModel();
		doColumnsSetup();
		
	}
	
	protected void doColumnsSetup() {
		addTreGridColumns(columnsModel);
			
		setColumnHeaderTexts();
	}

	
	
	
	// Property names in model order; they serve as the column ids for ordering and header lookup.
	public List<String> getColumnsName(IdeasTableModel<T> tabModel){
		List<String> gcl = new ArrayList<String>();
		for (PMTableColumns.TColumn column : tabModel.getColumns()) {
			gcl.add(column.getPropertyName());
		}
		return gcl;
	}
	
	
	// Picks a value source per column. A ComponentRenderer gives an unsortable component column,
	// another renderer gives renderer values with an attribute fallback, and no renderer gives raw
	// attributes. Columns get field names as ids, but ordering uses property names, so the two
	// must be equal for each column.
	private void addTreGridColumns(IdeasTableModel<T> tabModel) {
		
		List<String> cl = getColumnsName(tabModel);
		
		final BasicTableCellRenderer cr = getCellRenderer();
		
		for (PMTableColumns.TColumn column : tabModel.getColumns()) {
			
			// Captured by the value providers below, so each column reads its own field.
			String propertyName = column.getFieldName();
			
			Renderer r = cr.getColumnRenderer(column.getFieldName());
			
			if (r instanceof ComponentRenderer){
				
				super.addComponentColumn(bean -> cr.getTreeComponent(bean, propertyName)).setId(propertyName).setSortable(false);
			} else if (r!=null) { 
				super.addColumn(new ValueProvider<T, Object>() {
				      @Override
				      public Object apply(T source) {
                            
				    	  // A null from the renderer falls back to the bean attribute. For
				    	  // example, if getValue returns null for "X", the cell shows
				    	  // source.getAttribute("X").
				    	  Object value = cr.getValue(source, propertyName);
				    	  if (value==null){
				    		  value = source.getAttribute(propertyName);
				    	  }
				    	  return value;
				      }
				    }, (AbstractRenderer) r).setId(propertyName);
			} else {
				super.addColumn(new ValueProvider<T, Object>() {
				      @Override
				      public Object apply(T source) {
				    	  
				    	  return source.getAttribute(propertyName);
				      }
				    }).setId(propertyName);
			}
		}
		
		// The array is sized to the list, so toArray fills it in place in model order.
		String []columns = new String[cl.size()];
		super.setColumnOrder(cl.toArray(columns));
    

	}

	public String getSuffisso() {
		return suffisso;
	}

	public void setSuffisso(String suffisso) {
		this.suffisso = suffisso;
	}

    
    //Sets the column header texts from the tree table model or the table model
    public void setColumnHeaderTexts() {
        
        //get the TColumns form the table model
        if (columnsModel == null) {
                return;
        }
        // The header loop uses list positions, so column i of the tree model must match entry i of
        // this list.
        List<PMTableColumns.TColumn> cls = columnsModel.getColumns();
        int columnCount = cls.size();
        
        //iterate over the columns and modify the column header texts
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                PMTableColumns.TColumn c = cls.get(columnIndex);                                                                                                           
                
                // Generated columns keep their default header only when supportGeneratedColumns is
                // false.
                if (!c.isGenerated() || supportGeneratedColumns) {
                        String text  = "";
                        //set the column caption either from the tree table model or the table model
                        if (treeTableModel!=null){
                                text = treeTableModel.getColumnName(columnIndex);
                        }else{
                                // Reached only when columnsModel is set without a tree model; the
                                // header is then localized from suffisso and the column index.
                                text = columnsModel.getLocalizatedColumnName(suffisso, columnIndex);
                        }
                        // The header cell is found by property name, which must equal the column
                        // id set in addTreGridColumns.
                        HeaderCell headerCell = super.getDefaultHeaderRow().getCell(c.getPropertyName());
                        headerCell.setText(text);
                }
        }
	}

	public void setSelectionEnabled(boolean b) {
		super.getSelectionModel().setUserSelectionAllowed(b);
	}

	public void setWidth(Extent extent) {
		
		super.setWidth(extent.getWidth(), extent.getUnit());
		
	}

	
	// Expands each root and its direct children only, so deeper levels stay as they were. The
	// roots are copied to a list before the loop.
	public void expandAll() {

		final Collection<T> roots = getTreeData().getRootItems();
		final List<T> l = new ArrayList<T>(roots);
		for (final T rootItemId : l) {
			expandNode(rootItemId);
		}

	}

	// Failures are logged rather than thrown, so one bad node does not stop expandAll.
	public void expandNode(T item) {
		try {
			super.expand(item);
			final Collection<T> children = getTreeData().getChildren(item);

			if (children != null && !children.isEmpty()) {
				final List<T> l = new ArrayList<T>(children);
				for (final T childItemId : l) {
					super.expand(childItemId);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception while expanding tree node: " + item, e);
		}
	}

	// Only roots are collapsed; their descendants keep their own expanded state.
	public void collapseAll() {

		final Collection<T> roots = getTreeData().getRootItems();
		final List<T> l = new ArrayList<T>(roots);
		super.collapse(l);
		
	}

	// Depth-first: children are collapsed before their parent. The finally block collapses the
	// node even when reading its children throws.
	public void collapseNode(T item) {
		try {
			final Collection<T> children = getTreeData().getChildren(item);

			if (children != null && !children.isEmpty()) {
				final List<T> l = new ArrayList<T>(children);
				for (final T childItemId : l) {
					collapseNode(childItemId);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception while expanding tree node: " + item, e);
		} finally {
			super.collapse(item);
		}
	}

	// A null list is ignored. In single-select mode each select replaces the last one, so the
	// final bean ends up selected.
	public void setSelectedBeans(BeanList<T> bL) {
		if (bL== null) return;
		for (T object : bL) {
			super.select(object);
		}
	}

	public void unSelectBeans(BeanList<T> bL) {
		if (bL== null) return;
		for (T object : bL) {
			super.deselect(object);
		}
	}

	public boolean isRenderedInMD2() {
		return renderedInMD2;
	}

	public void setRenderedInMD2(boolean renderedInMD2) {
		this.renderedInMD2 = renderedInMD2;
	}

	// Resets a lazy provider, clears the TreeData, then calls refreshAll so the grid drops rows it
	// has already drawn.
	public void removeAllItems() {
		@SuppressWarnings("rawtypes")
		final HierarchicalDataProvider dataprovider = getDataProvider();
		if (dataprovider instanceof TreeDataProviderLocal) {
			((TreeDataProviderLocal<T>)dataprovider).reset();
		}
		
		super.getTreeData().clear();
		getDataProvider().refreshAll();
		
	}
	
	// Asks the data provider, not the TreeData, so it also covers the lazy provider. A null parent
	// yields the root items, which is how rootItemIds works.
	public ArrayList<T> getChildren(T pmNode){
		Object []  childrens = getDataProvider().fetchChildren(new HierarchicalQuery(null,pmNode)).toArray();
		
		return new ArrayList<T>((Collection) Arrays.asList(childrens));
		
	}
	
	public ArrayList<T> rootItemIds() {
		return getChildren(null);
	}

	
	// Returns null when nothing is selected. In multi mode the returned item is whichever the
	// selection set yields first.
	public T getValue() {
		Set<T> nodes = new HashSet<>();
		nodes=getSelectedItems();

		if (nodes.isEmpty()) return null;
		
		return getSelectedItems().iterator().next();
	}

	public boolean isMultiSelect() {
		return (getSelectionModel() instanceof MultiSelectionModel);
	}
	
	public void setAsLeafNode(AbstractBean ab) {
		System.out.println("TREE::setAsLeafNode::  Check the utility of this function");
 		
		
	}

	public T getParent(T aB) {
		// Requires the grid's tree data to be a TreeDataLocal; any other type fails the cast.
		return ((TreeDataLocal<T>)getTreeData()).getParent(aB);
	}

	public void setValue(Object parentNode) {
		// A null argument leaves the selection unchanged.
		if (parentNode != null)
			super.select((T) parentNode);
		
	}

	public void setMultiSelect(boolean flag) {
		 super.setSelectionMode(flag ? SelectionMode.MULTI: SelectionMode.SINGLE);
	}
	
	// Maps the model class back to a mode; any other model counts as NONE.
	public SelectionMode getSelectionMode(){
		GridSelectionModel sm = getSelectionModel();
		if (sm instanceof SingleSelectionModel){
			return SelectionMode.SINGLE;
		} else if (sm instanceof MultiSelectionModel){
			return SelectionMode.MULTI;
		} else {
			return  SelectionMode.NONE;
		}
	}

	public void addItem(AbstractBean parent, AbstractBean node) {
		// A null parent adds the node as a root item of the TreeData.
		getTreeData().addItem((T) parent, (T) node);
		
	}

	public void setItemIcon(AbstractBean itemId, ExternalResource iconRef) {
		
	}

	// true collapses the node and false expands it; its children are not touched.
	public void setCollapsed(T node, boolean b) {
		if (b) {
	        super.collapse(node);
        } else {
	        super.expand(node);
        }
	}
	
	public void disableRefreshing() {
		
	}

	public void enableRefreshing(boolean b) {
		
	}
	
	

	public void setChildrenAllowed(Object empRevBean, boolean hasRights) {
		
	}
	
	
	public void setColumnHeader(String columnId, String caption)
	
    {
        // Works only for ids added by setTableModel, since getColumn yields null for an unknown
        // id.
        super.getColumn(columnId).setCaption(caption);
    }

	public void setVisibleColumns(Object[] array) {
		
	}

	public boolean isContainsDuplicate() {
		return containsDuplicate;
	}

	public void setContainsDuplicate(boolean containsDuplicate) {
		this.containsDuplicate = containsDuplicate;
	}
	
	public Wrapper getWrapperInstance(){
		return new Wrapper();
	}
	
	
	// Inner bean that pairs a string id with any object. Each instance holds a reference to its
	// TreeTable; getWrapperInstance returns an empty one.
	public class Wrapper extends AbstractBean{
		
		String id;
		Object item;
		public Wrapper(){}
		public Wrapper(String id, Object item){
			this.id=id;
			this.item=item;
		}
		public String getId() {
			return id;
		}
		public Object getItem() {
			return item;
		}
		public void setId(String Id) {
			this.id = Id;
		}
		public void setItem(Object Item) {
			this.item = Item;
		}
		
		
	}
	
	
	

	
}
