/*
 * Forwards plain and formatted string lookups to the static IdeasMessages helpers, passing
 * Messages.class as the extra argument, so code in this module only calls Messages.getString or
 * Messages.getFormattedString.
 */
package com.ibm.igi.job.console.resource.localization.vaadin;

import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public class Messages extends IdeasMessages {

	   public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	public static String getString( String key ) {
		return IdeasMessages.getStringInHier( key, Messages.class );
	}
	public static String getFormattedString( String  key, Object[] arguments ) {
		return IdeasMessages.getFormattedString( key, arguments, Messages.class );
	}
}
