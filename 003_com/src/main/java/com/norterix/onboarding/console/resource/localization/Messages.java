/*
 * Resolves console messages by trying the external custom bundle first and falling back to the
 * IdeasMessages lookup for this class, so a key defined in the custom folder overrides the
 * built-in text. Both methods log every key with its final message, including null, to the
 * localization logger.
 */
package com.norterix.onboarding.console.resource.localization;

import com.norterix.onboarding.console.ApplicationLogger;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public class Messages extends IdeasMessages 
{	

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";		
	
	public static String getString(String key) 
	{
		String message = null;
		try
		{
			// A non-null custom value is returned at once and the built-in lookup is skipped.
			message = CustomMessages.getString(key);
			if (message!=null)
			{
				ApplicationLogger.getLogger().debug("Localization key "+key+" found in CustomMessage with value: "+message);
				return message;
			}
		
			message = getStringInHier(key,Messages.class);
			return message;
		}
		finally
		{
			// Runs on every exit, so the logged message is whichever value was last assigned.
			ApplicationLogger.getLocalizationLogger().debug("->key: " + key + "\t->message: " + message);
		}

	}

	public static String getFormattedString(String key, Object[] arguments)
	{
		String message =null;
		try
		{
			// The custom path formats with the UI locale itself; only when it returns null is the
			// inherited three-argument overload used.
			message = CustomMessages.getFormattedString(key,arguments);
			if (message!=null)
			{
				ApplicationLogger.getLogger().debug("Localization key "+key+" found in CustomMessage with value: "+message);
				return message;
			}
			message = getFormattedString(key, arguments,Messages.class);
			return message;
		}
		finally
		{
			ApplicationLogger.getLocalizationLogger().debug("->key: " + key + "\t->message: " + message);
		}
	

		}
}
