/*
 * Tab pane for a single dataset with three tabs, info, history and data filters, each of which
 * sends a fixed event name to the Ctrl when chosen. Edit mode is switched off through InspectEdit
 * before the tabs are added, and the first tab starts active.
 */
package com.ibm.norterix.igi.aa.console.component.dataset;

import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabDataset extends DefaultTabPaneAuth {

    private static final long serialVersionUID = 8915577712703670541L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n";
    /**
     * definisco i titoli
     */
    private String titoloInfo = Messages.getString("template.button.info");
    /**
     * The event names are public and final, so the controller can match them exactly; each tab
     * fires its own name when chosen.
     */
    public final String eventoInfo = "RigaBottoniTemplate_Info";
    private String titoloHistory = Messages.getString("template.button.history");
    public final String eventoHistory = "RigaBottoniTemplate_History";
    private String titoloFilters = Messages.getString("template.button.data");
    public final String eventoFilters = "RigaBottoniTemplate_Filters";

    /**
     * creatore
     */
    public TabDataset(Ctrl ctrl) {
        super(ctrl);
        // A static call on InspectEdit, so the edit setting it turns off applies beyond this one
        // pane.
        InspectEdit.setEdit(false);
        setStyleName("Wizard.TabPane");

        addTab(titoloInfo, new AuthTab("info"), eventoInfo);
        addTab(titoloHistory, new AuthTab("info"), eventoHistory);
        // The data-filters tab is added last, at index 2.
        addTab(titoloFilters, new AuthTab("info"), eventoFilters);

        // Index 0 opens the info tab first.
        setActiveTabIndex(0);
    }
}
