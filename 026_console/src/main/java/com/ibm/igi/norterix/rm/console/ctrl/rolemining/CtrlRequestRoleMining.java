/*
 * Runs the console screen that lists role-mining requests and lets the user add, remove, inspect
 * and open them. The constructor loads person and entitlement attribute flags and names, then
 * builds a SearchRequest list and an InsertOptimalRoleSet form. Both share one MdRequest and those
 * arrays. It also loads the org unit tree and enables adding only when the bulk load has
 * completed. The ricercaRequest_* handlers react to the list's events. Show details, info and
 * getSelectedRequest all require exactly one selected bean, fill it through fillRequest when its
 * state is COMPLETE, and attach the shared tree. back() clears mainComp and puts the list view
 * back.
 */
package com.ibm.igi.norterix.rm.console.ctrl.rolemining;

import com.norterix.rm.common.bean.BulkLoadBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.ibm.igi.norterix.rm.console.component.common.SearchRequest;
import com.ibm.igi.norterix.rm.console.component.rolemining.InsertOptimalRoleSet;
import com.ibm.igi.norterix.rm.console.component.utility.PrepareAttributes;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.norterix.rm.console.model.MdBulkLoad;
import com.ibm.igi.norterix.rm.console.model.MdRequest;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class CtrlRequestRoleMining extends RMCtrl {

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" + "5725-T18\n" + "(C)Copyright Examplesoft Inc. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n";

    private static final long serialVersionUID = -90987241871014275L;

    RMRequestBean fullReq;

    /**
     * Ten false flags and ten null names are the defaults, and they stay in use if
     * PrepareAttributes throws in the constructor, because that exception is only logged.
     */
    private Boolean[] person_flg_usage = { false, false, false, false, false, false, false, false, false, false };
    private String[] person_name = new String[10];
    private Boolean[] profile_flg_usage = { false, false, false, false, false, false, false, false, false, false };
    private String[] profile_name = new String[10];

    private ContentPane mainComp;

    private MdRequest mdRequest;

    private SearchRequest ricerca;

    private InsertOptimalRoleSet inserimento;
    private GenericSingleTabPane ricercaTab;
    /**
     * Set once in the constructor and read again by back(), so the list is rebuilt inside the same
     * layout, tabbed or bare, as at first.
     */
    private boolean showTab;

    /**
     * Loaded once and attached to every request passed on by show details, info and
     * getSelectedRequest; it stays null if loading throws in the constructor.
     */
    private Tree<OrgUnit> orgUnitTree;

    public CtrlRequestRoleMining(ContentPane comp) {
        this(comp, true, true);
    }

    /**
     * mainComp is emptied first, and the attribute arrays are loaded before any component is built
     * because both components receive them.
     */
    public CtrlRequestRoleMining(ContentPane comp, boolean showTab, boolean showInspect) {
        mainComp = comp;
        mainComp.removeAll();

        this.showTab = showTab;

        // The four calls run in order, so an exception part way leaves a mix: for example, person
        // arrays loaded while profile arrays keep their defaults.
        try {
            person_flg_usage = PrepareAttributes.getPersonFlgUsageAttributes();
            person_name = PrepareAttributes.getPersonNamesAttributes();
            profile_flg_usage = PrepareAttributes.getEntitlementFlgUsageAttributes();
            profile_name = PrepareAttributes.getEntitlementNamesAttributes();
        } catch (ExceptionConsole exc) {
            logger.error(exc.getMessage(), exc);
        }

        mdRequest = new MdRequest();
        ricerca = new SearchRequest(this, mdRequest, person_flg_usage, person_name, profile_flg_usage, profile_name, showInspect);
        // Remove starts off and is turned on only by ricercaRequest_Select when the whole
        // selection qualifies.
        ricerca.setRemoveEnabled(false);
        ricerca.setSelezioneMultipla(true);
        ricerca.refresh();

        if (this.showTab) {
            ricercaTab = new GenericSingleTabPane(this, Messages.getString("request.search.title"), ricerca);
            mainComp.add(ricercaTab);
        } else {
            mainComp.add(ricerca);
        }

        inserimento = new InsertOptimalRoleSet(this, mdRequest, person_flg_usage, person_name, profile_flg_usage, profile_name);
        // The form's own buttons are hidden because the popup opened in ricercaRequest_Add
        // supplies its buttons, and that popup's OK runs executeSave.
        inserimento.setSaveButtonVisible(false);
        inserimento.setCancelButtonVisible(false);

        // carico l'albero delle organization units
        MdOrganizationUnit mdOrgUnit = new MdOrganizationUnit();
        try {
            orgUnitTree = mdOrgUnit.prepareOrgUnitTree();
            MdBulkLoad mdDS = new MdBulkLoad();
            BeanList<BulkLoadBean> list = mdDS.find(null, null);
            // True only when find returns exactly one bulk load record and its state equals
            // COMPLETE; two records, or one record in any other state, disables adding and shows
            // the not-ready notice.
            boolean completed = (list != null && list.size() == 1 && list.get(0) != null && Status.COMPLETE.getValue().equals(list.get(0).getState()));

            ricerca.setAddEnabled(completed);
            if (!completed) {
                Util.showMessageDialog(Messages.getString("message.request.notReady"));
            }

        } catch (Exception exc) {
            Util.showExceptionDialog(exc);
        }
    }

    public void ricercaRequest_Search() {
        // A new search turns remove off again until the next selection event re-evaluates it.
        ricerca.setRemoveEnabled(false);
    }

    /**
     * Remove is enabled only for a non-empty selection in which no bean fails the check below. For
     * example, with three beans selected and the second one DELETING, the loop stops there and
     * remove stays off for all three.
     */
    public void ricercaRequest_Select() {

        BeanList<?> bl = ricerca.getSelectedBeans();

        if (bl != null && !bl.isEmpty()) {
            ricerca.setRemoveEnabled(true);
            for (Object object : bl) {
                // Assumes the list hands back RMRequestBean items; any other type throws
                // ClassCastException here.
                RMRequestBean reqSel = (RMRequestBean) object;
                Long state = reqSel.getState();
                // requests being deleted and the built-in ones (id below 100) cannot be removed
                if (Status.DELETING.getValue().equals(state) || reqSel.getId() < 100L) {
                    ricerca.setRemoveEnabled(false);
                    break;
                }
            }

        } else {
            ricerca.setRemoveEnabled(false);
        }

    }

    /**
     * All selected beans go to a single deleteBL call; on failure the method returns before
     * refresh, so the list keeps showing them.
     */
    public void ricercaRequest_Remove_OK() {
        BeanList<?> blDelete = ricerca.getSelectedBeans();
        if (blDelete != null && !blDelete.isEmpty()) {
            try {
                mdRequest.deleteBL(blDelete);
            } catch (Exception e) {
                logger.error(e);
                Util.showExceptionDialog(e);
                return;
            }
            ricerca.refresh();
        } else {
            Util.showMessageDialog(Messages.getString("request.notSelected"));
        }
    }

    public void ricercaRequest_Remove_KO() {
    }

    /**
     * init(null) resets the form before each opening. The popup's first command is "executeSave",
     * run by name through the inherited execute, and its second command is empty.
     */
    public void ricercaRequest_Add() {
        String title = Messages.getString("request.insert.rolemining.title");
        inserimento.init(null);
        addTransientPopUp(title, 7, new String[] { Messages.getString("request.button.elabora"), Messages.getCommonString("generic.cancel") },
                inserimento, 650, 670, "executeSave", "", false);
    }

    public void executeSave() {
        inserimento.executeSave();
    }

    /**
     * Rejects an empty or multiple selection with a dialog. Only a COMPLETE request is filled
     * before it and this controller's mainComp are handed to CtrlAlgorithmRoleMiningOnlyRoles.
     */
    public void ricercaRequest_ShowDetails() {
        BeanList<?> bl = ricerca.getSelectedBeans();
        if (bl != null && !bl.isEmpty()) {
            if (bl.size() > 1) {
                Util.showMessageDialog(Messages.getString("request.selezione_singola"));
            } else {
                RMRequestBean reqSel = (RMRequestBean) bl.get(0);
                boolean fill = false;
                Long status = reqSel.getState();

                if (Status.COMPLETE.getValue().equals(status)) {
                    fill = true;
                }

                try {
                    if (fill) {
                        reqSel = mdRequest.fillRequest(reqSel);
                    }

                    reqSel.setOrgUnitTree(orgUnitTree);
                    new CtrlAlgorithmRoleMiningOnlyRoles(this, mainComp, reqSel, person_flg_usage, person_name, profile_flg_usage, profile_name);
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                    Util.showExceptionDialog(e);
                }

            }
        } else {
            Util.showMessageDialog(Messages.getString("request.notSelected"));
        }
    }

    /**
     * Same selection and fill rules as show details, but the details controller gets a fresh
     * ContentPane and a null parent. That pane is shown in a close-only popup, so the list view
     * stays in mainComp.
     */
    public void ricercaRequest_Info() {
        BeanList<?> bl = ricerca.getSelectedBeans();
        if (bl != null && !bl.isEmpty()) {
            if (bl.size() > 1) {
                Util.showMessageDialog(Messages.getString("request.selezione_singola"));
            } else {
                RMRequestBean reqSel = (RMRequestBean) bl.get(0);
                boolean fill = false;
                Long status = reqSel.getState();

                if (Status.COMPLETE.getValue().equals(status)) {
                    fill = true;
                }

                try {

                    if (fill) {
                        reqSel = mdRequest.fillRequest(reqSel);
                    }

                    reqSel.setOrgUnitTree(orgUnitTree);

                    ContentPane cc = new ContentPane();
                    new CtrlAlgorithmRoleMiningOnlyDetails(null, cc, reqSel, person_flg_usage, person_name, profile_flg_usage, profile_name);
                    // No labels and empty commands are passed, so the popup only closes.
                    this.addTransientPopUp(Messages.getString("request.button.information"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, cc, 1150, 750, "", "", false);
                } catch (Exception e1) {
                    logger.error(e1.getMessage(), e1);
                    Util.showExceptionDialog(e1);
                }
            }
        } else {
            Util.showMessageDialog(Messages.getString("request.notSelected"));
        }
    }

    /**
     * Returns to the list by re-adding the same ricercaTab or ricerca instance built in the
     * constructor, so the list keeps its state.
     */
    public void back() {
        mainComp.removeAll();
        if (showTab) {
            mainComp.add(ricercaTab);
        } else {
            mainComp.add(ricerca);
        }
    }

    public Component getMainComp() {
        return mainComp;
    }

    /**
     * Returns null after a dialog for no selection, multiple selection, WARNING, IN_PROGRESS or
     * ERROR state, or a failing fillRequest. Any other non-COMPLETE state is returned unfilled,
     * with the tree attached.
     */
    public RMRequestBean getSelectedRequest() {

        BeanList<?> bl = ricerca.getSelectedBeans();
        if (bl != null && !bl.isEmpty()) {
            if (bl.size() > 1) {
                Util.showMessageDialog(Messages.getString("request.selezione_singola"));
            } else {
                RMRequestBean reqSel = (RMRequestBean) bl.get(0);
                boolean fill = false;
                Long status = reqSel.getState();

                if (Status.WARNING.getValue().equals(status)) {
                    Util.showMessageDialog(Messages.getString("request.stati.invalidate"));
                    return null;
                } else if (Status.IN_PROGRESS.getValue().equals(status)) {
                    Util.showMessageDialog(Messages.getString("message.analysis.processing"));
                    return null;
                } else if (Status.ERROR.getValue().equals(status)) {
                    Util.showMessageDialog(Messages.getString("message.analysis.error"));
                    return null;
                } else if (Status.COMPLETE.getValue().equals(status)) {
                    fill = true;
                }

                try {

                    if (fill) {
                        reqSel = mdRequest.fillRequest(reqSel);
                    }
                    reqSel.setOrgUnitTree(orgUnitTree);
                    return reqSel;
                } catch (Exception e1) {
                    logger.error(e1.getMessage(), e1);
                    Util.showExceptionDialog(e1);
                }
            }
        } else {
            Util.showMessageDialog(Messages.getString("request.notSelected"));
        }
        return null;
    }

    // inserimento request
    public void inserimentoRequest_ricercaOrgUnit_Search() {
        // These handlers forward org unit search and selection events from the insertion form to
        // InsertOptimalRoleSet.
        inserimento.ricercaOU_Search();
    }

    public void inserimentoRequest_OrgUnitPane_sel_ou_changed() {
        inserimento.ricercaOU_Select();
    }

    public void warningRequest_OK() {
        // Confirming the warning launches the request prepared in the form.
        inserimento.lancioRequest();
    }

    public void warningRequest_KO() {
    }

    public void inserimentoRequest_Execute() {
        // Refreshes the list after an insertion runs, so the new request appears.
        ricerca.refresh();
    }

    /**
     * Left empty, so these events have no effect on this screen.
     */
    public void ricercaOrgUnit_Search() {
    }

    public void OrgUnitPane_sel_ou_changed() {
    }

}
