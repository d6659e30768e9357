/*
 * Shows a user's resource assignments as an accordion of eight sections, each backed by its own
 * ContentPane and a controller object that fills it. The constructor builds every pane with the
 * controller's locale, hands it to its controller and registers it in the accordion under a string
 * id. The accordion reports expansions to a shared listener, which matches the id and calls that
 * section's initView with the user last stored by initUser. initUser loads the external and OU
 * sections at once, and the other sections load only when they are expanded.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestAssRisorseUtente;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource.AddIntResRiskToUserManagement;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource.GestAssRisorseInterneAppUtente;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource.GestAssRisorseInterneGroupScope;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource.GestAssRisorseInterneJRUtente;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource.GestAssRisorseInterneOUUtente;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource.GestAssRisorseInterneResFamUtente;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.internalresource.GestAssRisorseInterneResTypeUtente;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

import java.util.Locale;

public class ShowInternalResourcesPane extends ContentPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor\n\n"; //$NON-NLS-1$

    private static final long serialVersionUID = -8395027717181394419L;

    /**
     * Section titles are looked up from the message bundle once per instance, during field
     * initialisation, before the constructor body runs.
     */
    private String titleEsterne = Messages.getString("utente.risorse.esterne");//$NON-NLS-1$ 
    private String titleOU = Messages.getString("risorse.risorseInterne.ou");//$NON-NLS-1$ 
    private String titleEntitlement = Messages.getString("risorse.risorseInterne.ruoli");//$NON-NLS-1$ 
    private String titleApplication = Messages.getString("risorse.risorseInterne.applicazioni");//$NON-NLS-1$ 
    private String titleResType = Messages.getString("risorse.risorseInterne.restype");//$NON-NLS-1$ 
    private String titleResFamily = Messages.getString("risorse.risorseInterne.resfamily");//$NON-NLS-1$ 
    private String titleRisk = Messages.getString("risorse.risorseInterne.resrisk");//$NON-NLS-1$ 
    private String titleGroupScope = Messages.getString("risorse.risorseInterne.groupscope");//$NON-NLS-1$

    private GestAssRisorseUtente gestEsterne;
    private GestAssRisorseInterneOUUtente gestOU;
    private GestAssRisorseInterneJRUtente gestEnt;
    private GestAssRisorseInterneAppUtente gestApp;
    private GestAssRisorseInterneResTypeUtente gestResType;
    private GestAssRisorseInterneResFamUtente gestResFam;

    private AddIntResRiskToUserManagement mngmntRisk;

    private GestAssRisorseInterneGroupScope gestGroupScope;

    /**
     * Current user, shared with the listener. It is null until initUser runs, and each expand
     * passes whatever value it holds at that moment.
     */
    UserBean user;

    public ShowInternalResourcesPane(Ctrl controller) {
        // Every section pane gets the controller's locale before its controller is built, so all
        // eight panes share it.
        Locale locale = controller.getLocale();
        ContentPane paneRisEsterne = new ContentPane();
        paneRisEsterne.setLocale(locale);
        gestEsterne = new GestAssRisorseUtente(paneRisEsterne);

        ContentPane paneOU = new ContentPane();
        paneOU.setLocale(locale);
        gestOU = new GestAssRisorseInterneOUUtente(paneOU);

        ContentPane paneEnt = new ContentPane();
        paneEnt.setLocale(locale);
        gestEnt = new GestAssRisorseInterneJRUtente(paneEnt);
        ContentPane paneApp = new ContentPane();
        paneApp.setLocale(locale);
        gestApp = new GestAssRisorseInterneAppUtente(paneApp);

        ContentPane paneResType = new ContentPane();
        paneResType.setLocale(locale);
        gestResType = new GestAssRisorseInterneResTypeUtente(paneResType);
        ContentPane paneResFam = new ContentPane();
        paneResFam.setLocale(locale);
        gestResFam = new GestAssRisorseInterneResFamUtente(paneResFam);

        ContentPane paneRisk = new ContentPane();
        paneRisk.setLocale(locale);
        mngmntRisk = new AddIntResRiskToUserManagement(paneRisk);
        ContentPane paneGroupScope = new ContentPane();
        paneGroupScope.setLocale(locale);
        gestGroupScope = new GestAssRisorseInterneGroupScope(paneGroupScope);

        // The listener field is initialised before this constructor body runs, so it is already
        // non-null here even though it is declared further down.
        DefaultAccordionPane accordion = new DefaultAccordionPane(listener);
        // Each id given here must equal a string tested in the listener, or that section would
        // expand without loading. Sections appear in this order, so risk and group scope come
        // before resource type and family.
        accordion.addComponent("RisEsterne", paneRisEsterne, titleEsterne);//$NON-NLS-1$ 
        accordion.addComponent("RisIntOU", paneOU, titleOU);//$NON-NLS-1$ 
        accordion.addComponent("RisIntEntitlement", paneEnt, titleEntitlement);//$NON-NLS-1$ 
        accordion.addComponent("RisIntApplication", paneApp, titleApplication);//$NON-NLS-1$ 
        accordion.addComponent("RisIntRisk", paneRisk, titleRisk);//$NON-NLS-1$
        accordion.addComponent("RisGroupScope", paneGroupScope, titleGroupScope);//$NON-NLS-1$
        accordion.addComponent("RisIntResType", paneResType, titleResType);//$NON-NLS-1$
        accordion.addComponent("RisIntResFamily", paneResFam, titleResFamily);//$NON-NLS-1$
        this.add(accordion);
    }

    /**
     * Reacts only to the EXPAND command, compared without regard to case, and ignores any other
     * command. The event's wrapped connector is cast to AccordionElement, so events are expected
     * to come from the accordion built in the constructor.
     */
    ActionListener listener = new ActionListener() {

        private static final long serialVersionUID = -3588170815009270276L;

        public void actionPerformed(ActionEvent action) {
            String cmd = action.getActionCommand();
            AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
            // Every expand calls initView again, so reopening a section reloads it with the
            // current user. The id tests are separate ifs, but each id matches at most one of
            // them.
            if (cmd.equalsIgnoreCase("EXPAND")) {
                if (srcElement.getElementId().equals("RisEsterne")) {
                    gestEsterne.initView(user);
                }
                if (srcElement.getElementId().equals("RisIntOU")) {
                    gestOU.initView(user);
                }
                if (srcElement.getElementId().equals("RisIntEntitlement")) {
                    gestEnt.initView(user);
                }
                if (srcElement.getElementId().equals("RisIntApplication")) {
                    gestApp.initView(user);
                }
                if (srcElement.getElementId().equals("RisIntResType")) {
                    gestResType.initView(user);
                }
                if (srcElement.getElementId().equals("RisIntResFamily")) {
                    gestResFam.initView(user);
                }
                if (srcElement.getElementId().equals("RisIntRisk")) {
                    mngmntRisk.initView(user);
                }
                if (srcElement.getElementId().equals("RisGroupScope")) {
                    gestGroupScope.initView(user);
                }
            }
        }
    };

    /**
     * Stores the user for later expansions and loads the two sections that are filled eagerly. A
     * source that is not a UserBean fails the cast with ClassCastException before any view is
     * loaded.
     */
    public void initUser(AbstractBean source) {
        user = (UserBean) source;
        gestEsterne.initView(user);
        gestOU.initView(user);
    }

}
