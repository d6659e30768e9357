/*
 * Builds the role detail tab pane, with each tab given a localized title and an event name. The
 * impact tab is added only when the current security context reports an admin, and the first tab
 * is made active at the end.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.role;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RolesTabPane extends DefaultTabPaneAuth
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
            + "5725-T18\n"
            + "(C)Copyright Sample Vendor 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n" + "\n";
    
    private static final long serialVersionUID = 74363745709415737L;
    /**
     * Titles are looked up through Messages each time an instance is created; each evento string
     * is the event name tied to its tab.
     */
    private String titoloInfo = Messages.getString("ruoli.button.info");
    public static final String eventoInfo = "RigaBottoniRuoli_Info";

    private String titoloImage = Messages.getString("ruoli.button.image");
    public static final String eventoImage = "RigaBottoniRuoli_Image";

    private String titoloProfili = Messages.getString("ruoli.button.profili");
    public final String eventoProfili = "RigaBottoniRuoli_Profili";

    private String titoloApplicazioni = Messages.getString("ruoli.button.applicazioni");
    public final String eventoApplicazioni = "RigaBottoniRuoli_Applicazioni";

    private String titoloUtenti = Messages.getString("ruoli.button.utenti");
    public final String eventoUtenti = "RigaBottoniRuoli_Utenti";

    private String titoloOU = Messages.getString("ruoli.button.ou");
    public final String eventoOU = "RigaBottoniRuoli_OU";

    private String titoloImpact = Messages.getString("ruoli.button.impact");
    public final String eventoImpact = "RigaBottoniRuoli_Impact";

    public RolesTabPane(Ctrl ctrl)
    {
        super(ctrl);
        setStyleName("Wizard.TabPane");

        // Every tab is added with an AuthTab built from the same "info" key.
        addTab(titoloInfo, new AuthTab("info"), eventoInfo);

        addTab(titoloImage, new AuthTab("info"), eventoImage);

        addTab(titoloProfili, new AuthTab("info"), eventoProfili);

        addTab(titoloApplicazioni, new AuthTab("info"), eventoApplicazioni);

        addTab(titoloUtenti, new AuthTab("info"), eventoUtenti);

        addTab(titoloOU, new AuthTab("info"), eventoOU);

        // If reading the security context throws, the error is logged and the pane is built
        // without the impact tab.
        try
        {
            if (Console.getApp().getAuth().getSecCtx().isAdmin())
            {                        
                addTab(titoloImpact, new AuthTab("info"), eventoImpact);
            }
        }
        catch (Exception e)
        {
            logger.error(e);
        }
        // Set after all the adds so that index 0, the Info tab, is the one shown.
        setActiveTabIndex(0);
    }
}
