/*
 * Resolves message keys by trying CustomMessages first and falling back to the lookups inherited
 * from IdeasMessages. A custom entry therefore overrides the standard one for the same key. Both
 * methods log every key and its result to the localization logger, whichever source answered.
 */
package com.norterix.certification.resource.localization;

import com.norterix.certification.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public class Messages extends IdeasMessages {
	// CHECKSTYLE:OFF
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
	// CHECKSTYLE:ON

	
	private static transient ILogger localizationLogger = ApplicationLogger.getLocalizationLogger();
	
	public static String getString(String key) {
		String message = null;
		try {
       message = CustomMessages.getString(key);
       if (message != null) {
	       ApplicationLogger.getLogger().debug("Localization key " + key + " found in CustomMessage with value: " + message);
       	return message;
       }
       
       message = getStringInHier(key, Messages.class);
       
       return message;
		} finally {
			// The finally block runs on both return paths, so it logs the message actually
			// returned, including null.
			localizationLogger.debug("->key: "+key+"\t->message: "+message);
		}
	}

	public static String getFormattedString(String key, Object[] arguments) {
       String message = null;
       try {
	       message = CustomMessages.getFormattedString(key, arguments);
	       if (message != null) {
	       	ApplicationLogger.getLogger().debug("Localization key " + key + " found in CustomMessage with value: " + message);
	       	return message;
	       }
	       
	       // This is reached only when CustomMessages gave null, whether from a missing path, a
	       // missing key or a failed load.
	       message = getFormattedString(key, arguments, Messages.class);
	       
	       return message;
       }finally {
	        localizationLogger.debug("->key: "+key+"\t->message: "+message);
       }
	    
	}
}
