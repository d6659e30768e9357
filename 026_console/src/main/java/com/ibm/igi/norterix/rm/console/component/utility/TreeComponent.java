/*
 * Lazily filled tree of beans: the root comes from the model, and a node's children are fetched
 * through findHier each time it expands. Collapsing clears the selection. Subclasses supply
 * getFilter for the child lookup and navigator_Select, which runs after every expand or collapse.
 * init, showPath, refresh and refreshTree use the model's root and path to rebuild the tree or
 * open it to a given bean.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TreeCellRendererOrganizationUnit;
import com.ibm.igi.norterix.rm.console.model.utility.ATreeModelExtended;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.CollapseEvent;
import com.vaadin.event.ExpandEvent;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Tree di OU.
 *
 */
public abstract class TreeComponent extends DefaultCustomPane {

	private static final long serialVersionUID = 8904672297172968597L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + 
			"5725-T18\n" + 
			"(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	private Tree tree;

	private ATreeModelExtended model;

	private Class<? extends AbstractBean> itemType;


	public TreeComponent(ATreeModelExtended model, Class<? extends AbstractBean> itemType) {
		this.model = model;
		this.itemType = itemType;
		// createComponent calls init, which reads the model, so the model must be assigned first.
		setCustomComponent(createComponent());

	}

	private Component createComponent() {
		VerticalLayout col = new VerticalLayout();
		tree = new Tree((Class) itemType, (DefaultTreeCellRenderer) new TreeCellRendererOrganizationUnit());
		// Loads only the root; it has to come after the tree is created and before the listeners
		// are added.
		init(null);
		tree.setStyleName("Default.Tree");
		tree.addStyleName("igi-table-footer-borderless");

		 tree.setMultiselectMode(MultiSelectMode.SIMPLE);
		 // Expanding a node loads its children, then notifies the subclass.
		 tree.addExpandListener(
				 (ExpandEvent.ExpandListener & Serializable) event -> {   		
					 treeExpandEvent((AbstractBean) event.getExpandedItem());
					 navigator_Select();
				 });
		 // Collapsing clears every selection, then notifies the subclass.
		 tree.addCollapseListener(
				 (CollapseEvent.CollapseListener & Serializable) event -> {
					 tree.getSelectionModel().deselectAll();
					 navigator_Select();
				 });
		 
		 
		col.setSizeFull();
	     col.addStyleName("v-scrollable");
		col.addComponent(tree);
		return col;
	}
	
	public abstract void navigator_Select();
	
	public abstract RMFrontendBean getFilter();

	@SuppressWarnings("unchecked")
	protected void treeExpandEvent(AbstractBean abean){
		if (abean==null){
			return;
		}
		
		
		RMFrontendBean ab = (RMFrontendBean)abean;
		
		
		// Beans whose id equals -999 are not expanded; a null id passes through.
		if (ab.getId()!=null && ab.getId().equals(new Long(-999))){
			return;
		}
		
		// The model's selected bean is set to the expanded node before the lookup.
		model.setSelectedBean(ab);		
		BeanList<?> bl = new BeanList();
			try {
				bl = model.findHier(getFilter());
				Iterator<?> it = bl.iterator();
				while(it.hasNext()){
					AbstractBean item = (AbstractBean) it.next();
					// Each result is added as a child of the expanded node.
					tree.addItem(ab,item);
				}
				// An empty result marks the node as a leaf.
				if (bl.size() == 0)
					tree.setAsLeafNode(ab);
			} catch (ExceptionConsole e) {
				logger.error(e);
				Util.showExceptionDialog(e);
			}
	}
	
	

	public void init(AbstractBean ab) {
		RMFrontendBean root = null;
		try {
			// If the root cannot be loaded, the error is logged and shown, and the tree keeps its
			// current items.
			root = model.getRoot();
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		tree.select(root);
		// Clears every item, then adds the root at top level (null parent).
		tree.removeAllItems();
		tree.addItem(null,root);
		// With a bean, the model selection and visible path move to it.
		if(ab!=null){
			model.setSelectedBean((RMFrontendBean)ab);
			showPath(ab);
		}
	}

	public void refresh() {
		// Does nothing until the model has an initial parent.
		if(model.getInitParent()==null) return;
		BeanList<?> bl=null;
		try {
			bl = model.getPath((RMFrontendBean)model.getInitParent());
		} catch (Exception e) {
			logger.error(e);
			return;
		}
		// The path is only checked for content; the tree then expands every root item, and the
		// expand listener loads their children.
		if(bl==null || bl.size()==0) return;
		Collection<AbstractBean> cl = tree.rootItemIds();
		Iterator<AbstractBean> it = cl.iterator();
		while(it.hasNext()){
			AbstractBean bean = it.next();
			tree.expandItem(bean);	
		}
	}
	
	public void showPath(AbstractBean ou) {
		BeanList<?> bl=null;
		try {
			bl = model.getPath((RMFrontendBean)ou);
		} catch (Exception e) {
			logger.error(e);
			return;
		}
		if(bl==null || bl.size()==0) return;
		AbstractBean root = tree.getTreeRoot();
		// Collapsing the root first closes earlier expansions before expandAndSelect follows bl
		// down to ou.
		tree.collapse(root);
		tree.expandAndSelect(bl,root);
	}

	public void refreshTree(AbstractBean ab) {
		if (ab != null) {
			// Collapsing and re-expanding makes the expand listener fetch this node's children
			// again.
			tree.collapse(ab);
			tree.expandItem(ab);
		} else {
			tree.getSelectionModel().deselectAll();
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		tree.setEnabled(enabled);
	}
	
	public void setTreeEnabled(boolean enabled) {
		// Toggles only the tree, leaving the surrounding pane's state alone.
		tree.setEnabled(enabled);
	}
	
	public AbstractBean getSelectedBean() {
		return tree.getSelectedBean();
	}
}
