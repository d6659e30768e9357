/*
 * Supplies column headers and cell values for a tree table whose rows are entitlement beans and
 * the task beans under them. It takes the column count and names from the wrapped IdeasTableModel
 * and picks each cell by column name. Entitlement rows show the bean attribute with that name,
 * except four columns that stay blank. Task rows fill only the NAMEI18N column.
 */
package com.norterix.provisioning.model.entitlement.businessactivities;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

public class MdUserEntBusinessActivitiesTreeModel extends PMTreeModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	String suffisso;
	IdeasTableModel colTable;

	/**
	 * A non-null suffisso makes getColumnName ask colTable for a localized name. With null, header
	 * names come unchanged from colTable.
	 */
	public MdUserEntBusinessActivitiesTreeModel(IdeasTableModel colTable, String suffisso) {
		this.colTable = colTable;
		this.suffisso = suffisso;
	}

	@Override
	public String getColumnName(int column) {
		if (suffisso != null) {
			return colTable.getLocalizatedColumnName(suffisso, column);
		}
		return colTable.getColumnName(column);
	}

	@Override
	public int getColumnCount() {
		return colTable.getColumnCount();
	}

	@Override
	public Object getValueAt(AbstractBean userObject, int column) {
		// A null row gives null, not an empty string.
		if (userObject == null)
			return userObject;
		if (userObject instanceof SwimEntitlementBean) {
			// The column name, not its index, selects the value, so reordering columns in colTable
			// needs no change here.
			switch (colTable.getColumnName(column)) {
			case "ACTION":
			case "BUTTONS1":
			case "APPLICATION_NAME":
			case "VISIBILITYVIOLATION":
				return "";
			}
			// Any other column name is used directly as the attribute key, e.g. a column "NAME"
			// returns getAttribute("NAME").
			return userObject.getAttribute(colTable.getColumnName(column));
		} else if (userObject instanceof TaskBean) {
			switch (colTable.getColumnName(column)) {
			case "NAMEI18N":
				return ((TaskBean) userObject).getName();
			}
			return "";
		}
		// Rows of any other bean type show empty cells.
		return "";
	}
}
