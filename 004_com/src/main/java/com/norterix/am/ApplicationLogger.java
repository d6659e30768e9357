/*
 * Gives static access to two loggers: a general console logger from the web toolkit, and a
 * localization logger bound to the account matching application. Classes such as the dashboard
 * pane call these getters when they are created and keep the logger in a field.
 */
package com.norterix.am;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Application logger.
 */
public class ApplicationLogger {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		                                   "5725-T18\n" +
		                                   "(C)Copyright IBM Corp. 2014-2016.\n" +
		                                   "US Government Users Restricted Rights - Use, duplication or\n" +
		                                   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	
	
	/**
	 * Default logger.
	 * @return ILogger
	 */
	public static ILogger getLogger(){
		return LogConsole.getLogger();
	}

	/**
	 * Localization logger.
	 * @return ILogger
	 */
	public static ILogger getLocalizationLogger(){
		// The ACCOUNTMATCHING application value ties this logger to the account matching
		// application.
		return CommonWebLogger.getLocalizationLogger(IdeasApplications.ACCOUNTMATCHING);
	}

	
}
