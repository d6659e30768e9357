/*
 * Drives the risk analysis screen. The constructor puts a search list into the given layout and
 * enables adding only when exactly one completed data snapshot exists. The other methods respond
 * to that list's actions. Selection decides whether removal is allowed, and removal deletes the
 * selected requests through the shared MdRiskAnalysis model, then reloads the list. Add opens a
 * popup whose OK button runs inserimento_Execute, and details opens the role map for one filled
 * request.
 */
package com.ibm.norterix.igi.aa.console.ctrl;

import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.norterix.igi.aa.console.component.riskanalysis.InsertAccessSummary;
import com.ibm.norterix.igi.aa.console.component.riskanalysis.SearchRiskAnalysis;
import com.ibm.norterix.igi.aa.console.main.MapCtrl;
import com.ibm.norterix.igi.aa.console.model.MdDataSnapshot;
import com.ibm.norterix.igi.aa.console.model.MdRiskAnalysis;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractLayout;

/**
 * The Class CtrlRiskAnalysis.
 * 
 */
public class CtrlRiskAnalysis extends MapCtrl {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -6461159824817090131L;

    AARequestBean fullReq;

    /** The main layout. */
    private AbstractLayout mainComp;

    /** The request model. */
    private MdRiskAnalysis mdRequest;

    /** The search panel. */
    private SearchRiskAnalysis search;

    /** The insert panel. */
    private InsertAccessSummary insert;

    /**
     * Instantiates a new risk analysis controller.
     * 
     * @param m {@link AbstractLayout}
     */
    public CtrlRiskAnalysis(final AbstractLayout m) {
        setLocale(m.getLocale());
        mainComp = m;
        // The layout is emptied first, so the search tab replaces whatever the layout showed
        // before.
        mainComp.removeAllComponents();
        mdRequest = new MdRiskAnalysis();

        search = new SearchRiskAnalysis(this, mdRequest);
        search.setRemoveEnabled(false);
        search.setSelezioneMultipla(true);
        search.refresh();
        final GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("request.ricerca.titolo"), search);
        mainComp.addComponent(ricercaTab);

        try {
            // adding is only allowed when exactly one completed data snapshot exists
            final MdDataSnapshot mdDS = new MdDataSnapshot();
            final AADataSnapshotBean dsBean = new AADataSnapshotBean();
            dsBean.setState(Status.COMPLETE.getValue());
            // Only snapshots whose state is COMPLETE are counted; zero matches or two or more
            // matches both disable adding and show the not-ready message.
            final boolean completed = mdDS.find(dsBean, null).size() == 1;
            search.setAddEnabled(completed);
            if (!completed) {
                Util.showMessageDialog(Messages.getString("message.request.notReady"));
            }

        } catch (final Exception e) {
            // If the snapshot lookup throws, the error is shown and the constructor still finishes
            // with the search tab in place.
            Util.showExceptionDialog(e);
        }
    }

    /**
     * Search.
     */
    public void ricercaRequest_Search() {
        search.setRemoveEnabled(false);
    }

    /**
     * Select.
     */
    public void ricercaRequest_Select() {
        final BeanList<?> bl = search.getSelectedBeans();
        // Removal starts enabled for a non-empty selection, and the loop turns it off at the first
        // bean that blocks it; a null or empty selection leaves it off.
        if (bl != null && !bl.isEmpty()) {
            search.setRemoveEnabled(true);

            for (final Object object : bl) {
                final AARequestBean reqSel = (AARequestBean) object;
                final Long state = reqSel.getState();
                // The id test sits inside the state null check, so a bean with no state never
                // blocks removal. Example: selected ids 150 and 42, both with a non-DELETING
                // state; the second id is below 100, so removal is disabled.
                if (state != null && (Status.DELETING.getValue().equals(state) || reqSel.getId() < 100L)) {
                    search.setRemoveEnabled(false);
                    break;
                }
            }
        } else {
            search.setRemoveEnabled(false);
        }
    }

    /**
     * Removes the request.
     */
    public void ricercaRequest_Remove_OK() {
        final BeanList<?> blDelete = search.getSelectedBeans();

        if (blDelete == null || blDelete.isEmpty()) {
            Util.showMessageDialog(Messages.getString("request.notSelected"));
        } else {
            try {
                // On failure the error is logged and shown, and the method returns before the
                // success dialog and the refresh, so the list keeps its old rows.
                mdRequest.deleteBL(blDelete);
            } catch (final Exception e) {
                logger.error(e);
                Util.showExceptionDialog(e);
                return;
            }
            Util.showOperazioneOKDialog();
            search.refresh();
        }
    }

    public void ricercaRequest_Remove_KO() {

    }

    public void ricercaRequest_Add() {
        final int paneWidth = 1300;
        // The same width is given to the insert panel and to the popup. Each call builds a new
        // panel and replaces the one held in insert.
        insert = new InsertAccessSummary(this, mdRequest, paneWidth);

        // The button code 7 is turned into a popup type by addPopUp. The OK button runs
        // inserimento_Execute, and the NO command is empty.
        addPopUp(
                Messages.getString("request.inserimento.titolo", Messages.class), //
                7, //
                new String[] { Messages.getString("request.button.elabora"), Messages.getCommonString("generic.cancel") }, //
                insert, paneWidth, 650, //
                "inserimento_Execute", //
                "", false);
    }

    /**
     * Gestione inserimento
     */
    public void inserimento_Execute() {
        // Uses the panel from the last ricercaRequest_Add call, so this only works after that
        // popup was opened; the list is refreshed afterwards to show the new request.
        insert.lancioRequest();
        search.refresh();
    }

    /**
     * Details.
     */
    public void ricercaRequest_ShowDetails() {

        final BeanList<?> bl = search.getSelectedBeans();

        if (bl == null || bl.isEmpty()) {
            Util.showMessageDialog(Messages.getString("request.notSelected"));
        }
        else if (bl.size() > 1) {
            Util.showMessageDialog(Messages.getString("request.selezione_singola"));
        }
        else {

            AARequestBean reqSel = (AARequestBean) bl.get(0);
            try {
                // The selected bean is replaced by the filled one, whose data snapshot id and blob
                // hash are read for the role map; on failure the method returns without opening
                // it.
                reqSel = mdRequest.fillRiskAnalysis(reqSel);
            } catch (final Exception e) {
                logger.error(e);
                Util.showExceptionDialog(e);
                return;
            }

            showRoleMap(reqSel.getDataSnapshot_id(), reqSel.getBlobHash());

        }
    }

}
