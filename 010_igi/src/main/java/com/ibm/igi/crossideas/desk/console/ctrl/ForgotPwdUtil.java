/*
 * Static helpers for the forgot-password screens: message lookup in the browser's locale, plain or
 * with tokens filled in, and a return to login through ChangeApplication's logout.
 */
package com.ibm.igi.crossideas.desk.console.ctrl;

import com.ibm.igi.crossideas.desk.console.resource.localization.Messages;
import com.ibm.igi.desk.utils.ChangeApplication;

import java.util.Locale;

public class ForgotPwdUtil {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
   // logout from FP service and go to login
	public static void goToLogin(String realm) {   
		ChangeApplication.goLogout();
	}
	
	public static String getMessage(Locale browserLocale, String key) {
		return Messages.getString(key, browserLocale);
	}
	
	/**
	 * The tokens fill the message placeholders, for example the attempts left.
	 */
	public static String getMessage(Locale browserLocale, String key, String[] tokens) {
		return Messages.getFormattedString(key, tokens, browserLocale);		
	}
}
