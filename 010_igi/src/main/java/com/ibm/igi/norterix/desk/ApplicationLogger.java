/*
 * Supplies the desk application's loggers through two static calls that pass the desk application
 * identifier to the shared web logger factory: one for general logging and one for localization
 * messages. The class holds no state.
 */
package com.ibm.igi.norterix.desk;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;

public class ApplicationLogger {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	public static ILogger getLogger() {
		return CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);
	}

	public static ILogger getLocalizationLogger() {
		return CommonWebLogger.getLocalizationLogger(IdeasApplications.IDEAS_DESK);
	}

}
