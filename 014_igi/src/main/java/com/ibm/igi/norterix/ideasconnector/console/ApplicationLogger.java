package com.ibm.igi.norterix.ideasconnector.console;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;

/**
 * The log of the enterprise connectors console.
 */
public class ApplicationLogger {

	public static ILogger getLogger() {
		return CommonWebLogger.getLogger(IdeasApplications.CONNECTORS);
	}

}
