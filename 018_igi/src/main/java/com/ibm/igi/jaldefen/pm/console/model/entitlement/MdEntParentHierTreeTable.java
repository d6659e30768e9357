/*
 * Supplies a three-column tree-table layout for entitlement nodes: getColumnName gives the
 * localized headers and getValueAt reads the name, code and application name from each
 * EntitlementBean. The code column is filled only when the session's auth reports multi-language
 * mode; otherwise both its header and its cells are empty strings.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Console;

public class MdEntParentHierTreeTable extends PMTreeModel {

    private static final long serialVersionUID = -1793948551546812383L;
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   
    public String getColumnName(int column) {
        switch (column) {
        case 0:
            return Messages.getString("nome");
        case 1:
            if (Console.getApp().getAuth().isMultiLanguage())
                return Messages.getString("code");
            else
                return "";
        case 2:
            return Messages.getString("applicazione");
        default:
            // Not reached for the three declared columns; column 5, for example, would get the
            // header "Column 5".
            return "Column " + column;
        }
    }

    public int getColumnCount() {
        return 3;
    }

    public Object getValueAt(AbstractBean node, int column) {
        // Every node must be an EntitlementBean, or this cast throws ClassCastException.
        EntitlementBean userObject = (EntitlementBean) node;
        switch (column) {
        case 0:
            return userObject.getName();
        case 1:
            if (Console.getApp().getAuth().isMultiLanguage())
                return userObject.getCode();
            else
                return "";
        case 2:
            return userObject.getApplication_name();
        default:
            // Any column past 2 returns the node itself rather than one of its fields.
            return node;
        }
    }
}
