package com.norterix.morgana.console.resource.localization;

import com.norterix.morgana.ApplicationLogger;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

/**
 * Get localization message from properties files.
 * 
 */
@SuppressWarnings({ "nls", "javadoc" })
public class Messages extends IdeasMessages {

	public static final String COPYRIGHT = "" +
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
		"\n";

	/**
	 * Get localized messages accordingly to active locale
	 * 
	 * @param key
	 * @return
	 */
	public static String getString(String key) {
		// Lookup order is the custom bundle first, then the built-in messages for this class.
		String message = null;
		try {
			// First search for customized localized messages
			message = CustomMessages.getString(key);
			// Any non-null custom value wins, including an empty string. Null, meaning no bundle
			// or no key, falls through to the built-in lookup.
			if (message != null) {
				ApplicationLogger.getLogger().debug("Localization key " + key + " found in CustomMessage with value: " + message);
				return message;
			}

			// Retrieve internal localized messages
			message = IdeasMessages.getStringInHier(key, Messages.class);
		} finally {
			// This runs on every path, including the early return and exceptions, so each lookup
			// is traced with whatever value was reached.
			ApplicationLogger.getLocalizationLogger().debug("->key: " + key + "\t->message: " + message);
		}
		return message;
	}

	/**
	 * Get localized messages accordingly to active locale formatted with the
	 * specified arguments
	 * 
	 * @param key
	 * @param arguments
	 * @return
	 */
	public static String getFormattedString(String key, Object[] arguments) {
		String message = null;
		try {
			// First search for customized localized messages
			message = CustomMessages.getFormattedString(key, arguments);
			// The custom result has already been formatted with the arguments, so it is returned
			// unchanged.
			if (message != null) {
				ApplicationLogger.getLogger().debug("Localization key " + key + " found in CustomMessage with value: " + message);
				return message;
			}

			// Retrieve internal localized messages
			message = IdeasMessages.getFormattedString(key, arguments, Messages.class);
		} finally {
			ApplicationLogger.getLocalizationLogger().debug("->key: " + key + "\t->message: " + message);
		}
		return message;
	}

}
