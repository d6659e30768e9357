package com.norterix.provisioning.component.entitlement.model;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

/**
 * Tree table model for entitlement rights, providing localized column names.
 *
 */
public class MdEntRightTreeTable extends PMTreeModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-T18\n" //$NON-NLS-1$
			+ "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" //$NON-NLS-1$
			+ "\n"; //$NON-NLS-1$
	private static final long serialVersionUID = -3106631526958510878L;

	/** Column count property. */
	private int columnCount = 0;

	/**
	 * Column definition, including name, type and specific layout properties.
	 */
	private PMTableColumns colTable;

	/** {@inheritDoc} */
	@Override
	public String getColumnName(int column) {
		// Determines the column names for different NAME fields
		String retString = ""; //$NON-NLS-1$

		// Column field names are matched ignoring case. For these two fields the field name itself
		// is the message key, so the bundle needs a key spelled exactly as the column definition
		// returns it.
		if (colTable.getColumnFieldName(column).equalsIgnoreCase("APPLICATION_NAME") //$NON-NLS-1$
				|| colTable.getColumnFieldName(column).equalsIgnoreCase("NAMEI18N")) { //$NON-NLS-1$
			retString = colTable.getColumnFieldName(column);
		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("ACTION")) { //$NON-NLS-1$
			retString = "right.BUTTONS1";//$NON-NLS-1$

		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("VALUE")) { //$NON-NLS-1$
			retString = "right.value"; //$NON-NLS-1$

		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("ACCOUNT")) { //$NON-NLS-1$
			retString = "table.header.entitlement.column.ACCOUNT"; //$NON-NLS-1$

		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("Code")) { //$NON-NLS-1$
			retString = "right.CODE"; //$NON-NLS-1$
		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("GROUP_NAME")) { //$NON-NLS-1$
			retString = "entitlement.group";//$NON-NLS-1$

		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("HIERARCHY_NAME")) { //$NON-NLS-1$
			retString = "right.hierarchy"; //$NON-NLS-1$

		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("DESCRIPTION")//$NON-NLS-1$
				|| colTable.getColumnFieldName(column).equalsIgnoreCase("DESCRIPTIONI18N")) {//$NON-NLS-1$
			retString = "entitlementDescription";

		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("VisibilityViolation")) { //$NON-NLS-1$
			retString = "right.visibilityViolation"; //$NON-NLS-1$
		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("STARTDATE")) { //$NON-NLS-1$
			retString = "right.STARTDATE"; //$NON-NLS-1$
		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("ENDDATE")) { //$NON-NLS-1$
			retString = "right.ENDDATE"; //$NON-NLS-1$
		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("OU_DESC")) { //$NON-NLS-1$
			retString = "ouDescription";//$NON-NLS-1$
		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("OU_Owner")) { //$NON-NLS-1$
			retString = "ouOwnerCode";//$NON-NLS-1$
		} else if (colTable.getColumnFieldName(column).equalsIgnoreCase("OWNER_CODE")) { //$NON-NLS-1$
			retString = "entitlementOwnerCode";//$NON-NLS-1$
		}
		// Every branch yields a message key, not display text. A field name that matches no branch
		// leaves retString at its initial value.
		return Messages.getString(retString);
	}

	/** {@inheritDoc} */
	@Override
	public int getColumnCount() {
		// The count is rebuilt from colTable on every call, so a value given to setColumnCount is
		// overwritten here. colTable must be set first; a null column list keeps the stored count.
		if (colTable.getColumns() != null) {
			columnCount = colTable.getColumns().size();
		}
		return columnCount;
	}

	/**
	 * Set the column count property.
	 *
	 * @param colCount
	 *            The column count property to be set.
	 */
	public void setColumnCount(int colCount) {
		columnCount = colCount;
	}

	/**
	 * Set the column definition property.
	 *
	 * @param colTable
	 *            The column definition property to be set.
	 */
	public void setColTable(PMTableColumns colTable) {
		this.colTable = colTable;
		// A null column list gives a count of 0 instead of failing.
		if (colTable.getColumns() != null) {
			setColumnCount(colTable.getColumns().size());
		} else {
			setColumnCount(0);
		}
	}

	@Override
	public Object getValueAt(AbstractBean userObject, int column) {
		return null;

	}

}
