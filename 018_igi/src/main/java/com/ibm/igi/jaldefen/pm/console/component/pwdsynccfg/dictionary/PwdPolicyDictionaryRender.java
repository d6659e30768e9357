/*
 * Renders each listed table cell as an editable widget: the VALUE column becomes a checkbox
 * showing whether isExactMatch is 1, and the other columns become text fields holding the
 * attribute text. Each widget sets the shared edit flag in InspectEdit when changed. Each is
 * wrapped in an EditableComponent whose getValue returns a string, either the field text or
 * "1"/"0" for the checkbox.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.dictionary;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PwdPolicyDictionaryRender extends BasicTableCellRenderer
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Systems 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

	public PwdPolicyDictionaryRender()
	{
		super();
	}

	// crea i componentRender per tutte le colonne modificabili
	@Override
	public Renderer getColumnRenderer(String columnName)
	{
		// Columns whose upper-cased name is in getCraftedColumns get a ComponentRenderer so the
		// widgets from getComponent are drawn; any other column falls back to the parent renderer.
		return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
	}

	/**
	 * Names are upper case to match the upper-casing applied to the column name in
	 * getColumnRenderer.
	 */
	public Set<String> craftedValueColumns()
	{
		HashSet<String> craftedColumns = new HashSet<String>();

		craftedColumns.add("NAME");
		craftedColumns.add("DESCRIPTION");
		craftedColumns.add("VALUE");

		return craftedColumns;
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName)
	{
		// Read before the branch, but only the text-field columns use it.
		String val = (String) currentBean.getAttribute(columnName);

		if (columnName.equalsIgnoreCase("VALUE"))
		{
			CheckBox c = new CheckBox(Messages.getString("cfgpwd.vocabolario.puntuale"));
			c.addStyleName(Styles.HELVETICA);
			c.addStyleName(Styles.BOLD);
			// A null isExactMatch shows unchecked. Any
			// value other than 1 shows unchecked.
			Long isExactMatch = (Long) currentBean.getAttribute("isExactMatch");
			if (isExactMatch != null && isExactMatch == 1)
			{
				c.setSelected(true);
			}
			else
				c.setSelected(false);

			// Any toggle marks the screen as edited, and the pane's save and delete paths clear
			// the flag again.
			c.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));

			EditableComponent pmC = new EditableComponent(c)
			{

				private static final long serialVersionUID = -197068164748387238L;

				// The checked state is sent as the string "1" or "0", not as the Long read from
				// isExactMatch.
				public Object getValue()
				{
					if (((CheckBox) component).isSelected())
						return "1";

					return "0";
				}

			};

			return pmC;
		}
		TextField tf = new TextField();
		tf.setStyleName("Default.TextField");
		tf.setWidth(new Extent(200, Extent.PX));
		tf.setText(val);

		// Every keystroke change marks the screen as edited, like the checkbox listener above.
		tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));

		EditableComponent pmC = new EditableComponent(tf)
		{

			private static final long serialVersionUID = -1198297271675577883L;

			public Object getValue()
			{
				return ((TextField) component).getText();
			}

		};

		return pmC;
	}
}
