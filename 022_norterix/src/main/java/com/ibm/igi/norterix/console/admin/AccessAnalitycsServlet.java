package com.ibm.igi.norterix.console.admin;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.norterix.rm.console.main.RMStartPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

/**
 * Every URL under /aa/ reaches this servlet; productionMode turns off Vaadin's debug mode for it.
 */
@WebServlet(value = "/aa/*", asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = Console.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class AccessAnalitycsServlet extends CIServlet {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -8873925012348846283L;

	public UI newApplicationInstance(UICreateEvent event) {
		// The descriptor path, the start pane and the application constant are what set this
		// console apart; the authentication mode and the setHeader step match the other admin
		// servlets.
		Console console = new Console(new RMStartPane(), AuthenticationMode.ADMIN, "accessanalytics/console/accessanalytics_vaadin.xml",IdeasApplications.ROLECONSTRUCTOR);
		// The cast throws ClassCastException unless the request came through a servlet.
		super.setHeader(console, (VaadinServletRequest) event.getRequest());
		return console;
	}
}
