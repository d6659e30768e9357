/*
 * Log severity levels, from OFF through decreasing severity down to ALL.
 */
package com.jaldefen.logger;

public enum Level {
	
	OFF,
	FATAL,
	ERROR,
	WARN,
	INFO,
	DEBUG,
	TRACE,
	ALL
}
