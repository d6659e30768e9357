package com.norterix.provisioning.resource.localization;

import com.norterix.provisioning.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

/**
 * Extends classes that retrieve messages from the statically defined Message folder
 */
public class Messages extends IdeasMessages {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems" + '\n' +
			"5725-T18\n" +
			"(C)Copyright Northwind Systems 2014-2016." + '\n' +
			"US Government Users Restricted Rights - Use, duplication or" + '\n' +
			"disclosure restricted by GSA ADP Schedule Contract with Northwind Systems." + '\n' + '\n';
	
	/**
	 * A separate logger that records every key lookup together with its result.
	 */
	private static transient ILogger localizationLogger = ApplicationLogger.getLocalizationLogger();

	/**
	 * Returns the localized message corresponding to the key provided in params. The message from CustomMessages is used if present,
	 * otherwise the one from the class hierarchy is retrieved
	 * @param key the key to retrieve
	 * @return the message corresponding to that key
	 */
	public static String getString(String key) {
		String message = null;
		try {
			// A custom value always wins. The class hierarchy lookup runs only when CustomMessages
			// returns null.
			message = CustomMessages.getString(key);
			if (message != null) {
				ApplicationLogger.getLogger().debug("Localization key " + key + " found in CustomMessage with value: " + message);
				return message;
			}
			message = getStringInHier(key, Messages.class);
			return message;
		} finally {
			// Runs on every exit, so the final message is logged even when it is null or a lookup
			// throws.
			localizationLogger.debug("->key: " + key + "\t->message: " + message);
		}
	}

	/**
	 * Returns the localized message corresponding to the key provided in params, formatted with the given arguments.
	 * The message from CustomMessages is used if present, otherwise the one from the class hierarchy is retrieved
	 * @param key the key to retrieve
	 * @param arguments the array of objects that hold the arguments used to format the message
	 * @return the message corresponding to that key
	 */
	public static String getFormattedString(String key, Object[] arguments) {
		String message = null;
		try {
			// CustomMessages formats its own template. The inherited formatter, starting its
			// lookup from Messages.class, is used only when that result is null.
			message = CustomMessages.getFormattedString(key, arguments);
			if (message != null) {
				ApplicationLogger.getLogger().debug("Localization key " + key + " found in CustomMessage with value: " + message);
				return message;
			}
			message = getFormattedString(key, arguments, Messages.class);
			return message;
		} finally {
			localizationLogger.debug("->key: " + key + "\t->message: " + message);
		}
	}

	/**
	 * Returns the localized common message corresponding to the key provided in params.
	 * @param key the key to retrieve
	 * @return the common message corresponding to that key
	 */
	public static String getCommonString(String key) {
		// A result that both starts and ends with "!" is replaced by the common message for the
		// same key. Any other result, custom or inherited, is returned unchanged.
		String message = getString(key);
		if (message.startsWith("!") && message.endsWith("!"))
			message = IdeasMessages.getCommonString(key);
		return message;
	}
}
