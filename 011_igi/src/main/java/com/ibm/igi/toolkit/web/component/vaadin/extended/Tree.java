package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.model.TreeDataLocal;
import com.ibm.igi.toolkit.model.TreeDataProviderLocal;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeEvent;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeListener;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.tree.TreeExpansionEvent;
import com.ibm.igi.toolkit.web.component.tree.TreeExpansionListener;
import com.vaadin.data.provider.HierarchicalDataProvider;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.server.Resource;
import com.vaadin.shared.Registration;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Grid.SelectionMode;
import com.vaadin.ui.IconGenerator;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.components.grid.DescriptionGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Vaadin tree of AbstractBean items whose caption comes from a bean property or, failing that,
 * from a DefaultTreeCellRenderer. Icons and styles come only from the renderer. Every constructor
 * installs a TreeDataProviderLocal, which the casts in setPreLoaded and the expand handling depend
 * on.
 */
public class Tree<T extends AbstractBean> extends com.vaadin.ui.Tree<T> {
	private static final long serialVersionUID = -5352512564017595412L;

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
    private Class<? extends AbstractBean> 	type;
    private String 							nodeCloseIcon;
    private String 							nodeOpenIcon;
    private String 							leafIcon; 
    private DefaultTreeCellRenderer			renderer;
	private String beanPropertyToDisplay;
	private boolean lazyLoad = true;
	private String  displayCaptionProperty = "___displayCaption___";
	private boolean renderedInMD2;
	
	/**
	 * Create a new tree
	 * @param beanPropertyToDisplay The string name of the property of the AbstractBean to be displayed on the tree
	 */
	public Tree(String beanPropertyToDisplay) {
        this(null, beanPropertyToDisplay, "/images/igi/images16x16/node_open.png", "/images/igi/images16x16/node_close.png", "/images/igi/images16x16/leaf.gif");
    }
    
    /**
     * Create a new tree 
     * @param type The type of the object to be placed in the tree
     * @param beanPropertyToDisplay The string name of the property of the AbstractBean to be displayed on the tree
     */
    public Tree(Class<? extends AbstractBean> type, String beanPropertyToDisplay){
        this(type, beanPropertyToDisplay, "/images/igi/images16x16/node_open.png", "/images/igi/images16x16/node_close.png", "/images/igi/images16x16/leaf.gif");
    }
    
    
	/**
	 * Create a new tree
	 * @param type The type of the object to be placed in the tree
	 * @param beanPropertyToDisplay The name of the property of the AbstractBean to be displayed on the tree
	 * @param nodeOpenIcon The location of the image to display on open nodes 
	 * @param nodeCloseIcon The location of the image to display on closed nodes 
	 * @param leafIcon The location of the image to display on leaf nodes 
	 */
	public Tree(Class<? extends AbstractBean> type, String beanPropertyToDisplay, String nodeOpenIcon, String nodeCloseIcon, String leafIcon){
        this.type = type;
		this.beanPropertyToDisplay = beanPropertyToDisplay;
		this.nodeCloseIcon = nodeCloseIcon;
		this.nodeOpenIcon = nodeOpenIcon;
		this.leafIcon = leafIcon;
		
		initComponent();
	}
	
	
	public Tree(DefaultTreeCellRenderer renderer){
		this(null, renderer, "/images/igi/images16x16/node_open.png", "/images/igi/images16x16/node_close.png", "/images/igi/images16x16/leaf.gif");
	}

	public Tree(Class<? extends AbstractBean> type, DefaultTreeCellRenderer renderer){
		this(type, renderer, "/images/igi/images16x16/node_open.png", "/images/igi/images16x16/node_close.png", "/images/igi/images16x16/leaf.gif");
	}

	public Tree(Class<? extends AbstractBean> type, DefaultTreeCellRenderer renderer, String nodeOpenIcon, String nodeCloseIcon, String leafIcon){
        this.type = type;
		this.renderer = renderer;
		this.nodeCloseIcon = nodeCloseIcon;
		this.nodeOpenIcon = nodeOpenIcon;
		this.leafIcon = leafIcon;
		
		initComponent();
	}
	
