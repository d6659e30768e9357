/*
 * Gives each tree cell its caption, the name of the key or entity bean in that node.
 */
package com.ibm.igi.norterix.report.console.component.query.treekey;

import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.KeyBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;

/**
 * Renderer delle celle
 */
public class KeysTreeCellRender extends DefaultTreeCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4624549223484919217L;

	/**
	 * Any bean that is not a KeyBean is cast to EntityBean, so the tree may hold only these two
	 * types and any other type throws ClassCastException. The caption is the raw getName value,
	 * null included.
	 */
	public String getCaption(AbstractBean ab) {
		String name = "";
		if (ab instanceof KeyBean) {
			name = ((KeyBean) ab).getName();
		} else {
			name = ((EntityBean) ab).getName();
		}
		return name;
	}

}
