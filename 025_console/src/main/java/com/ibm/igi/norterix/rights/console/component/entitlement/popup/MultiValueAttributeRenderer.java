/*
 * Supplies cell editors for a table of attribute values. For a non-lookup attribute the "value"
 * column is edited through a text field; for a lookup attribute, and for every other column, the
 * base renderer's editor is used.
 */
package com.ibm.igi.norterix.rights.console.component.entitlement.popup;

import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.data.HasValue;

/**
 * The Class MultiValueAttributeRenderer.
 */
public class MultiValueAttributeRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5725-T18\n(C)Copyright Northwind Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2263682581200354943L;

	private boolean lookup;

	/**
	 * Instantiates a new multi value attribute renderer.
	 * 
	 * @param lookup
	 *            the lookup
	 */
	public MultiValueAttributeRenderer(boolean lookup) {
		this.lookup = lookup;
	}

	/** The value editor. */
	protected TextField valueEditor = new TextField();

	@Override
	public HasValue getColumnEditor(String columnName) {

		// With lookup set, the text field is never handed out, so lookup values cannot be typed
		// in.
		if (!lookup) {
			if (columnName.equalsIgnoreCase("value")) {
				// The same TextField instance is returned for every call.
				return valueEditor;
			}
		}
		return super.getColumnEditor(columnName);
	}

}