	public void setRenderer( DefaultTreeCellRenderer renderer ){
		this.renderer = renderer;
	}

	private void initComponent() {
		// Field initializers run before the constructor body, so lazyLoad is always true here and
		// the lazy provider is always installed.
		if( lazyLoad )
			super.setDataProvider(new TreeDataProviderLocal<T>());
		setWidth(99, Extent.PERCENT);
		setHeight(99, Extent.PERCENT);
		
		setupCaptionConfiguration();

		setSelectionMode(SelectionMode.SINGLE);
	}


	private void setupCaptionConfiguration() {
		// The lambdas read the fields each time an item is drawn, so a later setRenderer still
		// takes effect. The intersection cast with Serializable keeps the component serializable.
		// The property wins over the renderer, and with neither set the caption is "".
		setItemCaptionGenerator((ItemCaptionGenerator<T> & Serializable)(item) -> { 
				if( beanPropertyToDisplay != null )
					return Objects.toString(item.getAttribute(beanPropertyToDisplay), "");
				else
					if (renderer != null)
						return renderer.getCaption(item);
			
				return "";
			});
		
		// A null icon or style means the item is drawn without one.
		setItemIconGenerator((IconGenerator<T> & Serializable)(item) -> {
			        if (renderer != null)
				        return renderer.getItemIcon(item);
					else
						return null;
		});
		
		setStyleGenerator((StyleGenerator<T> & Serializable)(item) -> {
			if (renderer != null)
				return renderer.getStyle(item);
			else
				return null;
		});
	}


	@Override
	public Registration addExpandListener(ExpandEvent.ExpandListener<T> l) {
		// The wrapper calls l only for an item with no children yet in the tree data, so an
		// already loaded node never triggers another load. Order matters: the provider is told
		// which item opened, then l adds children, then refreshAll and expandItem redraw the node
		// with its new children.
		return super.addExpandListener(new  ExpandEvent.ExpandListener<T>() {
			@SuppressWarnings("unchecked")
			@Override
			public void itemExpand(ExpandEvent<T> event) {
				List<T> inMemoryChild = getTreeData().getChildren(event.getExpandedItem());
				if( inMemoryChild != null && inMemoryChild.size() > 0 )
					return;
				
				
				if( lazyLoad )
					TreeDataProviderLocal.class.cast(Tree.this.getDataProvider()).expandedItem((AbstractBean)event.getExpandedItem());
				l.itemExpand(event);
				Tree.this.getDataProvider().refreshAll();
			    Tree.this.expandItem((T)(AbstractBean)event.getExpandedItem());
			}
		});
	}
	
	/**
	 * Add an expansion listener to the tree
	 * @param listener The TreeExpansionListener to call on the tree expansion event 
	 */
	public void addTreeExpansionListener(TreeExpansionListener listener) {
		// This goes through the overridden addExpandListener, so the loaded-children check applies
		// before this one. The listener is also skipped when the data provider reports children.
		addExpandListener(new ExpandEvent.ExpandListener<T>(){

			@Override
			public void itemExpand(ExpandEvent<T> event) {
				if( Tree.this.hasChildren((T) (AbstractBean)event.getExpandedItem()))
					return;
				listener.treeExpanded(new TreeExpansionEvent(event));
			}
		});
	}
	

	/** 
	 * Adds the specified Object as an item to this tree under the given parent.
	 * @param parent The parent node, or null to add the item as a root node
	 * @param itemId The object to be put into this Tree
	 */
	public void addItem(T parent, Object itemId) {
		// A null parent adds the item as a root. itemId must be an AbstractBean, or the cast
		// throws.
		super.getTreeData().addItem(parent, (T) itemId);
	}
	
	/**
	 * Does nothing; item icons are provided by the renderer.
	 * @param itemId
	 * @param icon
	 */
	public void setItemIcon(Object itemId, Resource icon) {
		//since setItemIcon just renders nothing; dont do anything
		return;
	}


