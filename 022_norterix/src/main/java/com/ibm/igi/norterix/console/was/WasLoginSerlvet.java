/*
 * Handles logins posted to /was1. It checks the j_username and j_password parameters against a
 * WASUserRegistry and, if the check does not throw, forwards the same request to /desk. The
 * registry is built and initialized again on every request, using naming properties taken from
 * IdeasEnvironments. Any exception along the way is logged and turned into a 401 response if the
 * response is still open.
 */
package com.ibm.igi.norterix.console.was;

import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.controller.was.WASUserRegistry;
import com.ibm.websphere.security.UserRegistry;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/was1")
public class WasLoginSerlvet extends HttpServlet {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1L;

	public WasLoginSerlvet() {

	}

	/**
	 * @see HttpServlet#service(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// System.setProperty is process-wide, so these two settings apply to every thread in the
		// JVM, not only to this request. They are set before the registry is created.
		System.setProperty("com.ibm.CORBA.ConfigURL", "file:X:/IBM/Developer/ISIG_Production_Archimede/Workspace/DeskCustomApplication/sas.client.props");
		System.setProperty("com.ibm.SSL.ConfigURL", "file:X:/IBM/Developer/ISIG_Production_Archimede/Workspace/DeskCustomApplication/ssl.client.props");
		String userid = request.getParameter("j_username");
		String password = request.getParameter("j_password");
		// check the credentials against the backend registry, then forward to the desk
		try {
			UserRegistry ur = new WASUserRegistry();
			Properties properties = new Properties();
			properties.put("java.naming.factory.initial", IdeasEnvironments.IDEAS_INITIAL_CONTEXT_FACTORY.getValue());
			properties.put("java.naming.provider.url", IdeasEnvironments.IDEAS_EJB_PROVIDER_URL.getValue());
			// The lookup-type entry is keyed by the enum constant's name, unlike the two standard
			// JNDI keys above, which are literal strings with enum values.
			properties.put(IdeasEnvironments.IDEAS_EJB_LOOKUP_TYPE.getName(), "remote");
			ur.initialize(properties);
			ur.checkPassword(userid, password);
			// The forward to /desk is reached only if initialize and checkPassword both returned
			// without throwing.
			RequestDispatcher dispatcher = request.getRequestDispatcher("/desk");
			dispatcher.forward(request, response);
		} catch (Exception e) {
			e.printStackTrace();
			// If the forward fails after output has been committed, calling sendError would itself
			// throw an IllegalStateException. So the 401 is sent only while the response can still
			// take it.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			}
		}
	}
}
