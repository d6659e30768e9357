/*
 * Adapts ILogger to log4j 2 by forwarding each call to a log4j Logger named after the given name
 * or class name. Only the name is serialized. The log4j logger is fetched lazily through log(), so
 * a deserialized instance looks it up again on its first use.
 */
package com.jaldefen.logger.impl;

import com.jaldefen.logger.ILogger;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ILogger on log4j 2.
 */
public class Log4JImpl implements ILogger, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	/**
	 * Transient, so it is null both after construction and after deserialization; always read it
	 * through log(), never directly.
	 */
	private transient Logger log;

	public Log4JImpl(String name) {
		this.name = name;
	}

	public Log4JImpl(Class<?> clazz) {
		this.name = clazz.getName();
	}

	/**
	 * The lookup is not synchronized, so two threads may both fetch it. A race only repeats the
	 * lookup by the same name.
	 */
	private Logger log() {
		if (log == null) {
			log = LogManager.getLogger(name);
		}
		return log;
	}

	public void trace(Object message) {
		log().trace(message);
	}

	public void trace(Object message, Throwable t) {
		log().trace(message, t);
	}

	public void debug(Object message) {
		log().debug(message);
	}

	public void debug(Object message, Throwable t) {
		log().debug(message, t);
	}

	public void info(Object message) {
		log().info(message);
	}

	public void info(Object message, Throwable t) {
		log().info(message, t);
	}

	public void warn(Object message) {
		log().warn(message);
	}

	public void warn(Object message, Throwable t) {
		log().warn(message, t);
	}

	public void error(Object message) {
		// A Throwable passed as the message is logged with its own message text and its stack
		// trace, rather than only its string form.
		if (message instanceof Throwable) {
			log().error(((Throwable) message).getMessage(), (Throwable) message);
		} else {
			log().error(message);
		}
	}

	public void error(Object message, Throwable t) {
		log().error(message, t);
	}

	public void fatal(Object message) {
		log().fatal(message);
	}

	public void fatal(Object message, Throwable t) {
		log().fatal(message, t);
	}

	public boolean isTraceEnabled() {
		return log().isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return log().isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return log().isInfoEnabled();
	}

	public String getName() {
		return name;
	}
}
