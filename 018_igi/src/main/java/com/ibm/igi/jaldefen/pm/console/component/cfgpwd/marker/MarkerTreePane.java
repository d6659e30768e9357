/*
 * Shows a single-select tree of beans loaded through the tree model passed in as an IModel.
 * refresh clears the tree, initChild loads the top level, and then everything is expanded.
 * Expanding a node asks the model for that node's children and adds them under it. The model's
 * current parent is shared state: initChild resets it to null, and treeExpandEvent sets it to the
 * expanded node. A click stores the bean in lastNodeSelect and calls navigator_Select, which does
 * nothing here.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.marker;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.event.ExpandEvent;

import java.util.Iterator;

public class MarkerTreePane extends Tree<AbstractBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	protected transient ILogger logger = LogConsole.getLogger();

	private static final long serialVersionUID = 6060482213940388789L;
	protected ATreeModel treeTableModel;
	private PMTreeModel treeModel;
	private AbstractBean root;

	protected AbstractBean rootBean;
	AbstractBean lastNodeSelect ;
	public MarkerTreePane(Ctrl ctrl, IModel model) {
		super(AbstractBean.class,new MarkerTreeCellRenderer());

		// The model must be an ATreeModel, or construction fails with a ClassCastException.
		this.treeTableModel = (ATreeModel)model;
		treeModel = new MdMarkerTreeTable();
		this.setNullSelectionAllowed(false);
		this.setSelectable(true);
		this.setMultiSelect(false);
		this.addItemClickListener(actionSelection);
		this.addExpandListener(actionExpansion);
		this.setStyleName("no-vertical-lines");

		if (treeModel!=null){
			AbstractBean abRoot = new AbstractBean();
			abRoot.setAttribute("NAME", "def_root");

		}
	}		
	public void navigator_Select(){}

	public void refresh() {
		clear();
		BeanList bl=initChild(null,null);
		if (bl!=null&&!bl.isEmpty())
			expandItemsRecursively(getTreeRoot());
	}
	
	/**
	 * If a tree was built before, all items are removed and the model's parent is reset, so no
	 * children from an old expansion remain. Without rootBean, a bean named def_root becomes root
	 * but is never added, and children are added with a null parent, which makes them top-level
	 * items. On failure the error is logged and shown in a dialog, and an empty list is returned,
	 * so refresh expands nothing.
	 */
	public BeanList initChild(AbstractBean filter ,Paging paging) {
		try {
			if (root!=null){
				removeAllItems();

					
				treeTableModel.initParent(null);			
			}
				
		
			BeanList bl=null;

			if (rootBean==null){
				AbstractBean abRoot = new AbstractBean();
				abRoot.setAttribute("NAME", "def_root");
				root=abRoot;
			}else{
				root=rootBean;
				super.addItem(null,rootBean);
			}
	
			
	
			bl=treeTableModel.find(filter,paging);
	
			if (bl!=null&&!bl.isEmpty()){
				for (Iterator it=bl.iterator();it.hasNext();){
					AbstractBean child = (AbstractBean)it.next();
					super.addItem(rootBean,child);
				}
				expandItem(root);
			}
	
			return bl;
		} catch (ExceptionConsole e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
		return new BeanList();
	}


	com.vaadin.ui.Tree.ItemClickListener actionSelection= new com.vaadin.ui.Tree.ItemClickListener() {
		private static final long serialVersionUID = 8284987776771734295L;

		@Override
		public void itemClick(com.vaadin.ui.Tree.ItemClick event) {
			if (event!=null&&event.getItem()!=null){
				AbstractBean ab = (AbstractBean)event.getItem();
				lastNodeSelect=ab;
				navigator_Select();
			}
		}	
	};

	protected ExpandEvent.ExpandListener actionExpansion = new ExpandEvent.ExpandListener() {
		private static final long serialVersionUID = -274641273611535739L;

		@Override
		public void itemExpand(ExpandEvent event) {
			AbstractBean dmTreeNode = (AbstractBean)event.getExpandedItem();
			treeExpandEvent(dmTreeNode);
		}
	};

	@SuppressWarnings("unchecked")
	protected void treeExpandEvent(AbstractBean ab) {
		if (ab == null)
			return;
		try {
			// the placeholder root node is not expanded through the model
			if (ab.getAttribute("ID") != null || (ab.getAttribute("NAME") != null && !ab.getAttribute("NAME").equals("def_root")))
				treeTableModel.initParent(ab);
			else
				ab = null;
			if (ab == null)
				return;
			
			BeanList bl=treeTableModel.expandNode(ab);
			
			
			if(bl==null){				
				bl=treeTableModel.find(null, null);
			}
				for (Iterator it=bl.iterator();it.hasNext();){
					AbstractBean child = (AbstractBean)it.next();
					addItem(ab,child);
				}
				
			super.expandItem(ab);
		} catch (ExceptionConsole e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
	}

	@Override
	public AbstractBean getSelectedBean() {
		return super.getValue();
	}
	
	public boolean haveChild(){
		AbstractBean ab = getSelectedBean();
		if (ab!=null&&super.hasChildren(ab))
			return true;
		return false;
	}
	
	
	public boolean haveOnlyOneMarker(){
		// This counts top-level items, so an empty tree also returns true.
		if (rootItemIds().size()<=1)
			return true;
		return false;
	}

}
