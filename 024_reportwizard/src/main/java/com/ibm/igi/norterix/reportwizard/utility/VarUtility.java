/*
 * Builds a UserBean for the logged-in user from security context parameters and holds resource
 * name and type constants.
 */
package com.ibm.igi.norterix.reportwizard.utility;

import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.security.SecurityFWException;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class VarUtility {
	
	public static final String COPYRIGHT=
			"Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Each resource name is paired with the type number that follows it: OU with 3, ENTITLEMENT
	 * with 4, APPLICATION with 5.
	 */
	public static String resourceName_OU = "OU";
	public static int resourceType_OU = 3;
	public static String resourceName_ENTITLEMENT = "ENTITLEMENT";
	public static int resourceType_ENTITLEMENT = 4;
	public static String resourceName_APPLICATION = "APPLICATION";
	public static int resourceType_APPLICATION = 5;
	
	
	public static UserBean getUserLogged(SecurityContext ctx){
		UserBean utente = new UserBean();
		// On a SecurityFWException the error is logged and the bean is returned as filled so far;
		// if the SURNAME lookup fails, CODE and NAME stay set.
		try {
			utente.setCode(ctx.getUserParameter("CODE"));
			utente.setName(ctx.getUserParameter("NAME"));
			utente.setSurname(ctx.getUserParameter("SURNAME"));
		} catch (SecurityFWException e) {
			LogConsole.getLogger().error("Error during recover user data from security context", e);
		}
		return utente;
	}
}
