/*
 * Exposes help settings from IdeasEnvironments as static calls, the help operation and the
 * redirect URL, each fetched on every call without caching or checks.
 */
package com.ibm.igi.toolkit.web.gestione;

import com.jaldefen.toolkit.common.enums.HelpOperation;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;

public class HelpManager {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n(C)Copyright Acme Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

	public static HelpOperation getHelpOperation() {
		HelpOperation helpOperation = IdeasEnvironments.getHelpOperation();
		return helpOperation;
	}
	
	public static String getHelpRedirect() {
		String url = IdeasEnvironments.IDEAS_HELP_REDIRECT.getValue();
		return url;
	}
}
