/*
 * Tab pane for a dataset's filters, with four tabs in this order: organizational units, users,
 * applications and profiles. Each tab sends its own fixed event name to the Ctrl passed in, and
 * the first tab starts active.
 */
package com.ibm.norterix.igi.aa.console.component.dataset;

import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TabDatasetFilters extends DefaultTabPaneAuth {

	private static final long serialVersionUID = -7001885463323630253L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n";
	
    /**
     * definisco i titoli
     */
    private String titoloOU = Messages.getString("template.button.ou");
    /**
     * Public and final so the controller can match the event exactly; each pair of fields gives
     * one tab its label and its event.
     */
    public final String eventoOU = "RigaBottoniTemplate_OU";
    private String titoloUtenti = Messages.getString("template.button.utenti");
    public final String eventoUtenti = "RigaBottoniTemplate_Utenti";
    private String titoloApplicazioni = Messages.getString("template.button.applicazioni");
    public final String eventoApplicazioni = "RigaBottoniTemplate_Applicazioni";
    private String titoloProfili = Messages.getString("template.button.profili");
    public final String eventoProfili = "RigaBottoniTemplate_Profili";

    /**
     * creatore
     */
    public TabDatasetFilters(Ctrl ctrl) {
        super(ctrl);
        
        // All four tabs are built with the same AuthTab("info"), so they differ only in label and
        // event.
        addTab(titoloOU, new AuthTab("info"), eventoOU);
        addTab(titoloUtenti, new AuthTab("info"), eventoUtenti);
        addTab(titoloApplicazioni, new AuthTab("info"), eventoApplicazioni);
        addTab(titoloProfili, new AuthTab("info"), eventoProfili);
        // Index 0 is the organizational units tab, the first one added.
        setActiveTabIndex(0);

    }

}
