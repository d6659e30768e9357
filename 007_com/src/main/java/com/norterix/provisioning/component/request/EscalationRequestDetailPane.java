/*
 * Shows one escalation request in detail and lets the current authorizer approve or reject it,
 * optionally after reviewing and replacing the remediations for segregation-of-duties risks. The
 * constructor reloads the request, resolves the applicant, beneficiary and delegant users by code,
 * and computes the request's risk info, then builds the whole layout through createDettagli. Every
 * button is wired to the single mainActionProcessor listener, which dispatches on the action
 * command and reads the beans that the builder attached to the button. Approve, risk manage and
 * the remediation getters share one layout rule: except for entitlement-management requests, the
 * second component of twoHorizontalPane is a HorizontalLayout whose last child is the current
 * remediation table. Approve and reject first block self-authorization and copy the typed note
 * into the request, and on success they return to the previous screen.
 */
package com.norterix.provisioning.component.request;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRemediationBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.common.PersonDetailPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.risk.RemediationPane;
import com.norterix.provisioning.component.risk.RemediationTablePane;
import com.norterix.provisioning.component.user.detail.UserDetailCompletePane;
import com.norterix.provisioning.model.entitlement.MdRequestEntitlement;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModifyRisk;
import com.norterix.provisioning.model.request.MdEscalationRequest;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.rpd.common.risk.RiskInfoFull;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Use this class to display Escalation request detail info.
 * Authorize/Reject assigned request.
 */
public class EscalationRequestDetailPane extends DefaultDetailPane {

    public EscalationRequestDetailPane(boolean isEditable,
                                       SwimRequestBean requestBean,
                                       Ctrl ctrl,
                                       IModel imodel,
                                       boolean viewOnly) {
        super(isEditable, new Extent(2), new Extent(2));

        // The parameter is stored first so that, if the reload below throws, the pane still works
        // with the bean it was given.
        this.requestBean = requestBean;
        this.viewOnly = viewOnly;
        this.ctrl = ctrl;
        this.imodel = imodel;

        // The flag is read once per pane and later decides only whether the risk-manage button is
        // visible.
        MdSetup mdSetup = new MdSetup();
        isExternalSODEnable = mdSetup.isExternalSodEnabled();

        try {
            // The model must be an MdRequest or this cast fails. On ExceptionConsole the error is
            // dropped and the bean stored above is kept.
            this.requestBean = ((MdRequest) this.imodel).findRequestDetails(requestBean);
        } catch (ExceptionConsole e) {
        }

        // Each user lookup starts from a bean that carries only the code. When find returns at
        // least one match, the first match replaces it; otherwise the code-only bean stays, and
        // createDettagli draws a person group only when getId() is non-null.
        MdUser mdUser = new MdUser();
        userBeanApplicant = new UserBean();
        userBeanApplicant.setCode(this.requestBean.getApplicant_userid());

        BeanList<UserBean> userbl = null;
        try {
            userbl = mdUser.find(userBeanApplicant, null);
        } catch (ExceptionConsole e) {
        }

        if (userbl != null && !userbl.isEmpty()) {
            userBeanApplicant = userbl.get(0);
        }

        // With no beneficiary id the field stays null. That null sends the risk check down the
        // entitlement path and lets the three-column layout show the main entitlement group in the
        // beneficiary's place.
        userBeanBeneficiary = null;
        if (this.requestBean.getBeneficiary_userid() != null) {
            userBeanBeneficiary = new UserBean();
            userBeanBeneficiary.setCode(this.requestBean.getBeneficiary_userid());

            BeanList<UserBean> userbenl = null;
            try {
                userbenl = mdUser.find(userBeanBeneficiary, null);
            } catch (ExceptionConsole e) {
            }

            if (userbenl != null && !userbenl.isEmpty()) {
                userBeanBeneficiary = userbenl.get(0);
            }
        }

        // userBeanDelegant is set only here. A delegant that resolves to a bean with an id
        // switches the upper layout to four columns.
        if (this.requestBean.getDelegant_userid() != null) {
            userBeanDelegant = new UserBean();
            userBeanDelegant.setCode(this.requestBean.getDelegant_userid());

            BeanList<UserBean> userdell = null;
            try {
                userdell = mdUser.find(userBeanDelegant, null);
            } catch (ExceptionConsole e) {
                logger.error("Error find the user delegant", e);
            }

            if (userdell != null && !userdell.isEmpty()) {
                userBeanDelegant = userdell.get(0);
            }
        }

        // The original parameter is passed rather than the reloaded this.requestBean, because
        // checkRequestRiskInfo reloads the details itself. A null result means no risk row and a
        // "no.illegal.roles" message when risk buttons are pressed.
        if (userBeanBeneficiary != null) {
            riskInfo = checkRequestRiskInfo(requestBean, userBeanBeneficiary);
        } else {
            riskInfo = checkEntitlementRiskInfo(this.requestBean);
        }

        // These final fields must be set before createDettagli runs, because it reads both the
        // main entitlement and the request type.
        mainEntitlementBean = this.requestBean.getMainEntitlement();

        int requestType = this.requestBean.getReqtype();
        rType = RequestType.get(requestType);

        // The layout is built last, once every user and risk field is resolved. The base pane's
        // own button row is hidden because createDettagli supplies its own back, approve, reject
        // and risk buttons.
        setMainScreen(createDettagli());
        hideButtonRow(true);
    }

