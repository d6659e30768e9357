package com.jaldefen.security.logger;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;

/**
 * The logger of the backend security classes.
 */
public class BackendLogger {

	private static final String NAME = "com.jaldefen.security";

	public static ILogger getLogger() {
		return Logger.getImpl(NAME);
	}
}
