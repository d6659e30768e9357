/*
 * Checks whether the current console user holds the onboarding find or modify functionality by
 * asking the application's security context with a one-element list. Each check reads the first
 * element of the returned array, which answers the single permission passed in.
 */
package com.norterix.onboarding.console.util;

import com.jaldefen.security.SecurityContext;
import com.ibm.igi.toolkit.web.gestione.Console;

import java.util.ArrayList;

public class Permissions {
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";	
	
	private static String 	VIEW_PERMISSION = "EASYONBOARDING/FIND_ONBOARDING";
	private static String 	EDIT_PERMISSION = "EASYONBOARDING/MODIFY_ONBOARDING";
	
	/**
	 * Errors raised while reaching the application, its auth or the security context propagate to
	 * the caller.
	 */
	public static boolean hasEditPermission() throws Exception{
		SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
		// A fresh list per call keeps the query to exactly one permission, so index 0 of the
		// result answers it.
		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add(EDIT_PERMISSION);
		boolean[] isAppManager = ctx.isFunctionalitiesAuth(permissions);
		
		return isAppManager[0];
	}
	
	public static boolean hasViewPermission() throws Exception{
		
		SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add(VIEW_PERMISSION);
		boolean[] isAppManager = ctx.isFunctionalitiesAuth(permissions);
		
		return isAppManager[0];
	}
	
	/**
	 * Returns the same string that hasViewPermission checks.
	 */
	public static String getViewPermission() {
		return VIEW_PERMISSION;
	}

	public static String getEditPermission() {
		return EDIT_PERMISSION;
	}
	
	
}
