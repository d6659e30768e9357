/*
 * Tree model base that holds the hierarchy its groups belong to. It starts with the hierarchy of
 * id 1 and keeps it until initHierarchy supplies another.
 */
package com.ibm.igi.jaldefen.pm.console.model;

import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.toolkit.web.model.TreeModel;

public abstract class GroupTreeModel extends TreeModel
{

    private static final long serialVersionUID = 3388083825714214931L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

    protected HierarchyBean hierarchyBean = new HierarchyBean((long) 1);

    public void initHierarchy(HierarchyBean hier)
    {
        // A null argument replaces the current hierarchy with a fresh bean of id 1 rather than
        // keeping the previous one.
        if (hier != null) {
            hierarchyBean = hier;
        } else {
            hierarchyBean = new HierarchyBean();
            hierarchyBean.setId((long) 1);
        }
    }

    public HierarchyBean getHierarchy()
    {
        return hierarchyBean;
    }
}
