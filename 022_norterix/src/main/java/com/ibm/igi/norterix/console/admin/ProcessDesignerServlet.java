package com.ibm.igi.norterix.console.admin;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.jaldefen.swim.console.component.SwimStartPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

/**
 * Every URL under /swc/ reaches this servlet; asyncSupported lets the container handle its
 * requests asynchronously.
 */
@WebServlet(value = "/swc/*", asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = Console.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class ProcessDesignerServlet extends CIServlet {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 7488672158005620437L;


	public UI newApplicationInstance(UICreateEvent event) {
		// The descriptor lives under the accessprovisioning folder, but the console is tagged
		// PROCESSDESIGNER.
		Console console = new Console(new SwimStartPane(), AuthenticationMode.ADMIN, "accessprovisioning/console/pd_consoleVaadin.xml",IdeasApplications.PROCESSDESIGNER);
		// The cast throws ClassCastException unless the request came through a servlet.
		super.setHeader(console, (VaadinServletRequest) event.getRequest());
		return console;
	}
	
	/**
	 * Any shutdown work added here must keep the super.destroy call, or the parent servlet's own
	 * teardown would be skipped.
	 */
	@Override
	public void destroy() {
		super.destroy();
	}
}
