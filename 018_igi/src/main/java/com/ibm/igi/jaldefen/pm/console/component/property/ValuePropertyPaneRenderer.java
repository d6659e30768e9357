/*
 * Draws the VALUE column of the value table as an editable text field instead of plain text, and
 * leaves other columns to the base renderer. getColumnRenderer picks a ComponentRenderer for each
 * column name found in getCraftedColumns. getComponent builds one field per row, wrapped so the
 * table reads the typed text back as the cell value.
 */
package com.ibm.igi.jaldefen.pm.console.component.property;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ValuePropertyPaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = CopyrightInfo.COPYRIGHT;
	private static final long serialVersionUID = 3453535538177308616L;

	public ValuePropertyPaneRenderer() {
		super();
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		// The name is upper-cased before the lookup, so "value" and "Value" both match a crafted
		// "VALUE" entry.
		return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
	}

	public Set<String> craftedValueColumns() {
		return new HashSet<String>() {
			{
				add("VALUE");
			}
		};
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		PropertyBean propBean = (PropertyBean) currentBean;

		if (columnName.equalsIgnoreCase("VALUE")) {
			
			final TextField tf = new TextField();
			// A null bean value is shown as an empty field.
			if (propBean.getValue() != null) {
				tf.setText(propBean.getValue());
			} else{
				tf.setText("");
			}
			// Sized relative to its cell, 85% of the height and 95% of the width.
			tf.setHeight(85f, Extent.PERCENT);
			tf.setWidth(95F, Extent.PERCENT);
			
			EditableComponent pmC = new EditableComponent(tf) {
				private static final long serialVersionUID = 8773407790397580293L;

				// The value is read from the field's current text on each call, not from the bean,
				// so it reflects what the user typed.
				public Object getValue() {
					return ((TextField) this.getComponent()).getText();
				}

			};
			
			return pmC;
		}

		return super.getComponent(currentBean, columnName);
	}
}
