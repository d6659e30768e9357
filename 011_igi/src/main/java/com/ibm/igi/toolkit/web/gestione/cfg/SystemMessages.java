/*
 * Replaces Vaadin's system messages so that session expiry, communication errors and internal
 * errors each send the browser to a fixed page. Communication and internal errors share error.jsp.
 * The settings are made once, in the constructor, from the request that triggered the messages.
 */
package com.ibm.igi.toolkit.web.gestione.cfg;

import com.vaadin.server.CustomizedSystemMessages;
import com.vaadin.server.SystemMessagesInfo;

public class SystemMessages extends CustomizedSystemMessages {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	
	private static final String sessionExpiredPage = "sessionExpired.jsp"; 
	private static final String communicationErrorPage = "error.jsp";
	private static final String internalErrorPage = "error.jsp";
	
	public SystemMessages(SystemMessagesInfo systemMessagesInfo) {
		super();
		customize(systemMessagesInfo);
	}
	// Redirects to custom pages; the session expired URL carries an isadmin flag derived from the realm parameter
	private void customize(SystemMessagesInfo systemMessagesInfo) {
		boolean isAdmin=false;
		try {
			// isadmin is true unless realm equals IDEAS, ignoring case. A missing realm also gives
			// true, and realm=ideas gives false. If reading the request throws, the value stays
			// false.
			isAdmin = !"IDEAS".equalsIgnoreCase(systemMessagesInfo.getRequest().getParameter("realm"));
		} catch (Exception e) {}
		String param = "?isadmin="+isAdmin;
		
		setSessionExpiredURL(sessionExpiredPage+param);
		// With the notification disabled and a URL set, the client goes straight to the page
		// instead of showing a message first; the same applies to the two error cases below.
		setSessionExpiredNotificationEnabled(false);
		
		setCommunicationErrorURL(communicationErrorPage);
		setCommunicationErrorNotificationEnabled(false);
		
		setInternalErrorURL(internalErrorPage);
		setInternalErrorNotificationEnabled(false);
	}
	
}
