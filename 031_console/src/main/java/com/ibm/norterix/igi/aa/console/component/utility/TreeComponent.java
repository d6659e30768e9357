package com.ibm.norterix.igi.aa.console.component.utility;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.upload.orgunit.TreeCellRendererOrganizationUnit;
import com.ibm.norterix.igi.aa.console.model.utility.ATreeModelExtended;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.CollapseEvent;
import com.vaadin.event.ExpandEvent;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Pane around a tree of AAFrontendBean items whose children are loaded from the model each time a
 * node is expanded.
 */
public abstract class TreeComponent extends DefaultCustomPane {
	private static final long		serialVersionUID					= 7414246667169992935L;
	public static final String		COPYRIGHT							= "Licensed Materials - Property of Example Company\n5725-T18\n(C)Copyright Example Company 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Company.\n\n";
	/*tree da visualizzare*/
	private Tree					tree;
	/* Model */
	private ATreeModelExtended     model;
	/**
	 * the type
	 */
	private Class<? extends AbstractBean> itemType;

	/**
	 * costruttore
	 * @param amodel tree model
	 */
	public TreeComponent(ATreeModelExtended amodel) {
		super();
		model = amodel;
		// The item type is always AAFrontendBean, whatever model is passed.
		itemType = AAFrontendBean.class;
		// createComponent assigns the tree, which init and every other method need.
		setCustomComponent(createComponent());
	}

	/**
	 * crea il componente
	 * @return component
	 */
	private Component createComponent() {
	    tree = new Tree((Class) itemType, (DefaultTreeCellRenderer) new TreeCellRendererOrganizationUnit());
	    // A null bean loads only the root, with no path expanded.
	    init(null);
	    // multi select on tree view
	    tree.setStyleName("Default.Tree");
	    tree.addStyleName("remediation-tree-top-spacing");
	    // SIMPLE mode lets clicks toggle selection without modifier keys.
	    tree.setMultiselectMode(MultiSelectMode.SIMPLE);
	    // listener expand
	      tree.addExpandListener((ExpandEvent.ExpandListener & Serializable) event -> {
	        treeExpandEvent((AbstractBean) event.getExpandedItem());
	        navigator_Select();
	      });
	     // listener collapse
	      tree.addCollapseListener((CollapseEvent.CollapseListener & Serializable) event -> {
	        // Collapsing any node clears the whole selection.
	        tree.getSelectionModel().deselectAll();
	        navigator_Select();
	      });
	 	  
		return tree;
	}
	
	/**
	 * da sovrascrivere nella classe derivata. cosa fa al click in navigator(da solo).
	 */
	public abstract void navigator_Select();
	/**
	 * Crea il filtro che va usato nel navigatore.
	 * @return AAFrontendBean
	 */
	public abstract AAFrontendBean getFilter();

	/**
	 * evento expand
	 * @param abean bean
	 */
	protected void treeExpandEvent(AbstractBean abean){
		if (abean == null)
			return;
		AAFrontendBean ab = (AAFrontendBean)abean;
		// The model's selected bean is set to the expanded node before its children are queried.
		model.setSelectedBean(ab);
		BeanList<?> bl = new BeanList<AbstractBean>();
		try {
			bl = model.findHier(getFilter());
			for (Iterator<?> it = bl.iterator();it.hasNext();){
				AbstractBean item =(AbstractBean)it.next();
				tree.addItem(ab, item);
			}
			// A node with no children is marked as a leaf.
			if (bl.size() == 0)
				tree.setAsLeafNode(ab);
		} catch (ExceptionConsole e) {
			// On failure the error is logged and shown, and the node keeps the children it had.
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * init del componente
	 * @param ab bean da impostare
	 */
	public void init(AbstractBean ab) {
		AAFrontendBean root = null;
		try {
			// If the root cannot be read, the tree is left as it was.
			root = model.getRoot();
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		/* set selezione */
		tree.select(root);
		/* rimuovi tutto */
		tree.removeAllItems();
		/* aggiungi root */
		tree.addItem(null, root);
		/* imposto il parent */
		if (ab != null){
			// The path is opened only for a given bean; otherwise only the root stays.
			model.setSelectedBean((AAFrontendBean)ab);
			/* apro solo il path necessario */
			showPath(ab);
		}
	}

	/**
	 * refresh del tree
	 */
	public void refresh() {
		// Returns without change when there is no init parent, when the path lookup fails, or when
		// the path is empty. The path serves only as this guard.
		if (model.getInitParent() == null)
			return;
		BeanList<?> bl = null;
		try {
			bl = model.getPath((AAFrontendBean)model.getInitParent());
		} catch(Exception e) {
			logger.error(e);
			return;
		}
		if (bl == null || bl.size() == 0) {
			return;
		}
		/* Di default metto il livello1 - (livello0 e' la root) espanso totale */
		Collection<AbstractBean> cl = tree.rootItemIds();
		// Every root item is expanded so that its first level is visible.
		for (Iterator<AbstractBean> it = cl.iterator(); it.hasNext();) {
			AbstractBean ab = it.next();
			tree.expandItem(ab);
		}
	}
	
	/**
	 * path selezionato
	 * @param bean  bean
	 */
	public void showPath(AbstractBean bean) {
		BeanList<?> bl = null;
		/* prendo la lista dei padri per espandere il tree */
		try {
			bl = model.getPath((AAFrontendBean)bean);
		} catch (Exception e) {
			logger.error(e);
			return;
		}
		if (bl == null || bl.size() == 0) {
			return;
		}
		/* rimuovo tutti gli espansi */
		AbstractBean root = tree.getTreeRoot();
		// Collapses from the root before opening only the path to the bean.
		tree.collapse(new Object[]{root});
		/* ho fatto override del expandAndSelect per posizionarmi anche sul bean */
		tree.expandAndSelect(bl,root);
	}

	/**
	 * refresh 
	 * @param ab
	 */
	public void refreshTree(AbstractBean ab) {
		// Collapsing and then re-expanding a node reloads its children; a null bean only clears
		// the selection.
		if (ab != null) {
			tree.collapse(new Object[]{ab});
			tree.expandItem(ab);
		}
		else
			tree.getSelectionModel().deselectAll();
	}
	/**
	 * abilita/disabilita il componente e il tree
	 * @param enabled  enabled
	 */
	public void setEnabled(boolean enabled){
		// Unlike setTreeEnabled, this also toggles the surrounding pane.
		super.setEnabled(enabled);
		tree.setEnabled(enabled);
	}
	
	/**
	 * abilita/disabilita solo il tree
	 * @param enabled
	 */
	public void setTreeEnabled(boolean enabled) {
		tree.setEnabled(enabled);
	}
	
	/**
	 * @return AbstractBean
	 */
	public AbstractBean getSelectedBean(){
		return tree.getSelectedBean();
	}
}
