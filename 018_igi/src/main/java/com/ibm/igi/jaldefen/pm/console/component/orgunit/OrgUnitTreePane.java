/*
 * Shows org units as a tree backed by a TreeModel and opens it down to a chosen group. Every
 * constructor chains to the five-argument one, which by default uses the suffix "OrgUnitTreePane",
 * a CustomizedOUTreeCellRenderer and no risk info. init fills the top level either from a full
 * find or from the path to one bean. expandAndSelect gets a bean's path and hands it to the
 * recursive getPath, which expands one matching child per level and selects the last node reached.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.tmp.TreePane;
import com.ibm.igi.jaldefen.pm.utility.component.tree.CustomizedOUTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.TreeModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class OrgUnitTreePane extends TreePane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -1358942497105734423L;

	public OrgUnitTreePane(Ctrl c, TreeModel model) {
		this(c, model, "OrgUnitTreePane");
	}

	public OrgUnitTreePane(Ctrl c, TreeModel model, boolean showRiskInfo) {
		this(c, model, "OrgUnitTreePane", new CustomizedOUTreeCellRenderer(), showRiskInfo);
	}

	public OrgUnitTreePane(Ctrl c, TreeModel model, String suffix) {
		this(c, model, suffix, new CustomizedOUTreeCellRenderer());
	}

	public OrgUnitTreePane(Ctrl c, TreeModel model, 
			String suffix, BasicTableCellRenderer tableCellRenderer) {
		this(c, model, suffix, tableCellRenderer, false);
	}

	public OrgUnitTreePane(Ctrl c, 
			TreeModel model, 
			String suffix, 
			BasicTableCellRenderer tableCellRenderer, 
			boolean showRiskInfo) {
		super(c, model, tableCellRenderer, suffix);
		this.ctrl = c;
		this.model = model;

		setBottonRow(mainActionProcessor, 150, false);
		setMainScreen(null);

		setCustomComponent(createComponent());
		
		// The renderer gets the button listener only when risk info is requested and it is the
		// customised renderer; any other renderer is left untouched.
		if (showRiskInfo && tableCellRenderer instanceof CustomizedOUTreeCellRenderer) {
			((CustomizedOUTreeCellRenderer) tableCellRenderer).setActionListener(mainActionProcessor);
		}
	}

	public void setTreeStylesheet (String styleSheetName) {
		albero.setStyleName(styleSheetName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init(AbstractBean ab) {
		// With no bean, every result of find(null, null) becomes a top-level item. Otherwise the
		// nodes on the bean's path are used, and a null path leaves the tree unchanged. A failed
		// find shows a dialog and also leaves the tree unchanged.
		currentBean = ab;
		AbstractBean root = null;
		BeanList bL = null;

		if (ab == null) {
			try {
				bL = model.find(null, null);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}
		else {
			bL = model.getPath(ab);
			if (bL == null) {
				return;
			}
		}

		albero.collapseAll();
		albero.removeAllItems();

		// Each node is added with a null parent and expanded at once.
		for (Object node : bL) {
			root = (AbstractBean) node;
			albero.addItem(null, root);
			albero.setCollapsed(root, false);
		}
	}

	@SuppressWarnings("unchecked")
	public void expandAndSelect(GroupBean groupBean) {

		if (groupBean == null) {
			return;
		}

		BeanList bl = null;

		bl = model.getPath(groupBean);

		// With no path, the tree only expands its root. The find result is not used, and a failure
		// is shown to the user.
		if (bl == null || bl.size() == 0) {
			try {
				bl = model.find(null, null);

				AbstractBean root = getRoot();

				if (root != null) {
					albero.expandNode(root);
				}
				return;
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		} 
		getPath(bl, getRoot());
	}

	/**
	 * Removes currentRoot from bl, which changes the caller's list, and keeps only those children
	 * of currentRoot still in bl. With path [A, B, C] and root A, the list becomes [B, C], B is
	 * expanded and the walk recurses on B. Next C is expanded and the walk recurses on C, the list
	 * is now empty, and C is collapsed, selected, and the root expanded. If several children
	 * match, only the first is followed.
	 */
	@SuppressWarnings("rawtypes")
	private void getPath(BeanList bl, GroupBean currentRoot) {

		Collection<?> rootChildren = this.albero.getChildren(currentRoot);
		List nodes = (rootChildren != null) ? new ArrayList(rootChildren) : new ArrayList();
		bl.remove(currentRoot);
		nodes.retainAll(bl);
		if (bl.isEmpty() || nodes.isEmpty()) {
			albero.collapseNode(currentRoot);
			albero.select(currentRoot);
			albero.expandNode(getRoot());
			return;
		}
		else {
			GroupBean nodetoExp = (GroupBean) nodes.get(0);
			albero.expandNode(nodetoExp);
			getPath(bl, nodetoExp);
		}
	}

	/**
	 * Stores the unit before refresh so the refresh sees the new current bean.
	 */
	public void setCurrentOU(AbstractBean ou) {
		currentBean = ou;
		refresh();
	}

	/**
	 * Empties the tree, collapsing it before its items are removed.
	 */
	@Override
	public void clear() {
		albero.collapseAll();
		albero.removeAllItems();
	}

	public void expandAll() {
		albero.expandAll();
	}

	public void collapseAll() {
		@SuppressWarnings("rawtypes")
		Collection roots = this.albero.rootItemIds();
		for (@SuppressWarnings("rawtypes") Iterator it = roots.iterator(); it.hasNext();) {
			it.next();
			this.albero.collapseAll();
		}
	}

	public void removeAllTreeButton(boolean removeNavButton) {
		removeAllTableButtons();
	}

	public TreeTable getTree() {
		return albero;
	}

	/**
	 * Deselects each group in the list; groups that are not selected are simply passed to
	 * deselect.
	 */
	public void unselect(BeanList<GroupBean> listGroups) {
		for (GroupBean node : listGroups) {
			albero.deselect(node);
		}
	}
}
