package com.jaldefen.security.log;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Level;

/**
 * Static log writer: printLog writes a message, at the level given, to the log of the class
 * named.
 */
public class Logger {

	private static final Level LOG_LEVEL = Level.ERROR;

	/**
	 * The level messages are written at when the caller has none of its own.
	 */
	public static Level getLogLevel() {
		return LOG_LEVEL;
	}

	public static void printLog(String message, Level level, String className) {
		ILogger log = com.jaldefen.logger.Logger.getImpl(className);
		switch (level) {
		case OFF:
			break;
		case FATAL:
			log.fatal(message);
			break;
		case ERROR:
			log.error(message);
			break;
		case WARN:
			log.warn(message);
			break;
		case INFO:
			log.info(message);
			break;
		case DEBUG:
			log.debug(message);
			break;
		default:
			log.trace(message);
			break;
		}
	}
}
