/*
 * Forwards accordion expand events to the controller before the default accordion handling runs.
 * When an element fires EXPAND, the pane asks the Ctrl to execute a command named after that
 * element, then passes the event on to the parent class.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.entitlement;

import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class UserEntitlementAccordionPane extends DefaultAccordionPane {

    private static final long serialVersionUID = -1894366804471565643L;

    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    Ctrl ctrl;

    public UserEntitlementAccordionPane(Ctrl ctrl) {
	super();
	this.ctrl = ctrl;
    }

    @Override
    public void actionPerformed(ActionListener.ActionEvent action) {

	String cmd = action.getActionCommand();
	// The command match ignores case, and the executed command is the element id plus "_Expand",
	// so an element with id "roles" gives "roles_Expand".
	if (cmd.equalsIgnoreCase("EXPAND")) {
	    AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
	    ctrl.execute(srcElement.getElementId() + "_Expand");
	}
	super.actionPerformed(action);
    }

}
