/*
 * Builds a tab pane with four tabs, each given a localized title, an AuthTab key and an event
 * string through addTab. The titles come from field initializers, which run before the constructor
 * body, so they are resolved when the pane is built. Three of the tabs share the "taskIncomp"
 * AuthTab key, and only the task-domain tab uses "taskDomain". The first tab is made active at the
 * end.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.report;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class ReportEntityTabPane4CCS extends DefaultTabPaneAuth {

    public static final String COPYRIGHT                = "Licensed Materials - Property of Acme Software Ltd.\n"
                                                                + "5725-T18\n"
                                                                + "(C)Copyright Acme Software Ltd. 2014-2016.\n"
                                                                + "US Government Users Restricted Rights - Use, duplication or\n"
                                                                + "disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";

    private final String       titoloTaskIncomp         = Messages.getString("risk.tree.info");
    /**
     * Event strings marked public can be read by code that holds this pane, for example to compare
     * with an incoming event.
     */
    public final String        eventoTaskIncomp         = "ReportEntityButtonRowManagement_taskincomp";

    private final String       titoloTaskDomain         = Messages.getString("report.profili.attivitadominio");
    private final String       eventoTaskDomain         = "ReportEntityButtonRowManagement_taskdomain";

    private final String       titoloRoleHierarchy       = Messages.getString("role.hierarchy.title");
    public final String        eventoRoleHierarchy     = "ReportEntityButtonRowManagement_rolehierarchy";

    private final String       titoloSAPAuthChild       = Messages.getString("sapauth.child.title");
    public final String        eventoSAPAuthChild     = "ReportEntityButtonRowManagement_sapauthchild";

    public ReportEntityTabPane4CCS(Ctrl ctrl) {
        super(ctrl);
        addTab(titoloTaskIncomp, new AuthTab("taskIncomp"), eventoTaskIncomp, null);
        addTab(titoloTaskDomain, new AuthTab("taskDomain"), eventoTaskDomain, null);
        // The role hierarchy and SAP authorization child tabs reuse the "taskIncomp" AuthTab key
        // rather than a key of their own.
        addTab(titoloRoleHierarchy, new AuthTab("taskIncomp"), eventoRoleHierarchy, null);
        addTab(titoloSAPAuthChild, new AuthTab("taskIncomp"), eventoSAPAuthChild, null);
        // Index 0 is the task incompatibility tab, the first one added.
        setActiveTabIndex(0);
    }

}
