/*
 * Supplies the application's loggers: both static getters ask CommonWebLogger for a logger bound
 * to the ACCESSREQUESTS application, one for general logging and one for localization messages.
 */
package com.norterix.provisioning.logger;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;

/**
 * Class for providing logger methods.
 */
public class ApplicationLogger {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";

	/**
	 * @return the logger instance
	 */
	public static ILogger getLogger() {		
		// Nothing is cached here; each call goes back to CommonWebLogger, and the models store the
		// result in transient fields so it is not serialized with them.
		return CommonWebLogger.getLogger(IdeasApplications.ACCESSREQUESTS);
	}
	
	/**
	 * @return the localization logger instance
	 */
	public static ILogger getLocalizationLogger() {		
		return CommonWebLogger.getLocalizationLogger(IdeasApplications.ACCESSREQUESTS);
	}
}
