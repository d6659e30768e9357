/*
 * Wraps an extended Tree in a Panel that fills its parent and forwards most calls to that tree.
 * The tree is built once in the constructor and set as the panel's content. Listeners and item
 * operations registered here act on whatever tree the field holds at call time. Icon paths given
 * to the panel are kept in fields and passed to the tree only when an item is expanded or marked
 * as a leaf.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeEvent;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeListener;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Panel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public class TreePanel<T extends AbstractBean> extends Panel {

    private static final long serialVersionUID = -5352512564017595412L;

    public static final String COPYRIGHT =
            "Licensed Materials - Property of Example Corp\n" +
            "5725-T18\n" +
            "(C)Copyright Example Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    Class<? extends AbstractBean>   type;

    private String nodeCloseIcon;
    private String nodeOpenIcon;
    private String leafIcon;

    private Tree<T> tree;

    
    
    public TreePanel(String beanPropertyToDisplay) {
        this(beanPropertyToDisplay, "/images/igi/images16x16/node_open.png", "/images/igi/images16x16/node_close.png", "/images/igi/images16x16/leaf.gif");
    }

    public TreePanel(String beanPropertyToDisplay, String nodeOpenIcon, String nodeCloseIcon, String leafIcon){
        // The tree always receives the default icon paths and AbstractBean.class; the icon
        // arguments are only stored in this panel's fields below.
        tree = new Tree<T>(AbstractBean.class, beanPropertyToDisplay, "/images/igi/images16x16/node_open.png", "/images/igi/images16x16/node_close.png", "/images/igi/images16x16/leaf.gif");
        this.nodeCloseIcon = nodeCloseIcon;
        this.nodeOpenIcon = nodeOpenIcon;
        this.leafIcon = leafIcon;
        setSizeFull();
        tree.setStyleName("am-tree");
        setContent(tree);

    }


    /**
     * Tree.addExpandListener wraps this lambda again: it returns early when the expanded item
     * already has in-memory children, notifies a lazy data provider, then runs this lambda and
     * refreshes and expands the item. So l runs only when that check passes and the data provider
     * also reports no children.
     */
    public void addExpandListener(ExpandEvent.ExpandListener l){
        tree.addExpandListener((ExpandEvent.ExpandListener & Serializable)(event)->{
            tree.setItemIcon(event.getExpandedItem(), DeskStyles.getImage(nodeOpenIcon));
            if( tree.hasChildren((T)event.getExpandedItem()))
                return;
            l.itemExpand(event);
        });
    }


    /**
     * Passing null as the parent makes every item added here a root item.
     */
    public void addItem(Object itemId) throws UnsupportedOperationException {
        tree.addItem(null, itemId);
    }


    public void setAsLeafNode(Object itemId) {
        tree.setChildrenAllowed(itemId, false);
        tree.setItemIcon(itemId, DeskStyles.getImage(leafIcon));
    }


    public void setMultiSelect(boolean b) {
        tree.setMultiSelect(b);
    }

    public void setMultiselectMode(MultiSelectMode mode) {
        tree.setMultiselectMode(mode);
    }

    public void clear() {
        tree.clear();
    }

    public void removeAllItems() {
        tree.removeAllItems();
    }


    public Collection<?> rootItemIds() {
        return tree.rootItemIds();
    }


    public Object getValue() {
        return tree.getValue();
    }


    /**
     * Calls the Vaadin expand directly, so Tree.expandItem's check that the item is in the tree
     * data is skipped.
     */
    public void expandItem(T itemId) {
        tree.expand((T[])new AbstractBean[]{itemId});
    }


    public void setSelectable(boolean isSelectable) {
        tree.setSelectable(isSelectable);
    }


    public void removeItem(Object itemId) {
        tree.removeItem(itemId);
    }


    public Tree getTree() {
        return tree;
    }

    public void setTree(Tree tree) {
        this.tree = tree;
    }

    public void addChangeListener(ChangeListener cl) {
        tree.addSelectionListener((SelectionListener & Serializable)(event)-> cl.stateChanged(new ChangeEvent<T>(event)));
    }


    public void collapseItem(T item) {
        tree.collapseItem(item);
    }


    /**
     * Returns its argument unchanged.
     */
    public Object getItem(Object item) {
        return item;
    }


    /**
     * Decides by parent lookup in the tree data, unlike Tree.isRoot, which checks the root item
     * list.
     */
    public boolean isRoot(T parentNode) { return (tree.getParent(parentNode) == null); }


    public void setChildrenAllowed(AbstractBean parentNode, boolean areChildrenAllowed) {
        tree.setChildrenAllowed(parentNode, areChildrenAllowed);
    }


    public void setValue(T parentNode) {
        tree.setValue(parentNode);
    }


    /**
     * Removes the direct children of parentNode from the tree; parentNode itself stays.
     */
    public void removeTreeChildrenRecursively(T parentNode) {
        Collection<AbstractBean> children = (Collection<AbstractBean>) tree.getChildren(parentNode);
        if( children != null ){
            Iterator it = children.iterator();
            while( it.hasNext() ){
                AbstractBean child = (AbstractBean) it.next();
                tree.removeItem(child);
                this.removeItem(child);
            }
        }
    }


    public void select(T parentNode) {
        tree.select(parentNode);
    }


    /**
     * Only root items are collapsed; deeper nodes keep their own expansion state.
     */
    public void collapseAll() {
        tree.collapse(tree.rootItemIds());
    }
    /**
     * Expands only the root items, one level down, not the whole hierarchy.
     */
    public void expandAll() {
        tree.expand(tree.rootItemIds());
    }
}
