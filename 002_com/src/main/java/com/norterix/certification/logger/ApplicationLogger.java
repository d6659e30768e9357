package com.norterix.certification.logger;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * The application logger.
 */
public class ApplicationLogger {

	/**
	 * The constant copyright notice.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Return the application console logger.
	 * 
	 * @return the logger
	 */
	public static ILogger getLogger() {

		// Delegates to the shared console logger; this class keeps no logger of its own.
		return LogConsole.getLogger();
	}

	/**
	 * Return the localization logger.
	 * 
	 * @return the localization logger
	 */
	public static ILogger getLocalizationLogger() {

		// Localization messages are logged under the ACCESSCERTIFIER application.
		return CommonWebLogger.getLocalizationLogger(IdeasApplications.ACCESSCERTIFIER);
	}
}
