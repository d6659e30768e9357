/*
 * A tab pane that is given no controller (a null Ctrl) and opens on its first tab.
 */
package com.ibm.igi.selfcare.console.component.pwd.user;

import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class UserDetailsTabPane extends DynamicTabPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4792483242419090310L;

	public UserDetailsTabPane() {
		// Casting null to Ctrl picks the superclass constructor that takes a Ctrl.
		super((Ctrl) null);
		setActiveTabIndex(0);
	}
}
