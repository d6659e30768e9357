/*
 * Drives the access-certification reviewer console: it swaps panes in the right-hand content area
 * of the AccessCertifierSP and maintains the top metadata bar of campaign details and progress
 * counters. A campaign is picked from the attestation monitor shown by ACStartPane_Campaign.
 * AttestationMonitor_Select then re-enables the menu and calls selectWork, which stores the bean
 * in the application, rebuilds the metadata bar and builds the pane for the campaign type.
 * Inspect, Back and tab-action methods later replace the content area, reading the current
 * AttestationBean from the application and the tab panes held in fields here. updateMetadata
 * creates the progress labels, and they must exist before the update methods change them.
 */
package com.norterix.certification.ctrl;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.component.attestation.AttestationMonitor;
import com.norterix.certification.component.common.EmploymentAccountDetailPane;
import com.norterix.certification.component.reviewer.account.AccountReviewPane;
import com.norterix.certification.component.reviewer.account.AccountReviewTablePane;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.component.reviewer.entitlement.EntitlementInfoTabPane;
import com.norterix.certification.component.reviewer.entitlement.EntitlementReviewPane;
import com.norterix.certification.component.reviewer.entitlement.EntitlementReviewTablePane;
import com.norterix.certification.component.reviewer.ou.OUReviewTablePane;
import com.norterix.certification.component.reviewer.ou.OuInspectPane;
import com.norterix.certification.component.reviewer.ou.OuReviewPane;
import com.norterix.certification.component.reviewer.person.PersonInspectPane;
import com.norterix.certification.component.reviewer.person.PersonMultiViewTabPane;
import com.norterix.certification.component.reviewer.person.PersonMultiViewTablePane;
import com.norterix.certification.component.reviewer.person.PersonReviewPane;
import com.norterix.certification.component.reviewer.person.PersonReviewTablePane;
import com.norterix.certification.component.reviewer.risk.RiskInspectPane;
import com.norterix.certification.component.reviewer.risk.RiskReviewPane;
import com.norterix.certification.component.reviewer.risk.RiskReviewTablePane;
import com.norterix.certification.component.supervisor.SupervisorDetailPane;
import com.norterix.certification.model.account.MdAccountToReview;
import com.norterix.certification.model.attestation.MdAttestationByLoggedUser;
import com.norterix.certification.model.entitlement.MdEntitlementReview;
import com.norterix.certification.model.multiview.MdTotalReview;
import com.norterix.certification.model.ouent.MdOuToReview;
import com.norterix.certification.model.personrem.MdPersonRemToReview;
import com.norterix.certification.model.supervisor.MdSupervisorAccount;
import com.norterix.certification.model.supervisor.MdSupervisorEntitlement;
import com.norterix.certification.model.supervisor.MdSupervisorOuEnt;
import com.norterix.certification.model.supervisor.MdSupervisorPersonEnt;
import com.norterix.certification.model.supervisor.MdSupervisorPersonRem;
import com.norterix.certification.model.userent.MdEmploymentAccount;
import com.norterix.certification.model.userent.MdUserToReview;
import com.norterix.certification.resource.localization.Messages;
import com.norterix.certification.utils.CertificationUtils;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.certification.component.AccessCertifierSP;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.RicercaOUPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRoleAccountAssignment;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;

import java.util.Iterator;

/**
 * Controller whose public methods are called back by the panes it builds; each of those panes gets
 * this instance as its first constructor argument.
 */
public class CtrlAccessCertifier extends Ctrl {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private static final long serialVersionUID = -6905456064244566879L;

    /**
     * Set only by the ENTITLEMENT branch of selectWork; the EntitlementDetailPane methods without
     * an infotab read its info tab pane through it.
     */
    private EntitlementReviewTablePane entReviewTable;

    /**
     * Index of the tab that the next person-entitlement selectWork activates. Back(Integer) sets
     * it, and selectWork resets it to 0 after use, so a plain Back opens the first tab.
     */
    private Integer tabularIndex = new Integer(0);

    /**
     * Person-entitlement tab pane built by selectWork. InspectUser swaps its last tab for an
     * inspect pane, and the PersonView methods and ConfigurationMinimalTablePane_select read its
     * tabs.
     */
    private PersonMultiViewTabPane mainTabPane;

    /**
     * Reviewer pane created by InspectSupervisor for type 11. selectWorkReviewer and the
     * Supervisor PersonView methods reuse it, so that inspection has to have run first.
     */
    private PersonReviewPane supervisorReviewersPane;

    private final AccessCertifierSP sP;
    /**
     * Progress labels in the metadata bar. updateMetadata creates them anew each time it builds
     * the bar; the update methods only restyle and relabel them.
     */
    private Label reviewProgress = null;
    private Label signedOffProgress = null;
    /**
     * Navigation element of an inspected subordinate, kept so the same instance can be taken out
     * of the metadata bar and put back as views switch.
     */
    private HorizontalLayout cachedInspectedUserElement = null;

    /**
     * @param comp
     * @param sP
     */
    public CtrlAccessCertifier(final Layout comp,
            final AccessCertifierSP sP) {
        // Only the service pane is kept; every content and header component is reached through it.
        this.sP = sP;
    }

    /**
     * @return the sP
     */
    public AccessCertifierSP getAccessCertifierSP() {
        return sP;

    }

    /**
     * @return the cachedInspectedUserElement
     */
    public HorizontalLayout getCachedInspectedUserElement() {
        return cachedInspectedUserElement;
    }

    /**
     * @param cachedInspectedUserElement
     *            the cachedInspectedUserElement to set
     */
    public void setCachedInspectedUserElement(
            HorizontalLayout cachedInspectedUserElement) {
        this.cachedInspectedUserElement = cachedInspectedUserElement;
    }

    /**
     * Inspekt subordinate view contains different panes than the table view.
     * Restore the top navigation bar.
     */
    public void restoreInspectedUserElement() {
        // Null means nothing was cached, so nothing is re-added.
        if (cachedInspectedUserElement != null) {
            updateMetaDataHorizontalLayout(cachedInspectedUserElement);
        }
    }

