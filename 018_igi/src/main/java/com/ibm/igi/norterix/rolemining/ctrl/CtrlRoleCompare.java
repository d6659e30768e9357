/*
 * Runs a screen where a scope panel picks an organizational unit or an application and a role list
 * below shows the roles mined for it, with a second pane where one chosen role is analyzed. When
 * the scope becomes ready, everything is reset first. A request is then built for the chosen OU or
 * application and checked for emptiness and size. MdAnalytics expands it, and it goes to a new
 * CtrlRoleAlgorithm, which then serves the list's search and select events. Analyze on exactly one
 * listed role passes its id to that algorithm controller so the second pane is filled.
 */
package com.ibm.igi.norterix.rolemining.ctrl;

import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioScope;
import com.ibm.igi.norterix.rolemining.component.search.RicercaRuoli;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.norterix.rolemining.model.MdRole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractComponentContainer;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class CtrlRoleCompare extends Ctrl
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    private static final long serialVersionUID = 9001673802550610618L;

    protected MD2 md = null;
    /**
     * Replaced in the constructor; its right pane is emptied on reset and handed to the algorithm
     * controller as the analysis output area.
     */
    TwoVerticalPane twoV = new TwoVerticalPane();

    private final com.ibm.igi.norterix.rolemining.component.detail.DettaglioScope detScope;

    private final MdRole mdRole;
    private final RicercaRuoli ruoliAssociati;

    /**
     * Assigned only when an OU or application request is built without error; the search and
     * select handlers skip it while null, and the reset in dettaglioScope_NOTReady does not clear
     * it.
     */
    private CtrlRoleAlgorithm ctrl;

    /**
     * Ten usage flags, all starting false, with ten matching name slots; this pair and the profile
     * pair below are passed to the role list in the constructor.
     */
    private final Boolean[] person_flg_usage =
    { false, false, false, false, false, false, false, false, false, false };
    private final String[] person_name = new String[10];

    private final Boolean[] profile_flg_usage =
    { false, false, false, false, false, false, false, false, false, false };
    private final String[] profile_name = new String[10];

    // Constructor
    public CtrlRoleCompare(ContentPane comp)
    {

        // The scope panel is created with its button row hidden and started with an empty message
        // list.
        detScope = new com.ibm.igi.norterix.rolemining.component.detail.DettaglioScope(this);
        detScope.hideButtonRow(true);
        List<String> initMessage = new ArrayList<String>();
        detScope.init(initMessage);

        mdRole = new MdRole(null);

        // The role list shares mdRole, which the analyze paths later fill through initRequest with
        // the expanded request.
        ruoliAssociati = new RicercaRuoli(this, mdRole, -1L, person_flg_usage, person_name,
                        profile_flg_usage, profile_name, true);

        ruoliAssociati.init(new RMRole());

        ruoliAssociati.addAnalyze();

        TwoHorizontalPane twoH = new TwoHorizontalPane(detScope, ruoliAssociati);

        twoH.setSeparatorPosition(108);

        twoH.setSeparatorVisible(false);

        // Layout direction follows the locale of the passed container; the second part starts as
        // an empty ContentPane.
        twoV = new TwoVerticalPane(twoH, new ContentPane(), BIDIUtils.isRTLLocale(comp
                        .getLocale()));

        ((AbstractComponentContainer) comp).removeAllComponents();
        // The container was emptied just before, so this layout becomes its only content; comp
        // must be an AbstractComponentContainer or that cast throws ClassCastException.
        comp.add(twoV);
    }

    /**
     * These three handlers are empty, so events with these names are accepted and ignored.
     */
    public void OrgUnitTreePane_sel_ou_changed()
    {
    }

    public void ApplicazioniPane_Search()
    {

    }

    public void ApplicazioniPane_Select()
    {

    }

    /**
     * Clears scope messages, the role under analysis, the current request, the role list and the
     * analysis pane; ctrl keeps its last value.
     */
    public void dettaglioScope_NOTReady()
    {
        detScope.clear();
        mdRole.setRoleToAnalyze(null);
        mdRole.initRequest(null);
        ruoliAssociati.clear();
        ruoliAssociati.refresh();
        ((AbstractComponentContainer) twoV.getRightPane()).removeAllComponents();
    }

    public void dettaglioScope_Ready()
    {
        // Resetting first stops a new scope from showing the previous scope's results. The type is
        // compared with localized labels, so a type matching neither leaves the screen reset with
        // no request.
        dettaglioScope_NOTReady();
        if (detScope.getType().equals(Messages.getString("ou.label")))
        {
            ricercaOrgUnit_Analyze(detScope.getOU(), detScope.getHier());
        }
        else if (detScope.getType().equals(Messages.getString("applicazione")))
        {
            RigaBottoniEntitlement_AnalyzeApplication(detScope.getApplication());
        }
        // The list is refreshed whether or not an analysis was started.
        ruoliAssociati.refresh();
    }

    public void ricercaRuoli_Search()
    {
        // Before any successful analysis ctrl is null and search does nothing.
        if (ctrl != null)
            ctrl.ricercaRuoli_SearchPerformed();
    }

    public void ricercaRuoli_Select()
    {
        if (ctrl != null)
            ctrl.ricercaRuoli_SelectPerformed();
    }

    public void ricercaRuoli_Analyze()
    {
        // Analyze from the list takes the same path as the entitlement button row.
        RigaBottoniEntitlement_Analyze();
    }

    public void RigaBottoniEntitlement_Analyze()
    {
        // Three outcomes: a null or empty selection, or a null first entry, adds notSelected; two
        // or more roles add singleSelection; only exactly one role goes on to analysis.
        BeanList<?> selectionList = ruoliAssociati.getSelectedBeans();
        if (selectionList != null && selectionList.size() != 0 && selectionList.get(0) != null)
        {
            if (selectionList.size() > 1)
            {
                List<String> message = new ArrayList<String>();
                message.add(Messages.getString("entitlement.singleSelection"));
                detScope.add(message);
            }
            else
            {
                // The role's id is reused as an entitlement id; if MdAnalytics reports it as not
                // assigned, a message is shown and no analysis starts.
                RMRole ebRole = (RMRole) selectionList.get(0);
                EntitlementBean eb = new EntitlementBean();
                eb.setId(ebRole.getId());
                MdAnalytics mdAnalytics = new MdAnalytics();
                if (mdAnalytics.checkNotAssignedEntitlement(eb))
                {
                    List<String> message = new ArrayList<String>();
                    message.add(Messages.getString("entitlement.notAssigned"));
                    detScope.add(message);
                }
                else
                {
                    // The analysis is drawn into the right pane of twoV by the current algorithm
                    // controller.
                    ctrl.setToAnalyze(eb.getId(), (AbstractComponentContainer) twoV.getRightPane());
                }
            }
        }
        else
        {
            List<String> message = new ArrayList<String>();
            message.add(Messages.getString("entitlement.notSelected"));
            detScope.add(message);
        }
    }

    public void ricercaOrgUnit_Analyze(RMOrgUnit selected, boolean hier)
    {
        if (selected != null)
        {

            MdAnalytics mdImage = new MdAnalytics();

            // ID, Id and REQUEST all carry the OU id; for OU 42 with hier true, REQUEST is "42"
            // and ORGANIZATIONAL_UNIT_HIER_SEARCH is "1".
            RMRequest request = new RMRequest();
            request.setID(selected.getId());
            request.setId(selected.getId());
            request.setREQUEST(selected.getId().toString());
            request.setORGANIZATIONAL_UNIT_HIER_SEARCH( hier?"1":"0");
            request.setIDN_ORG_UNIT(""+selected.getId());
            request.setIDN_ORG_UNIT_NAME(selected.getNAME());
            request.setIDN_ORG_UNIT_CODE(selected.getCODE());

            GroupBean orgUnitBean = new GroupBean();
            orgUnitBean.setId(selected.getId());

            // The empty check runs before the size check. Either failure adds a scope message and
            // returns, so mdRole keeps the null request set by the reset.
            if (mdImage.checkEmptyOU(orgUnitBean,hier))
            {
                List<String> message = new ArrayList<String>();
                message.add(Messages.getString("request.image.titolo.notAvailable"));
                detScope.add(message);
                return;
            }
            if (!mdImage.checkOUDimesionsOK(orgUnitBean,hier))
            {
                List<String> message = new ArrayList<String>();
                message.add(Messages.getString("roleMap.tooLarge.unavailable"));
                detScope.add(message);
                return;
            }

            try
            {
                // The request is expanded by MdAnalytics before mdRole and the new algorithm
                // controller use it; any exception shows a dialog and leaves the previous ctrl in
                // place.
                RMRequest requestFull = mdImage.requestFromOU(request);
                mdRole.initRequest(requestFull);
                ctrl = new CtrlRoleAlgorithm(requestFull, mdRole, ruoliAssociati);
            }
            catch (Exception e)
            {
                Util.showExceptionDialog(e);
                return;
            }

        }
    }

    public void RigaBottoniEntitlement_AnalyzeApplication(RMApplication selected)
    {
        if (selected != null)
        {

            MdAnalytics mdImage = new MdAnalytics();

            RMRequest request = new RMRequest();
            request.setID(selected.getId());
            request.setId(selected.getId());
            request.setREQUEST(selected.getId().toString());
            // Applications are never searched hierarchically, so the flag is fixed at "0" and no
            // OU fields are set.
            request.setORGANIZATIONAL_UNIT_HIER_SEARCH( "0");
            request.setIDN_APPLICATION(""+selected.getId());
            request.setIDN_APPLICATION_NAME(selected.getNAME());

            ApplicationBean applicationBean = new ApplicationBean();
            applicationBean.setId(selected.getId());

            // Same empty-then-size order as the OU path, using the application checks and the same
            // messages.
            if (mdImage.checkEmptyApp(applicationBean))
            {
                List<String> message = new ArrayList<String>();
                message.add(Messages.getString("request.image.titolo.notAvailable"));
                detScope.add(message);
                return;
            }
            if (!mdImage.checkAppDimesionsOK(applicationBean))
            {
                List<String> message = new ArrayList<String>();
                message.add(Messages.getString("roleMap.tooLarge.unavailable"));
                detScope.add(message);
                return;
            }

            try
            {
                RMRequest requestFull = mdImage.requestFromApp(request);
                mdRole.initRequest(requestFull);
                ctrl = new CtrlRoleAlgorithm(requestFull, mdRole, ruoliAssociati);
            }
            catch (Exception e)
            {
                Util.showExceptionDialog(e);
                return;
            }

        }

    }

    /**
     * Commands of the most recently opened popup; the buttons read them when pressed, so a later
     * addPopUp call changes them for any popup still open.
     */
    private String stringOkCommand = null;
    private String stringNoCommand = null;

    private MD2 pop;

    protected void addPopUp(String title, MD2.POPUP_TYPE type, String[] labels, Component cmp,
                    int width, int height, String okCommand, String noCommand, boolean resizable)
    {
        stringOkCommand = okCommand;
        stringNoCommand = noCommand;
        pop = new MD2(title, type, labels, cmp)
        {
            private static final long serialVersionUID = -6462227576199660032L;

            // OK and NO run their stored command through execute before closing; KO only closes.
            public void OK()
            {
                CtrlRoleCompare.this.execute(stringOkCommand);
                close();
            }

            @Override
            public void NO()
            {
                CtrlRoleCompare.this.execute(stringNoCommand);
                close();
            }

            public void KO()
            {
                close();
            }
        };
        // Size and resizability are applied before show so the popup opens with them.
        pop.setWidth(width);
        pop.setHeight(height);
        pop.setResizable(resizable);
        pop.show();
    }

}
