package com.ibm.igi.norterix.console.user;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.morgana.console.component.MorganaConsolePane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

@WebServlet(value = "/reports/*", asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = Console.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class ReportsServlet extends CIServlet {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -8374322774443313276L;

	@Override
	public UI newApplicationInstance(UICreateEvent event) {
		// The pane, authentication mode, definition path and application id are the only things
		// that separate this console from the other user consoles built the same way.
		Console c = new Console(new MorganaConsolePane(), AuthenticationMode.REALM, "reports/console/reportsconsole.xml", IdeasApplications.REPORTS);
		// This cast only holds for requests served through a Vaadin servlet, which this class is.
		super.setHeader(c, (VaadinServletRequest) event.getRequest());
		return c;
	}
}