    /**
     * Inspekt subordinate view contains different panes than the table view.
     * Remove the top navigation bar that belongs to the subordinate view.
     */
    public void removeInspectedUserElement() {
        if (cachedInspectedUserElement != null) {
            removeMetaDataHorizontalLayout(cachedInspectedUserElement);
        }
    }

    /**
     *        Seleziona Attestazione
     */
    public void ACStartPane_Campaign() {
        // Resets the console to campaign selection. In order, it empties the content area,
        // disables the menu, clears and detaches the metadata bar and drops the certification
        // name; only then is the monitor shown.
        Layout c = sP.getComponentSplitDestro();
        c.removeAllComponents();
        sP.enableMenu(false);
        sP.getMetaHorizontal().removeAllComponents();
        sP.getHeaderMenuSplit().removeComponent(sP.getMetaHorizontal());
        sP.setCertificationName(null);
        try {
            // The header keeps its first two components, and a third one, if present, is removed.
            // A failure here is printed and does not stop the reset.
            if (sP.getLabelHeaderAC().getComponentCount() > 2) {
                sP.getLabelHeaderAC().removeComponent(
                        sP.getLabelHeaderAC().getComponent(2));
            }
        } catch (Exception eee) {
            eee.printStackTrace();
        }

        // The locale is taken from the content area so the monitor uses the same one.
        setLocale(c.getLocale());
        AttestationMonitor attestationPane = new AttestationMonitor(this,
                new MdAttestationByLoggedUser());
        // Rows are loaded before the monitor is added to the layout.
        attestationPane.refresh();
        c.addComponent(attestationPane);
    }

