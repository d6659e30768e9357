/*
 * Table model for the multi-value attribute table whose addRow appends each bean whatever position
 * is asked for.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;

import java.util.List;

public class MultiValueAttributeTableModel extends IdeasTableModel {

	private static final long serialVersionUID = 8212861926821938640L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n"+
			"(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public MultiValueAttributeTableModel(List<String> columnName)
	{
		super(columnName);
	}

	public MultiValueAttributeTableModel(PMTableColumns columnName)
	{
		super(columnName);
	}

	/**
	 * The position x is dropped and the bean goes through the one-argument super.addRow, so
	 * callers passing getRowCount() + 1 and callers passing 0 get the same result.
	 */
	@Override
	public void addRow(AbstractBean aB, int x)
	{
		super.addRow(aB);
	}
}
