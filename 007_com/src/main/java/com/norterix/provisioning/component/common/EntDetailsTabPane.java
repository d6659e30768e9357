/*
 * Tab pane with no controller that opens on its first tab.
 */
package com.norterix.provisioning.component.common;

import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class EntDetailsTabPane extends DynamicTabPane {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3343738619360101941L;
	
	public EntDetailsTabPane() {
        // The cast on null selects the superclass constructor that takes a Ctrl.
        super((Ctrl)null);
        // Index 0 makes the first tab active.
        setActiveTabIndex(0);
    }
}
