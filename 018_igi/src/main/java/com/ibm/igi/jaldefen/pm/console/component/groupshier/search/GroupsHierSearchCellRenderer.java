/*
 * Renders search-result table cells for groups: a column whose name equals GROUP_NAME, ignoring
 * case, gets a label with the group's name, and any other column gets null.
 */
package com.ibm.igi.jaldefen.pm.console.component.groupshier.search;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;

public class GroupsHierSearchCellRenderer extends BasicTableCellRenderer {

	private static final long serialVersionUID = -7480570292092843579L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	protected Component getComponent(AbstractBean cBean, String columnName) {
		// Every row bean must be a GroupBean; any other AbstractBean subclass makes this cast
		// throw ClassCastException.
		GroupBean currentBean = (GroupBean) cBean;
		Label l = new Label();

		if (columnName.equalsIgnoreCase("GROUP_NAME")) {
			l.setText(currentBean.getName());	
			return l;
		} else {
			return null;
		}
	}

}
