/*
 * Renders cells of the entitlement dependency table. The two dependency action columns become
 * checkboxes, wrapped so the table can read back their current state. NAME and DESCRIPTION show
 * the bean's localized text, and every other column falls back to the base renderer. Column names
 * are matched ignoring case, and each call builds a new component.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.dependencies;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.ui.Component;

/**
 * Classe di customizzazione del rendering di una cella del NavigationTablePane
 */
public class EntDependenciesCellRenderer extends BasicTableCellRenderer
{
public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
private static final long serialVersionUID = -5400323907462633918L;
  
  @Override
  protected Component getComponent(AbstractBean currentBean, String columnName)
  {
		// The cast requires every row bean to be an EntitlementBean; any other type throws
		// ClassCastException.
		EntitlementBean entBean = (EntitlementBean) currentBean;
		if (columnName.equalsIgnoreCase("DEPEND_ADDACTION"))
		{
			CheckBox c = new CheckBox();
			// booleanValue is called directly, so the bean's add-action flag must be non-null.
			c.setSelected(entBean.getDepend_AddAction().booleanValue());
			EditableComponent pmC = new EditableComponent(c)
			{
				private static final long serialVersionUID = 6906555173611972678L;

				@Override
				public Object getValue()
				{
					// Reads the checkbox when called, so the value is the user's current choice,
					// not the bean flag used to initialise it.
					return ((CheckBox) component).isSelected();
				}
			};
			return pmC;
		}
		else if (columnName.equalsIgnoreCase("DEPEND_REMOVEACTION"))
		{
			CheckBox c = new CheckBox();
			// Same rule as the add column: the remove-action flag must be non-null.
			c.setSelected(entBean.getDepend_RemoveAction().booleanValue());
			EditableComponent pmC = new EditableComponent(c)
			{
				private static final long serialVersionUID = -6700578104358827858L;

				@Override
				public Object getValue()
				{
					return ((CheckBox)component).isSelected();
				}
			};
			return pmC;
		}
		else if(columnName.equalsIgnoreCase("NAME"))
		{
			Label l = new Label();
			// The localized name is shown here rather than whatever the base renderer would give
			// for this column.
			String v = entBean.getNameI18n();
			l.setText(v);
			return l;
		}
		else if (columnName.equalsIgnoreCase("DESCRIPTION"))
		{
			Label l = new Label();
			String v = entBean.getDescriptionI18n();
			l.setText(v);
			return l;
		}
		else
		{
			return super.getComponent(currentBean, columnName);
		}
  }

}
