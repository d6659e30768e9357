package com.norterix.audit.logger;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * The logger of the audit listeners: the console's logger.
 */
public class ApplicationLogger {

	public static ILogger getLogger() {
		return LogConsole.getLogger();
	}
}
