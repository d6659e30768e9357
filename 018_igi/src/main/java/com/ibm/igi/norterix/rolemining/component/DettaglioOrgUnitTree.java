/*
 * Shows an org-unit hierarchy as a lazily filled tree inside a custom pane. init and refresh clear
 * the tree and put a single root at its top: the first bean from the model's findHier, or the
 * first bean of the path getPath returns for the current unit. Children are loaded only when a
 * node is expanded. Selection, expansion and collapse each run the prefixed
 * "OrgUnitPane_sel_ou_changed" operation on the Ctrl. The model is queried only when it is an
 * MdOrgUnit or an MdRoleOrgUnit; for any other model the lists stay empty.
 */
package com.ibm.igi.norterix.rolemining.component;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rolemining.component.util.CustomizedTreeCellRenderer;
import com.ibm.igi.norterix.rolemining.model.MdOrgUnit;
import com.ibm.igi.norterix.rolemining.model.MdRoleOrgUnit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.tree.TreeExpansionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DettaglioOrgUnitTree extends DefaultCustomPane{
	private static final long serialVersionUID = -5972451278061730564L;
	public static final String COPYRIGHT =
			"Licensed Materials - Property of Northwind\n"
					+"5725-T18\n"
					+"(C)Copyright Northwind Ltd. 2014-2016.\n"
					+"US Government Users Restricted Rights - Use, duplication or\n"
					+"disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n"
					+"\n";	

	private String prefissoOperazione = "";
	/**
	 * Unit the tree should lead to. Expansion selects the child with its ID, and refresh and
	 * expandAndSelect open the path down to it.
	 */
	private AbstractBean currentOU = null; // org corrente
	private final Ctrl ctrl;
	private final IModel modelOU;
	private Tree albero; //albero gerarchico delle org

	/**
	 * ctrl and modelOU are assigned before createComponent runs, and actionExpansion, a field
	 * initializer, is already set by then. The pane has no bottom-row listener, and search and
	 * remove are turned off.
	 */
	public DettaglioOrgUnitTree(Ctrl ctrl,IModel modelOU) {
		this.ctrl = ctrl;
		this.modelOU=modelOU;
		setBottonRow(null, 0, true);
		disabilitaRicerca();
		disabilitaRemove();
		setMainScreen(null);
		setCustomComponent(createComponent());
	}

	/**
	 * Handles only the "aggiungi" command, which it forwards as the prefixed "ricercaOrgUnit_Add"
	 * operation. Any other command is ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -751136138804541448L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("aggiungi")){
				ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Add");
				return;
			}
		}
	};

	public void setTitleHeight(int value) {
		// Moves the inherited split pane's divider to the given number of pixels.
		splitPane1.setSplitPosition(value, Extent.PX);		
	}
	
	public void setPrefissoOperazione(String s) {
		// A null prefix keeps the previous one, which starts out empty.
		if (s!=null) {
			prefissoOperazione = s;
		}
	}
	
	private Component createComponent() {
		ContentPane pane = new ContentPane();
		RMOrgUnit ou = new RMOrgUnit();
		ou.setAttribute("ID", "1");
		// The same icon path is passed for all three icon arguments.
		albero = new Tree(RMOrgUnit.class, new CustomizedTreeCellRenderer(),"/images/igi/images16x16/icon_OU.png","/images/igi/images16x16/icon_OU.png","/images/igi/images16x16/icon_OU.png");
		albero.setSelectable(true);
		albero.setStyleName("Default.Tree");
		albero.setMultiselectMode(MultiSelectMode.SIMPLE);
		albero.addTreeExpansionListener(actionExpansion);

		// The intersection cast makes the lambda Serializable, so it can be serialized together
		// with the component.
		albero.addSelectionListener((SelectionListener & Serializable) event -> ctrl.execute(prefissoOperazione+"OrgUnitPane_sel_ou_changed"));

		pane.add(albero);
		pane.addStyleName("v-scrollable");
		return pane;
	}
	
	TreeExpansionListener actionExpansion = new TreeExpansionListener() {
		
		private static final long serialVersionUID = 1464921578534177076L;

		// Collapsing clears the whole selection before notifying the controller.
		public void treeCollapsed(ExpandEvent event) {
			albero.getSelectionModel().deselectAll();
			ctrl.execute(prefissoOperazione+"OrgUnitPane_sel_ou_changed");
		}
		
		public void treeExpanded(ExpandEvent event) {
			treeExpandEvent((AbstractBean)event.getExpandedItem());
			ctrl.execute(prefissoOperazione+"OrgUnitPane_sel_ou_changed");
		}
	};

	protected void treeExpandEvent(Object object) {
		AbstractBean ab = (AbstractBean)object;
		if (ab==null) return;
		// findHier is called after modelOU.init(ab), so the children come from whatever state init
		// leaves in the model for the expanded bean.
		modelOU.init(ab);
		BeanList bl = new BeanList();
		try {
			if(modelOU instanceof MdOrgUnit){
				bl = ((MdOrgUnit) modelOU).findHier();
			}else if (modelOU instanceof MdRoleOrgUnit){
				bl = ((MdRoleOrgUnit) modelOU).findHier();
			}
			Iterator it = bl.iterator();
			while (it.hasNext()) {
				AbstractBean item = (AbstractBean) it.next();
				albero.addItem(ab, item);
				// If a child has the same ID as currentOU, it is selected and then collapsed. A
				// null child ID never matches.
				if (currentOU!=null) {
					Object itemId = item.getAttribute("ID");
					Object currentId = currentOU.getAttribute("ID");
					if (itemId!=null && itemId.equals(currentId)) {
						albero.select(item);
						albero.collapseItem(item);
					}
				}
			}
			// An expanded node with zero children is marked as a leaf.
			if (bl.size()==0) {
				albero.setAsLeafNode(ab);
			}
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}

	@Override
	public void clear() {
	}

	public void init(AbstractBean ab) {
		currentOU = ab;
		AbstractBean root = null;
		// With no unit, the root is the first bean from findHier. An empty result clears the tree
		// and stops there.
		if (ab==null) {
			try {
				BeanList bL = new BeanList();
				if(modelOU instanceof MdOrgUnit){
					bL = ((MdOrgUnit) modelOU).findHier();
				}else if (modelOU instanceof MdRoleOrgUnit){
					bL = ((MdRoleOrgUnit) modelOU).findHier();
				}
				if (bL.size()==0) {
					albero.removeAllItems();
					return;
				}
				root = (AbstractBean)bL.get(0);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
		}else {
			BeanList bl = new BeanList();
			if(modelOU instanceof MdOrgUnit){
				bl = ((MdOrgUnit) modelOU).getPath((RMOrgUnit) ab);
			}else if (modelOU instanceof MdRoleOrgUnit){
				bl = ((MdRoleOrgUnit) modelOU).getPath((RMOrgUnit) ab);
			}
			if (bl==null || bl.size()==0) {
				albero.removeAllItems();
				return;
			}
			root = (RMOrgUnit)bl.get(0);
		}
		// The tree is rebuilt with only the root, which is then selected. Deeper levels appear
		// only when nodes are expanded.
		albero.removeAllItems();
		albero.addItem(null, root);
		albero.select(root);
	}	

	public void refresh() {
		if (currentOU==null) return;
		BeanList bl = null;
		if(modelOU instanceof MdOrgUnit){
			bl = ((MdOrgUnit) modelOU).getPath((RMOrgUnit) currentOU);
		}else if (modelOU instanceof MdRoleOrgUnit){
			bl = ((MdRoleOrgUnit) modelOU).getPath((RMOrgUnit) currentOU);
		}
		if (bl==null || bl.size()==0) return;
		AbstractBean root = (RMOrgUnit)bl.get(0);
		albero.removeAllItems();
		albero.addItem(null, root);
		albero.select(root);
		// After the rebuild, this opens the branches down to currentOU.
		expandAndSelect();
	}
	
	private void expandAndSelect() {
		if (currentOU==null) {
			return;
		}
		BeanList bl = null;
		if(modelOU instanceof MdOrgUnit){
			bl = ((MdOrgUnit) modelOU).getPath((RMOrgUnit) currentOU);
		}else if (modelOU instanceof MdRoleOrgUnit){
			bl = ((MdRoleOrgUnit) modelOU).getPath((RMOrgUnit) currentOU);
		}
		// If no path is found, only the root is expanded.
		if (bl==null || bl.size()==0) {
			try {
				bl= modelOU.find(null, null);
				AbstractBean root = (RMOrgUnit)albero.getTreeRoot();
				if (root != null)
					albero.expandItem(root);
				return;
			} catch (ExceptionConsole e) {
				return;
			}
		}
		// Nothing more is opened when currentOU is itself the first bean of the path, that is, the
		// root. Otherwise the root is collapsed and expanded again so its children are reloaded,
		// and then the path is walked from it.
		if (!currentOU.getAttribute("ID").equals(((AbstractBean)bl.get(0)).getAttribute("ID"))) {
			albero.collapseItem(albero.getTreeRoot());
			albero.select(albero.getTreeRoot());
			albero.expandItem((RMOrgUnit)albero.getTreeRoot());
			getPath(bl, (RMOrgUnit)albero.getTreeRoot());		
		}
	}

	// espande ricorsivamente i nodi del percorso contenuti in bl, a partire da currentRoot
	private void getPath(BeanList bl,RMOrgUnit currentRoot) {
		// Only children that albero already holds can be matched, so each node must have been
		// expanded first. bl is changed as the walk goes. Example: with path [A, B, C] and A as
		// root, A is removed from bl, leaving [B, C]. A's children kept against that list give
		// [B], so B is expanded. Next, C is expanded, and then the walk stops because bl is empty.
		List nodes = new ArrayList(); //contains AbstractBean
		if (currentRoot!=null) {
			Collection rootChildren = albero.getChildren(currentRoot);
			if(rootChildren!=null){
				nodes = new ArrayList(rootChildren);
			}
			bl.remove(currentRoot);
		}
		if (nodes==null)
			nodes = new ArrayList();
		// retainAll compares children with the path beans using their equals method.
		nodes.retainAll(bl);
		if (bl.isEmpty() || nodes.isEmpty()) {
			return;
		}
		RMOrgUnit nodetoExp = (RMOrgUnit)nodes.get(0);
		albero.collapseItem(nodetoExp);
		albero.select(nodetoExp);
		albero.expandItem(nodetoExp);
		getPath(bl,nodetoExp);
	}

	public AbstractBean getSelectedBean() {
		return albero.getSelectedBean();
	}

	public void setEnabled(boolean enabled) {
		// Enables or disables both the pane and the tree. setAlberoEnabled changes only the tree.
		super.setEnabled(enabled);
		albero.setEnabled(enabled);
	}
	
	public void setAlberoEnabled(boolean enabled) {
		albero.setEnabled(enabled);
	}
	
	public void setCurrentOU(AbstractBean ab) {
		currentOU = ab;
	}

	public void refreshTree(AbstractBean ab) {
		// Collapsing and then expanding reloads the node's children. A null bean clears the
		// selection instead.
		if(ab!=null){
			albero.collapseItem(ab);
			albero.expandItem(ab);	
		}else{
			albero.getSelectionModel().deselectAll();
		}
	}
	
}
