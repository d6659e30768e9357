/*
 * Gives this module key-based text lookups by forwarding each key, together with this Messages
 * class, to the static helpers it inherits from IdeasMessages; the third method also takes a
 * locale.
 */
package com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin;

import com.ibm.igi.toolkit.web.messages.IdeasMessages;

import java.util.Locale;

public class Messages extends IdeasMessages {
	
	   public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	public static String getString( String key ) {
		return IdeasMessages.getStringInHier( key, Messages.class );
	}
	public static String getFormattedString( String  key, Object[] arguments ) {
		return IdeasMessages.getFormattedString( key, arguments, Messages.class );
	}
	public static String getString( String key, Locale locale ) {
		// A null locale is replaced with English before the lookup.
		if (locale==null) locale = Locale.ENGLISH;
		return IdeasMessages.getString(key, Messages.class, locale);
	}
}
