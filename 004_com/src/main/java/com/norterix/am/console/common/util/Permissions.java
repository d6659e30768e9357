package com.norterix.am.console.common.util;

import com.jaldefen.security.SecurityContext;
import com.ibm.igi.toolkit.web.gestione.Console;

import java.util.ArrayList;

/**
 * Class with static methods to check authenticated user permission over application resources.
 */
public class Permissions {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			                               "5725-T18\n" +
			                               "(C)Copyright IBM Corp. 2014-2016.\n" +
			                               "US Government Users Restricted Rights - Use, duplication or\n" +
			                               "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Permission to view a resource
     */
	private static String VIEW_PERMISSION = "ACCOUNTMATCHING/FIND_ACCOUNT";
	/**
	 * Permission to edit a resource
	 */ 
	private static String EDIT_PERMISSION = "ACCOUNTMATCHING/MODIFY_ACCOUNT";

	/**
	 * Returns whether the authenticated user has edit permission on the resource
	 * @return <code>boolean</code> true if the authenticated user has the edit permission on the resource, <code>false</code> otherwise
	 * @throws Exception
	 */
	public static boolean hasEditPermission() throws Exception {
		// Reads the security context of the authenticated console user. Any failure along this
		// chain propagates as the declared Exception.
		SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add(EDIT_PERMISSION);
		// The result array holds one entry per requested key, in request order. Index 0 is
		// therefore the answer for the single key added above.
		boolean[] isAppManager = ctx.isFunctionalitiesAuth(permissions);
		return isAppManager[0];
	}

	/**
	 * Returns whether the authenticated user has view permission on the resource
	 * @return <code>boolean</code> true if the authenticated user has the view permission on the resource, <code>false</code> otherwise
	 * @throws Exception
	 */
	public static boolean hasViewPermission() throws Exception {
		// This is the same single-key check as hasEditPermission, made against the view key.
		SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add(VIEW_PERMISSION);
		boolean[] isAppManager = ctx.isFunctionalitiesAuth(permissions);
		return isAppManager[0];
	}
	
    /**
     * Returns the permission to emit the VIEW action
     * @return <code>String</code>
     */
	public static String getViewPermission() {
		// Returns the same key that hasViewPermission checks, so a caller that builds its own
		// check stays consistent with this class.
		return VIEW_PERMISSION;
	}

    /**
     * Returns the permission to emit the EDIT action
     * @return <code>String</code>
     */
	public static String getEditPermission() {
		return EDIT_PERMISSION;
	}
}