	public void setAsLeafNode(Object itemId) {
		// TODO Check what this method does. 
		return;
	}


	public void addChangeListener(ChangeListener cl) {
		addSelectionListener((SelectionListener<T> & Serializable)(event) -> {
				cl.stateChanged(new ChangeEvent<T>(event));
		});
	}


	/**
	 * Clears the whole tree data, so the items go away along with any selection.
	 */
	public void clearSelection() {
		 this.getTreeData().clear();
	}


	public AbstractBean getSelectedBean() {
		// In multi-select mode this returns whichever selected item the set iterates first.
		if( !super.getSelectedItems().isEmpty() )
			return (AbstractBean) super.getSelectedItems().iterator().next();
		else
			return null;
	}

	/**
	 * Removes only children.
	 * @param parentNode
	 */
	public void removeTreeChildrenRecursively(T parentNode){
		List<T> bL = this.getTreeData().getChildren(parentNode);
		// The copy is needed because removing items while looping over the live child list would
		// change the list under the loop. Removing a child also removes its descendants, and
		// parentNode itself stays.
		List<T> childrenClone = new ArrayList<T>( bL );
		for (T item: childrenClone){getTreeData().removeItem(item); }
	}

	public T getTreeRoot(){
		// Returns the first root and throws when the tree has no roots.
		return (T) this.getTreeData().getRootItems().toArray()[0];
	}
	
	/**
	 * Expands the nodes named in the BeanList one after another, starting at the current node,
	 * and selects the last node of the path.
	 * @param bl
	 * @param currentNode  Signals the current node selected in the expand sequence
	 */
	public void expandAndSelect(BeanList<?> bl, T currentNode){
		    // Consumes bl: each level removes the entry whose NAME equals the current node's NAME,
		    // ignoring case. For example, with bl [A, B, C] and currentNode A, A is removed and
		    // the child named B is found and expanded. B is then removed and C is found; C is
		    // removed, bl is empty and C is selected. Only children already in the tree data are
		    // searched. NAME must be a String on every bean involved.
		    AbstractBean nodeToRemove = null;
			// The node is expanded before its children are searched, so each step on the path is
			// shown open.
			super.expand((T[])new AbstractBean[]{currentNode});

			for( Object node: bl ){
				AbstractBean rem = (AbstractBean)node;
				if( ( (String)rem.getAttribute("NAME")).equalsIgnoreCase((String)currentNode.getAttribute("NAME"))){
					nodeToRemove = rem;
					break;
				}
			}
			bl.remove(nodeToRemove);
			
			if (bl.size() < 1 || bl.isEmpty()){
				super.select(currentNode);
				return;
			}

			AbstractBean nextNode = (AbstractBean)bl.get(0);

			//get the children of the current node
			Collection<?> c = getChildren(currentNode);
			if(c == null) return;
			Iterator i = c.iterator();
			while(i.hasNext()){
				AbstractBean object  = (AbstractBean) i.next();
				if( ( (String)object.getAttribute("NAME")).equalsIgnoreCase((String)nextNode.getAttribute("NAME"))){
					expandAndSelect(bl, (T)object);
				}
			}
	}
	
	/**
	 * Adds the objects present in the BeanList as children of the given parent in the Tree. If there are no objects present in the BeanList,
	 * nothing will be added in the Tree. If the parent parameter is null, it will add the items into the tree as root objects. If not null,
	 * it will add the items in as children of the given parent.
	 * @param parent
	 * @param bl
	 */
	public void addItems(T parent, BeanList<T> bl){
		this.getTreeData().addItems(parent, bl);
	}
	
	/**
	 * Selects each bean contained in the BeanList
	 * @param bL
	 */
	public void setSelectedBeans(BeanList<T>bL){
		// A null list does nothing. In single-select mode each select replaces the previous one,
		// so only the last bean stays selected.
		if( bL == null ) return;
		for( T object: bL )
			this.select(object);
	}
	
	public void unSelectBeans(BeanList<T>bL){
		if( bL == null ) return;
		for( T object: bL )
			this.deselect(object);
	}

