/*
 * Table model that passes its column names and row inserts straight through to IdeasTableModel and
 * adds no behavior of its own, so rows here act exactly as in the base model.
 */
package com.ibm.igi.norterix.rights.console.component.entitlement.popup;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;

import java.util.List;

/**
 * The Class MultiValueAttributeTableModel.
 */
public class MultiValueAttributeTableModel extends IdeasTableModel {

	private static final long serialVersionUID = -3191686099102065672L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5725-T18\n(C)Copyright Northwind Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";

	/**
	 * Instantiates a new multi value attribute table model.
	 * 
	 * @param columnName
	 *            the column name
	 */
	public MultiValueAttributeTableModel(List<String> columnName) {
		super(columnName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel#addRow(com.jaldefen.pm.web.bean.AbstractBean, int)
	 */
	@Override
	public void addRow(AbstractBean bean, int rowIndex) {
		// The override changes nothing: the bean lands at the rowIndex given, as IdeasTableModel
		// places it.
		super.addRow(bean, rowIndex);

	}

}
