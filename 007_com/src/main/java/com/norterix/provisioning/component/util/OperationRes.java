/*
 * Integer constants for request operations: three list identifiers numbered 0 to 2, and three
 * operation codes copied from EntityRequestOperation, with CHANGE taken from UPDATE.
 */
package com.norterix.provisioning.component.util;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;

public class OperationRes
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    // Identifiers of the operation lists
    public static final int ADD_LIST = 0;
    public static final int REMOVE_LIST = 1;
    public static final int CHANGE_LIST = 2;

    // Single operations, taken from EntityRequestOperation
    public static final int ADD = new Long(EntityRequestOperation.ADD.getValue()).intValue();
    public static final int REMOVE = new Long(EntityRequestOperation.REMOVE.getValue()).intValue();
    public static final int CHANGE = new Long(EntityRequestOperation.UPDATE.getValue()).intValue();

}
