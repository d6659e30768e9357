/*
 * Serves the desk console through Vaadin: each new UI request gets a DeskConsole built around a
 * DeskStartPane in cross authentication mode. When the request carries action=forgotpassword, the
 * console receives the request parameters, and the start pane also switches to forgot-password
 * mode if a user or realm parameter is present. The inherited setHeader is applied to the finished
 * console, which is then returned as the UI.
 */
package com.ibm.igi.norterix.console;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.norterix.desk.console.DeskStartPane;
import com.ibm.igi.norterix.desk.console.mngmnt.DeskConsole;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

@WebServlet(value = {"/desk/*", "/VAADIN/*"}, asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = DeskConsole.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class DeskServlet extends CIServlet {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 5811729734228723314L;

	public UI newApplicationInstance(UICreateEvent event) {
		final String CONFIG_FILE = "desk-vaadin/console/deskconsole.xml";

		DeskStartPane startPane = new DeskStartPane();
		// The start pane is kept in its own variable so the forgot-password branch below can still
		// reach it after it is handed to the console.
		DeskConsole console = new DeskConsole(startPane, AuthenticationMode.CROSS, CONFIG_FILE,IdeasApplications.IDEAS_DESK);

		// The cast throws ClassCastException unless the request came through a servlet.
		VaadinServletRequest servletRequest = (VaadinServletRequest) event.getRequest();

		String action = servletRequest.getParameter("action");
		// The null check comes first so equals is never called on a missing parameter; any other
		// action value skips the whole block.
		if (action != null && action.equals("forgotpassword")) {
			String userId = servletRequest.getParameter("user");
			String realm = servletRequest.getParameter("realm");
			// Both branches hand the request to the console, and only the second, taken when user
			// or realm is set, flags the start pane: ?action=forgotpassword&user=x turns the flag
			// on, while ?action=forgotpassword alone leaves it off.
			if (userId == null && realm == null) {
				console.setRequestParams(servletRequest);
			} else {
				console.setRequestParams(servletRequest);
				startPane.setForgotPassword(true);
			}
		}

		super.setHeader(console, servletRequest);
		return console;
	}
}
