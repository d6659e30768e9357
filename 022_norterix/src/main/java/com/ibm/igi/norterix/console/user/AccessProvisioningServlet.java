package com.ibm.igi.norterix.console.user;

import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.provisioning.management.AccessProvisioningSP;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

import javax.servlet.annotation.WebServlet;

/**
 * Unlike some sibling servlets, the ui class declared here is APConsole itself, which matches the
 * type built in newApplicationInstance.
 */
@WebServlet(value = "/swim/*", asyncSupported = true)
@VaadinServletConfiguration(productionMode = true, ui = APConsole.class, widgetset = "com.ibm.igi.toolkit.web.component.CustomWidgetSet")
public class AccessProvisioningServlet extends CIServlet {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 5811729734228723314L;

	@Override
	public UI newApplicationInstance(UICreateEvent event) {
		APConsole c = new APConsole(new AccessProvisioningSP(), AuthenticationMode.REALM,
				"accessprovisioning/console/ap_console.xml", IdeasApplications.ACCESSREQUESTS);
		// The request is cast to VaadinServletRequest because setHeader takes the servlet-level
		// request. The console is only returned after this call has completed.
		super.setHeader(c, (VaadinServletRequest) event.getRequest());
		return c;
	}
}
