/*
 * Chooses a logger for the application that Console currently reports. The application name is
 * mapped through IdeasApplications.get, and the result is handed to CommonWebLogger.getLogger.
 */
package com.ibm.igi.toolkit.web.utils;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.gestione.Console;

public class LogConsole 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n" +
	"(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - " +
	"Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	/**
	 * @return the logger
	 */
	public static ILogger getLogger() 
	{
		// Left null when Console has no app, so CommonWebLogger receives null.
		IdeasApplications application = null;
		if(Console.getApp() != null)
			application = IdeasApplications.get(Console.getApp().getApplicationName());
		
		return CommonWebLogger.getLogger(application);
	}
	
}
