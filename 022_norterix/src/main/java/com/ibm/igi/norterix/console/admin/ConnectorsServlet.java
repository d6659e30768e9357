package com.ibm.igi.norterix.console.admin;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.norterix.ideasconnector.console.IdeasConnectorPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

/**
 * Every URL under /connect/ reaches this servlet; productionMode turns off Vaadin's debug mode for
 * it.
 */
@WebServlet(value = "/connect/*", asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = Console.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class ConnectorsServlet extends CIServlet {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 5811729734228723314L;

	/**
	 * Unlike the sibling servlets, this one starts on an IdeasConnectorPane instead of a start
	 * pane class.
	 */
	public UI newApplicationInstance(UICreateEvent event) {
		Console console = new Console(new IdeasConnectorPane(), AuthenticationMode.ADMIN, "connectors/console/connectorsconsole.xml",IdeasApplications.CONNECTORS);
		// The cast throws ClassCastException unless the request came through a servlet.
		super.setHeader(console, (VaadinServletRequest) event.getRequest());
		return console;
	}
}
