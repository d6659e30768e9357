/*
 * Builds a tab container with a details tab and a task tab. Each tab takes a localized title and
 * the controller event fired for it, and the details tab, added first at index 0, starts active.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RiskEntitlementTabPane extends DefaultTabPaneAuth {

    /** * The Constant COPYRIGHT. */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private String titoloDettagli =
            Messages.getString("riskentitlement.dettaglio.titolo");
    private final String eventoDettagli = "RigaBottoniRiskent_Dettagli";

    private String titoloTask = Messages.getString("riskentitlement.task.title");
    private final String eventoTask = "RigaBottoniRiskent_Task";

    public RiskEntitlementTabPane(Ctrl ctrl) {
        super(ctrl);

        // Both tabs use an AuthTab keyed "info"; the last argument is passed as null.
        addTab(titoloDettagli, new AuthTab("info"), eventoDettagli, null);
        addTab(titoloTask, new AuthTab("info"), eventoTask, null);
        setActiveTabIndex(0);

    }

}
