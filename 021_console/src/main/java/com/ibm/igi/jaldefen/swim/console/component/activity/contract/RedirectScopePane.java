/*
 * Adds nothing to UserScopePane beyond a constructor that passes the controller through, so it
 * behaves exactly as that pane under its own type.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RedirectScopePane extends UserScopePane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	private static final long serialVersionUID = -4163590051237399845L;
	
	public RedirectScopePane(Ctrl ctrl) {	
		super(ctrl);
	}
}
