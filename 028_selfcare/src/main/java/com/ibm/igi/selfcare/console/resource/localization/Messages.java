package com.ibm.igi.selfcare.console.resource.localization;

import com.ibm.igi.selfcare.ApplicationLogger;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

/**
 * Message lookup where the custom bundle takes precedence over the built-in messages.properties
 * hierarchy.
 */
public class Messages extends IdeasMessages {


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016."
			+ "\n" + "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";

	/**
	 * Get the String for this given key.
	 * The String is resolved from the messages.properties hierarchy
	 * The most specific take precedence
	 * @param key  the resource key
	 * @return the value for this key
	 */
	public static String getString(String key) {
		String message = null;
		try {
			// A non-null custom value wins. Only a null result falls through to the built-in
			// hierarchy.
			message = CustomMessages.getString(key);
			if(message!=null) {
				ApplicationLogger.getLogger().debug("Localization key "+key+" found in CustomMessage with value: "+message);
				return message;
			}
			message = IdeasMessages.getStringInHier(key, Messages.class);
			return message;
		} finally {
			// The finally block logs every lookup, including the early return from the custom
			// bundle and results that are null.
			ApplicationLogger.getLocalizationLogger().debug("->key: "+key+ "\t" +"->message: " + message);
		}
	}

	/**
	 * Get the String for this given key with argument replacements on the message.
	 * The String is resolved from the messages.properties hierarchy
	 * The most specific take precedence
	 * @param key  the resource key
	 * @return the value for this key
	 */
	public static String getFormattedString(String key, Object[] arguments) {
		String message=null;
		try{
			// A custom template is formatted by CustomMessages with its apostrophe handling. The
			// fallback is formatted by IdeasMessages.
			message = CustomMessages.getFormattedString(key, arguments);
			if(message!=null) {
				ApplicationLogger.getLogger().debug("Localization key "+key+" found in CustomMessage with value: "+message);
				return message;
			}
			message =  IdeasMessages.getFormattedString(key, arguments, Messages.class);
			return message;
		} finally {
			ApplicationLogger.getLocalizationLogger().debug("->key: "+key+ "\t" +"->message: " + message);
		}
	}


}
