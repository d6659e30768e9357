/*
 * A Vaadin error handler that logs every error event. Exceptions are shown to the user in a dialog
 * through Util, and other Throwables go to Vaadin's default handling.
 */
package com.ibm.igi.toolkit.web.gestione.cfg;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.DefaultErrorHandler;
import com.vaadin.server.ErrorEvent;

public class ErrorHandler extends DefaultErrorHandler {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	
	protected transient ILogger logger = LogConsole.getLogger();
	
	@Override
	public void error(ErrorEvent event) {
		Throwable t = event.getThrowable();
		// An Error or other non-Exception Throwable cannot be passed to showExceptionDialog, so it
		// takes the default path.
		if ( t instanceof Exception ) {
			logger.error("Exception occurred.", t);
			Util.showExceptionDialog((Exception)t);
		} else {
			logger.error("Error occurred.", t);
			doDefault(event);
		}
	}
}