    /**
     * Builds the whole view and returns a vertical split: the upper part holds the details, notes
     * and tables, the lower part a fixed strip of buttons. It also assigns twoHorizontalPane,
     * currentNoteTextArea and assignedList, which the listener and the remediation methods read
     * later.
     */
    private Component createDettagli() {
        //Request details pane
        Grid requestGrid = new Grid(2);
        // Label and value are added in turn, so each pair fills one row of the two-column grid.
        requestGrid.setHeight(180, Sizeable.Unit.PIXELS);

        requestGrid.setStyleName("Default.LayoutGrid");
        requestGrid.setColumnWidth(0, new Extent(40, Extent.PERCENT));
        requestGrid.setColumnWidth(1, new Extent(60, Extent.PERCENT));

        Label lblId = new Label();
        lblId.setStyleName("display-label-bold");
        lblId.setText(Messages.getString("request.id"));

        Label lblRequestId = new Label();
        lblRequestId.setStyleName("Default.Label.10");
        lblRequestId.setText(requestBean.getId().toString());

        requestGrid.add(lblId);
        requestGrid.add(lblRequestId);

        Label lblStatus = new Label();
        lblStatus.setStyleName("display-label-bold");
        lblStatus.setText(Messages.getString("request.status"));

        // The status text comes from a key built from the numeric status; a status of 3, for
        // example, looks up "request.status.3".
        Label lblRequestStatus = new Label(Messages.getString("request.status." + requestBean.getReqstatus()));
        lblRequestStatus.setStyleName("Default.Label.10");

        requestGrid.add(lblStatus);
        requestGrid.add(lblRequestStatus);

        Label lblPriority = new Label();
        lblPriority.setStyleName("display-label-bold");
        lblPriority.setText(Messages.getString("request.priority"));
        requestGrid.add(lblPriority);

        Label lblPriorityValue = new Label();
        // The value label is added even when there is no priority, so the label and value cells
        // stay paired in the two-column grid.
        if (requestBean.getWorkflowPriority() != null) {

            lblPriorityValue.setStyleName("Default.Label.10");
            lblPriorityValue.setText(Messages.getString("priority." +
                    requestBean.getWorkflowPriority().getCode()));
        }
        requestGrid.add(lblPriorityValue);

        Label lblCreatedon = new Label();
        lblCreatedon.setStyleName("display-label-bold");
        lblCreatedon.setText(Messages.getString("request.createdon"));

        // The creation date must be non-null here, because its millisecond value is formatted
        // directly.
        Date reqCreationDate = requestBean.getCreatedOn();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        String createdOnText = sdf.format(reqCreationDate.getTime());
        Label lblRequestCreatedon = new Label(createdOnText);
        lblRequestCreatedon.setStyleName("Default.Label.10");

        requestGrid.add(lblCreatedon);
        requestGrid.add(lblRequestCreatedon);

        Label lbltype = new Label();
        lbltype.setStyleName("display-label-bold");
        lbltype.setText(Messages.getString("request.type"));

        // The type text uses the same key pattern as the status, with the numeric request type
        // appended to "request.type.".
        Label lblRequestType = new Label(Messages.getString("request.type." + requestBean.getReqtype()));
        lblRequestType.setStyleName("Default.Label.10");

        requestGrid.add(lbltype);
        requestGrid.add(lblRequestType);

        // The risk row appears only when riskInfo is non-null and its maximum level is 0, 1 or 2.
        // The button carries the beneficiary and the request for the EVENT_RISKINFO handler, which
        // shows the riskInfo field computed in the constructor.
        ThemeResource image = getRiskInfoIcon(riskInfo);
        if (image != null) {
            Label lblIncompatibility = new Label();
            lblIncompatibility.setStyleName("display-label-bold");
            lblIncompatibility.setText(Messages.getString("request.riskinfo.new"));

            Button bRiskInfo = new Button();
            bRiskInfo.setStyleName("borderless v-button-borderless");
            bRiskInfo.setIcon(image);
            bRiskInfo.setActionCommand(EVENT_RISKINFO);
            bRiskInfo.addActionListener(mainActionProcessor);
            bRiskInfo.set("UserBean", userBeanBeneficiary);
            bRiskInfo.set("SwimRequestBean", requestBean);
            bRiskInfo.setToolTipText(Messages.getString("request.riskinfo.new"));

            Row detRow = new Row();
            detRow.setWidth(100, Sizeable.Unit.PERCENTAGE);
            detRow.add(bRiskInfo);

            requestGrid.add(lblIncompatibility);
            requestGrid.add(detRow);
        }

        Group requestGroup = new Group();
        requestGroup.setStyleName("DefaultGroup");
        requestGroup.setTitle(Messages.getString("request"));
        requestGroup.add(requestGrid);

        Group pdApplicant = null;
        Group pdBeneficiary = null;
        Group pdDelegant = null;

        // Each person group is built only when its bean was resolved to an id. Otherwise its
        // variable stays null and is still passed to the upper grid below.
        if (userBeanDelegant != null && userBeanDelegant.getId() != null) {
            pdDelegant = getPersonDetailPane(userBeanDelegant, Messages.getString("request.delegant"));
        }

        if (userBeanApplicant != null && userBeanApplicant.getId() != null) {
            pdApplicant = getPersonDetailPane(userBeanApplicant, Messages.getString("request.applicant"));
        }

        if (userBeanBeneficiary != null && userBeanBeneficiary.getId() != null) {
            pdBeneficiary = getPersonDetailPane(userBeanBeneficiary,
                    Messages.getString("request.beneficiary"), true);
        }

        // The main entitlement group is shown only in the three-column layout and only when there
        // is no beneficiary.
        Group groupEntitlement = null;
        if (mainEntitlementBean != null && mainEntitlementBean.getId() != null) {
            groupEntitlement = getMainEntitlementDetailPane(mainEntitlementBean,
                    Messages.getString("request.main.entitlement"));
        }

        // With a delegant the upper grid has four equal 25% columns: request, applicant,
        // beneficiary and delegant. Otherwise it has three columns at 30/35/35%, and the third
        // holds the beneficiary if there is one, else the main entitlement group.
        Grid gridUp = null;
        if (userBeanDelegant != null && userBeanDelegant.getId() != null) {
            gridUp = new Grid(4);
            gridUp.setWidth(100, Sizeable.Unit.PERCENTAGE);
            gridUp.setStyleName("Default.LayoutGrid");
            gridUp.setColumnWidth(0, new Extent(25, Extent.PERCENT));
            gridUp.setColumnWidth(1, new Extent(25, Extent.PERCENT));
            gridUp.setColumnWidth(2, new Extent(25, Extent.PERCENT));
            gridUp.setColumnWidth(3, new Extent(25, Extent.PERCENT));

            gridUp.add(requestGroup);
            gridUp.add(pdApplicant);
            gridUp.add(pdBeneficiary);
            gridUp.add(pdDelegant);
        } else {
            gridUp = new Grid(3);
            gridUp.setWidth(100, Sizeable.Unit.PERCENTAGE);
            gridUp.setStyleName("Default.LayoutGrid");
            gridUp.setColumnWidth(0, new Extent(30, Extent.PERCENT));
            gridUp.setColumnWidth(1, new Extent(35, Extent.PERCENT));
            gridUp.setColumnWidth(2, new Extent(35, Extent.PERCENT));

            gridUp.add(requestGroup);
            gridUp.add(pdApplicant);
            if (userBeanBeneficiary != null) {
                gridUp.add(pdBeneficiary);
            } else if (groupEntitlement != null) {
                gridUp.add(groupEntitlement);
            }
        }

        RequestDetailsEntitlementTablePane entTable = null;
        // The entitlement table is built only for request types other than account management and
        // password reset, and only when at least one of the three role lists has entries. The
        // lists are merged in add, update, remove order.
        if (rType != RequestType.ACCOUNT_MANAGEMENT
                && rType != RequestType.PASSWORD_RESET
                && ((requestBean.getRolesToAdd() != null && !requestBean.getRolesToAdd().isEmpty())
                || (requestBean.getRolesToUpdate() != null && !requestBean.getRolesToUpdate().isEmpty())
                || (requestBean.getRolesToRemove() != null && !requestBean.getRolesToRemove().isEmpty()))) {

            BeanList<SwimEntitlementBean> entBeans = new BeanList<SwimEntitlementBean>();

            for (SwimEntitlementBean current : requestBean.getRolesToAdd()) {
                entBeans.add(current);
            }
            for (SwimEntitlementBean current : requestBean.getRolesToUpdate()) {
                entBeans.add(current);
            }
            for (SwimEntitlementBean current : requestBean.getRolesToRemove()) {
                entBeans.add(current);
            }

            // The merged list is loaded into a request-entitlement model; refresh then fills the
            // table from it.
            MdRequestEntitlement mdReq = new MdRequestEntitlement();
            mdReq.init(entBeans);

            entTable = new RequestDetailsEntitlementTablePane(mdReq, requestBean, ctrl);
            entTable.refresh();
        }

        //cp is for bottom buttons
        ContentPane cpButtons = new ContentPane();
        // The button row is centred inside a full-size content pane, which becomes the bottom part
        // of the returned split.
        cpButtons.setSizeFull();

        Row actionsRow = new Row();
        actionsRow.setStyleName("WizardButtomRow");
        actionsRow.setSpacing(true);

        cpButtons.add(actionsRow);
        cpButtons.setComponentAlignment(actionsRow, Alignment.MIDDLE_CENTER);

        // Back is always present. Its "annulla" command goes to "Back" for entitlement management
        // and to "Back_Step" for every other type.
        Button bCancel = new Button(Messages.getString("button.back"));
        bCancel.setStyleName("Icon-Button-TextOnly");
        bCancel.setActionCommand("annulla");
        bCancel.addActionListener(mainActionProcessor);
        bCancel.set("SwimRequestBean", requestBean);
        actionsRow.add(bCancel);

        // Approve and reject exist only when not view-only, like the note text area created
        // further down. This guarantees that fillCurrentNotes always finds currentNoteTextArea
        // when either button fires.
        if (!viewOnly) {
            Button bNextStep = new Button();
            bNextStep.setStyleName("Icon-Button-TextOnly");
            bNextStep.addActionListener(mainActionProcessor);
            bNextStep.set("SwimRequestBean", requestBean);
            bNextStep.setText(Messages.getString("button.approve"));
            bNextStep.setActionCommand(EVENT_APPROVE);
            actionsRow.add(bNextStep);

            Button bReject = new Button(Messages.getString("button.reject"));
            bReject.setStyleName("Icon-Button-TextOnly");
            bReject.setActionCommand(EVENT_REJECT);
            bReject.addActionListener(mainActionProcessor);
            bReject.set("SwimRequestBean", requestBean);
            actionsRow.add(bReject);
        }

        // The risk-manage button is always created but is added to the row only in the default
        // branch of the switch below, so entitlement-management requests never show it.
        Button bRiskManage = new Button(Messages.getString("button.riskmanage"));
        bRiskManage.setStyleName("Icon-Button-TextOnly");
        bRiskManage.setActionCommand(EVENT_RISK_MANAGE);
        bRiskManage.addActionListener(mainActionProcessor);
        bRiskManage.set("SwimRequestBean", requestBean);
        bRiskManage.set("UserBeneficiaryBean", userBeanBeneficiary);
        // the RISK_MANAGE button is hidden when external SoD is enabled
        bRiskManage.setVisible(!isExternalSODEnable);

        // The top 230 pixels hold the request and person groups; the rest goes to
        // twoHorizontalPane.
        VerticalSplitPanel splitUp = new VerticalSplitPanel();
        splitUp.setSplitPosition(230, Extent.PX);
        splitUp.addComponent(gridUp);

        //splitdown
        // upper part contains the main request notes information, the other part contains
        // the entitlement and remediation tables accordingly to the RequestType
        twoHorizontalPane = new VerticalSplitPanel();
        twoHorizontalPane.setSizeFull();
        // The first 100 pixels hold the notes grid; the switch further down chooses the second
        // component.
        twoHorizontalPane.setSplitPosition(100, Extent.PX);
        splitUp.addComponent(twoHorizontalPane);

        // The first row shows the stored notes read-only. A second, editable row for a new note is
        // added only when not view-only.
        Grid gridMainRequestNote = new Grid(2);
        gridMainRequestNote.setWidth(100, Extent.PERCENT);

        Grid gridCurrentNote = Grid.provideGrid(2, new float[]{0.2f, 0.8f});
        gridCurrentNote.setWidth(80, Extent.PERCENT);
        gridCurrentNote.setStyleName("Default.LayoutGrid");

        Label lRNote = new Label();
        lRNote.setStyleName("display-label-bold");
        lRNote.setText(Messages.getString("request.notes.text"));
        gridCurrentNote.add(lRNote);
        gridCurrentNote.setComponentAlignment(lRNote, Alignment.MIDDLE_LEFT);

        TextArea aRNote = new TextArea();
        aRNote.setReadOnly(true);
        aRNote.setStyleName("Default.TextArea");
        aRNote.setHeight(new Extent(65, Extent.PX));
        aRNote.setWidth(100, Extent.PERCENT);
        String notes = requestBean.getNotes();
        // A null notes value is shown as an empty text area.
        aRNote.setText(notes == null ? "" : notes, true);
        gridCurrentNote.add(aRNote);

        gridMainRequestNote.add(gridCurrentNote);
        gridMainRequestNote.setComponentAlignment(gridCurrentNote, Alignment.MIDDLE_LEFT);
        // The margin is set only on the top side.
        gridMainRequestNote.setMargin(new MarginInfo(true, false, false, false));

        if (!viewOnly) {
            Grid rowNoteAdd = Grid.provideGrid(2, new float[]{0.2f, 0.8f});
            rowNoteAdd.setWidth(80, Extent.PERCENT);
            rowNoteAdd.setStyleName("Default.LayoutGrid");

            Label lCNote = new Label();
            lCNote.setStyleName("display-label-bold");
            lCNote.setText(Messages.getString("request.notes.current"));
            rowNoteAdd.add(lCNote);
            rowNoteAdd.setComponentAlignment(lCNote, Alignment.MIDDLE_LEFT);

            currentNoteTextArea = new TextArea();
            currentNoteTextArea.setStyleName("Default.TextArea");
            currentNoteTextArea.setHeight(new Extent(65, Extent.PX));
            currentNoteTextArea.setWidth(new Extent(100, Extent.PERCENT));
            rowNoteAdd.add(currentNoteTextArea);

            gridMainRequestNote.add(rowNoteAdd);
            gridMainRequestNote.setComponentAlignment(rowNoteAdd, Alignment.MIDDLE_LEFT);
        }

        //remediation table
        MdEscalationRequest mdEscalationRequest = new MdEscalationRequest();
        // The remediation table is backed by an escalation-request model. setSearchFromRequest and
        // setRequest are called before refresh so that the first load is scoped to this request.
        RemediationTablePane remediationAssignedPane = new RemediationTablePane(ctrl, mdEscalationRequest);

        //enabling multi selection for assigned remediation table
        remediationAssignedPane.setSelezioneMultipla(true);
        remediationAssignedPane.removeAllButton();
        remediationAssignedPane.removeNavigationRow();
        remediationAssignedPane.enableSorting(false);
        mdEscalationRequest.setSearchFromRequest(true);
        mdEscalationRequest.setRequest(requestBean);

        remediationAssignedPane.refresh();
        // This keeps the beans as first loaded. A later swap of the table through risk manage does
        // not update assignedList, which getInitialAssignedList returns.
        assignedList = remediationAssignedPane.getAllBeans();

        HorizontalLayout splitBottom = new HorizontalLayout();
        splitBottom.setSizeFull();

        // Other methods and the risk-manage dialog fetch the remediation table as the last
        // component of this layout, so the entitlement table has to be added before it.
        if (entTable != null) {
            splitBottom.addComponent(entTable);
        }
        splitBottom.addComponent(remediationAssignedPane);

        // The notes grid is always the first component of the lower split.
        twoHorizontalPane.addComponent(gridMainRequestNote);

        // For entitlement management the second component is only the entitlement table, when one
        // exists, and splitBottom is not used. That is why the approve handler skips
        // initRemediations for this type: the HorizontalLayout that it casts to is not present.
        // Every other type gets splitBottom, with the remediation table as its last child, plus
        // the risk-manage button.
        switch (rType) {
            case ENTITLEMENT_MANAGEMENT: {
                if (entTable != null) {
                    twoHorizontalPane.addComponent(entTable);
                }
                break;
            }
        default: {
                actionsRow.add(bRiskManage);
                twoHorizontalPane.addComponent(splitBottom);
                break;
            }
        }

        VerticalSplitPanel splitToReturn = new VerticalSplitPanel();
        // The true flag counts the 25 pixels from the bottom edge, so the button strip keeps a
        // fixed height while the content above resizes.
        splitToReturn.setSplitPosition(25, Extent.PX, true);
        splitToReturn.addComponent(splitUp);
        splitToReturn.addComponent(cpButtons);

        return splitToReturn;
    }


