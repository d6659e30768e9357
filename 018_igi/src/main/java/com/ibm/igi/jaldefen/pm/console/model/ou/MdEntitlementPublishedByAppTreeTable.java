/*
 * Supplies a one-column tree table view of applications and entitlements: getColumnCount fixes the
 * width at one, getColumnName labels that column with a localized message, and getValueAt turns
 * each node into the text shown in it by checking the node's runtime type.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

public class MdEntitlementPublishedByAppTreeTable extends PMTreeModel
{

  private static final long serialVersionUID = 5508890422286711146L;

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
					+ "5725-T18\n"
					+ "(C)Copyright IBM Corp. 2014-2016.\n"
					+ "US Government Users Restricted Rights - Use, duplication or\n"
					+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


  

  
  
  
  @Override
  public String getColumnName(int column)
  {
    switch(column)
    {
      case 0:
      {
        return Messages.getString("nome");
      }
      default:
      {
        // Fallback header for any index other than 0, reached only when a caller asks past the
        // single column; for example, column 3 gives "Column 3".
        return "Column " + column;
      }
    }    
  }

  
  @Override
  public int getColumnCount()
  {
    return 1;
  }

  
  @Override
  public Object getValueAt(AbstractBean node, int column)
  {
    AbstractBean userObject = node;
    if (userObject == null) return null;
    if (userObject instanceof ApplicationBean && column == 0)
    {
      return ((ApplicationBean)userObject).getName();
    }
    if (userObject instanceof EntitlementBean)
    {
      if (column == 0)
      {
        return ((EntitlementBean)userObject).getNameI18n();
      }
    }
    else
    {
      switch(column)
      {
        case 0:
        {
          // Nodes that are neither entitlements nor, at column 0, applications show their generic
          // NAME attribute.
          return userObject.getAttribute("NAME");
        }
      }
    }
    // Any column other than 0 ends here, so the node object itself is returned rather than null.
    return userObject;
  }
  
}
