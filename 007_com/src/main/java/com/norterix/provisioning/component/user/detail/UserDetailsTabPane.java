/*
 * Tab container for the user detail view, created without a Ctrl and with the first tab set
 * active.
 */
package com.norterix.provisioning.component.user.detail;

import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * Pannello a schede per i dettagli di un utente.
 */
public class UserDetailsTabPane extends DynamicTabPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 4792483242419090310L;

	public UserDetailsTabPane() {
		// Casting null to Ctrl picks the superclass constructor that takes a Ctrl.
		super((Ctrl) null);
		setActiveTabIndex(0);
	}

}
