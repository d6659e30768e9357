/*
 * Logging contract with six levels from trace to fatal. Each level takes a message alone or
 * together with a throwable. Callers can also ask whether some levels are on and read the logger's
 * name.
 */
package com.jaldefen.logger;

/**
 * The logger the project writes to; Logger.getImpl builds it.
 */
public interface ILogger {

	void trace(Object message);

	void trace(Object message, Throwable t);

	void debug(Object message);

	void debug(Object message, Throwable t);

	void info(Object message);

	void info(Object message, Throwable t);

	void warn(Object message);

	void warn(Object message, Throwable t);

	void error(Object message);

	void error(Object message, Throwable t);

	void fatal(Object message);

	void fatal(Object message, Throwable t);

	/**
	 * Only trace, debug and info have an enabled check; warn, error and fatal have none.
	 */
	boolean isTraceEnabled();

	boolean isDebugEnabled();

	boolean isInfoEnabled();

	String getName();
}
