package com.ibm.igi.norterix.console.admin;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.jaldefen.ccs.frontend.component.CCSStartPane;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

/**
 * Every URL under /ccs/ reaches this servlet, and it shares the custom widgetset used by the other
 * consoles.
 */
@WebServlet(value = "/ccs/*", asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = Console.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class AccessRiskControls4SapServlet extends CIServlet {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 5811729734228723314L;

	/**
	 * The declared return type is UI, so the CCSConsole is returned as is after setHeader has been
	 * applied to it.
	 */
	public UI newApplicationInstance(UICreateEvent event) {
		// The XML descriptor and the ACCESSRISKCONTROLS4SAP constant tie this console to its own
		// configuration and application.
		CCSConsole console = new CCSConsole(new CCSStartPane(), AuthenticationMode.ADMIN, "accessriskcontrols4sap/console/agc4sap_console_vaadin.xml",IdeasApplications.ACCESSRISKCONTROLS4SAP);
		// The cast throws ClassCastException unless the request came through a servlet.
		super.setHeader(console, (VaadinServletRequest) event.getRequest());
		return console;
	}
}