    /**
     * @param attBean
     * @return
     */
    public AttestationBean refreshAttestationBean(final AttestationBean attBean) {
        // Re-reads a campaign by id. With more than one match, the first result whose type equals
        // the input's is returned; otherwise the first result is returned. The input's bulk and
        // progress-bar flags are copied onto the result. Example: input id 7 with type 11 and
        // results of types 1 and 11 gives the second, carrying the input's flags. Returns null for
        // null input, for no result after a warning dialog, and for a query failure after an
        // exception dialog.
        AttestationBean attestationBean = new AttestationBean();
        if (attBean == null) {
            return null;
        }
        // Only the id goes into the query, plus the progress flag below; the input's own type is
        // kept for matching the results.
        attestationBean.setId(attBean.getId());
        if  (attBean!=null){
            // Marks the query bean with the progress-bar flag as well as the id.
            attestationBean.setShowProgressBar("true");
        }
        try {
            BeanList<AttestationBean> atts = new MdAttestationByLoggedUser()
                    .find(attestationBean, new Paging(1));
            if (atts.isEmpty()) {
                Util.showWarningDialog(IdeasMessages.getString("ERROR_0")); //$NON-NLS-1$
                return null;
            }
            AttestationBean returnBean;
            if (atts.size() > 1)
            {
                for(AttestationBean attBeanTmp: atts)
                {
                    // Types are compared as int values; a match needs both types to be non-null.
                    if(attBeanTmp.getType()!=null && attBean.getType()!=null && (attBeanTmp.getType().intValue() == attBean.getType().intValue()))
                    {
                        attBeanTmp.setAllowBulkFlag(attBean.getAllowBulkFlag());
                        attBeanTmp.setShowProgressBar(attBean.getShowProgressBar());
                        return attBeanTmp;
                    }
                }
            }
            // Reached with a single result, or when no result matches the input's type.
            returnBean = atts.get(0);
            returnBean.setShowProgressBar(attBean.getShowProgressBar());
            returnBean.setAllowBulkFlag(attBean.getAllowBulkFlag());
            return returnBean;
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
        return null;
    }

    /**
     *        Seleziona Attestazione
     */
    public void AttestationMonitor_Select(final Long attestationId) {
        // Looks up the campaign by id only and opens the first row found. A missing row shows a
        // warning and a query failure shows an exception dialog; neither opens anything.
        AttestationBean attestationBean = new AttestationBean();
        attestationBean.setId(attestationId);
        try {
            BeanList<AttestationBean> atts = new MdAttestationByLoggedUser()
                    .find(attestationBean, new Paging(1));
            if (atts.isEmpty()) {
                Util.showWarningDialog(IdeasMessages.getString("ERROR_0")); //$NON-NLS-1$
                return;
            }
            AttestationMonitor_Select(atts.get(0));
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }

    /**
     *        Seleziona Attestazione
     */
    public void AttestationMonitor_Select(final Long attestationId, final Integer type) {
        AttestationBean attestationBean = new AttestationBean();
        attestationBean.setId(attestationId);
        attestationBean.setType(type);
        try {
            BeanList<AttestationBean> atts = new MdAttestationByLoggedUser()
                    .find(attestationBean, new Paging(1));
            if (atts.isEmpty()) {
                Util.showWarningDialog(IdeasMessages.getString("ERROR_0")); //$NON-NLS-1$
                return;
            }
            // Defaults to the first row. The loop swaps in the first row whose type equals the
            // requested one, for an id that returns rows of several types.
            AttestationBean selectedBean = atts.get(0);
            for(AttestationBean bean: atts)
            {
                if(bean.getType().equals(type))
                {
                    selectedBean = bean;
                    break;
                }
            }

            AttestationMonitor_Select(selectedBean);
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }

    /**
     *        Seleziona Attestazione
     */
    public void AttestationMonitor_Select(final AttestationBean ab) {

        try {
            // Re-attaches the top bar removed by ACStartPane_Campaign. The menu and selected
            // entity are set before selectWork builds the work pane. Exceptions are printed and
            // shown.
            sP.getHeaderMenuSplit().addComponent(sP.getMetaHorizontal(), 2);
            sP.enableMenu(true);

            sP.selectEntity(ab);

            selectWork(ab);

        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showExceptionDialog(ex);
        }
    }

    /**
     * @param hL
     */
    public void updateMetaDataHorizontalLayout(final HorizontalLayout hL) {
        // Appends the element at the end of the bar, centred vertically. Callers add and later
        // remove the same instance, as the cached inspected element does.
        HorizontalLayout metadata = sP.getMetaHorizontal();
        metadata.addComponent(hL);
        metadata.setComponentAlignment(hL, Alignment.MIDDLE_CENTER);
    }

    /**
     * @param hL
     */
    public void removeMetaDataHorizontalLayout(final HorizontalLayout hL) {
        HorizontalLayout metadata = sP.getMetaHorizontal();
        metadata.removeComponent(hL);
    }

    /**
     * Remove last layout element from top navigation bar.
     */
    public void removeMetaDataLastElement() {
        // On an empty bar the index is -1, and nothing is removed.
        HorizontalLayout metadata = sP.getMetaHorizontal();
        if (metadata != null) {
            int lastElementIndex = metadata.getComponentCount() - 1;
            if (lastElementIndex >= 0) {
                Component elementToRemove = metadata.getComponent(lastElementIndex);
                if (elementToRemove != null) {
                    metadata.removeComponent(elementToRemove);
                }
            }
        }
    }

    public void removeLastSeperator() {
        int i = sP.getMetaHorizontal().getComponentCount() - 1;
        sP.getMetaHorizontal().getComponent(i);

        // Removes whichever component is currently last in the bar.
        sP.getMetaHorizontal().removeComponent(
                sP
                        .getMetaHorizontal()
                        .getComponent(
                                sP.getMetaHorizontal().getComponentCount() - 1));
    }

    public void removeLastElements() {
        // Removes the last four components, walking backwards from the end; i moves down one step
        // after each removal. A bar of 9 components is left with its first 5.
        int i = sP.getMetaHorizontal().getComponentCount() - 1;

        for (int j = 0; j < 4; j++) {
            Component c = sP.getMetaHorizontal().getComponent(i);
            sP.getMetaHorizontal().removeComponent(c);
            i = i - 1;
        }
    }

    public void removeLastComponent() {
        int lastComponent = sP.getMetaHorizontal().getComponentCount() - 1;
        Component c = sP.getMetaHorizontal().getComponent(lastComponent);
        sP.getMetaHorizontal().removeComponent(c);
    }

    /**
     * Campaign-name component that selectWork passes to setCertificationName. For supervisor types
     * it is the button last given to getButtonForSupervisor, or this initial empty one; other
     * types replace it with a new component.
     */
    Button bCampaignNameSupervisor = new Button();

    /**
     * Stores b as the campaign-name component for supervisor campaigns; nothing is returned.
     */
    public void getButtonForSupervisor(Button b){
        bCampaignNameSupervisor = b;
    }


    /**
     * Updates both counters from one bean. With refreshBean true the bean is re-read and stored
     * back in the application, possibly as null, in which case the labels keep their old state.
     * Types below 10 use the entity counts and others the certifier counts; a null type shows 0 of
     * 0.
     */
    public void updateCampaignProgress(Boolean refreshBean, String suffix){
            // If a second counter is needed change here.
        AttestationBean attBean = null;

        if (refreshBean) {
            attBean = refreshAttestationBean(ACConsole.getApp().getAttestationBean());
            ACConsole.getApp().setAttestationBean(attBean);
        } else {
            attBean = ACConsole.getApp().getAttestationBean();
        }
        if (attBean != null){
            Integer attestationType = attBean.getType();
            int workedEntity = 0;
            int totalEntity = 0;
            int signedOffEntity = 0;
            if (attestationType != null) {
                // Types from 10 upwards are supervisor campaigns
                if (attestationType.intValue() < 10) {
                    workedEntity = attBean.getWorkedEntity();
                    signedOffEntity = attBean.getSignedOffEntity();
                    totalEntity = attBean.getTotalEntity();
                } else {
                    workedEntity = attBean.getCertifierWorked();
                    signedOffEntity = attBean.getCertifierSignedOff();
                    totalEntity = attBean.getCertifierTotal();
                }
            }
            // A label turns orange while its count is below the total. Worked 3 of 5 shows "[3/5]
            // " plus the suffix in orange; 5 of 5 drops the style. setStyleName replaces any other
            // style names the label had.
            if(workedEntity < totalEntity){
                reviewProgress.setStyleName("label_orange");
            }else{
                reviewProgress.removeStyleName("label_orange");
            }
            if(signedOffEntity <totalEntity){
                signedOffProgress.setStyleName("label_orange");
            }else{
                signedOffProgress.removeStyleName("label_orange");
            }
            String currentTotalStr = "[" + workedEntity + "/" + totalEntity + "] " + suffix; // weirdness for zero case.
            reviewProgress.setValue(currentTotalStr);
            String signedOffTotalStr = "[" + signedOffEntity + "/" + totalEntity + "] " + suffix; // weirdness for zero case.
            signedOffProgress.setValue(signedOffTotalStr);
        }
    }

    /**
     * Same refresh and type rules as updateCampaignProgress, for the reviewed counter only; a null
     * bean returns before any label is touched.
     */
    public void updateReviewProgress(Boolean refreshBean, String suffix){
            // If a second counter is needed change here.
        AttestationBean attBean = null;
            if(refreshBean){
                    attBean = refreshAttestationBean(ACConsole.getApp().getAttestationBean());
                    ACConsole.getApp().setAttestationBean(attBean);
            } else{
                attBean = ACConsole.getApp().getAttestationBean();
            }
            if (attBean == null) {
                return;
            }
            Integer attestationType = attBean.getType();
            int workedEntity = 0;
            int totalEntity = 0;
            // A null type leaves both counts at 0, which shows "[0/0] " without orange, since 0 is
            // not below 0.
            if (attestationType != null) {
                if (attestationType.intValue() < 10) {
                    workedEntity = attBean.getWorkedEntity();
                    totalEntity = attBean.getTotalEntity();
                } else {
                    workedEntity = attBean.getCertifierWorked();
                    totalEntity = attBean.getCertifierTotal();
                }
            }

        if(workedEntity < totalEntity){
            reviewProgress.setStyleName("label_orange");
        }else{
            reviewProgress.removeStyleName("label_orange");
        }
        String currentTotalStr = "[" + workedEntity + "/" + totalEntity + "] " + suffix; // weirdness for zero case.
        reviewProgress.setValue(currentTotalStr);
    }

    /**
     * Same refresh and type rules as updateCampaignProgress, for the signed-off counter only; a
     * null bean leaves the label unchanged.
     */
    public void updateSignoffProgress(Boolean refreshBean, String suffix){
            // If a second counter is needed change here.
        AttestationBean attBean = null;
        if (refreshBean) {
            attBean = refreshAttestationBean(ACConsole.getApp().getAttestationBean());
            ACConsole.getApp().setAttestationBean(attBean);
        } else {
            attBean = ACConsole.getApp().getAttestationBean();
        }
        if (attBean != null){
            Integer attestationType = attBean.getType();
            int signedOffEntity = 0;
            int totalEntity = 0;
            if (attestationType != null) {
                if (attestationType.intValue() < 10) {
                    signedOffEntity = attBean.getSignedOffEntity();
                    totalEntity = attBean.getTotalEntity();
                } else {
                    signedOffEntity = attBean.getCertifierSignedOff();
                    totalEntity = attBean.getCertifierTotal();
                }
            }
            // Orange only while sign-offs are fewer than the total.
            if(signedOffEntity <totalEntity){
                signedOffProgress.setStyleName("label_orange");
            }else{
                signedOffProgress.removeStyleName("label_orange");
            }
            String signedOffTotalStr = "[" + signedOffEntity + "/" + totalEntity
                    + "] " + suffix; // weirdness for zero case.
            signedOffProgress.setValue(signedOffTotalStr);
        }

    }

    /**
     * Rebuilds the metadata bar from scratch: the type, the end date and then, when the console
     * shows progress bars, the reviewed counter and, for sign-off campaigns, the signed-off
     * counter. Each group follows a "|" separator. The type must be non-null, since its int value
     * is compared.
     */
    private void updateMetadata(final AttestationBean attBean){
            Integer type = attBean.getType();
        HorizontalLayout metadata = sP.getMetaHorizontal();
        // The details pane is used only as a source of ready-made labels and values; it is never
        // added to a layout itself.
        CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(false);
        campaignViewPane.createCampaignDetailMeta();
        campaignViewPane.viewAttestationDetail();
        // The bar is emptied after the details pane is prepared and before the first label is
        // added, so earlier counters and inspected elements are dropped.
        metadata.removeAllComponents();
        Label labelType = campaignViewPane.getLblType();
        labelType.addStyleName("label_metadata_pdleft");
        labelType.addStyleName("label_metadata");
        labelType.removeStyleName("display-label-bold");
        metadata.addComponent(labelType);
        metadata.setComponentAlignment(labelType, Alignment.MIDDLE_CENTER);
        // For type 12 the text becomes the message for key campaign.type.12; outside 10..15 the
        // details pane's type text is kept.
        String str =  campaignViewPane.getFieldType().getText();
        // Supervisor campaign types (10..15) use a localized type label
        if (type.intValue() <= 15 && type.intValue() >= 10) {
            str = Messages.getString("campaign.type."+ attBean.getType());
        }
        Label dataType = new Label(str);
        metadata.addComponent(dataType);
        metadata.setComponentAlignment(dataType, Alignment.MIDDLE_CENTER);
        // Separators are plain "|" labels placed between groups in the bar.
        Label seperator = new Label("|");
        metadata.addComponent(seperator);
        metadata.setComponentAlignment(seperator, Alignment.MIDDLE_CENTER);

        Label labelEndDate = campaignViewPane.getLblEndDate();
        labelEndDate.setStyleName("label_metadata");
        metadata.addComponent(labelEndDate);
        metadata.setComponentAlignment(labelEndDate, Alignment.MIDDLE_CENTER);
        Label endDate = campaignViewPane.getAdEndDate();
        metadata.addComponent(endDate);
        metadata.setComponentAlignment(endDate, Alignment.MIDDLE_CENTER);

        // Show the additional progress elements if they are needed.
        if(ACConsole.getApp().SHOW_CERTIFICATION_PROGRESSBAR) {

            Label seperatorStatus = new Label("|");
            metadata.addComponent(seperatorStatus);
            metadata.setComponentAlignment(seperatorStatus, Alignment.MIDDLE_CENTER);

            Label labelStatus = new Label(Messages.getString("campaign.reviewers.status.reviewed"));
            labelStatus.setStyleName("label_metadata");
            // The label must exist before updateReviewProgress styles it. That call re-reads the
            // campaign bean and stores it in the application, so the sign-off update below can
            // reuse it with refreshBean false.
            reviewProgress = new Label();
            updateReviewProgress(true, Messages.getString("campaign.users"));
            metadata.addComponent(labelStatus);
            metadata.setComponentAlignment(labelStatus, Alignment.MIDDLE_CENTER);
            metadata.addComponent(reviewProgress);
            metadata.setComponentAlignment(reviewProgress, Alignment.MIDDLE_CENTER);

            // A getSignOff value of 1 adds the signed-off group; any other value leaves it out.
            if(attBean.getSignOff() == 1){
                Label separatorStatus = new Label("|");
                metadata.addComponent(separatorStatus);
                metadata.setComponentAlignment(separatorStatus, Alignment.MIDDLE_CENTER);
                Label labelSignedOffStatus = new Label(Messages.getString("campaign.reviewers.status.signedoff"));
                labelSignedOffStatus.setStyleName("label_metadata");
                signedOffProgress = new Label();
                updateSignoffProgress(false, Messages.getString("campaign.users"));
                metadata.addComponent(labelSignedOffStatus);
                metadata.setComponentAlignment(labelSignedOffStatus, Alignment.MIDDLE_CENTER);
                metadata.addComponent(signedOffProgress);
                metadata.setComponentAlignment(signedOffProgress, Alignment.MIDDLE_CENTER);
            }
        }

    }

    /**
     * @param suffix the suffix to apply.
     */
    private void updateUserSuffix(final String suffix){
        // Relabels the existing counters with a new suffix without re-reading the bean. It checks
        // the same flag and sign-off value that made updateMetadata create the labels.
        if(ACConsole.getApp().SHOW_CERTIFICATION_PROGRESSBAR) {
            updateReviewProgress(false, suffix);
            AttestationBean attBean =  ACConsole.getApp().getAttestationBean();
            if(attBean.getSignOff() == 1){
                updateSignoffProgress(false, suffix);
            }
        }
    }

    /**
     * @param attBean
     */
    private void selectWork(final AttestationBean attBean) {

        // Builds the work view for a campaign. The bean is marked for progress bars and stored in
        // the application before updateMetadata, whose refresh starts from that stored bean. The
        // content is then chosen by AttestationTypes: most reviewer types put a campaign grid
        // beside a review table, and supervisor types show one SupervisorDetailPane over the
        // matching model.
        CertificationUtils certUtils = new CertificationUtils();

        Layout c = sP.getComponentSplitDestro();

        setLocale(c.getLocale());
        attBean.setShowProgressBar("true");
        ACConsole.getApp().setAttestationBean(attBean);
        c.removeAllComponents();

        updateMetadata(attBean);

        Integer type =attBean.getType();
        AttestationTypes attType = AttestationTypes.getByValue(type);
        switch (attType){
            case OU_ENTITLEMENT:{
                OUReviewTablePane ouTable = new OUReviewTablePane(this, new MdOuToReview(), null);
                Component oeGrid = certUtils.createCampaignGrid();
                ouTable.refresh();

                // The grid and the table sit side by side with an invisible 1-pixel separator;
                // every grid-and-table branch uses the same split settings.
                TwoHorizontalPane tOE = new TwoHorizontalPane(oeGrid, ouTable, 50);
                tOE.setSeparatorVisible(false);
                tOE.setSeparatorPosition(1f, Sizeable.Unit.PIXELS);
                c.addComponent(tOE);
                // Relabels the counters with the OU suffix.
                updateUserSuffix(Messages.getString("campaign.OUs"));
                break;
            }
            case PERSON_ENTITLEMENT:{
                mainTabPane = new PersonMultiViewTabPane(this);
                // The grid is made for whichever view is added first, so exactly one grid exists
                // when either flag is on. With both flags off the grid stays null and the tab pane
                // gets no tabs.
                Component peGrid = null;

                if(ACConsole.getApp().SHOW_TABULAR_VIEW){
                    PersonMultiViewTablePane personMultiViewTable =
                            new PersonMultiViewTablePane(this, new MdTotalReview(), false);
                    peGrid = certUtils.createCampaignGrid();

                    // The third argument is the action run for this tab; it names
                    // PersonView_Tabular of this class, as the detail tab names PersonView_Detail.
                    mainTabPane.addTab(Messages.getString("campaign.ent.tabular.view"), personMultiViewTable, "PersonView_Tabular");
                }
                if(ACConsole.getApp().SHOW_DETAIL_VIEW){
                    PersonReviewTablePane personTable =
                            new PersonReviewTablePane(this, new MdUserToReview(), false, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, true, null);
                    if(ACConsole.getApp().SHOW_TABULAR_VIEW == false){
                        peGrid = certUtils.createCampaignGrid();
                    }
                    mainTabPane.addTab(Messages.getString("campaign.user.view"), personTable, "PersonView_Detail");
                }
                TwoHorizontalPane tPE = new TwoHorizontalPane(peGrid, mainTabPane, 50);
                tPE.setSeparatorVisible(false);
                tPE.setSeparatorPosition(1f, Sizeable.Unit.PIXELS);
                c.addComponent(tPE);
                // Once the layout is attached, the tab chosen by Back(Integer), 0 by default, is
                // activated and its action is run. tabularIndex is then reset so that later
                // rebuilds start on the first tab.
                mainTabPane.setActiveTabIndex(tabularIndex);
                execute(mainTabPane.getCurrentTabActionCommand());
                tabularIndex = new Integer(0);
                break;
            }
            case PERSON_REMEDIATION:{
                // Risk review table beside a grid; unlike the OU and entitlement branches, this
                // branch does not relabel the counters.
                RiskReviewTablePane riskTable = new RiskReviewTablePane(this, new MdPersonRemToReview(), null);
                Component prGrid = certUtils.createCampaignGrid();
                riskTable.refresh();

                TwoHorizontalPane tPR = new TwoHorizontalPane(prGrid, riskTable, 50);
                tPR.setSeparatorVisible(false);
                tPR.setSeparatorPosition(1f, Sizeable.Unit.PIXELS);
                c.addComponent(tPR);
                break;
            }
            case ENTITLEMENT:{
                // Kept in a field so the entitlement detail methods can reach its info tab pane.
                entReviewTable = new EntitlementReviewTablePane(this, new MdEntitlementReview());
                Component eGrid = certUtils.createCampaignGrid();
                entReviewTable.refresh();

                TwoHorizontalPane tE = new TwoHorizontalPane(eGrid, entReviewTable, 50);
                tE.setSeparatorVisible(false);
                tE.setSeparatorPosition(1f, Sizeable.Unit.PIXELS);
                c.addComponent(tE);
                updateUserSuffix(Messages.getString("campaign.entitlements"));
                break;
            }
            case ACCOUNT:{
                AccountReviewTablePane accReviewTablePane = new AccountReviewTablePane(this, new MdAccountToReview(), false, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, null); //Account Review Mode
                Component aGrid = certUtils.createCampaignGrid();
                accReviewTablePane.refresh();
                c.addComponent(accReviewTablePane);

                TwoHorizontalPane tA = new TwoHorizontalPane(aGrid, accReviewTablePane, 50);
                tA.setSeparatorVisible(false);
                tA.setSeparatorPosition(1f, Sizeable.Unit.PIXELS);
                c.addComponent(tA);
                break;
            }
            // The supervisor branches differ only in the model handed to SupervisorDetailPane,
            // which fills the content area without a grid.
            case SUPERVISOR_OU_ENTITLEMENT:{
                SupervisorDetailPane souep = new SupervisorDetailPane(this, new MdSupervisorOuEnt());
                c.addComponent(souep);
                break;
            }
            case SUPERVISOR_PERSON_ENTITLEMENT:{

                SupervisorDetailPane spep = new SupervisorDetailPane(this, new MdSupervisorPersonEnt());
                c.addComponent(spep);
                break;
            }
            case SUPERVISOR_PERSON_REMEDIATION:{
                SupervisorDetailPane sprp = new SupervisorDetailPane(this, new MdSupervisorPersonRem());
                c.addComponent(sprp);
                break;
            }
            case SUPERVISOR_ENTITLEMENT:{
                SupervisorDetailPane spe = new SupervisorDetailPane(this, new MdSupervisorEntitlement());
                c.addComponent(spe);
                break;
            }
            case SUPERVISOR_ACCOUNT:{
                SupervisorDetailPane sa = new SupervisorDetailPane(this, new MdSupervisorAccount());
                c.addComponent(sa);
                break;
            }
            default:
                break;

        }

        // Types 10 to 15 relabel the counters as certifiers and keep the supervisor campaign
        // button; other types get a new campaign-name component. In both cases it becomes the
        // certification name in the header.
        if (type.intValue() <= 15 && type.intValue() >= 10) {
            updateUserSuffix(Messages.getString("campaign.certifiers"));
        } else {
            bCampaignNameSupervisor = certUtils.createCampaignNameComponent();
        }
        sP.setCertificationName(bCampaignNameSupervisor);
    }


    /**
     * @param attBean
     */
    private void selectWorkReviewer(final AttestationBean attBean, final UserReviewBean userReviewer) {

        // Returns from an inspection to one reviewer's work inside a supervisor campaign. The bean
        // is stored and the content emptied, but the metadata bar is not rebuilt; a type without a
        // case leaves the area empty.
        Layout c = sP.getComponentSplitDestro();
        ACConsole.getApp().setAttestationBean(attBean);
        c.removeAllComponents();


        Integer type =attBean.getType();
        AttestationTypes attType = AttestationTypes.getByValue(type);
        switch (attType){
            case SUPERVISOR_OU_ENTITLEMENT:{

                OuReviewPane ouReviewPane = new OuReviewPane(this, userReviewer, true);

                c.addComponent(ouReviewPane);
                break;
            }
            case SUPERVISOR_PERSON_ENTITLEMENT:{
                // Reuses the pane built by InspectSupervisor, switches it to its last tab and runs
                // that tab's action before showing it again.
                PersonMultiViewTabPane tabPane = supervisorReviewersPane.getMultiViewTabPane();
                tabPane.setActiveTabIndex(tabPane.getComponentCount()-1);
                execute(tabPane.getCurrentTabActionCommand());
                c.addComponent(supervisorReviewersPane);
                break;
            }
            case SUPERVISOR_PERSON_REMEDIATION:{
                RiskReviewPane riskReviewPane = new RiskReviewPane(this, userReviewer, true);
                c.addComponent(riskReviewPane);
                break;
            }
            case SUPERVISOR_ENTITLEMENT:{
                SupervisorDetailPane spe = new SupervisorDetailPane(this, new MdSupervisorEntitlement());
                c.addComponent(spe);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Usato: quando si seleziona una User row nella tabella
     */
    public void InspectOU(final OrgUnitReviewBean ouRevBean) {
        // Replaces the whole content, grid included, with an inspect pane for the chosen OU.
        Layout c = sP.getComponentSplitDestro();
        OuInspectPane inspect = new OuInspectPane(this, ouRevBean);
        c.removeAllComponents();
        c.addComponent(inspect);
    }
    /**
     * Usato: quando si seleziona una User row nella tabella
     */
    public void InspectOUBySupervisor(final OrgUnitReviewBean ouRevBean, final UserReviewBean userReviewerBean) {
        Layout c = sP.getComponentSplitDestro();
        // Passes true and the reviewer bean, as the other supervisor panes in this class do.
        OuInspectPane inspect = new OuInspectPane(this, ouRevBean, true, userReviewerBean);
        c.removeAllComponents();
        c.addComponent(inspect);
    }

    /**
     * Usato: quando si seleziona una User row nella tabella
     */
    public void InspectUser(final UserReviewBean userRevBean) {
        Layout c = sP.getComponentSplitDestro();

        // Only types 1 and 3 have an inspect view here; any other type leaves the content area as
        // it is.
        AttestationBean attestationBean = ACConsole.getApp().getAttestationBean();
        if (attestationBean.getType().intValue() == 1) {
            PersonInspectPane inspect = new PersonInspectPane(this, userRevBean);
            // With a person tab pane present, the inspect pane takes the place of the last tab,
            // and the tab pane is shown alone without the campaign grid. PersonView_Detail then
            // finds this inspect pane as the last tab.
            if (mainTabPane != null){

                Component oldComponent = mainTabPane.getTabContent(mainTabPane.getComponentCount()-1);
                mainTabPane.replaceComponent(oldComponent, inspect);
                c.removeAllComponents();
                c.addComponent(mainTabPane);
            } else {
                c.removeAllComponents();
                c.addComponent(inspect);
            }
        } else if (attestationBean.getType().intValue() == 3) {
            RiskInspectPane inspect = new RiskInspectPane(this, userRevBean);
            c.removeAllComponents();
            c.addComponent(inspect);
        }
    }

    /**
     * Usato: quando si seleziona una User row nella tabella
     */
    public void InspectUserBySupervisor(final UserReviewBean userRevBean, final UserReviewBean userReviewerBean) {
        Layout c = sP.getComponentSplitDestro();
        AttestationBean attestationBean = ACConsole.getApp().getAttestationBean();
        // Type 11 gets a person inspect pane that is loaded by refresh before display, and type 13
        // gets a risk inspect pane; other types change nothing.
        if (attestationBean.getType().intValue() == 11) {

            PersonInspectPane inspect = new PersonInspectPane(this, userRevBean, true, userReviewerBean);
            inspect.refresh();
            c.removeAllComponents();
            c.addComponent(inspect);
        } else if (attestationBean.getType().intValue() == 13) {
            RiskInspectPane inspect = new RiskInspectPane(this, userRevBean, true, userReviewerBean);
            c.removeAllComponents();
            c.addComponent(inspect);
        }
    }

    /**
     * Usato: quando si seleziona una User row nella tabella
     */
    public void InspectSupervisor(final UserReviewBean userRevBean) {
        Layout c = sP.getComponentSplitDestro();

        AttestationBean attestationBean = ACConsole.getApp().getAttestationBean();
        // Opens one certifier's review for the current supervisor type. Types 10, 11, 12, 13 and
        // 14 each get their own pane, and other types leave the area unchanged. For 11 the pane is
        // kept in supervisorReviewersPane, and its first tab's action runs before display.
        if (attestationBean.getType().intValue() == 11) {
            supervisorReviewersPane = new PersonReviewPane(this, userRevBean, true, true);
            PersonMultiViewTabPane tabPane = supervisorReviewersPane.getMultiViewTabPane();
            tabPane.setActiveTabIndex(0);
            execute(tabPane.getCurrentTabActionCommand());

            c.removeAllComponents();
            c.addComponent(supervisorReviewersPane);
        } else if (attestationBean.getType().intValue() == 10) {

            OuReviewPane inspect = new OuReviewPane(this, userRevBean, true);

            c.removeAllComponents();
            c.addComponent(inspect);
        } else if (attestationBean.getType().intValue() == 12) {

            EntitlementReviewPane inspect = new EntitlementReviewPane(this, userRevBean, true);

            c.removeAllComponents();
            c.addComponent(inspect);
        } else if (attestationBean.getType().intValue() == 13) {

            RiskReviewPane inspect = new RiskReviewPane(this, userRevBean, true);

            c.removeAllComponents();
            c.addComponent(inspect);
        } else if (attestationBean.getType().intValue() == 14) {

            AccountReviewPane inspect = new AccountReviewPane(this, userRevBean, true);

            c.removeAllComponents();
            c.addComponent(inspect);
        }
    }

    /**
     *        Usato: quando si seleziona una User row nella tabella
     */
    public void BackReviewer(final UserReviewBean userReviewer) {
        // Rebuilds the reviewer's view from the campaign stored in the application.
        selectWorkReviewer(ACConsole.getApp().getAttestationBean(), userReviewer);
    }

    /**
     *        Usato: quando si seleziona una User row nella tabella
     */
    public void Back() {
        // Rebuilds the full campaign view; tabularIndex still holds its last value, which is 0
        // after any earlier rebuild.
        selectWork(ACConsole.getApp().getAttestationBean());
    }

    /**
     *        Usato: dal tab delle entitlement
     */
    public void Back(final Integer tabularIndex) {
        // Null keeps the tab index already stored.
        if (tabularIndex != null) {
            this.tabularIndex = tabularIndex;
        }
        selectWork(ACConsole.getApp().getAttestationBean());
    }

    public void ARStartPane_Logout() {
        // The confirm dialog gets the key "logout" and this controller; logout_OK below is that
        // key with an "_OK" suffix.
        Util.showConfirmMessage(Messages.getString("logout.titolo"),
                Messages.getString("logout.confirm"), "logout", this); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void logout_OK() {
        // Tasks are cleared before the session is logged out.
        Console.getApp().removeAllTask();
        Console.getApp().getAuth().logout();
    }

    /**
     *  Switch al tab della lista utenti contenente una determinata entitlement selezionata
     */
    public void EntitlementDetailPane_Users() {
        logger.debug("EntitlementDetailPane_Users ");
        // Needs entReviewTable from an entitlement campaign. Each tab that is a UtentePane gets
        // selected in turn, so with several such tabs the last one stays selected.
        EntitlementInfoTabPane infotab = entReviewTable
                .getEntitlementInfoTabPane();
        for (Component component : infotab) {
            if (component instanceof UtentePane) {
                infotab.setSelectedTab(component);
            }
        }

    }

    /**
     *  Switch al tab della lista OU contenente una determinata entitlement selezionata
     */
    public void EntitlementDetailPane_Ous() {
        logger.debug("EntitlementDetailPane_Ous ");
        // Same as the users variant, but it selects RicercaOUPane tabs; the last match stays
        // selected.
        EntitlementInfoTabPane infotab = entReviewTable
                .getEntitlementInfoTabPane();
        for (Component component : infotab) {
            if (component instanceof RicercaOUPane) {
                infotab.setSelectedTab(component);
            }
        }
    }

    /**
     * @param infotab
     *            Switch al tab della lista utenti contenente una determinata
     *            entitlement selezionata da un'altra utenza
     */
    public void EntitlementDetailPane_Users(final EntitlementInfoTabPane infotab) {
        logger.debug("EntitlementDetailPane_Users with infotab");
        // A null infotab falls back to the entitlement table's own info tab pane.
        if (infotab == null) {
            EntitlementDetailPane_Users();
        } else {
            for (Component component : infotab) {
                if (component instanceof UtentePane) {
                    infotab.setSelectedTab(component);
                }
            }
        }
    }

    /**
     * @param infotab
     *
     *        Switch al tab della lista OU contenente una determinata
     *        entitlement selezionata da un'altra utenza
     */
    public void EntitlementDetailPane_Ous(final EntitlementInfoTabPane infotab) {
        logger.debug("EntitlementDetailPane_Ous with infotab");
        // A null infotab falls back to the entitlement table's own info tab pane.
        if (infotab == null) {
            EntitlementDetailPane_Ous();
        } else {
            for (Component component : infotab) {
                if (component instanceof RicercaOUPane) {
                    infotab.setSelectedTab(component);
                }
            }
        }
    }


    /**
     *  Switch to the Detail view tab.
     */
    public void PersonView_Detail() {
        logger.debug("PersonView_Detail ");
        // The detail tab is the last component. It is either the table built by selectWork or a
        // PersonInspectPane put there by InspectUser; either one is refreshed, and any other
        // component is ignored.
        Component component = mainTabPane.getComponent(mainTabPane.getComponentCount()-1);
        if (component instanceof  PersonReviewTablePane) {
            PersonReviewTablePane personTable = (PersonReviewTablePane)component;
            personTable.refresh();
        } else if (component instanceof PersonInspectPane){
            PersonInspectPane personInspectPane = (PersonInspectPane)component;
            personInspectPane.refresh();
        }

    }
    /**
     *  Switch to the Tabular view tab.
     */
    public void PersonView_Tabular() {
        logger.debug("PersonView_Tabular ");
        // Takes the first component as the tabular table, which holds when selectWork added the
        // tabular view.
        PersonMultiViewTablePane personMultiViewTable = (PersonMultiViewTablePane)mainTabPane.getComponent(0);
        personMultiViewTable.refresh();
    }


    /**
    *  Switch to the Detail view tab for the Supervisor
    */
    public void PersonView_Detail_Supervisor() {
       logger.debug("PersonView_Detail_Supervisor ");
       PersonMultiViewTabPane tabPane = supervisorReviewersPane.getMultiViewTabPane();
       // Refreshes the last tab of the supervisor pane, cast to PersonReviewTablePane.
       PersonReviewTablePane personTable = (PersonReviewTablePane)tabPane.getComponent(tabPane.getComponentCount()-1);
       personTable.refresh();
    }

    /**
    *  Switch to the Tabular view tab for the Supervisor
    */
   public void PersonView_Tabular_Supervisor() {
       logger.debug("PersonView_Tabular_Supervisor ");

       PersonMultiViewTabPane tabPane = supervisorReviewersPane.getMultiViewTabPane();
       // Takes the first tab of the supervisor pane as the tabular table and refreshes it.
       PersonMultiViewTablePane personMultiViewTable = (PersonMultiViewTablePane)tabPane.getComponent(0);
       personMultiViewTable.refresh();
   }

    /**
     *        Switch al tab della lista dei configration elements selezionabile di uno user selezionato
     */
    public void ConfigurationMinimalTablePane_select() {
        logger.debug("ConfigurationMinimalTablePane_select ");
        // Finds the pane that holds an employment account detail and refreshes that detail.
        // Person-entitlement campaigns use the selected tab. The supervisor variant looks at the
        // first content component and, for a PersonReviewPane, at its selected tab. Other types
        // only end edit mode.
        Component contentPane = null;
        AttestationBean attestationBean = ACConsole.getApp().getAttestationBean();
        AttestationTypes attType = AttestationTypes.getByValue(attestationBean.getType());
        switch (attType){
            case PERSON_ENTITLEMENT:{
                contentPane = mainTabPane.getTabSelectedContent();
                break;
            }
            case SUPERVISOR_PERSON_ENTITLEMENT: {
                // The content area is read here as a ContentPane, whose first component is the
                // current main pane.
                ContentPane cP = sP.getComponentSplitDestro();
                Component mainPane = cP.getComponent(0);
                if (mainPane instanceof PersonReviewPane) {
                    PersonReviewPane personReviewPane = (PersonReviewPane)cP.getComponent(0);
                    PersonMultiViewTabPane  tabPane = personReviewPane.getMultiViewTabPane();
                    contentPane = tabPane.getTabSelectedContent();
                } else {
                    contentPane = mainPane;
                }
                break;
            }
            default:
                break;
        }
        if (contentPane != null) {
            EmploymentAccountDetailPane employmentAccountPane = null;
            // Only the tabular table and the inspect pane expose the detail pane; any other
            // content, or a missing detail, leads to an exception dialog.
            if (contentPane instanceof PersonMultiViewTablePane){
                PersonMultiViewTablePane entitlementViewTable = (PersonMultiViewTablePane) contentPane;
                employmentAccountPane = entitlementViewTable.getEmploymentAccountDetailPane();
            } else if (contentPane instanceof PersonInspectPane) {
                PersonInspectPane personInspectViewTable = (PersonInspectPane) contentPane;
                employmentAccountPane = personInspectViewTable
                        .getEmploymentAccountDetailPane();
            }

            if (employmentAccountPane != null) {
                employmentAccountPane.refresh();
            } else {
                Util.showExceptionDialog(new Exception("Invalid type contentpane:ConfigurationMinimalTablePane_select")); //$NON-NLS-1$
            }
        }
        // Edit mode is switched off on every path that reaches the end.
        InspectEdit.setEdit(false);
    }

    /**
     *        Switch al tab della lista utly assignment di una determinata entitlement selezionata
     */
    public void EntitlementAccountCellRenderer_manageAccount(final EntitlementBean entitlementBean) {
        logger.debug("EntitlementAccountCellRenderer_manageAccount ");
        // Shows a read-only view of one entitlement's account assignment. The owning user is
        // looked up first; a lookup failure or a missing user ends with a dialog and no popup.
        MdEmploymentAccount mdEmpAccount = new MdEmploymentAccount();
        UserBean userBean = null;
        try {
            userBean = mdEmpAccount.findUserByAssignment(entitlementBean);
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
            return;
        }
        if (userBean == null) {
            Util.showMessageDialog(Messages.getString("utente.notSelected"));
            return;
        }

        BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
        roles.add(entitlementBean);

        // The assignment controller is built over a detached ContentPane with a one-entitlement
        // list. Only its pane is taken for the popup, switched to view mode.
        GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(
                new ContentPane(), this, userBean, roles);

        EntitlementAccountAssignPane infoMainPane = ctrlUserRoleAccount.getRoleAccountPane();
        infoMainPane.setViewMode(true);
        // OK and KO both just close the popup, which is fixed at 950 by 600 and cannot be resized.
        MD2 mdDate = new MD2(Messages.getString("entitlement.view"),
        MD2.POPUP_TYPE.TYPE_CLOSE, null, infoMainPane) {
            private static final long serialVersionUID = -5147437193742779656L;

            @Override
            public void OK() {
                this.close();
            }

            @Override
            public void KO() {
                this.close();
            }
        };
        mdDate.setResizable(false);
        mdDate.setWidth(950);
        mdDate.setHeight(600);
        mdDate.show();

        InspectEdit.setEdit(false); // Turn off editing.
    }
}
