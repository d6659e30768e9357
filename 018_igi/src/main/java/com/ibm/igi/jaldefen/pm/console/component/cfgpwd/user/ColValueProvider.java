/*
 * Supplies a grid column value from an AttributePermValueBean, chosen by the column index fixed at
 * construction: 0 gives the right value, 1 the attribute value, and any other index gives a
 * disabled radio button showing whether the bean is the default.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.vaadin.data.ValueProvider;

class ColValueProvider implements ValueProvider<AttributePermValueBean, Object>
{

	private int col = 0;

	public ColValueProvider(int col)
	{
		this.col = col;
	}

	@Override
	public Object apply(AttributePermValueBean source)
	{
		if (col == 0)
			return source.getRightValue();
		else if (col == 1)
			return source.getAttributeValue();
		else 
		{
			boolean isDefault = false;
			// Only asDefault equal to 1 counts as default; null or any other value leaves the
			// button unselected.
			if (source.getAsDefault() != null && source.getAsDefault() == 1)
				isDefault = true;

			// Read-only radio button marking the default value
			ButtonGroup bg = new ButtonGroup();
			bg.setWidth("60%");
			ButtonGroup.RadioButton defaultField = new ButtonGroup.RadioButton("");
			bg.setId("defaultField");
			bg.addButton(defaultField);
			defaultField.setSelected(isDefault);
			defaultField.setEnabled(false);

			return bg;
		}
	}

}
