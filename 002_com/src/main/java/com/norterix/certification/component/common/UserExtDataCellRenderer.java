/*
 * Renders the VALUE column of user extended data as editable components. A UserExtInfoBean of type
 * 1 gets a date field, and every other bean gets a 350px text field. Each field is wrapped so that
 * getValue returns the date string or the typed text. Other columns use the base renderer.
 */
package com.norterix.certification.component.common;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.ui.Component;

import java.util.Date;

public class UserExtDataCellRenderer extends BasicTableCellRenderer
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
            + "\n";

	private static final long serialVersionUID = -8469376485797835731L;
    

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName)
	{
		// The cell value is read by column name and, for VALUE, cast to String to fill the text
		// field.
		Object obj = currentBean.getAttribute(columnName);
		if (columnName.equalsIgnoreCase("VALUE"))
		{
			String val = (String) obj;
			
			if ((Object)currentBean instanceof UserExtInfoBean)
			{
				UserExtInfoBean extB = (UserExtInfoBean)(Object)currentBean;
				// Type 1 selects a date field, filled by casting the bean's object value to Date.
				if (extB.getType().intValue() == 1)
				{
					EngiDateField d = new EngiDateField();
					d.setDate((Date)extB.getObjectValue());
						
					EditableComponent pmC = new EditableComponent(d)
					{
						private static final long serialVersionUID = 3976987635427096688L;
	
						// The value is read back as the field's date string, not as a Date.
						public Object getValue()
						{
							return ((EngiDateField) component).getDateString();
						}
	
					};
	
					return pmC;
				}
			}
			
			// Used for non-UserExtInfoBean beans and for UserExtInfoBean of any type other than 1.
			TextField t = new TextField();
			t.setStyleName("Default.TextField");
			t.setWidthOverride(new Extent(350, Extent.PX));
			t.setText(val);
	
			EditableComponent pmC = new EditableComponent(t)
			{
				private static final long serialVersionUID = -8580084526155105869L;
	
				public Object getValue()
				{
					return ((TextField) component).getText();
				}
	
			};
	
			return pmC;
		}
		return super.getComponent(currentBean, columnName);
	}

}
