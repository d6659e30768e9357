/*
 * Shows organizational units as a multi-select tree that is filled level by level from an
 * OUTreeModel. The model holds state: treeExpandEvent and treeAddWithoutExpand first set the
 * parent with init and then read that parent's children with find(null, null), so each find result
 * depends on the last init. Expanding a node loads its children this way. A placeholder click or
 * setCurrentOU stores currentBean, and refresh then rebuilds the tree along the model's getPath
 * result and selects the target. Callers read the chosen OUs through getSelectedBeans or
 * getSelectedBean.
 */
package com.ibm.igi.norterix.reportwizard.component.visibilities.ou;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.ibm.igi.norterix.reportwizard.component.select.GenericPane;
import com.ibm.igi.norterix.reportwizard.model.ou.OUTreeModel;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.ExpandEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Tree;
import com.vaadin.ui.components.grid.DescriptionGenerator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public class VisibilitiesTreeOuPane extends GenericPane {
	
	private static final long serialVersionUID = 3506542758631396857L;

	/**
	 * Command string that routes the search button's action to mainActionProcessor.
	 */
	private final String EVENT_RICERCA="EVENT_RICERCA";
	
	/**
	 * Target OU that refresh navigates to; while it is null, refresh does nothing. It is set by
	 * setCurrentOU, by placeholder clicks and by refreshTree.
	 */
	private AbstractBean currentBean = null;
	
	private com.ibm.igi.toolkit.web.component.vaadin.extended.Tree albero;
	
	private OUTreeModel modelOU;
	
	public VisibilitiesTreeOuPane(OUTreeModel model) {
		modelOU			= model;

		Button buttonRicerca = new Button();
		buttonRicerca.setId("buttonRicerca");
		buttonRicerca.setActionCommand(EVENT_RICERCA);
		buttonRicerca.addActionListener(mainActionProcessor);
		buttonRicerca.setDescription(Messages.getCommonString("button.tooltip.ricerca"));
		buttonRicerca.setText(Messages.getCommonString("button.tooltip.ricerca"));
		buttonRicerca.setStyleName("borderless v-button-borderless");
		
		// mainActionProcessor is already assigned here because field initializers run before the
		// constructor body. The button row is built and then hidden, and the tree pane becomes the
		// custom component.
		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(null);
		super.hideButtonRow(true);
		setCustomComponent(createComponent());
	}
	
	private Component createComponent() {
		ContentPane pane = new ContentPane();
		Row row = new Row();
			Column col1 = new Column();
		row.add(col1);
	
		albero = new com.ibm.igi.toolkit.web.component.vaadin.extended.Tree(new VisibilitiesTreeOUCellRenderer());
		albero.setStyleName("Default.Tree");
		// Each tooltip shows the node's CODE attribute, or an empty string for a "-999"
		// placeholder.
		albero.setItemDescriptionGenerator((DescriptionGenerator & Serializable) item -> {
			if(((AbstractBean)item).getAttribute("ID")!=null &&(((AbstractBean)item).getAttribute("ID")+"").equals("-999"))
				return "";
			else return (String)((AbstractBean)item).getAttribute("CODE");
		});
		// Multi-selection lets getSelectedBeans return several OUs at once.
		albero.setSelectionMode(Grid.SelectionMode.MULTI);
		albero.addItemClickListener(actionSelection);
		albero.addExpandListener(actionExpansion);
	
		pane.add(albero);
		pane.addStyleName("v-scrollable");
		return pane;
	}

	/**
	 * The search command reloads the tree from the model's first result by calling init(null).
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 1L;
		
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_RICERCA)) {
				init(null);
			}
		}
	};
	
	protected ExpandEvent.ExpandListener actionExpansion=new ExpandEvent.ExpandListener() {
		private static final long serialVersionUID = 1L;

		public void itemExpand(ExpandEvent event) {
			// Expanded items are cast to OrgUnitBean, so every node in this tree must be one.
			OrgUnitBean tP = (OrgUnitBean)event.getExpandedItem();
			treeExpandEvent(tP);
		}
	};

	/**
	 * Adds the model's children of tP under tP and then expands it. If find fails, the error is
	 * logged and shown in a dialog, and tP stays collapsed. refreshTree removes the old children
	 * before it calls this method.
	 */
	protected void treeExpandEvent(AbstractBean tP) {
		modelOU.init(tP);
		try {
			BeanList bL = (BeanList)modelOU.find(null, null);
			Iterator it=bL.iterator();
			while(it.hasNext()){
				AbstractBean child=(AbstractBean)it.next();
				albero.addItem(tP,child);
			}
			albero.expandItem(tP);
		} catch (ExceptionConsole t) {
			logger.error("Error during find ou",t);
			Util.showExceptionDialog(t);
		}
	}
	
	
	/**
	 * Does the same child load as treeExpandEvent but without expanding; refresh uses it to fill
	 * each level while walking down the path.
	 */
	protected void treeAddWithoutExpand(AbstractBean tP) {
		modelOU.init(tP);
		try {
			BeanList bL = (BeanList)modelOU.find(null, null);
			Iterator it=bL.iterator();
			while(it.hasNext()){
				AbstractBean child=(AbstractBean)it.next();
				albero.addItem(tP,child);
			}
		} catch (ExceptionConsole t) {
			logger.error("Error during find ou",t);
			Util.showExceptionDialog(t);
		}
	}
	
	protected Tree.ItemClickListener actionSelection=new Tree.ItemClickListener() {
		private static final long serialVersionUID = -4629260489272881856L;

		public void itemClick(Tree.ItemClick event) {
			if(event!=null && event.getItem()!=null){
	            AbstractBean ab = (AbstractBean)event.getItem();
	            // a "..." placeholder reloads the tree down to the OU code it carries
	            if(ab.getAttribute("ID")!=null &&(ab.getAttribute("ID")+"").equals("-999")){
	            	// Every node below the root is removed. currentBean then becomes a new OU
	            	// whose CODE comes from attr3, or "root" when attr3 is absent or empty, and
	            	// refresh navigates to it.
	            	AbstractBean root = getTreeRoot();
	        		if(root!=null)
	        			albero.removeTreeChildrenRecursively(root);
	            	currentBean=new OrgUnitBean();
	        		if(ab.getAttribute("attr3")!=null && !ab.getAttribute("attr3").equals(""))
	        			currentBean.setAttribute("CODE",ab.getAttribute("attr3"));
	        		else currentBean.setAttribute("CODE","root");
	        		VisibilitiesTreeOuPane.this.refresh();
	            }
			}
		}
	};
	
	/**
	 * Returns the first root item, or null when the tree is empty; init adds exactly one root.
	 */
	private AbstractBean getTreeRoot(){
	    Collection<AbstractBean>roots=albero.rootItemIds();
	    if(roots.size()>0){
	    	AbstractBean root=roots.iterator().next();
	    	return root;
	    }
	    return null;
	}
	
	/**
	 * Copies the current selection into a new list, which is empty when nothing is selected.
	 */
	public BeanList getSelectedBeans() {
		BeanList list = new BeanList();
		Collection<AbstractBean> nodesSelected = (Collection<AbstractBean>)albero.getSelectedItems();
		Iterator it=nodesSelected.iterator();
		while(it.hasNext()){
			list.add((AbstractBean)it.next());			
		}
		return list;
	}
	
	/**
	 * Returns the first bean the selection yields, or null when nothing is selected. Any failure
	 * is logged, and an empty OrgUnitBean is returned instead.
	 */
	public AbstractBean getSelectedBean()
	{
		try{
			Collection<AbstractBean> nodesSelected = (Collection<AbstractBean>)albero.getSelectedItems();
			if(nodesSelected == null || !nodesSelected.iterator().hasNext())
				return null;
			else 
			{
				AbstractBean pmBean = nodesSelected.iterator().next();
				return pmBean;
			}
		}
		catch(Throwable t){
			logger.error("Error during find ou",t);
			return new OrgUnitBean();
		}
	}

	/**
	 * Removes everything below the root but keeps the root node itself.
	 */
	public void clear() {
		albero.removeTreeChildrenRecursively(getTreeRoot());
	}

	/**
	 * With null, the first bean of the model's find result becomes the root. Otherwise the first
	 * entry of the model's path for ab becomes the root. Old items are removed only after a root
	 * has been obtained, so a failed find or a null path leaves the tree as it was.
	 */
	public void init(AbstractBean ab) {
		AbstractBean root=null;
		if(ab==null){
			try {
				BeanList bL = (BeanList)modelOU.find(null, null);
				root=(AbstractBean)bL.get(0);
			} catch (ExceptionConsole t) {
				logger.error("Error during find ou",t);
				Util.showExceptionDialog(t);
				return;
			}
		}else{
			BeanList bl=modelOU.getPath(ab);
			if(bl==null)
				return;
			root = (OrgUnitBean)bl.get(0);
		}
		albero.removeAllItems();
		albero.addItem(null,root);
	}
	
	/**
	 * Walks from the root down to currentBean along the OUs returned by getPath, matching CODE
	 * values case-insensitively. At each matching child it loads that child's children and moves
	 * pmNode down. Example: for path codes A then B, child A is found under the root and its
	 * children are loaded, then B is found under A, so pmNode ends on B. If no child matches a
	 * code, pmNode stays where it is.
	 */
	public void refresh() {
		if(currentBean==null)
			return;
		BeanList bl=null;
		bl=modelOU.getPath(currentBean);
		// For a missing or empty path, the current root is only expanded before returning; an
		// ExceptionConsole from find ends the method silently.
		if(bl==null || bl.size()==0){
			try {
				bl=(BeanList)modelOU.find(null, null);
				AbstractBean root = getTreeRoot();
				if(root!=null)
					albero.expandItem(root);
				return;
			} catch (ExceptionConsole t) {
				return;
			}
		}
		else{
			// The root's children are rebuilt. If the root is already expanded, they are reloaded
			// without expanding it again; otherwise the root is expanded.
			AbstractBean pmNode = getTreeRoot();
			if(pmNode!=null){
				albero.removeTreeChildrenRecursively(pmNode);
				if(albero.isExpanded(pmNode))
				{
					treeAddWithoutExpand(pmNode);
				}
				else albero.expandItem(pmNode);
			}
			for(int i=0;i<bl.size();i++) {
				String code=(String)((AbstractBean)bl.get(i)).getAttribute("CODE");
				Collection<AbstractBean> children=albero.getChildren(pmNode);
				Iterator it=children.iterator();
				while(it.hasNext()){
					AbstractBean pmTreeNode = (AbstractBean)it.next();
					String codeTmp = (String)pmTreeNode.getAttribute("CODE");
					if(codeTmp!=null && codeTmp.equalsIgnoreCase(code)){
						treeAddWithoutExpand(pmTreeNode);
						pmNode = pmTreeNode;
						break;
					}
				}
			}
			// Expanding the final node's parent makes that node visible, and it is then made both
			// the value and the selection.
			albero.expand(new Object[]{albero.getParent(pmNode)});
			albero.setValue(pmNode);
			albero.select(pmNode);
		}
	}
	
	/**
	 * Reloads the children of the current value node. The root is first allowed to have children,
	 * the node's old children are removed, and they are fetched again with an expand. The tree is
	 * then toggled off and on, and the node is reselected and stored as currentBean.
	 */
	public void refreshTree()
	{
		AbstractBean parentNode = albero.getValue();
		if(albero.isRoot(parentNode))
		{
			albero.setChildrenAllowed(parentNode, true);
		}
		albero.removeTreeChildrenRecursively(parentNode);
		treeExpandEvent(parentNode);
		albero.setEnabled(false);
		albero.setEnabled(true);
		albero.setValue(parentNode);
		albero.select(parentNode);
		this.currentBean=parentNode;
	}
	
	/**
	 * Stores the target OU and navigates the tree to it at once.
	 */
	public void setCurrentOU(AbstractBean ou){
		this.currentBean=ou;
		refresh();
	}
}
