/*
 * Starts the role-mining web console. It loads the configuration file named by the servlet's
 * CONFIG_FILE init parameter, then creates a Console UI for each new application instance.
 */
package com.ibm.igi.norterix.rm.console.main;

import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.gestione.servlet.CIServlet;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.vaadin.server.UICreateEvent;
import com.vaadin.ui.UI;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class RMServlet extends CIServlet {

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" + "5725-T18\n" + "(C)Copyright Examplesoft Inc. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

    private static final long serialVersionUID = -8873925012348846283L;

    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        // Runs after super.init, because init parameters are read from the configuration that call
        // stores.
        CfgContainer.initConfigFile(getInitParameter("CONFIG_FILE"));
    }

    public UI newApplicationInstance(UICreateEvent event) {
        // Each UI gets a new RMStartPane, the ADMIN authentication mode and the same CONFIG_FILE
        // path.
        return new Console(new RMStartPane(), AuthenticationMode.ADMIN, getInitParameter("CONFIG_FILE"));
    }

}
