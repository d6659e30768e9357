/*
 * Gives static access to two loggers: the general console logger from LogConsole and a
 * localization logger that CommonWebLogger provides for the REPORTS application.
 */
package com.norterix.morgana;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Logger for application and localization.
 * 
 */
public class ApplicationLogger {

	public static final String COPYRIGHT = "" +
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
		"\n";

	/**
	 * Get application logger
	 * 
	 * @return
	 */
	public static ILogger getLogger() {
		return LogConsole.getLogger();
	}

	/**
	 * Get localization logger
	 * 
	 * @return
	 */
	public static ILogger getLocalizationLogger() {
		// Messages writes each key lookup and its resulting message to this logger.
		return CommonWebLogger.getLocalizationLogger(IdeasApplications.REPORTS);
	}

}
