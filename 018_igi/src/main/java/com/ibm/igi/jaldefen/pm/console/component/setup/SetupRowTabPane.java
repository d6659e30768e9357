/*
 * Builds the setup page as a tab pane with three tabs: general, custom table and internal live
 * events. It opens on the first of them. Each tab is added with a localized title, an AuthTab key
 * and an event name that identifies the tab to the base pane.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class SetupRowTabPane extends DefaultTabPaneAuth {

    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor\n\n"; //$NON-NLS-1$

    private static final long serialVersionUID = -2921476026856568334L;

    private String titoloGenerale = Messages.getString("setup.generale.titolo"); //$NON-NLS-1$

    private final String eventoGenerale = "RigaBottoniSetup_Generale"; //$NON-NLS-1$

    private String titoloCustomTable = Messages.getString("setup.customtable.titolo"); //$NON-NLS-1$

    private final String eventoCustomTable = "RigaBottoniSetup_CustomTable"; //$NON-NLS-1$

    private String titoloLiveEventsInternal = Messages.getString("setup.liveevent.internal.titolo"); //$NON-NLS-1$

    private final String eventoLiveEventsInternal = "RigaBottoniSetup_LiveEventsInternal"; //$NON-NLS-1$

    public SetupRowTabPane(Ctrl controller) {
        super(controller);
        // Edit mode is switched off through InspectEdit before any tab is added.
        InspectEdit.setEdit(false);

        addTab(titoloGenerale, new AuthTab("generale"), eventoGenerale); //$NON-NLS-1$

        addTab(titoloCustomTable, new AuthTab("customtable"), eventoCustomTable); //$NON-NLS-1$

        addTab(titoloLiveEventsInternal, new AuthTab("internalevent"), eventoLiveEventsInternal); //$NON-NLS-1$

        // Index 0 is the first tab added, which is the general tab.
        setActiveTabIndex(0);
    }

}
