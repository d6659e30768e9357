/*
 * Chooses the editor and the displayed value for each cell of the multi-value attribute table,
 * depending on whether the attribute is a lookup.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.data.HasValue;

public class MultiValueAttributeRenderer extends BasicTableCellRenderer {



	private static final long serialVersionUID = -5467134053998630140L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n"+
			"(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private boolean lookup;

	public MultiValueAttributeRenderer(boolean lookup)
	{
		this.lookup = lookup;
	}


	@Override
	public HasValue<?> getColumnEditor(final String columnName)
	{
		
		// Non-lookup attributes are edited in a fresh plain TextField per call; lookup attributes
		// get whatever editor the base renderer supplies.
		if (!lookup) {
			
			final TextField textEditor = new TextField();

			return textEditor;
		}
			
		return super.getColumnEditor(columnName);
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		
		// The bean attribute must be a String or null, or the cast throws ClassCastException.
		String val = (String) currentBean.getAttribute(columnName);
		
		return val;
		
	}

	

}
