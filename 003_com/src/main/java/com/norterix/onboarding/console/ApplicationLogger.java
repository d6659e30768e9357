package com.norterix.onboarding.console;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Application Logger.
 */
public class ApplicationLogger {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	

	/**
	 * Restituisce l'istanza già personalizzata del logger per gli accessi web
	 * IGI
	 * 
	 * @return <code>ILogger</code>
	 */
	public static ILogger getLogger() {
		// Delegates to the shared toolkit console logger, so web access logging follows the
		// toolkit's own settings.
		return LogConsole.getLogger();
	}

	/**
	 * Restituisce il logger delle localizzazioni
	 * 
	 * @return <code>ILogger</code>
	 */
	public static ILogger getLocalizationLogger() {
		// The localization logger is bound to the EASYONBOARDING application ID, so its output is
		// tagged for this application.
		return CommonWebLogger.getLocalizationLogger(IdeasApplications.EASYONBOARDING); // con
																	// ID
																	// applicazione
	}

}
