package com.ibm.igi.norterix.console.admin;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.jaldefen.pm.console.component.PMCStartPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

/**
 * Every URL under /pmc/ reaches this servlet; asyncSupported lets the container handle its
 * requests asynchronously.
 */
@WebServlet(value = "/pmc/*", asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = Console.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class AGCoreServlet extends CIServlet {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 5811729734228723314L;


	/**
	 * A new console and start pane are made on each call, so nothing is shared between UIs through
	 * this servlet instance.
	 */
	public UI newApplicationInstance(UICreateEvent event) {
		Console console = new Console(new PMCStartPane(), AuthenticationMode.ADMIN, "accessgovernancecore/console/agc_console_vaadin.xml",IdeasApplications.ACCESSGOVERNANCECORE);
		// The cast throws ClassCastException unless the request came through a servlet.
		super.setHeader(console, (VaadinServletRequest) event.getRequest());
		return console;
	}
}
