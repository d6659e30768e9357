package com.ibm.igi.norterix.console.admin;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.norterix.report.console.ReportStartPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

/**
 * Every URL under /rwd/ reaches this servlet; productionMode turns off Vaadin's debug mode for it.
 */
@WebServlet(value = "/rwd/*", asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = Console.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class ReportDesignerServlet extends CIServlet {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 3723546463168604372L;

	public UI newApplicationInstance(UICreateEvent event) {
		// The descriptor path is a local constant, so it is fixed for every console this servlet
		// creates.
		final String CONFIG_FILE = "crossreport/console/crossreport_consoleVaadin.xml";
		Console console = new Console(new ReportStartPane(), AuthenticationMode.ADMIN, CONFIG_FILE,IdeasApplications.CROSSREPORT);
		// The cast throws ClassCastException unless the request came through a servlet.
		super.setHeader(console, (VaadinServletRequest) event.getRequest());
		return console;
	}
}
