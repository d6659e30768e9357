/*
 * Static wrappers that route lookups and formatting to inherited IdeasMessages helpers, passing
 * this Messages class.
 */
package com.ibm.igi.taskplanner.console.resource.localization.vaadin;

import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public class Messages extends IdeasMessages {
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n" +
		"\n";
	
	
	/**
	 * Passes this class so the inherited lookup resolves keys for this console.
	 */
	public static String getString(String key) {
		return getStringInHier(key, Messages.class);
	}
	
	
	/**
	 * Delegates to the inherited overload, adding this class as the third argument.
	 */
	public static String getFormattedString(String key, Object[] arguments) {
		return getFormattedString(key, arguments, Messages.class);
	}

}
