/*
 * Creates the application UI for each Vaadin UI creation request as a Console built on an
 * AAStartPane.
 */
package com.ibm.norterix.igi.aa.console.main;

import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.server.UICreateEvent;
import com.vaadin.server.VaadinServletRequest;
import com.vaadin.ui.UI;

public class AAServlet extends CIServlet {

    private static final long serialVersionUID = 7815470439212048041L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    @Override
    public UI newApplicationInstance(UICreateEvent event) {

        // Each call builds a new Console with ADMIN authentication mode and the accessanalytics
        // XML configuration path.
        final Console c = new Console(new AAStartPane(), AuthenticationMode.ADMIN, "accessanalytics/accessanalytics.xml");
        // The request is cast through Object to VaadinServletRequest; a request of any other type
        // throws ClassCastException here.
        super.setHeader(c, (VaadinServletRequest) (Object) event.getRequest());
        return c;

    }
}
