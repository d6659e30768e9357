/*
 * Gives the logger named after an application, narrowed by a schema.
 */
package com.jaldefen.toolkit.common;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;

/**
 * Logger of an application, optionally narrowed to a schema.
 */
public class Log {

	public static ILogger getLog(String schema, IdeasApplications application) {
		// For example, application "app" with schema "S1" gives "APP.S1", and no application gives
		// "com.jaldefen.S1".
		String name = application == null ? "com.jaldefen" : application.getName().toUpperCase();
		if (schema != null) {
			name = name + "." + schema;
		}
		return Logger.getImpl(name);
	}
}
