/*
 * Resolves a localization key by trying the external custom bundle first and falling back to the
 * bundles found by IdeasMessages for this class. A non-null custom value always wins. In both
 * methods the finally block logs the key and the final message to the localization logger on every
 * call, including when the message is null.
 */
package com.norterix.am.console.resource.localization;

import com.norterix.am.ApplicationLogger;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public class Messages extends IdeasMessages {

	public static String getString(String key) {
        String message = null;
        try {
        	message = CustomMessages.getString(key);
        	if (message != null) {
        		ApplicationLogger.getLogger().debug("Localization key " + key + " found in CustomMessage with value: " + message);
        		return message;
        	}
        	
        	// Reached when the custom bundle has no entry or could not be loaded.
        	message = IdeasMessages.getStringInHier(key, Messages.class);
        	return message;
        } finally {
        	ApplicationLogger.getLocalizationLogger().debug("->key: " + key + "\t->message: " + message);
        }
    }
    
	
	public static String getFormattedString(String key, Object[] arguments) {
        String message = null;
        try {
        	// A custom text is formatted with the apostrophe handling in CustomMessages; the
        	// fallback formats through IdeasMessages with this class.
        	message = CustomMessages.getFormattedString(key, arguments);
        	if (message != null) {
        		ApplicationLogger.getLogger().debug("Localization key " + key + " found in CustomMessage with value: " + message);
        		return message;
        	}
        	
        	message = IdeasMessages.getFormattedString(key, arguments, Messages.class);
        	return message;
        } finally {
        	ApplicationLogger.getLocalizationLogger().debug("->key: " + key + "\t->message: " + message);
        }
    }

	
}