    /**
     * Builds a titled group with application, name, description and publish state for the main
     * entitlement. The name is a hyperlink-style button that carries the bean and opens the
     * entitlement detail popup through EVENT_ENTITLEMENT_INFO.
     */
    public Group getMainEntitlementDetailPane(SwimEntitlementBean mainEntitlementBean, String title) {

        Group group = new Group();
        group.setStyleName("DefaultGroup");
        group.setTitle(title);

        Grid grid = new Grid(2);
        grid.setStyleName("Default.LayoutGrid");
        grid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
        grid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

        Label lblApp = new Label(Messages.getString("entitlement.application"));
        lblApp.setStyleName("display-label-bold");
        grid.add(lblApp);

        Label fieldApp = new Label();
        fieldApp.setStyleName("Default.Label.10");
        fieldApp.setText(mainEntitlementBean.getApplication_name());
        grid.add(fieldApp);

        Label lblNome = new Label(Messages.getString("nome"));
        lblNome.setStyleName("display-label-bold");
        grid.add(lblNome);

        Button fieldNome = new Button();
        fieldNome.setStyleName("v-form-button-hyperlink");
        fieldNome.setText(mainEntitlementBean.getNameI18n());
        fieldNome.addActionListener(mainActionProcessor);
        fieldNome.set("mainEntitlementBean", mainEntitlementBean);
        fieldNome.setActionCommand(EVENT_ENTITLEMENT_INFO);
        grid.add(fieldNome);

        Label lblDescription = new Label(Messages.getString("description"));
        lblDescription.setStyleName("display-label-bold");
        grid.add(lblDescription);

        Label fieldDescription = new Label();
        fieldDescription.setStyleName("Default.Label.10");
        fieldDescription.setText(mainEntitlementBean.getDescriptionI18n());
        grid.add(fieldDescription);

        Label lblToPublish = new Label(Messages.getString("entitlement.to.publish"));
        lblToPublish.setStyleName("display-label-bold");
        grid.add(lblToPublish);

        Label fieldToPublish = new Label();
        fieldToPublish.setStyleName("Default.Label.10");
        // A null published value leaves the cell empty; otherwise the value is appended to
        // "entitlement.published." to form the message key.
        if (mainEntitlementBean.getPublished() != null) {
            fieldToPublish.setText(Messages.getString("entitlement.published." +
                    mainEntitlementBean.getPublished()));
        }
        grid.add(fieldToPublish);

        // Spacers
        grid.add(new Label());
        grid.add(new Label());

        group.add(grid);
        return group;
    }

