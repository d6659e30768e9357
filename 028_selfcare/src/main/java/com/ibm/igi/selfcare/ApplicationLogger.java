package com.ibm.igi.selfcare;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * <p>
 * Logger della console di gestione
 * 
 *
 */
public class ApplicationLogger {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	+ "5725-T18\n"
	+ "(C)Copyright IBM Corp. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
	+ "\n";

	/**
	 * Returns logger instance.
	 * 
	 * @return logger instance
	 */
	public static ILogger getLogger() {
		// Every caller gets the logger from LogConsole; nothing is cached here, so each call asks
		// LogConsole again.
		return LogConsole.getLogger();
	}

	/**
	 * Metodo che restituisce il gestore del log per gli errori di localizzazione.
	 * 
	 * @return Logger
	 */
	public static ILogger getLocalizationLogger() {
		// Localization errors go to a separate logger, chosen by the SELFCARE application
		// constant.
		return CommonWebLogger.getLocalizationLogger(IdeasApplications.SELFCARE);
	}

}
