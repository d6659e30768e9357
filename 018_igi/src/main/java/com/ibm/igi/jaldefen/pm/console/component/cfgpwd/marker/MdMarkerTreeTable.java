/*
 * Describes a one-column tree table. Its only column is headed by the localized "nome" string and
 * shows each node's NAME attribute.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.marker;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

public class MdMarkerTreeTable extends PMTreeModel {

	private static final long serialVersionUID = -1857124255517416020L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return Messages.getString("nome");
		default:
		// getColumnCount reports only column 0, so any other index gets a generic header such as
		// "Column 3".
		return "Column " + column;
		}
	}

	public int getColumnCount() {
		return 1;
	}

	public Object getValueAt(AbstractBean userObject, int column) {
		// A null node gives null instead of failing.
		if (userObject == null)
			return userObject;
		return userObject.getAttribute("NAME");
	}
}
