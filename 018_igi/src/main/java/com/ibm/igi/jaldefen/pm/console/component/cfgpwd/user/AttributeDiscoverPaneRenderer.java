/*
 * Provides the table cell content for the attribute discovery pane. getColumnValue answers the
 * name and type columns and passes any other column to the base renderer. The REQUIRED column is
 * drawn by a ComponentRenderer, so its cell is the disabled CheckBox built in getComponent.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.ib.scim.SchemaAttributeObject;
import com.ibm.igi.ib.scim.frontendbean.SchemaAttributeObjectBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AttributeDiscoverPaneRenderer extends BasicTableCellRenderer
{

  private static final long serialVersionUID = 5203829807813219898L;
  public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Inc.\n5725-T18\n(C)Copyright Sample Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
  /**
   * Shown in the type column in place of the schema type when the attribute has canonical values.
   */
  private static final String LIST_LABEL = "list";

  @Override
  public Renderer getColumnRenderer(String columnName)
  {
    // The comparison ignores case, so "required" and "REQUIRED" both get the component renderer
    // that shows the checkbox from getComponent.
    if (columnName.equalsIgnoreCase("REQUIRED"))
    {
      return new ComponentRenderer();
    } else
    {
      return super.getColumnRenderer(columnName);
    }
  }

  public Set<String> craftedValueColumns()
  {
    // The double-brace initializer creates an anonymous HashSet subclass, and each call returns a
    // new set of the three upper-case column names.
    return new HashSet<String>()
    {
      {
        add("TYPE");
        add("NAME");
        add("REQUIRED");
      }
    };
  }

  @Override
  protected Object getColumnValue(AbstractBean cBean, String columnName)
  {
    try
    {
      SchemaAttributeObjectBean objBean = (SchemaAttributeObjectBean) cBean;

      if (columnName.equalsIgnoreCase("name"))
      {
        return objBean.getName();
      } else if (columnName.equalsIgnoreCase("type"))
      {
        String type = objBean.getType();
        // Example: type "string" with canonical values ["a","b"] shows "list", while a null or
        // empty list keeps "string".
        List<String> values = objBean.getSchema().getCanonicalValues();
        if ((values != null) && (!values.isEmpty()))
        {
          type = LIST_LABEL;
        }
        return type;
      } else
      {
        return super.getColumnValue(cBean, columnName);
      }
    } catch (Throwable t)
    {
      return new Label("");
    }
  }

  @Override
  protected com.vaadin.ui.Component getComponent(AbstractBean cBean, String columnName)
  {
    com.vaadin.ui.Component comp = null;

    SchemaAttributeObjectBean objBean = (SchemaAttributeObjectBean) cBean;
    SchemaAttributeObject schemaObj = objBean.getSchema();
    // Only the REQUIRED column gets a component; every other column returns null.
    if (columnName.equalsIgnoreCase("REQUIRED"))
    {
      CheckBox ck = new CheckBox();
      boolean isRequired = schemaObj.isRequired();
      ck.setSelected(isRequired);
      // Disabled, so the checkbox only shows the schema's required flag and cannot be toggled.
      ck.setEnabled(false);
      comp = ck;
    }

    return comp;
  }

  private Resource getInactiveImage()
  {
    return PMCStyle.IMG_PERMISSION_INACTIVE_VAADIN;
  }

}
