/*
 * Static entry point for loggers by name or class. Each call goes through the CreateLogger
 * singleton, so the first call anywhere triggers the one-time logging configuration.
 */
package com.jaldefen.logger;

public class Logger {
	
    public static final String COPYRIGHT = 	"Licensed Materials - Property of Example Corp\n"+
											"5725-T18\n" +
											"(C)Copyright Example Corp. 2014-2016.\n" +
											"US Government Users Restricted Rights - Use, duplication or\n"+
											"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public static ILogger getImpl(String name){
		return CreateLogger.getInstance().getLogger(name);
	}
	
	public static ILogger getImpl(Class<?> clazz){
		return CreateLogger.getInstance().getLogger(clazz);
	}
}