	public boolean isRenderedInMD2() {
		return renderedInMD2;
	}

	public void setRenderedInMD2(boolean renderedInMD2) {
		this.renderedInMD2 = renderedInMD2;
	}

	/** @return the single-selected value of the tree, or null if none are selected */
	public T getValue() {
		Set<T> selectedItems = super.getSelectedItems();
		if( selectedItems.size() > 0 )
			return selectedItems.iterator().next();
		else
			return null;
	}

	public void setValue(T parentNode) {
		super.select(parentNode);
	}

	public boolean isRoot(T parentNode) {
		return super.getTreeData().getRootItems().contains(parentNode);
	}

	public Collection<?> getChildren(T currentNode) {
		return super.getTreeData().getChildren(currentNode);
	}

	public List<T> rootItemIds() {
		return super.getTreeData().getRootItems(); 
	}

	public void removeAllItems() {
		super.getTreeData().clear();
		this.getDataProvider().refreshAll();
	}

	public void setChildrenAllowed(AbstractBean parentNode, boolean b) {
//		TODO: Check usage. I dont think anything needs to be done here
		System.out.print("TREE: setChildrenAllowed :: TODO Check usage");
	}

	public void setMultiSelect(boolean b) {
		super.setSelectionMode(b?SelectionMode.MULTI:SelectionMode.SINGLE);
	}

	public void removeItem(Object expandedItem) {
		super.getTreeData().removeItem((T) expandedItem);
	}

	@SuppressWarnings("unchecked")
	public T getParent(T aB) {
		// Needs the tree data to be a TreeDataLocal, or the cast throws.
		return (T) ((TreeDataLocal)this.getTreeData()).getParent(aB);
	}

	public void setItemDescriptionGenerator(DescriptionGenerator descriptionGenerator) {
		System.out.println("TREE: setItemDescriptionGenerator: TODO: FIXED IN VAADIN 8.2");
	}
	
	public void clear(){
		HierarchicalDataProvider dataprovider = this.getDataProvider();
		// The provider's lazy-loading state is reset before the data is cleared. refreshAll then
		// makes the client drop the rows.
		if( dataprovider instanceof TreeDataProviderLocal ){
			((TreeDataProviderLocal)this.getDataProvider()).reset();
		}
		super.getTreeData().clear();
		this.getDataProvider().refreshAll();
	}



	public void setMultiselectMode(MultiSelectMode simple) {
		
	}


	protected boolean hasChildren(T expandedItem) {
		// Asks the data provider rather than the in-memory tree data.
		return this.getDataProvider().hasChildren(expandedItem);
	}

	public void setChildrenAllowed(Object itemId, boolean b) {
		System.out.println("TREE: setChildrenAllowed: TODO:");
	}

	public void setNullSelectionAllowed(boolean b) {
		System.out.println("TREE: setNullSelectionAllowed: TODO:");
		
	}


	public void setSelectable(boolean b) {
		
	}


	public void collapseItemsRecursively(Object root) {
		// Collapses only the given item; its descendants keep their expanded state.
		// expandItemsRecursively below likewise expands only the one item.
		super.collapse((T[])new AbstractBean[]{(AbstractBean)root});
	}


	public void setSelectionEnabled(boolean b) {
		System.out.println("TREE: setSelectionEnabled: TODO:");
	}


	public void expandItemsRecursively(Object id) {
		super.expand((T[])new AbstractBean[]{(AbstractBean)id});
	}


	public void expandItem(T ab) {
		// An item not in the tree (e.g. a root whose children were added as top-level items) has
		// nothing to expand.
		if (!getTreeData().contains(ab))
			return;
		super.expand((T[])new AbstractBean[]{(AbstractBean)ab});
	}


	public void collapseItem(T ab) {
		super.collapse((T[])new AbstractBean[]{(AbstractBean)ab});
	}
	
	public void setPreLoaded(boolean preLoaded) {
		((TreeDataProviderLocal)this.getDataProvider()).setPreLoaded(preLoaded);
	}
}
