package com.ibm.igi.toolkit.web.component.login.internal;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;

/**
 * Common contract for panes that collect a user ID, password and realm. Each subclass supplies all
 * three values.
 */
public abstract class ALoginRealmPane extends ContentPane {

	private static final long serialVersionUID = -3722353500174918820L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	public abstract String getPwd();
	public abstract String getUserID();
	public abstract String getRealm();
}