    public void setViewMode() {
    }

    /**
     * Returns the request as reloaded in the constructor, including any notes or remediations that
     * the approve or reject handlers have written into it.
     */
    public AbstractBean getModifiedBean() {
        return requestBean;
    }

    /**
     * Expects the risk-manage dialog to have been opened, because that handler is the only place
     * where remediationPane is assigned.
     */
    public void refresh() {
        remediationPane.refresh();
    }

    public void init(AbstractBean ab) {

    }

    public void clear() {
    }

    /**
     * Same group, built without the current-risk flag.
     */
    public Group getPersonDetailPane(UserBean userBean, String title) {
        return getPersonDetailPane(userBean, title, false);
    }

    /**
     * Builds a titled group with the user's organizational unit, name, surname and code. The code
     * is a hyperlink-style button that opens the full user detail popup through EVENT_DETAILPOPUP,
     * carrying the user and the group title.
     */
    public Group getPersonDetailPane(UserBean userBean,
                                     String title,
                                     boolean showCurrentRiskInfoButton) {
        Group group = new Group();
        group.setStyleName("DefaultGroup");
        group.setTitle(title);

        Grid grid = new Grid(2);
        grid.setHeight(180, Sizeable.Unit.PIXELS);
        grid.setStyleName("Default.LayoutGrid");

        grid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
        grid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

        Label labelOU = new Label(Messages.getString("user.detail.ou"));
        labelOU.setStyleName("display-label-bold");
        grid.add(labelOU);

        Row rowOu = new Row();
        rowOu.setSpacing(true);
        Label lblOU = new Label();
        lblOU.setStyleName("Default.Label.10");
        String ouUserName = userBean.getOrganizationalunit_name();
        // A missing organizational unit name is shown as "---". The tooltip is the formatted
        // "ouCode" message only when a unit code exists, and is blank otherwise.
        if (ouUserName != null) {
            lblOU.setText(ouUserName);
        } else {
            lblOU.setText("---");
        }
        String ouUserCode = userBean.getOrganizationalunit_code();
        String appo = "";
        if (ouUserCode != null) {
            appo = Messages.getFormattedString("ouCode", new String[]{ouUserCode});
        } else {
            appo = "";
        }
        lblOU.setDescription(appo);
        rowOu.add(lblOU);
        grid.add(rowOu);

        Label lblNome = new Label(Messages.getString("user.detail.name"));
        lblNome.setStyleName("display-label-bold");
        grid.add(lblNome);

        Label fieldNome = new Label();
        fieldNome.setStyleName("Default.Label.10");
        fieldNome.setText(userBean.getName());
        grid.add(fieldNome);

        Label lblSurname = new Label(Messages.getString("user.detail.surname"));
        lblSurname.setStyleName("display-label-bold");
        grid.add(lblSurname);

        Label fieldSurname = new Label();
        fieldSurname.setStyleName("Default.Label.10");
        fieldSurname.setText(userBean.getSurname());
        grid.add(fieldSurname);

        Label lblID = new Label(Messages.getString("user.detail.code"));
        lblID.setStyleName("display-label-bold");
        grid.add(lblID);

        Button fieldCode = new Button();
        fieldCode.setText(userBean.getCode());
        fieldCode.setStyleName("v-form-button-hyperlink");
        fieldCode.setActionCommand("EVENT_DETAILPOPUP");
        fieldCode.addActionListener(mainActionProcessor);
        fieldCode.set("UserBean", userBean);
        fieldCode.set("title", title);
        grid.add(fieldCode);

        group.add(grid);
        return group;
    }

