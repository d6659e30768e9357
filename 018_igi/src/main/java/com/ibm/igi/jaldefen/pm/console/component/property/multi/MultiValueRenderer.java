/*
 * Supplies the cell editor for the VALUE column only when the pane was created as editable; for
 * other columns, or when not editable, the base renderer decides.
 */
package com.ibm.igi.jaldefen.pm.console.component.property.multi;

import com.ibm.igi.jaldefen.pm.console.component.property.CopyrightInfo;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.data.HasValue;

public class MultiValueRenderer extends BasicTableCellRenderer
{

	public static final String COPYRIGHT = CopyrightInfo.COPYRIGHT;

	private boolean isEditable;

	 public MultiValueRenderer(boolean isEditable) {
		 this.isEditable = isEditable;
	}
	
	protected TextField valueEditor = new TextField();


	@Override
	public HasValue<?> getColumnEditor(String columnName)
	{
		// The column name is matched ignoring case, and the single valueEditor instance serves
		// every row.
		if (isEditable && columnName.equalsIgnoreCase("value"))
			return (HasValue<?>) valueEditor;
		else
		{
			return super.getColumnEditor(columnName);
		}
	}
}
