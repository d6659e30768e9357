/*
 * Wraps the IdeasMessages lookups for this module with a second attempt through the IdeasMessages
 * common-string helpers whenever the result is wrapped in '!', and logs every key with its final
 * message at debug level.
 */
package com.ibm.igi.processdesigner.console.resource.localization.vaadin;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public class Messages extends IdeasMessages {

	   public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	public static String getString(String key) {
		String message = null;
		try {
			message = IdeasMessages.getStringInHier(key, Messages.class);
			// a message wrapped in '!' marks a key that was not found
			if (message.startsWith("!") && message.endsWith("!")) {
				message = IdeasMessages.getCommonString(key);
			}
			return message;
		} finally {
			// Logging sits in finally so it runs both on return and on an exception; if the first
			// lookup threw, message is still null, and if the common lookup threw, message holds
			// the first result.
			CommonWebLogger.getLocalizationLogger(IdeasApplications.PROCESSDESIGNER).debug(
					"->key: " + key + "\t->message: " + message);
		}
	}
	public static String getFormattedString( String  key, Object[] arguments ) {
		String message = null;
		try {
			message = IdeasMessages.getFormattedString( key, arguments, Messages.class );
			// This is the same '!' check as in getString, but the retry goes through the common
			// formatted helper so the arguments are still applied.
			if (message.startsWith("!") && message.endsWith("!")) {
				message = IdeasMessages.getCommonFormattedString(key, arguments);
			}
			return message;
		} finally {
			CommonWebLogger.getLocalizationLogger(IdeasApplications.PROCESSDESIGNER).debug(
					"->key: " + key + "\t->message: " + message);
		}
	}
}
