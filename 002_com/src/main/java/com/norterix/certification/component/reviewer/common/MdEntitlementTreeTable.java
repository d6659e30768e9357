/*
 * Supplies the tree table with four localized columns for entitlements: name, code, application
 * and description. getValueAt reads typed getters when the node is an EntitlementBean and named
 * attributes otherwise, so both kinds of bean can appear in the same tree.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

public class MdEntitlementTreeTable extends PMTreeModel
{
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private static final long serialVersionUID = 1275649091028358215L;

  public String getColumnName(int column)
  {
    switch (column)
    {
      case 0:
        return Messages.getString("table.header.column.NAME");
      case 1:
        return Messages.getString("table.header.column.ENTITLEMENT_CODE");
      case 2:
        return Messages.getString("entitlement.detail.application");
      case 3:
        return Messages.getString("entitlement.detail.description");
      default:
        // An index outside 0 to 3 gets a generic header, for example column 5 gives "Column 5".
        return "Column " + column;
    }
  }

  @Override
  public int getColumnCount()
  {
    // Must match the cases handled in getColumnName and getValueAt.
    return 4;
  }

  @Override
  public Object getValueAt(AbstractBean node, int column)
  {
    AbstractBean userObject = node;

    // A null node yields null for every column.
    if (userObject == null)
      return node;

    if (userObject instanceof EntitlementBean)
    {
      switch (column)
      {
        case 0:
          return ((EntitlementBean) userObject).getNameI18n();
        case 1:
          return ((EntitlementBean) userObject).getCode();
        case 2:
          // A missing application name shows as an empty string rather than null, while the other
          // columns pass nulls through.
          if(((EntitlementBean) userObject).getApplication_name() != null)
            return ((EntitlementBean) userObject).getApplication_name();
          else
            return "";
        case 3:
          return ((EntitlementBean) userObject).getDescription();
        default:
          break;
      }
    }
    else
    {
      switch (column)
      {
        case 0:
          return userObject.getAttribute("NAME");
        case 1:
          return userObject.getAttribute("CODE");
        case 2:
          if(userObject.getAttribute("APPLICATION_NAME") != null)
            return userObject.getAttribute("APPLICATION_NAME");
          else
            return "";
        case 3:
          return userObject.getAttribute("DESCRIPTION");
        default:
          break;
      }
    }
    // Columns outside 0 to 3 fall through both switches and return the node itself, for example
    // column 4 on any bean.
    return node;
  }

}
