package com.ibm.igi.norterix.console.admin;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.management.RPDStartPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

/**
 * Every URL under /rpmc/ reaches this servlet; asyncSupported lets the container handle its
 * requests asynchronously.
 */
@WebServlet(value = "/rpmc/*", asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = Console.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class AccessRiskControlsServlet extends CIServlet {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -4868457940288609220L;

	/**
	 * Each call builds a fresh RPDConsole, so UIs never share console state through the servlet.
	 */
	public UI newApplicationInstance(UICreateEvent event) {
		// The annotation names Console, but this method decides the actual UI type, here the
		// RPDConsole subtype.
		RPDConsole console = new RPDConsole(new RPDStartPane(), AuthenticationMode.ADMIN, "accessriskcontrols/console/accessriskcontrols_vaadin.xml",IdeasApplications.ACCESSRISKCONTROLS);
		// The cast throws ClassCastException unless the request came through a servlet.
		super.setHeader(console, (VaadinServletRequest) event.getRequest());
		return console;
	}
}
