/*
 * Table model behind MultiValuePane, built from either plain column names or PMTableColumns, that
 * turns every positional insert into a plain addRow. MultiValuePane passes rowCount + 1 as the
 * position, and this override makes that value irrelevant.
 */
package com.ibm.igi.jaldefen.pm.console.component.property.multi;

import com.ibm.igi.jaldefen.pm.console.component.property.CopyrightInfo;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;

import java.util.List;

public class MultiValueTableModel extends IdeasTableModel {
	public static final String COPYRIGHT = CopyrightInfo.COPYRIGHT;
	public MultiValueTableModel(List<String> columnName) {
		super(columnName);
	}

	public MultiValueTableModel(PMTableColumns columnName) {
		super(columnName);
	}

	// the position is ignored: rows are always appended
	@Override
	public void addRow(AbstractBean aB, int x){
		super.addRow(aB);
	}
	
}
