/*
 * Builds a tree of ExpEditorBean nodes. The constructor wraps a root object in a CenterTreeNode,
 * and addNode hangs a list of beans under an existing node. Each child bean records its parent's
 * display name.
 */
package com.ibm.igi.jaldefen.re.console.component.expeditor;

import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.jaldefen.re.bean.expeditor.ExpEditorBean;

public class ExpEditorTreeModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -5337722189215034963L;

	private CenterTreeNode userObject;

	public ExpEditorTreeModel(Object obj) {
		userObject = new CenterTreeNode(obj);
	}

	/**
	 * parent must be a CenterTreeNode whose user object is an ExpEditorBean, or the casts fail. An
	 * empty list marks the node as a leaf and adds nothing.
	 */
	public void addNode(Object parent, BeanList beans) {
		CenterTreeNode node = (CenterTreeNode) parent;
		ExpEditorBean ceb;
		ExpEditorBean parentCeb = (ExpEditorBean) node.getUserObject();
		String parentDisplayName = "";
		parentDisplayName = parentCeb.getDisplayName();
		if (beans.size() == 0) {
			node.setLeaf(true);
			return;
		} 
		for (int i = 0; i < beans.size(); i++) {
			ceb = (ExpEditorBean) beans.get(i);
			// Each child copies the parent's display name before it is wrapped, so a child never
			// has to find its parent to know it.
			ceb.setParentDislayName(parentDisplayName);
			CenterTreeNode child = new CenterTreeNode(ceb);
			node.add(child);
		}
	}

}