    /**
     * Returns null until the risk-manage dialog has been opened once.
     */
    public RemediationPane getRemediationPane() {
        return this.remediationPane;
    }

    public void viewDettagliUtente() {
    }


    /**
     * One listener serves every button in the pane. It branches on the action command and reads
     * the payload that the builders stored on the source button under fixed keys such as
     * "SwimRequestBean" and "UserBean". As an instance field initializer, it is set before the
     * constructor body runs, so createDettagli can attach it.
     */
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 4483675361670730621L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // The popup's title is the person group title stored on the button, such as the
            // applicant or beneficiary caption.
            if (command.equals("EVENT_DETAILPOPUP")) {
                UserBean userBean = (UserBean) ((Button) e.getSource()).get("UserBean");
                String title = (String) ((Button) e.getSource()).get("title");
                UserDetailCompletePane entTab = new UserDetailCompletePane(ctrl, userBean);

                MD2 md = new MD2(title, MD2.POPUP_TYPE.TYPE_CLOSE, null, entTab) {
                    private static final long serialVersionUID = -1487034035945355750L;

                    @Override
                    public void OK() {
                        this.close();
                    }
                };

                md.setWidth(800);
                md.setHeight(600);
                md.show();
            } else if (command.equals("EVENT_USERINFO")) {
                // This branch reads the user under the "SwimUserBean" key. It shows a message when
                // none is set, and otherwise titles the pane "Applicant" when the code equals the
                // applicant's code and "Beneficiary" in every other case.
                UserBean userBean = (UserBean) ((Button) e.getSource()).get("SwimUserBean");
                if (userBean == null) {
                    Util.showMessageDialog(Messages.getString("user.notSelected"));
                    return;
                }

                if (userBean != null) {
                    String title = userBean.getCode().equals(userBeanApplicant.getCode()) ?
                            "Applicant" : "Beneficiary";

                    PersonDetailPane pd = new PersonDetailPane(userBean, false, title);
                    MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, pd) {
                        private static final long serialVersionUID = -7591981138272267727L;

                        @Override
                        public void OK() {
                            close();
                        }
                    };
                    md.setWidth(750);
                    md.setHeight(500);
                    md.show();
                }
            } else if (command.equals(EVENT_RISKINFO)) {
                SwimRequestBean requestBean = (SwimRequestBean) ((Button) e.getSource()).get("SwimRequestBean");
                UserBean userBean = (UserBean) ((Button) e.getSource()).get("UserBean");
                // The popup uses the riskInfo field computed in the constructor, not data from the
                // button. With no risk, or a zero risk count, only a message is shown.
                if (riskInfo != null && riskInfo.getRiskNumber() != 0) {

                    ContentPane riskPane = new ContentPane();

                    new SodRiskCtrl(riskPane, null, riskInfo, userBean, null, null, false, true);

                    MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
                        private static final long serialVersionUID = 3414727072907660271L;

                        public void KO() {
                            close();
                        }
                    };

                    m.setWidth(800);
                    m.setHeight(600);
                    m.setResizable(true);
                    m.show();
                } else {
                    Util.showMessageDialog(Messages.getString("no.illegal.roles"));
                }
            } else if (command.equals(EVENT_APPROVE)) {
                SwimRequestBean requestBean = (SwimRequestBean) ((Button) e.getSource()).get("SwimRequestBean");

                // A self-authorization attempt, or a failure while checking for one, stops the
                // approval with a warning before anything is written into the request.
                boolean isSelfRequest = checkSelfRequestAttempt(requestBean);
                if (isSelfRequest) {
                    Util.showWarningDialog(Messages.getString("auto.auth.attempt"));
                    return;
                }

                try {
                    // set the current notes before remediations (request.setNotes)
                    fillCurrentNotes(requestBean);

                    // Remediations are collected only when the layout has a remediation table,
                    // which is every type except entitlement management.
                    switch (rType) {
                        case ENTITLEMENT_MANAGEMENT: {
                            break;
                        }
                        default: {
                            // for other RequestTypes remediations should be set
                            initRemediations(requestBean);
                            break;
                        }
                    }

                    ((MdRequest) imodel).authorizeRequest(requestBean);
                    Util.showMessageDialog(Messages.getString("info"),
                            Messages.getString("request.approved") + requestBean.getId());
                    ctrl.execute("Back");
                } catch (ExceptionConsole ex) {
                    logger.error("Error during request [" + requestBean.getId() + "] approve");
                    Util.showExceptionDialog(ex);
                }

            } else if (command.equals(EVENT_REJECT)) {
                SwimRequestBean requestBean =
                        (SwimRequestBean) ((Button) e.getSource()).get("SwimRequestBean");

                // Reject applies the same self-authorization guard and note copy as approve but
                // sends no remediations.
                boolean isSelfRequest = checkSelfRequestAttempt(requestBean);
                if (isSelfRequest) {
                    Util.showWarningDialog(Messages.getString("auto.auth.attempt"));
                    return;
                }

                try {
                    fillCurrentNotes(requestBean);
                    ((MdRequest) imodel).rejectRequest(requestBean);
                    Util.showMessageDialog(Messages.getString("info"),
                            Messages.getString("request.rejected") + requestBean.getId());
                    ctrl.execute("Back");
                } catch (ExceptionConsole ex) {
                    logger.error("Error during request [" + requestBean.getId() + "] reject");
                    Util.showExceptionDialog(ex);
                }

            } else if (command.equals(EVENT_RISK_MANAGE)) {
                SwimRequestBean requestBean = (SwimRequestBean) ((Button) e.getSource()).get("SwimRequestBean");
                UserBean userBean = (UserBean) ((Button) e.getSource()).get("UserBeneficiaryBean");

                // The dialog pane is seeded with the beans currently in the layout's remediation
                // table, which is its last child, so an earlier accepted edit is carried forward
                // rather than the initial load.
                if (riskInfo != null && riskInfo.getRiskNumber() != 0) {

                    remediationPane = new RemediationPane(ctrl, riskInfo, userBean, null);

                    HorizontalLayout entitlementRemediationPane =
                            (HorizontalLayout) twoHorizontalPane.getSecondComponent();

                    RemediationTablePane remediationAssignedPane =
                            (RemediationTablePane) entitlementRemediationPane.getComponent(
                                    entitlementRemediationPane.getComponentCount() - 1);

                    remediationPane.initRemediationModel(remediationAssignedPane.getAllBeans());
                    remediationPane.getRemeditionAssignedTablePane().refresh();

                    MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, remediationPane) {
                        private static final long serialVersionUID = -304286603061872486L;

                        @Override
                        public void OK() {

                            // The dialog's assigned table is given the same multi-select,
                            // no-buttons, no-navigation setup as the initial table before it is
                            // moved into the layout.
                            RemediationPane panel = (RemediationPane) this.getPanel();

                            RemediationTablePane remediationAssignedPane = panel.getRemeditionAssignedTablePane();
                            remediationAssignedPane.setSelezioneMultipla(true);
                            remediationAssignedPane.removeAllButton();
                            remediationAssignedPane.removeNavigationRow();

                            HorizontalLayout entitlementRemediationPane =
                                    (HorizontalLayout) twoHorizontalPane.getSecondComponent();

                            RemediationTablePane remediationAssignedTablePane = panel.getRemeditionAssignedTablePane();

                            // Replacing only the last component keeps any entitlement table before
                            // it, and initRemediations then sends the beans accepted here on
                            // approve. Cancelling leaves the previous table in place.
                            entitlementRemediationPane.removeComponent(entitlementRemediationPane.getComponent(
                                    entitlementRemediationPane.getComponentCount() - 1));
                            entitlementRemediationPane.addComponent(remediationAssignedTablePane);
                            this.close();
                        }

                        public void KO() {
                            this.close();
                        }
                    };
                    m.setWidth(800);
                    m.setHeight(600);
                    m.setResizable(true);
                    m.show();
                } else {
                    Util.showMessageDialog(Messages.getString("no.illegal.roles"));
                }
            } else if (command.equals("annulla")) {

                // Entitlement-management requests go back with "Back"; every other type uses
                // "Back_Step".
                switch (rType) {
                    case ENTITLEMENT_MANAGEMENT: {
                        ctrl.execute("Back");
                        break;
                    }

                    default: {
                        ctrl.execute("Back_Step");
                    }

                }

            } else if (command.equals(EVENT_SOD)) {
                UserBean userBean = (UserBean) ((Button) e.getSource()).get("UserBean");

                try {
                    // Unlike the request risk computed in the constructor, this asks the console
                    // risk model for the user's risk as it currently stands.
                    MdRisk mdRisk = new MdRisk();
                    RiskInfo riskInfo = mdRisk.checkUserRisk(userBean);

                    if (riskInfo != null && riskInfo.getRiskNumber() != 0) {

                        ContentPane riskPane = new ContentPane();

                        new SodRiskCtrl(riskPane, null, riskInfo, userBean, null, null, false, true);

                        MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane) {
                            private static final long serialVersionUID = -1759448096120523081L;

                            public void KO() {
                                close();
                            }
                        };

                        m.setWidth(800);
                        m.setHeight(600);
                        m.setResizable(true);
                        m.show();
                    } else {
                        Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
                    }

                } catch (ExceptionConsole ex) {
                    // Error code 360 gets a localized warning dialog instead of the generic
                    // exception dialog, the same handling as in checkRequestRiskInfo.
                    if (ex.getErrorCode() == 360) {

                        String title = Messages.getCommonString("generic.warning");
                        String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                        Util.showWarningDialog(title, msg, 4, null, null);
                    } else {
                        Util.showExceptionDialog(ex);
                    }
                }
            } else if (command.equals(EVENT_ENTITLEMENT_INFO)) {
                SwimEntitlementBean swimEntBean =
                        (SwimEntitlementBean) ((Button) e.getSource()).get("mainEntitlementBean");

                // Opens the detail of the main entitlement attached to the name button built by
                // getMainEntitlementDetailPane.
                EntitlementDetailCompletePane enDetailCompletePane =
                        new EntitlementDetailCompletePane(ctrl, swimEntBean);

                MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {
                    private static final long serialVersionUID = 8207288596944545522L;

                    @Override
                    public void OK() {
                        this.close();
                    }
                };

                md.setWidth(700);
                md.setHeight(500);
                md.show();
            }
        }
    };

    /**
     * Returns true, blocking approve and reject, when the logged-in user's code equals the
     * beneficiary id, ignoring case. When acting as a represented user, it also compares that
     * represented user's code, this time with case. For example, a login "AB1" against beneficiary
     * "ab1" blocks, but a represented "AB1" against "ab1" does not. A null beneficiary id never
     * matches, and any exception during the check returns true.
     */
    private boolean checkSelfRequestAttempt(SwimRequestBean requestBean) {

        String auhtorizatorCode = "";
        ArrayList<UserBean> representedList = null;
        try {
            auhtorizatorCode = Console.getApp().getAuth().getUserParameter("code");
            if (auhtorizatorCode.equalsIgnoreCase(requestBean.getBeneficiary_userid())) {
                // self authorization is not possible it should be performed by new authorizator inbox re-assignment
                return true;
            } else {
                representedList = Console.getApp().getAuth().getSecCtx().getRepresentedBeans();
                boolean actAsEnabled = Console.getApp().getAuth().getSecCtx().isRepresentedWorking();

                // in case the logged user is acting as a represented user
                if (representedList != null && actAsEnabled == true) {
                    // check beneficiary with current represented user
                    String currentAuthorizator = Console.getApp().getAuth().getSecCtx().
                            getCurrentUserParameter("code");
                    if (currentAuthorizator.equals(requestBean.getBeneficiary_userid())) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        } catch (Exception e) {
            logger.error("Error during request [" + requestBean.getId() + "]. Self authorization attempt", e);
            return true;
        }
    }

    /**
     * Wraps all beans in the layout's current remediation table into one SwimRemediationBean with
     * no risk bean, and replaces the request's remediations with that one-element list. This needs
     * the non-entitlement-management layout, in which the remediation table is the last child of
     * the second pane.
     */
    private void initRemediations(SwimRequestBean requestBean) {

        HorizontalLayout entitlementRemediationPane =
                (HorizontalLayout) twoHorizontalPane.getSecondComponent();

        RemediationTablePane remediationAssignedPane =
                (RemediationTablePane) entitlementRemediationPane.getComponent(
                        entitlementRemediationPane.getComponentCount() - 1);

        BeanList remediationList = remediationAssignedPane.getAllBeans();

        SwimRemediationBean swimRemediationBean = new SwimRemediationBean();
        swimRemediationBean.setRiskBean(null);
        swimRemediationBean.setRemediations(remediationList);
        List<SwimRemediationBean> result = new ArrayList<SwimRemediationBean>();
        result.add(swimRemediationBean);

        requestBean.setRemediations(result);
    }

    /**
     * Set the text typed on the current note field inside the request
     *
     * @param requestBean
     */
    protected void fillCurrentNotes(SwimRequestBean requestBean) {
        // A non-null text replaces the request's notes rather than appending to them; a null text
        // leaves them unchanged. currentNoteTextArea is only built when not view-only.
        String note = currentNoteTextArea.getText();
        if (note != null) {
            requestBean.setNotes(note);
        }
    }

    /**
     * Same layout assumption as initRemediations: the remediation table must be the last
     * component of the second pane.
     */
    public BeanList getCurrentRemediationsList() {
        HorizontalLayout entitlementRemediationPane =
                (HorizontalLayout) twoHorizontalPane.getSecondComponent();

        RemediationTablePane remediationAssignedPane =
                (RemediationTablePane) entitlementRemediationPane.getComponent(
                        entitlementRemediationPane.getComponentCount() - 1);

        // Reflects any table accepted through the risk-manage dialog, unlike
        // getInitialAssignedList, which keeps the first load.
        return remediationAssignedPane.getAllBeans();
    }

    public RemediationTablePane getRemediationAssignedTablePane() {
        // Needs remediationPane, which exists only after the risk-manage dialog has been opened.
        RemediationTablePane remediationAssignedPane = remediationPane.getRemeditionAssignedTablePane();
        return remediationAssignedPane;
    }

    /**
     * Used when the request has no beneficiary. It converts the main entitlement and the add and
     * remove lists, but not the update list, into profile-manager beans, then checks them through
     * the entitlement risk model. A conversion failure leaves the defaults, or whatever was
     * converted before the failure, and a check failure returns the empty RiskInfo created first,
     * so the result is never null.
     */
    private RiskInfo checkEntitlementRiskInfo(SwimRequestBean requestBean) {
        RiskInfo riskEntInfo = new RiskInfo();

        SwimConverter2PM converter = new SwimConverter2PM();

        EntitlementBean checkEntitlement = new EntitlementBean();
        BeanList<EntitlementBean> addBl = new BeanList<EntitlementBean>();
        BeanList<EntitlementBean> remBl = new BeanList<EntitlementBean>();

        try {
            checkEntitlement = converter.SwimEntBean2EntBean(requestBean.getMainEntitlement());
            addBl = converter.listSwim2PM(requestBean.getRolesToAdd());
            remBl = converter.listSwim2PM(requestBean.getRolesToRemove());
        } catch (BackendException e) {
            logger.error("Error executing Swim beans to PM beans conversions", e);
        }

        MdEntitlementModifyRisk mdEntitlementModifyRisk = new MdEntitlementModifyRisk();
        mdEntitlementModifyRisk.initBlEntitlement2AddBean(addBl);
        mdEntitlementModifyRisk.initBlEntitlement2RemBean(remBl);

        try {
            riskEntInfo = mdEntitlementModifyRisk.checkRiskEntitlement(checkEntitlement, null);
        } catch (ExceptionConsole e) {
            logger.error("Error checking the entitlement risk status", e);
        }

        return riskEntInfo;
    }

    private RiskInfo checkRequestRiskInfo(SwimRequestBean requestBean, UserBean userBean) {

        // Failed request reloads and user lookups are dropped, and the inputs are used as given; a
        // successful user lookup replaces the bean with the first match.
        final MdUser mdUser = new MdUser();

        final MdRequest mdRequest = new MdRequest();
        try {
            requestBean = mdRequest.findRequestDetails(requestBean);
        } catch (ExceptionConsole e) {
        }

        BeanList<UserBean> blUser = new BeanList<UserBean>();
        try {
            blUser = mdUser.find(userBean, null);
        } catch (ExceptionConsole e) {
        }

        if (blUser != null && !blUser.isEmpty()) {
            userBean = blUser.get(0);
        }

        BeanList<Object> blDeployRequest = new BeanList<Object>();
        BeanList<Object> blDeployDictionary = new BeanList<Object>();

        // A request with no role changes has nothing to check and yields null, so no risk icon is
        // drawn and the risk buttons report no illegal roles.
        if (requestBean.getRolesToAdd().isEmpty() &&
                requestBean.getRolesToRemove().isEmpty() &&
                requestBean.getRolesToUpdate().isEmpty()) {
            return null;
        } else {
            // The fully qualified name is needed because the imported MdRisk is a different class
            // from the console package.
            com.norterix.provisioning.model.risk.MdRisk mdRisk =
                    new com.norterix.provisioning.model.risk.MdRisk();

            RiskInfoFull riskInfoFull = null;
            try {
                riskInfoFull = mdRisk.checkUserRiskFull(userBean, requestBean.getRolesToAdd(),
                        requestBean.getRolesToUpdate(),
                        requestBean.getRolesToRemove());
            } catch (ExceptionConsole ex) {
                // Both error paths show a dialog during construction and return null, so the pane
                // still opens without risk info.
                if (ex.getErrorCode() == 360) {

                    String title = Messages.getCommonString("generic.warning");
                    String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                    Util.showWarningDialog(title, msg, 4, null, null);

                    return null;
                } else {
                    Util.showExceptionDialog(ex);
                    return null;
                }
            }

            // Only the delta part of the full risk result is kept as the request's riskInfo.
            return riskInfoFull.getDelta();
        }
    }

    /**
     * Any level other than 0, 1 or 2, or a null riskInfo, yields null, and createDettagli then
     * omits the risk row.
     */
    private ThemeResource getRiskInfoIcon(RiskInfo riskInfo) {

        ThemeResource image = null;

        if (riskInfo != null) {
            int level = riskInfo.getMaxRiskLevel();
            // 2 = high, 1 = medium, 0 = low risk level
            image =
                    level == 2 ? APStyle.IMG_SOD_HIGH_BLINK_SLOW :
                            level == 1 ? APStyle.IMG_SOD_MEDIUM_BLINK_SLOW :
                                    level == 0 ? APStyle.IMG_SOD_LOW_BLINK_SLOW :
                                            null;
        }
        return image;
    }

    public BeanList<RemediationBean> getInitialAssignedList() {
        // Returns the remediation beans as first loaded in createDettagli.
        return assignedList;
    }


    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Inc\n" +
            "5725-T18\n" +
            "(C)Copyright Sample Vendor Inc. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

    private static final long serialVersionUID = 449994953671107483L;

    /**
     * Replaced in the constructor by the reloaded request; this same bean is attached to the
     * buttons.
     */
    private SwimRequestBean requestBean;
    private UserBean userBeanApplicant;
    private UserBean userBeanBeneficiary;
    private UserBean userBeanDelegant;
    private final boolean viewOnly;
    private final Ctrl ctrl;
    /**
     * Cast to MdRequest for reload, authorize and reject, so it must be an MdRequest.
     */
    private final IModel imodel;

    /**
     * Action commands compared with equals in mainActionProcessor. "EVENT_DETAILPOPUP",
     * "EVENT_USERINFO" and "annulla" are used there as literals instead.
     */
    private final String EVENT_RISKINFO = "EVENT_RISKINFO";
    private final String EVENT_RISK_MANAGE = "EVENT_RISK_MANAGE";
    private final String EVENT_APPROVE = "EVENT_APPROVE";
    private final String EVENT_REJECT = "EVENT_REJECT";
    private final String EVENT_ENTITLEMENT_INFO = "EVENT_ENTITLEMENT_INFO";

    private final String EVENT_SOD = "EVENT_SOD";

    /**
     * Assigned only by the risk-manage handler; refresh and getRemediationAssignedTablePane depend
     * on it.
     */
    private RemediationPane remediationPane;
    /**
     * Holds the notes grid first, then either the remediation layout or the entitlement table,
     * depending on the request type.
     */
    private VerticalSplitPanel twoHorizontalPane;

    /**
     * Created only when not view-only.
     */
    private TextArea currentNoteTextArea;
    /**
     * Null when the request has no role changes or the risk check failed; read by the risk-info
     * and risk-manage handlers.
     */
    private final RiskInfo riskInfo;
    private final RequestType rType;
    private final SwimEntitlementBean mainEntitlementBean;

    /**
     * The field initializer runs before the constructor body, so the value read from MdSetup
     * always overrides this false.
     */
    private boolean isExternalSODEnable = false;

    /**
     * Replaced in createDettagli by the beans of the first remediation table load.
     */
    private BeanList<RemediationBean> assignedList = new BeanList<RemediationBean>();
}
