/*
 * Turns a tree node bean into the text shown for it: it fills a Label, giving a node whose ID
 * attribute reads "-999" as a string an empty text and a dot icon and any other node its NAME
 * attribute, then returns only that label's text.
 */
package com.ibm.igi.jaldefen.pm.console.component.groupshier.search;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.resource.Styles;

public class HierTreeCellRenderer extends DefaultTreeCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = -5535649909360828145L;

	@Override
	public Object getTreeCellRendererComponent(Tree tree, AbstractBean currentBean) {
		Label l = new Label();
		// Concatenating with "" lets the check match any ID type whose string form is "-999", such
		// as a Long or a String.
		if (currentBean.getAttribute("ID") != null && (currentBean.getAttribute("ID") + "").equals("-999")) {
			l.setText("");
			l.setDescription("");
			l.setIcon(Styles.IMG_DOT_TREE_VAADIN);
		} else {
			String name = (String) currentBean.getAttribute("NAME");
			l.setText(name);
		}
		return l.getText();
	}

}
