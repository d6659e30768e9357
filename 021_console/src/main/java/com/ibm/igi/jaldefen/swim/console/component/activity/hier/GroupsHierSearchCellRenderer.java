/*
 * Renders cells of the hierarchy group search table: each row bean is cast to HierarchyBean, and
 * only the NAME column (matched ignoring case) gets a Label with the group name, while any other
 * column yields null.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.hier;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;

/**
 * Implementazione di un rendere per la lista dei gruppi nelle ricerche
 *
 */
public class GroupsHierSearchCellRenderer extends BasicTableCellRenderer {

	private static final long serialVersionUID = 3843778873122732820L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	protected Component getComponent(AbstractBean cBean, String columnName) {
		// The cast throws ClassCastException if the table holds beans other than HierarchyBean.
		HierarchyBean currentBean = (HierarchyBean) cBean;
		Label l = new Label();
		if (columnName.equalsIgnoreCase("NAME")) {
			l.setText(currentBean.getName());
			return l;
		}

		return null;

	}
}
