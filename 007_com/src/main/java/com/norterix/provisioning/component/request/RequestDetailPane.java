/*
 * Builds the detail screen for one provisioning request and carries out the actions a user takes
 * on it. The constructor reloads the request through the model and resolves the applicant,
 * beneficiary and delegant user records. It then builds one of two layouts: a compact parent
 * layout, or the full split layout with header groups, notes, a type-specific details pane, the
 * authorizations and an action row. Every button this class creates is wired to the shared
 * mainActionProcessor, which dispatches on the action command to approve, reject, execute, mark
 * not complete, redirect, send back or open a popup. Approve, reject and redirect read
 * currentNoteTextArea, which exists only outside view-only mode, and check stopApproveReject right
 * after asking a CtrlRequest controller to run its "stopApproveReject" command.
 */
package com.norterix.provisioning.component.request;

import com.norterix.ap.backend.hbean.request.AdditionalData;
import com.norterix.ap.backend.util.enums.EntityRequestType;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.AdditionalDataBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.RequestResponse;
import com.norterix.certification.common.enumeration.AccountAttributeName;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.component.account.AARPane;
import com.norterix.provisioning.component.account.AMWizardPane;
import com.norterix.provisioning.component.account.AccountChangeTablePane;
import com.norterix.provisioning.component.common.PersonDetailPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.request.entitlement.RoleSummaryPane;
import com.norterix.provisioning.component.request.modifier.RoleModifierPane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.user.detail.UserDetailCompletePane;
import com.norterix.provisioning.component.usercreation.UserCreationATWizardPane;
import com.norterix.provisioning.component.usermanagement.update.UserUpdateWizardPane;
import com.norterix.provisioning.ctrl.request.CtrlAccountViewRequest;
import com.norterix.provisioning.ctrl.request.CtrlRequest;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.account.MdAccountRequest;
import com.norterix.provisioning.model.authorization.MdNextApprover;
import com.norterix.provisioning.model.authorization.MdRequestAuth;
import com.norterix.provisioning.model.entitlement.MdRequestEntitlement;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModifyToAdd;
import com.norterix.provisioning.model.entityscope.MdEntityScope;
import com.norterix.provisioning.model.entityscope.MdUserEntityScope;
import com.norterix.provisioning.model.info.MdInfo;
import com.norterix.provisioning.model.redirect.MdRedirect;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.request.modifier.MdRoleModifier;
import com.norterix.provisioning.model.user.MdSwimUser;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.RequestStyles;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Resource;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Detail pane for a single request. The isEditable flag goes to the base class, while the viewOnly
 * field kept here decides whether the action buttons, the current-notes area and the editable
 * account wizard appear.
 */
public class RequestDetailPane extends DefaultDetailPane {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  private static final long serialVersionUID = 5776876611809899877L;

  /**
   * Replaced in the constructor by the copy that findRequestDetails returns. The panes, the action
   * buttons and several listener branches all read this instance.
   */
  private SwimRequestBean requestBean;
  /**
   * Never null after construction: it starts as a stub carrying only the applicant user id, and
   * the first lookup match replaces it. A stub without an id is what createDettagli treats as a
   * missing applicant.
   */
  private UserBean userBeanApplicant;
  /**
   * Null when the request has no beneficiary user id. Otherwise it is the resolved user, or a stub
   * carrying only the code when the lookup finds nothing or fails.
   */
  private UserBean userBeanBeneficiary;
  /**
   * Null when the request has no delegant user id. Otherwise it is resolved like the beneficiary.
   * A delegant with an id switches createDettagli to its four-column header.
   */
  private UserBean userBeanDelegant;
  /**
   * When true, no reject, approve, execute, not-completed or redirect buttons are built and no
   * current-note area is created. It also makes account tables non-modifiable and selects
   * read-only variants of some detail panes.
   */
  private final boolean viewOnly;
  private final Ctrl ctrl;
  private final IModel imodel;

  /**
   * Action command strings that mainActionProcessor compares with each event's command. Buttons
   * get one of them through setActionCommand, and the matching if-branch of the listener handles
   * the click.
   */
  private final String EVENT_FORMALIZE = "EVENT_FORMALIZE";
  private final String EVENT_APPROVE = "EVENT_APPROVE";
  private final String EVENT_EXECUTE = "EVENT_EXECUTE";
  private final String EVENT_NOT_COMPLETE = "EVENT_NOT_COMPLETE";
  private final String EVENT_REJECT = "EVENT_REJECT";
  private final String EVENT_ENTITLEMENT_INFO = "EVENT_ENTITLEMENT_INFO";
  private final String EVENT_ENTITLEMENT_REGISTRY = "EVENT_ENTITLEMENT_REGISTRY";
  private final String EVENT_IMPACT_ANALISYS = "EVENT_IMPACT_ANALISYS";
  private final String EVENT_ENTITLEMENT_RISK = "EVENT_ENTITLEMENT_RISK";
  private final String EVENT_FAILED_INFO = "EVENT_FAILED_INFO";
  private final String EVENT_EXTERNALAUTH_INFO = "EVENT_EXTERNALAUTH_INFO";
  private final String EVENT_MISSING_INFO = "EVENT_MISSING_INFO";
  private final String EVENT_REDIRECT = "EVENT_REDIRECT";
  private final String EVENT_ACCOUNT_DETAILS = "EVENT_ACCOUNT_DETAILS";
  private final String EVENT_INSPECT_MASTER = "EVENT_INSPECT_MASTER";

  /**
   * Together with ADDITIONAL_LENGTH, the character budget that notesCount checks a note against
   * before approve, reject or redirect. COUNT_EXCEEDING keeps the overflow from the last failing
   * check so the error dialog can show it.
   */
  private int MAXDBCOLUMNSIZE = 4000;
  private int ADDITIONAL_LENGTH = 7;
  private String COUNT_EXCEEDING;
  
  /**
   * Editable note for the current step. createNotesDetails or updateNotesDetails creates it only
   * when viewOnly is false. fillCurrentNotes and the note-length checks read it, and they are
   * reached through buttons that also exist only in that mode.
   */
  private TextArea currentNoteTextArea;
  /**
   * Built when the field is initialized, so setButtonBackVisible works right after construction.
   * It is added to the row that createActionsRow builds, and its "annulla" command makes the
   * listener execute "Back".
   */
  private final Button bCancel = new Button(Messages.getString("button.back"));
  /**
   * Created by createActionsRow only for ENTITLEMENT_CREATE requests outside view-only mode.
   * enableButtonAnalysis toggles it from outside.
   */
  private Button buttonAnalysis;
  /**
   * Created by getMainEntitlementDetailPane only for entitlement create or update requests.
   * manageRiskIcon sets its icon and visibility, and does nothing while the button is null.
   */
  private Button buttonRisk;
  /**
   * Set through setActivityInfoBeanForDailyWork. For DAILY_WORK activities it is reloaded from the
   * request's permission, and it is null when that reload returns nothing.
   */
  private ActivityInfoBean activityInfoBean = null;
  /**
   * Starts as an empty RiskInfo, so the risk popup stays closed until manageRisk supplies data
   * with at least one risk.
   */
  private RiskInfo riskInfo;
  /**
   * The reloaded request's main entitlement. It may be null, and then no main-entitlement group is
   * built and entitlement creation falls back to EntitlementType.NOOP.
   */
  private final SwimEntitlementBean mainEntitlementBean;
  /**
   * Request type and status decoded from the bean's codes. The switch statements in
   * createReqDetailsTable, createActionsRow and getRequestStatus need them non-null, because a
   * Java switch on a null enum throws NullPointerException.
   */
  private RequestType rt;
  private RequestStatus requestStatus;
  /**
   * Set only for editable ENTITLEMENT_CREATE requests. The impact-analysis branch of the listener
   * runs only when it is non-null.
   */
  private RoleModifierPane createEntitlementPane;
  private String mainCode;
  /**
   * Once stopApproveReject() sets it to true, approve, reject and redirect show a warning and
   * stop. Nothing in this class sets it back to false.
   */
  private Boolean stopApproveReject = false;
  /**
   * Selects createParentRequestDetails over createDettagli in the constructor. It is also passed
   * to the authorization table.
   */
  private boolean showParentDetails = false;

  /**
   * Initialized with the request's permission. It feeds the redirect user picker and performs
   * redirect and sendBack.
   */
  private MdRedirect mdRedirect;
  private MdInfo mdInfo;
  /**
   * Re-initialized with the request each time the account-details popup opens. The popup's OK
   * applies the edited blocks and fields through it.
   */
  private MdAccountRequest mdAccountRequest;

  /**
   * Set only for account create, update and delete requests, and for ACCOUNT_MANAGEMENT requests
   * whose child is one of those. While it is non-null, approving first runs refreshAccount.
   */
  private AMWizardPane accountMPane;
  /**
   * Created only when createAuthorizationComponent decides to show the next approver.
   */
  private NextApproverTable nextApproverTable;

  /**
   * Starts at 50. createReqDetailsTable sets 30 for editable entitlement creation, and
   * createDettagli sets 20 when there are authorizations. createDettagli applies the value as a
   * percentage split only after setting it to 20.
   */
  int detailsCoreSplitPos = 50;

  /**
   * Shorthand for the full constructor with showParentDetails false, which gives the complete
   * layout with notes and action buttons.
   */
  public RequestDetailPane(boolean isEditable, SwimRequestBean requestBean, ActivityInfoBean activityInfoBean,
      Ctrl ctrl, IModel imodel, boolean viewOnly) {
    this(isEditable, requestBean, activityInfoBean, ctrl, imodel, viewOnly, false);
  }

  /**
   * Resolution order matters here. The request is reloaded first, the users are looked up from its
   * ids, then the activity and enums are derived, and only then is the layout built, because every
   * builder reads these fields.
   */
  public RequestDetailPane(boolean isEditable, SwimRequestBean requestBean, ActivityInfoBean activityInfoBean,
      Ctrl ctrl, IModel imodel, boolean viewOnly, boolean showParentDetails) {
    super(isEditable, new Extent(2), new Extent(2));

    this.requestBean = requestBean;
    this.viewOnly = viewOnly;
    this.ctrl = ctrl;
    this.imodel = imodel;

    this.mdInfo = new MdInfo();
    this.riskInfo = new RiskInfo();
    this.showParentDetails = showParentDetails;
    // When the reload throws ExceptionConsole, the bean passed in is kept and construction goes on
    // with it.
    try {
      this.requestBean = ((MdRequest) this.imodel).findRequestDetails(requestBean);
    } catch (ExceptionConsole ec) {
    }

    // One MdUser serves the three lookups by user code. Each lookup takes the first match from the
    // returned list.
    MdUser mdUser = new MdUser();

    // resolve applicant
    this.userBeanApplicant = new UserBean();
    // The code alone is the search key. When find fails or returns an empty list, the bean stays a
    // stub with a code and no id.
    this.userBeanApplicant.setCode(this.requestBean.getApplicant_userid());
    BeanList<UserBean> userbl = null;
    try {
      userbl = mdUser.find(this.userBeanApplicant, null);
    } catch (ExceptionConsole ec) {
    }

    if (userbl != null && !userbl.isEmpty()) {
      this.userBeanApplicant = userbl.get(0);
    }

    // resolve beneficiary
    this.userBeanBeneficiary = null;
    // Lookup failures for the beneficiary are ignored, just as for the applicant. Only the
    // delegant lookup below logs its error.
    if (this.requestBean.getBeneficiary_userid() != null) {
      this.userBeanBeneficiary = new UserBean();
      this.userBeanBeneficiary.setCode(this.requestBean.getBeneficiary_userid());
      BeanList<UserBean> userbenl = null;
      try {
        userbenl = mdUser.find(this.userBeanBeneficiary, null);
      } catch (ExceptionConsole ec) {
      }

      if (userbenl != null && !userbenl.isEmpty()) {
        this.userBeanBeneficiary = userbenl.get(0);
      }
    }

    // The delegant is resolved only when the request names one. userbl is cleared first so that
    // the applicant result cannot be taken as the delegant.
    if (this.requestBean.getDelegant_userid() != null) {
      this.userBeanDelegant = new UserBean();
      this.userBeanDelegant.setCode(this.requestBean.getDelegant_userid());
      userbl = null;
      try {
        userbl = mdUser.find(this.userBeanDelegant, null);
      } catch (ExceptionConsole ec) {
        logger.error("Error finding user delegant", ec);
      }

      if (userbl != null && !userbl.isEmpty()) {
        this.userBeanDelegant = userbl.get(0);
      }
    }

    // The request's permission selects the activity info used for DAILY_WORK, and it also scopes
    // the redirect model.
    String permission = this.requestBean.getPermission();
    setActivityInfoBeanForDailyWork(permission, activityInfoBean);

    this.mdRedirect = new MdRedirect();
    this.mdRedirect.initPermission(permission);
    this.mdAccountRequest = new MdAccountRequest();

    // Both enums come from the reloaded bean. When the request type has no main entitlement,
    // mainCode stays null.
    this.rt = RequestType.get(this.requestBean.getReqtype());
    this.requestStatus = RequestStatus.get(this.requestBean.getReqstatus());
    this.mainEntitlementBean = this.requestBean.getMainEntitlement();
    if (this.requestBean.getMainEntitlement() != null) {
      this.mainCode = this.requestBean.getMainEntitlement().getCode();
    }

    // The parent layout has no person groups, no split panels and no action row, so bCancel and
    // the approve buttons are never shown in it.
    if (this.showParentDetails) {
      setMainScreen(createParentRequestDetails());
    } else {
      setMainScreen(createDettagli());
    }
  }

  /**
   * Keeps the activity info it was given unless the functionality is DAILY_WORK. In that case it
   * loads the activity for the request's permission. If the load throws, the field keeps the
   * passed bean and one error dialog appears. If the load returns null, the field becomes null and
   * the dialog appears once.
   */
  private void setActivityInfoBeanForDailyWork(String permission, ActivityInfoBean activityInfoBean) {
    this.activityInfoBean = activityInfoBean;
    if (activityInfoBean != null && activityInfoBean.getFunctionality() != null) {
      String funName = activityInfoBean.getFunctionality().getName();
      // Functionalities are compared by name ignoring case, so a name that differs only in case
      // still counts as daily work.
      if (funName.equalsIgnoreCase(Functionality.DAILY_WORK.getName())) {
        MdInfo mdInfo = new MdInfo();
        try {
          this.activityInfoBean = mdInfo.getActivityInfo(permission);
        } catch (ExceptionConsole e1) {
          logger.error("Error during load activity info", e1);
          Util.showExceptionDialog("Error loading activity");
        }
        if (this.activityInfoBean == null) {
          Util.showExceptionDialog("Error loading activity");
          new ContentPane();
          return;
        }
      }
    }
  }

  /**
   * Chooses the middle pane from the request type. When a case adds nothing, the result is the
   * empty ContentPane created below: for example an ACCOUNT_MANAGEMENT child lookup that fails, a
   * management request with no entity fields, or a role change with no roles. The default case
   * shows a grey placeholder label that includes the type.
   */
  private AbstractLayout createReqDetailsTable() {
    MdRequestEntitlement mdReq = new MdRequestEntitlement();
    RequestDetailsEntitlementTablePane entTable = null;
    AccountChangeTablePane accountTable = null;
    // The account wizard is editable only while the request is AUTHORIZABLE and the pane is
    // actionable. An EXPIRED request, for example, shows its account create or update wizard
    // read-only.
    boolean isAuthorizableStep = (requestStatus != null && requestStatus.equals(RequestStatus.AUTHORIZABLE));
    boolean isAccountEnabled = !viewOnly && isAuthorizableStep;
    AbstractLayout reqDetails = new ContentPane();

    switch (rt) {
    case ACCOUNT_BLOCK:
    case ACCOUNT_UNBLOCK:
      // Block, unblock, reset and change use the same table and differ only in the integer passed
      // to it. Each reads activityInfoBean's functionality, so these types need a non-null
      // activity.
      accountTable = new AccountChangeTablePane(null, requestBean, 1,
          DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, activityInfoBean.getFunctionality());
      // The table is modifiable exactly when the pane is not view-only. The navigation row is
      // dropped because the table holds just this request.
      accountTable.setModifiable(viewOnly ? false : true);
      accountTable.removeNavigationRow();

      reqDetails = accountTable;
      break;
    // Same table as block and unblock, built with mode value 0.
    case PASSWORD_RESET:
      accountTable = new AccountChangeTablePane(null, requestBean, 0,
          DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, activityInfoBean.getFunctionality());
      accountTable.setModifiable(viewOnly ? false : true);
      accountTable.removeNavigationRow();

      reqDetails = accountTable;
      break;
    // Same table as block and unblock, built with mode value 2.
    case PASSWORD_CHANGE:
      accountTable = new AccountChangeTablePane(null, requestBean, 2,
          DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, activityInfoBean.getFunctionality());
      accountTable.setModifiable(viewOnly ? false : true);
      accountTable.removeNavigationRow();

      reqDetails = accountTable;
      break;
    // The wizard is kept in accountMPane so that approval can later read its fields, block and
    // lookup values through refreshAccount and the validators.
    case ACCOUNT_CREATE:
      this.accountMPane = new AMWizardPane(Messages.getString("menu.title.accountcreation"), ctrl, isAccountEnabled,
          activityInfoBean, true, false, true, requestBean);
      this.accountMPane.refresh();
      this.accountMPane.setMarginInfo(new MarginInfo(true, false, false, false));

      reqDetails = this.accountMPane;
      break;
    // Same wizard as creation but with the update title and flags. Its editability follows
    // isAccountEnabled.
    case ACCOUNT_UPDATE:
      this.accountMPane = new AMWizardPane(Messages.getString("menu.title.accountupdate"), ctrl, isAccountEnabled,
          activityInfoBean, false, true, true, requestBean);
      this.accountMPane.refresh();
      this.accountMPane.setMarginInfo(new MarginInfo(true, false, false, false));

      reqDetails = this.accountMPane;
      break;
    // Deletion reuses the update title and flags and is never editable, whatever the status.
    case ACCOUNT_DELETE:
      this.accountMPane = new AMWizardPane(Messages.getString("menu.title.accountupdate"), ctrl, false, activityInfoBean,
          false, true, true, requestBean);
      this.accountMPane.refresh();
      this.accountMPane.setMarginInfo(new MarginInfo(true, false, false, false));

      reqDetails = this.accountMPane;
      break;
    // The first entity field's type decides the view. Any type other than ACCOUNT gives a change
    // table. ACCOUNT loads the child request, found by this request's id as parent, and shows its
    // create or update wizard read-only.
    case ACCOUNT_MANAGEMENT:
      List<EntityScopeFieldBean> fields = requestBean.getEntityFields();
      if (fields != null && !fields.isEmpty()) {
        boolean isAccountChange = fields.get(0).getEntityTypeEnum() != EntityRequestType.ACCOUNT;
        if (isAccountChange) {
          accountTable = new AccountChangeTablePane(ctrl, null, requestBean, activityInfoBean,
              DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
          accountTable.setModifiable(viewOnly ? false : true);
          accountTable.hideButtonRow(true);

          reqDetails = accountTable;
        } else {
          SwimRequestBean childRequestBean = null;
          int childReqType = -1;
          // Loading the child may fail. The break then leaves the empty ContentPane in place, and
          // a child whose type is none of create, update or delete leaves it as well.
          try {
            childRequestBean = new SwimRequestBean();
            childRequestBean.setParentRequest_id(requestBean.getId());
            childRequestBean = ((MdRequest) this.imodel).findRequestDetails(childRequestBean);
            childReqType = childRequestBean.getReqtype();
          } catch (ExceptionConsole ec) {
            logger.error("Error finding child request bean", ec);
            break;
          }

          // Child type codes are compared with the enum codes. Update and delete children share
          // the update wizard, while creation gets its own title and flags.
          if (childReqType == RequestType.ACCOUNT_CREATE.getCode()) {
            this.accountMPane = new AMWizardPane(Messages.getString("menu.title.accountcreation"), ctrl, false,
                activityInfoBean, true, false, true, childRequestBean);
            this.accountMPane.refresh();
            this.accountMPane.setMarginInfo(new MarginInfo(true, false, false, false));

            reqDetails = this.accountMPane;
          } else if (childReqType == RequestType.ACCOUNT_UPDATE.getCode()
              || childReqType == RequestType.ACCOUNT_DELETE.getCode()) {
            this.accountMPane = new AMWizardPane(Messages.getString("menu.title.accountupdate"), ctrl, false,
                activityInfoBean, false, true, true, childRequestBean);
            this.accountMPane.refresh();
            this.accountMPane.setMarginInfo(new MarginInfo(true, false, false, false));

            reqDetails = this.accountMPane;
          }
        }
      } else {
        // Without entity fields the request is shown as an account change table, the same as the
        // non-ACCOUNT branch above.
        accountTable = new AccountChangeTablePane(ctrl, null, requestBean, activityInfoBean,
            DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
        accountTable.setModifiable(viewOnly ? false : true);
        accountTable.hideButtonRow(true);

        reqDetails = accountTable;
      }
      break;
    // The entity fields are copied into a BeanList because the scope model is initialized from
    // one. The creation wizard itself receives the request's list directly.
    case USER_CREATE:
      BeanList<EntityScopeFieldBean> tmpList = new BeanList<EntityScopeFieldBean>();
      tmpList.addAll(requestBean.getEntityFields());

      MdUserEntityScope mdUserEntityScope = new MdUserEntityScope();
      mdUserEntityScope.initEntityList(tmpList);

      // Creating Wizard
      UserCreationATWizardPane userEntityScopePane = new UserCreationATWizardPane(
          Messages.getString("menu.title.usercreation"), null, requestBean.getEntityFields(), true, this.ctrl,
          new MdSwimUser(), activityInfoBean, false);

      // The wizard is disabled before refresh, so the fields are display only. When the pane is
      // actionable, mergeWithTheActivityFields then combines them with the current activity's
      // fields.
      userEntityScopePane.setEnabled(false);
      userEntityScopePane.refresh();
      if (!viewOnly) {
        userEntityScopePane.mergeWithTheActivityFields(this.requestBean);
      }
      userEntityScopePane.setMarginInfo(new MarginInfo(true, false, false, false));

      reqDetails = userEntityScopePane;
      break;
    // Delete and update share the update wizard. The wizard is assigned to the creation-wizard
    // variable, so by Java typing it is a subtype of UserCreationATWizardPane.
    case USER_DELETE:
    case USER_UPDATE:
      tmpList = new BeanList<EntityScopeFieldBean>();
      tmpList.addAll(requestBean.getEntityFields());

      mdUserEntityScope = new MdUserEntityScope();
      mdUserEntityScope.initEntityList(tmpList);

      userEntityScopePane = new UserUpdateWizardPane(Messages.getString("menu.title.userupdate"), null,
          requestBean.getEntityFields(), true, this.ctrl, new MdSwimUser(), activityInfoBean, false);

      userEntityScopePane.setEnabled(false);
      userEntityScopePane.refresh();
      if (!viewOnly) {
        userEntityScopePane.mergeWithTheActivityFields(this.requestBean);
      }

      reqDetails = userEntityScopePane;
      break;
    // The first entity field again decides the view. USER shows a table restricted to the
    // USER-typed fields, and any other type shows the role summary.
    case USER_MANAGEMENT:
    case ENTITLEMENT_MANAGEMENT:
      List<EntityScopeFieldBean> entFields = requestBean.getEntityFields();
      if (entFields != null && !entFields.isEmpty()) {
        BeanList<EntityScopeFieldBean> listUserScope = new BeanList<EntityScopeFieldBean>();
        boolean isUserCreate = entFields.get(0).getEntityTypeEnum() == EntityRequestType.USER;

        if (isUserCreate) {
          // Only USER entries reach the scope model, so fields of other entity types in the same
          // request are not listed.
          for (EntityScopeFieldBean entityScopeFieldBean : entFields) {
            EntityRequestType entityType = entityScopeFieldBean.getEntityTypeEnum();
            switch (entityType) {
            case USER:
              listUserScope.add(entityScopeFieldBean);
              break;
            default:
              break;
            }
          }

          mdUserEntityScope = new MdUserEntityScope();
          mdUserEntityScope.initEntityList(listUserScope);
          RequestEntityTablePane userEntityScopePane2 = new RequestEntityTablePane(ctrl, mdUserEntityScope,
              EntityRequestType.USER);
          userEntityScopePane2.refresh();

          reqDetails = userEntityScopePane2;
        } else {
          RoleSummaryPane informalRolePane = new RoleSummaryPane(ctrl, requestBean, false, true);

          informalRolePane.refresh();
          reqDetails = informalRolePane;
        }
      }
      break;
    // In view-only mode a role summary is shown. Otherwise an editable RoleModifierPane is built
    // for the main entitlement's type, or NOOP when no main entitlement or type is set. That pane
    // is kept for the impact-analysis command.
    case ENTITLEMENT_CREATE:
      if (viewOnly) {
        RoleSummaryPane informalRolePane = new RoleSummaryPane(ctrl, requestBean, false, false);
        informalRolePane.refresh();
        reqDetails = informalRolePane;
      } else {
        EntitlementType entType;
        if (mainEntitlementBean != null && mainEntitlementBean.getType() != null) {
          entType = EntitlementType.get(mainEntitlementBean.getType());
        } else {
          entType = EntitlementType.NOOP;
        }

        MdEntitlementModifyToAdd modelToAdd = new MdEntitlementModifyToAdd();
        modelToAdd.initEntitlementType(entType);

        createEntitlementPane = new RoleModifierPane(ctrl, new MdRoleModifier(), modelToAdd, new MdEntityScope());
        createEntitlementPane.init(requestBean);
        createEntitlementPane.refresh();

        reqDetails = createEntitlementPane;
        this.detailsCoreSplitPos = 30;
      }
      break;
    case ENTITLEMENT_UPDATE:
      RoleSummaryPane informalRolePane = new RoleSummaryPane(ctrl, requestBean, false, false);
      informalRolePane.refresh();
      reqDetails = informalRolePane;
      break;
    // Every access, delegation and role change type shows one table with the roles to add, then
    // those to update, then those to remove, in that order. The condition only requires at least
    // one of the three lists to be non-empty.
    case USER_ACCESS_CHANGE:
    case ADMIN_ACCESS_CHANGE:
    case ADMIN_DELEGATION_CHANGE:
    case ROLE_ASSIGN:
    case ROLE_REMOVAL:
    case ROLE_RENEWAL:
    case DELEGATION_CHANGE:
    case DELEGATION_ASSIGN:
    case DELEGATION_REMOVAL:
    case DELEGATION_RENEWAL:
      if ((requestBean.getRolesToAdd() != null && !requestBean.getRolesToAdd().isEmpty())
          || (requestBean.getRolesToUpdate() != null && !requestBean.getRolesToUpdate().isEmpty())
          || (requestBean.getRolesToRemove() != null && !requestBean.getRolesToRemove().isEmpty())) {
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

        // The model is initialized with the combined list before the table is built, and refresh
        // fills the table from it.
        mdReq.init(entBeans);
        entTable = new RequestDetailsEntitlementTablePane(mdReq, requestBean, ctrl);
        entTable.refresh();

        reqDetails = entTable;
      }
      break;
    default:
      reqDetails.addComponent(new Label("Working progress..." + rt));
      reqDetails.addStyleName(APStyle.COLOR_GREY_LIGHT_STR);
      break;
    }

    return reqDetails;
  }

  /**
   * Builds the bottom button row, in this order: back; then, when actionable, the next-step button
   * with either reject or not-completed; then redirect; then impact analysis. The approve or
   * execute command on the next-step button depends on the status.
   */
  private ContentPane createActionsRow() {
    ContentPane cpButtons = new ContentPane();
    cpButtons.setSizeFull();
    Row actionsRow = new Row();
    actionsRow.setStyleName("WizardButtomRow");
    actionsRow.setSpacing(true);
    cpButtons.add(actionsRow);
    cpButtons.setComponentAlignment(actionsRow, Alignment.MIDDLE_CENTER);
    cpButtons.setMargin(new MarginInfo(true, false, false, false));

    // BACK
    this.bCancel.setStyleName("Icon-Button-TextOnly");
    // Each actionable button carries the request under the "SwimRequestBean" key, and the listener
    // reads the request back from the clicked button.
    this.bCancel.setActionCommand("annulla");
    this.bCancel.addActionListener(this.mainActionProcessor);
    this.bCancel.set("SwimRequestBean", requestBean);
    actionsRow.add(this.bCancel);

    if (!viewOnly) {
      // REJECT
      Button bReject = new Button(Messages.getString("button.reject"));
      bReject.setStyleName("Icon-Button-TextOnly");
      bReject.addStyleName("security-primary-color");
      bReject.setActionCommand(this.EVENT_REJECT);
      bReject.addActionListener(this.mainActionProcessor);
      bReject.set("SwimRequestBean", requestBean);

      // APPROVE / EXECUTE
      Button bNextStep = new Button();
      bNextStep.setStyleName("Icon-Button-TextOnly");
      bNextStep.addStyleName("security-primary-color");
      bNextStep.addActionListener(this.mainActionProcessor);
      bNextStep.set("SwimRequestBean", requestBean);
      actionsRow.add(bNextStep);

      // AUTHORIZABLE and EXPIRED requests get approve plus reject. Any other status gets execute
      // plus not-completed. For example, an EXPIRED request shows Approve and Reject but no
      // redirect button, since redirect also needs AUTHORIZABLE.
      switch (requestStatus) {
      case AUTHORIZABLE:
      case EXPIRED:
        bNextStep.setText(Messages.getString("button.approve"));
        bNextStep.setActionCommand(this.EVENT_APPROVE);

        actionsRow.add(bReject);
        break;
      default:
        bNextStep.setText(Messages.getString("button.execute"));
        bNextStep.setActionCommand(this.EVENT_EXECUTE);

        Button bNotComplete = new Button(Messages.getString("button.not.completed"));
        bNotComplete.setStyleName("Icon-Button-TextOnly");
        bNotComplete.addStyleName("security-primary-color");
        bNotComplete.setActionCommand(this.EVENT_NOT_COMPLETE);
        bNotComplete.addActionListener(this.mainActionProcessor);
        bNotComplete.set("SwimRequestBean", requestBean);

        actionsRow.add(bNotComplete);
        break;
      }

      boolean isAuthorizableStep = (requestStatus != null && requestStatus.equals(RequestStatus.AUTHORIZABLE));
      if (isAuthorizableStep) {
        // The label reads "return" once the request has a redirect user. The listener's redirect
        // branch also sends the request back when both sender and redirect users are set.
        String redirectMessage = (requestBean.getRedirectUserid() == null)
            ? Messages.getString("button.redirect")
            : Messages.getString("button.return");

        // A fresh activity is loaded from the request's permission. If loading throws, the pane's
        // activity is used instead.
        String permission = requestBean.getPermission();
        MdInfo mdInfo = new MdInfo();
        ActivityInfoBean activityInfoBean = null;
        try {
          activityInfoBean = mdInfo.getActivityInfo(permission);
        } catch (ExceptionConsole e1) {
          activityInfoBean = this.activityInfoBean;
        }
        // Redirect is shown by default. An EnableRedirect entry with values overrides this with
        // its first value, where Boolean.parseBoolean accepts only "true" in any case: ["TRUE"]
        // shows the button and ["yes"] hides it.
        Map<String, List<String>> requiredData = activityInfoBean.getRequiredData();
        boolean showRedirect = true;
        String enableRedirect = RequiredData.EnableRedirect.getValue();
        List<String> enable = requiredData.get(enableRedirect);
        if (enable != null && !enable.isEmpty()) {
          showRedirect = (viewOnly) ? false : Boolean.parseBoolean(enable.get(0));
        }

        if (showRedirect) {
          Button bRedirect = new Button();
          bRedirect.setStyleName("Icon-Button-TextOnly");
          bRedirect.addStyleName("security-primary-color");
          bRedirect.setText(redirectMessage);
          bRedirect.setActionCommand(this.EVENT_REDIRECT);
          bRedirect.addActionListener(this.mainActionProcessor);
          bRedirect.set("SwimRequestBean", this.requestBean);

          actionsRow.add(bRedirect);
        }
      }
    }

    // Impact analysis is offered for editable entitlement creation, which is when
    // createEntitlementPane exists to supply the entitlement lists.
    if (RequestType.get(requestBean.getReqtype()).equals(RequestType.ENTITLEMENT_CREATE) && !viewOnly) {
      this.buttonAnalysis = new Button(Messages.getString("button.analysis"));
      this.buttonAnalysis.setStyleName("Icon-Button-TextOnly");
      this.buttonAnalysis.setActionCommand(this.EVENT_IMPACT_ANALISYS);
      this.buttonAnalysis.addActionListener(this.mainActionProcessor);
      this.buttonAnalysis.set("SwimRequestBean", requestBean);

      actionsRow.add(this.buttonAnalysis);
    }

    return cpButtons;
  }

  /**
   * Returns the status cell for the request grid. An AUTHORIZABLE request with attr4 set and a
   * FAILED_COMPLETION request become hyperlink buttons that open explanations. Every other status
   * is a plain label keyed "request.status." plus the status code.
   */
  private Component getRequestStatus() {
    Component cRequestStatus = null;

    switch (requestStatus) {
    case AUTHORIZABLE:
      Label reqStatus = new Label(Messages.getString("request.status." + requestBean.getReqstatus()));
      reqStatus.setStyleName("Default.Label.10");

      // attr4 travels on the button under "ATTR4". The listener parses it as an integer
      // RequestResponse code, and the tooltip uses the same value in its message key.
      if (requestBean.getAttr4() != null) {

        Button info = new Button();
        info.setText(Messages.getString("request.status." + requestBean.getReqstatus()));
        info.setActionCommand(this.EVENT_EXTERNALAUTH_INFO);
        info.addActionListener(this.mainActionProcessor);
        info.set("ATTR4", requestBean.getAttr4());
        info.setToolTipText(Messages.getString("external.auth.requestresponse." + requestBean.getAttr4()));
        info.setStyleName("v-form-button-hyperlink");

        cRequestStatus = info;
      } else {
        cRequestStatus = reqStatus;
      }

      break;
    case FAILED_COMPLETION:
      Button bfailedStatus = new Button();
      bfailedStatus.setText(Messages.getString("request.status." + requestBean.getReqstatus().toString()));
      bfailedStatus.set("SwimRequestBean", requestBean);
      bfailedStatus.setActionCommand(this.EVENT_FAILED_INFO);
      bfailedStatus.addActionListener(this.mainActionProcessor);
      bfailedStatus.setStyleName("v-form-button-hyperlink");
      // The tooltip and the click message both come from the common key "ERROR_" plus the
      // request's reason code.
      bfailedStatus.setToolTipText(Messages.getCommonString("ERROR_" + requestBean.getReasonCode()));

      cRequestStatus = bfailedStatus;
      break;
    default:
      cRequestStatus = new Label(Messages.getString("request.status." + requestBean.getReqstatus()));
      cRequestStatus.setStyleName("Default.Label.10");
      break;
    }

    return cRequestStatus;
  }

  /**
   * Returns a two-column grid. The first cell holds a 30/70 inner grid with the stored request
   * notes, read-only and shown empty when null. When the pane is actionable, the second cell holds
   * a matching inner grid whose editable area becomes currentNoteTextArea.
   */
  private Grid createNotesDetails() {

    Grid gridMainRequestNote = new Grid(2);
    gridMainRequestNote.setWidth(100F, Extent.PERCENT);

    Grid gridCurrentNote = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
    gridCurrentNote.setWidth(80F, Extent.PERCENT);
    gridCurrentNote.setStyleName("Default.LayoutGrid");

    // requested notes
    Label lRNote = new Label();
    lRNote.setStyleName("display-label-bold");
    lRNote.setText(Messages.getString("request.notes.text"));

    gridCurrentNote.add(lRNote);
    gridCurrentNote.setComponentAlignment(lRNote, Alignment.MIDDLE_LEFT);

    TextArea aRNote = new TextArea();
    aRNote.setReadOnly(true);
    aRNote.setStyleName("Default.TextArea");
    aRNote.setHeight(new Extent(65, Extent.PX));
    aRNote.setWidth(100F, Extent.PERCENT);

    String notes = requestBean.getNotes();
    aRNote.setText(notes == null ? "" : notes, true);
    gridCurrentNote.add(aRNote);

    gridMainRequestNote.add(gridCurrentNote);
    gridMainRequestNote.setComponentAlignment(gridCurrentNote, Alignment.MIDDLE_LEFT);
    gridMainRequestNote.setMargin(new MarginInfo(true, false, false, false));

    // current notes
    if (!viewOnly) {
      // The variable is reused for a second inner grid so that both note blocks have the same
      // column ratios and width.
      gridCurrentNote = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
      gridCurrentNote.setWidth(80F, Extent.PERCENT);
      gridCurrentNote.setStyleName("Default.LayoutGrid");

      Label lCNote = new Label();
      lCNote.setStyleName("display-label-bold");
      lCNote.setText(Messages.getString("request.notes.current"));

      gridCurrentNote.add(lCNote);
      gridCurrentNote.setComponentAlignment(lCNote, Alignment.MIDDLE_LEFT);

      currentNoteTextArea = new TextArea();
      currentNoteTextArea.setStyleName("Default.TextArea");
      currentNoteTextArea.setHeight(new Extent(65, Extent.PX));
      currentNoteTextArea.setWidth(100F, Extent.PERCENT);

      gridCurrentNote.add(currentNoteTextArea);

      gridMainRequestNote.add(gridCurrentNote);
      gridMainRequestNote.setComponentAlignment(gridCurrentNote, Alignment.MIDDLE_LEFT);
    }

    return gridMainRequestNote;
  }

  /**
   * Adds the same note widgets straight into the caller's two-column grid as label and value
   * pairs, so they continue the request rows. The parent layout uses this instead of the separate
   * notes split.
   */
  private Grid updateNotesDetails(Grid requestGrid) {

    // requested notes
    Label lRNote = new Label();
    lRNote.setStyleName("display-label-bold");
    lRNote.setText(Messages.getString("request.notes.text"));

    requestGrid.add(lRNote);
    requestGrid.setComponentAlignment(lRNote, Alignment.MIDDLE_LEFT);

    TextArea aRNote = new TextArea();
    aRNote.setReadOnly(true);
    aRNote.setStyleName("Default.TextArea");
    aRNote.setHeight(new Extent(65, Extent.PX));
    aRNote.setWidth(100F, Extent.PERCENT);

    String notes = requestBean.getNotes();
    aRNote.setText((notes == null) ? "" : notes, true);

    requestGrid.add(aRNote);

    // current notes
    if (!viewOnly) {
      // As in createNotesDetails, the editable area exists only outside view-only mode, and it
      // replaces any area created earlier.
      Label lCNote = new Label();
      lCNote.setStyleName("display-label-bold");
      lCNote.setText(Messages.getString("request.notes.current"));

      requestGrid.add(lCNote);
      requestGrid.setComponentAlignment(lCNote, Alignment.MIDDLE_LEFT);

      currentNoteTextArea = new TextArea();
      currentNoteTextArea.setStyleName("Default.TextArea");
      currentNoteTextArea.setHeight(new Extent(65, Extent.PX));
      currentNoteTextArea.setWidth(100F, Extent.PERCENT);

      requestGrid.add(currentNoteTextArea);
    }

    return requestGrid;
  }

  /**
   * Each pair of adds fills one row of the two-column grid, as label then value. isParentDetail
   * fixes the column ratio at 20 to 80, and the parent-id row appears only for child requests.
   */
  private Grid createRequestGrid(boolean isParentDetail) {
    Grid requestGrid = new Grid(2);
    if (isParentDetail) {
      requestGrid.setColumnExpandRatio(0, 20F);
      requestGrid.setColumnExpandRatio(1, 80F);
    }
    requestGrid.setSizeFull();
    requestGrid.setStyleName("Default.LayoutGrid");

    if (this.requestBean.getParentRequest_id() != null) {
      Label plblId = new Label();
      plblId.setStyleName("display-label-bold");
      plblId.setText(Messages.getString("parent.request.id"));

      // The parent id is a hyperlink whose EVENT_INSPECT_MASTER command makes the listener ask the
      // controller to open the parent request.
      Button plblRequestId = new Button();
      plblRequestId.setText(this.requestBean.getParentRequest_id().toString());
      plblRequestId.setStyleName("v-button-hyperlink");
      plblRequestId.setActionCommand(this.EVENT_INSPECT_MASTER);
      plblRequestId.addActionListener(this.mainActionProcessor);
      plblRequestId.set("SwimRequestBean", requestBean);
      requestGrid.add(plblId);
      requestGrid.add(plblRequestId);
    }

    Label lblId = new Label();
    lblId.setStyleName("display-label-bold");
    lblId.setText(Messages.getString("request.id"));
    Label lblRequestId = new Label();
    lblRequestId.setStyleName("Default.Label.10");
    // The request id is shown through toString, so the reloaded bean must carry an id.
    lblRequestId.setText(this.requestBean.getId().toString());
    requestGrid.add(lblId);
    requestGrid.add(lblRequestId);

    Label lbltype = new Label();
    lbltype.setStyleName("display-label-bold");
    lbltype.setText(Messages.getString("request.type"));
    Label lblRequestType = new Label(Messages.getString("request.type." + this.requestBean.getReqtype()));
    lblRequestType.setStyleName("Default.Label.10");
    requestGrid.add(lbltype);
    requestGrid.add(lblRequestType);

    Label lblStatus = new Label();
    lblStatus.setStyleName("display-label-bold");
    lblStatus.setText(Messages.getString("request.status"));
    requestGrid.add(lblStatus);

    // The status cell may be a label or a hyperlink button, as getRequestStatus decides.
    Component cRequestStatus = getRequestStatus();
    requestGrid.add(cRequestStatus);

    Label lblPriority = new Label();
    lblPriority.setStyleName("display-label-bold");
    lblPriority.setText(Messages.getString("request.priority"));
    requestGrid.add(lblPriority);

    // The value label is added even when there is no priority, so the cells stay paired as label
    // and value in the two-column grid.
    Label lblPriorityValue = new Label();
    if (this.requestBean.getWorkflowPriority() != null) {
      lblPriorityValue.setStyleName("Default.Label.10");
      lblPriorityValue.setText(Messages.getString("priority." + this.requestBean.getWorkflowPriority().getCode()));
    }
    requestGrid.add(lblPriorityValue);

    Label lblCreatedon = new Label();
    lblCreatedon.setStyleName("display-label-bold");
    lblCreatedon.setText(Messages.getString("request.createdon"));
    // Takes the ICU medium date and time pattern for the console locale and applies it, through
    // java.text.SimpleDateFormat with the same locale, to the creation date.
    String dateFormat = new SimpleDateFormat(
        ((com.ibm.icu.text.SimpleDateFormat) com.ibm.icu.text.SimpleDateFormat.getDateTimeInstance(
            com.ibm.icu.text.DateFormat.MEDIUM, com.ibm.icu.text.DateFormat.MEDIUM,
            Console.getApp().getLocale())).toPattern(),
        Console.getApp().getLocale()).format(requestBean.getCreatedOn());
    // For right-to-left locales the formatted date is passed through the BIDI helper before
    // display. An empty string skips it.
    if (BIDIUtils.isRTLLocale(Console.getApp().getLocale()) && !dateFormat.isEmpty()) {
      dateFormat = BIDIUtils.processBidiDate(dateFormat, "STARTDATE", Console.getApp().getLocale());
    }
    Label lblRequestCreatedon = new Label(dateFormat);
    lblRequestCreatedon.setStyleName("Default.Label.10");
    requestGrid.add(lblCreatedon);
    requestGrid.add(lblRequestCreatedon);

    return requestGrid;
  }

  /**
   * Stacks the request group (fields plus notes), the details pane and the authorizations in one
   * scrollable column. The expand ratios of 2, 1 and 1 are set only when there is an authorization
   * component.
   */
  private Component createParentRequestDetails() {
    Column panel = new Column();
    panel.addStyleName("v-scrollable");
    panel.setSizeFull();

    Group group = new Group();
    group.setStyleName("DefaultGroup");
    group.setTitle(Messages.getString("request"));
    group.setHeightUndefined();

    Grid grid = createRequestGrid(true);
    grid.setHeight(new Extent(100, Sizeable.Unit.PERCENTAGE));

    grid = updateNotesDetails(grid);

    group.add(grid);
    panel.add(group);

    // Altro pezzo del quadro
    Component detailComponent = createReqDetailsTable();
    panel.add(detailComponent);

    // AUTHORIZATION
    Component authComponent = createAuthorizationComponent();
    if (authComponent != null) {
      panel.addComponent(authComponent);
      panel.setExpandRatio(group, 2f);
      panel.setExpandRatio(detailComponent, 1f);
      panel.setExpandRatio(authComponent, 1f);
    }

    return panel;
  }

  /**
   * Nests split panels from the outside in. The outer split keeps the button row 41px from the
   * bottom. Inside it, 25% goes to the header grid and the rest to a notes split. The notes split
   * gives the notes 120px, and below them the details panel holds the type pane with the
   * authorizations under it.
   */
  private Component createDettagli() {
    // REQUEST
    Group requestGroup = new Group();
    requestGroup.setStyleName("DefaultGroup");
    requestGroup.setTitle(Messages.getString("request"));
    // The request group has a fixed height of 225px, so the header stays the same size inside its
    // 25% split.
    requestGroup.setHeight(225, Extent.PX);

    Grid requestGrid = createRequestGrid(false);
    requestGroup.add(requestGrid);

    Group pdApplicant = null;
    Group pdBeneficiary = null;
    Group pdDelegant = null;
    Group groupEntitlement = null;

    String userMissing = null;

    // The account-to-assign link appears only for ROLE_ASSIGN and USER_ACCESS_CHANGE, and only in
    // the beneficiary group.
    boolean showAccount = rt.equals(RequestType.ROLE_ASSIGN) || rt.equals(RequestType.USER_ACCESS_CHANGE);

    // userMissing is reset for each role: null when the resolved bean has an id, otherwise the
    // role name. For example, an applicant stub with no id gives "applicant", which renders a red
    // group filled from the request's own name fields.
    if (requestBean.getDelegant_userid() != null) {
      userMissing = (this.userBeanDelegant != null && this.userBeanDelegant.getId() != null) ? null : "delegant";
      pdDelegant = getPersonDetailPane(this.userBeanDelegant, Messages.getString("request.delegant"), userMissing, false);
    }

    // The applicant and beneficiary groups depend on the ids stored in the request, while the
    // lookups above used the user id fields.
    if (requestBean.getApplicant_id() != null) {
      userMissing = (this.userBeanApplicant != null && this.userBeanApplicant.getId() != null) ? null : "applicant";
      pdApplicant = getPersonDetailPane(this.userBeanApplicant, Messages.getString("request.applicant"), userMissing,
          false);
    }

    if (requestBean.getBeneficiary_id() != null) {
      userMissing = (this.userBeanBeneficiary != null && this.userBeanBeneficiary.getId() != null) ? null
          : "beneficiary";
      pdBeneficiary = getPersonDetailPane(this.userBeanBeneficiary, Messages.getString("request.beneficiary"),
          userMissing, showAccount);
    }

    if (mainEntitlementBean != null) {
      groupEntitlement = getMainEntitlementDetailPane(mainEntitlementBean, Messages.getString("request.main.entitlement"));
    }

    Grid gridUp = null;
    // A resolved delegant gives four equal columns with the delegant last. Otherwise there are
    // three columns of 30, 35 and 35 percent. In both layouts the third cell is the beneficiary
    // group, or the main-entitlement group when there is no beneficiary.
    if (userBeanDelegant != null && userBeanDelegant.getId() != null) {
      gridUp = new Grid(4);
      gridUp.setWidth(99f, Sizeable.Unit.PERCENTAGE);
      gridUp.setStyleName("Default.LayoutGrid");
      gridUp.setColumnWidth(0, new Extent(25, Extent.PERCENT));
      gridUp.setColumnWidth(1, new Extent(25, Extent.PERCENT));
      gridUp.setColumnWidth(2, new Extent(25, Extent.PERCENT));
      gridUp.setColumnWidth(3, new Extent(25, Extent.PERCENT));

      gridUp.add(requestGroup);
      gridUp.add(pdApplicant);
      if (userBeanBeneficiary != null && pdBeneficiary != null) {
        gridUp.add(pdBeneficiary);
      } else if (groupEntitlement != null) {
        gridUp.add(groupEntitlement);
      }
      gridUp.add(pdDelegant);

    } else {
      gridUp = new Grid(3);
      gridUp.setWidth(99f, Sizeable.Unit.PERCENTAGE);
      gridUp.setStyleName("Default.LayoutGrid");
      gridUp.setColumnWidth(0, new Extent(30, Extent.PERCENT));
      gridUp.setColumnWidth(1, new Extent(35, Extent.PERCENT));
      gridUp.setColumnWidth(2, new Extent(35, Extent.PERCENT));

      gridUp.add(requestGroup);
      gridUp.add(pdApplicant);
      if (userBeanBeneficiary != null && pdBeneficiary != null) {
        gridUp.add(pdBeneficiary);
      } else if (groupEntitlement != null) {
        gridUp.add(groupEntitlement);
      }
    }

    // Iniziamo con il settare un livello di splittatura principale
    VerticalSplitPanel detailsPanel = new VerticalSplitPanel();
    detailsPanel.setSizeFull();
    detailsPanel.setSplitPosition(120f, Extent.PX, true);

    // Altro pezzo del quadro
    AbstractLayout detailComponent = createReqDetailsTable();
    detailsPanel.addComponent(detailComponent);

    // AUTHORIZATION
    Component authComponent = createAuthorizationComponent();
    // With authorizations, the lower pane takes 20% measured from the bottom and can be resized.
    // Without them the split is set to 0px from the bottom and locked, so the details fill the
    // panel.
    if (authComponent != null) {
      this.detailsCoreSplitPos = 20;
      detailsPanel.setSplitPosition(this.detailsCoreSplitPos, Extent.PERCENT, true);
      detailsPanel.addComponent(authComponent);
      detailsPanel.setLocked(false);
    } else {
      detailsPanel.setSplitPosition(0f, Extent.PX, true);
      detailsPanel.setLocked(true);
    }

    VerticalSplitPanel splitNote = new VerticalSplitPanel();
    splitNote.setSizeFull();
    splitNote.setSplitPosition(120f, Extent.PX);

    Grid gridMainRequestNote = createNotesDetails();

    splitNote.addComponent(gridMainRequestNote);
    splitNote.addComponent(detailsPanel);

    ContentPane cpButtons = createActionsRow();

    // The header grid gets 25% of the space above the button row. The rest goes to the notes and
    // the details.
    int splitPos = 25;

    VerticalSplitPanel splitUp = new VerticalSplitPanel();
    splitUp.setSplitPosition(splitPos, Extent.PERCENT);
    splitUp.addComponent(gridUp);
    splitUp.addComponent(splitNote);

    VerticalSplitPanel splitToReturn = new VerticalSplitPanel();
    splitToReturn.setSplitPosition(41f, Extent.PX, true);
    splitToReturn.setHeight(100, Extent.PERCENT);
    splitToReturn.addComponent(splitUp);
    splitToReturn.addComponent(cpButtons);

    return splitToReturn;
  }

  /**
   * Returns null when the request has no authorizations, and otherwise the authorization table.
   * The table is paired with a next-approver table when the workflow's first GEN permission
   * enables NextApprover and the pane is view-only. Any exception while reading the workflow data
   * is shown in a dialog and leaves the map empty.
   */
  protected Component createAuthorizationComponent() {
    // Show the next approver only when the activity's required data enables it
    boolean showNextApprover = false;
    Map<String, List<String>> requiredData = new HashMap<String, List<String>>();
    try {
      // Only the first permission of the process activity is used for the required data.
      LinkedList<String> permissions = mdInfo.findWorkflowPermissions(Mode.GEN,
          requestBean.getProcessActivity_id());
      if (!permissions.isEmpty()) {
        requiredData = mdInfo.getActivityInfo(permissions.get(0)).getRequiredData();
      }
    } catch (ExceptionConsole e) {
      Util.showExceptionDialog(e);
    } catch (SecurityFWException e) {
      Util.showExceptionDialog(e);
    } catch (Exception e) {
      Util.showExceptionDialog(e);
    }
    // The flag is the first value's parse result and only applies when viewOnly is true. For
    // example, ["true"] in a view-only pane shows both tables, and the same data in an actionable
    // pane shows the authorizations alone.
    if (!requiredData.isEmpty()) {
      String nextApprover = RequiredData.NextApprover.getValue();
      if (requiredData.containsKey(nextApprover)) {
        List<String> enable = requiredData.get(nextApprover);
        if (!enable.isEmpty()) {
          showNextApprover = (viewOnly) ? Boolean.parseBoolean(enable.get(0)) : false;
        }
      }
    }

    Component authComponent = null;
    // The authorization model and table are both initialized from the request before refresh fills
    // the table.
    if (requestBean.getAuthorizations() != null && !requestBean.getAuthorizations().isEmpty()) {
      MdRequestAuth mdReqAuth = new MdRequestAuth();
      mdReqAuth.init(requestBean);
      RequestDetailsAuthTablePane authTable = new RequestDetailsAuthTablePane(mdReqAuth, ctrl, showNextApprover,
          showParentDetails);
      authTable.init(requestBean);
      authTable.refresh();

      // The two tables sit side by side with a visible separator at 50%, and their order follows
      // the locale's text direction.
      if (showNextApprover) {
        this.nextApproverTable = new NextApproverTable(new MdNextApprover(), ctrl);
        this.nextApproverTable.init(requestBean);
        TwoVerticalPane authVerticalPane = new TwoVerticalPane(authTable, this.nextApproverTable,
            BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
        authVerticalPane.setSeparatorPosition(new Extent(50, Sizeable.Unit.PERCENTAGE));
        authVerticalPane.setSeparatorVisible(true);
        authVerticalPane.setSpacing(true);
        authVerticalPane.setMargin(new MarginInfo(true, false, false, false));
        authComponent = authVerticalPane;
      } else {
        authComponent = authTable;
      }
    }

    return authComponent;
  }

  /**
   * Hooks from the base detail pane. Everything is built in the constructor, so setViewMode,
   * refresh, init and clear do nothing, and getModifiedBean returns the current request.
   */
  public void setViewMode() {
  }

  public AbstractBean getModifiedBean() {
    return this.requestBean;
  }

  public void refresh() {
  }

  public void init(AbstractBean ab) {
  }

  public void clear() {
  }

  /**
   * Builds a person group in one of two modes. When userMissing names a role, the name and code
   * come from the request's copies for that role, the group turns red, and the code button opens
   * the missing-user warning. Otherwise they come from userBean and the button opens the user
   * detail popup.
   */
  public Group getPersonDetailPane(UserBean userBean, String title, String userMissing, boolean showAccount) {
    boolean isUserMissing = false;

    String ouUserCode = null;
    String ouUserName = null;

    String userName = null;
    String userSurname = null;
    String userCode = null;

    if (userMissing != null) {
      isUserMissing = true;

      // An unknown role leaves the name and code null, so those labels are empty.
      switch (userMissing) {
      case "applicant":
        userCode = this.requestBean.getApplicant_userid();
        userName = this.requestBean.getApplicant_name();
        userSurname = this.requestBean.getApplicant_surname();
        break;
      case "delegant":
        userCode = this.requestBean.getDelegant_userid();
        userName = this.requestBean.getDelegant_name();
        userSurname = this.requestBean.getDelegant_surname();
        break;
      case "beneficiary":
        userCode = this.requestBean.getBeneficiary_userid();
        userName = this.requestBean.getBeneficiary_name();
        userSurname = this.requestBean.getBeneficiary_surname();
        break;
      default:
        break;
      }
    } else {
      ouUserCode = userBean.getOrganizationalunit_code();
      ouUserName = userBean.getOrganizationalunit_name();

      userName = userBean.getName();
      userSurname = userBean.getSurname();
      userCode = userBean.getCode();
    }

    Group group = new Group();
    group.setStyleName("DefaultGroup");
    group.setTitle(title);

    if (isUserMissing) {
      group.addStyleName(Styles.COLOR_RED_STR);
    }

    Grid grid = new Grid(2);
    grid.setStyleName("Default.LayoutGrid");
    grid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
    grid.setColumnWidth(1, new Extent(70, Extent.PERCENT));
    grid.setHeight(160, Sizeable.Unit.PIXELS);

    Label labelOU = new Label(Messages.getString("user.detail.ou"));
    labelOU.setStyleName("display-label-bold");
    grid.add(labelOU);

    Row rowOu = new Row();
    rowOu.setSpacing(true);

    Label lblOU = new Label();
    lblOU.setStyleName("Default.Label.10");

    // The organizational unit is always read from userBean, even in missing mode, so userBean must
    // be non-null. A stub without a unit shows "---".
    ouUserName = userBean.getOrganizationalunit_name();
    if (ouUserName != null) {
      lblOU.setText(ouUserName);
    } else {
      lblOU.setText("---");
    }

    // The tooltip is the formatted "ouCode" message with the unit code, or empty when there is no
    // code.
    ouUserCode = userBean.getOrganizationalunit_code();
    String appo = "";
    if (ouUserCode != null) {
      appo = Messages.getFormattedString("ouCode", new String[] { ouUserCode });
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
    fieldNome.setText(userName);
    grid.add(fieldNome);

    Label lblSurname = new Label(Messages.getString("user.detail.surname"));
    lblSurname.setStyleName("display-label-bold");
    grid.add(lblSurname);

    Label fieldSurname = new Label();
    fieldSurname.setStyleName("Default.Label.10");
    fieldSurname.setText(userSurname);
    grid.add(fieldSurname);

    Label lblID = new Label(Messages.getString("user.detail.code"));
    lblID.setStyleName("display-label-bold");
    grid.add(lblID);

    // The code button carries the bean, the missing-role marker and the title, which the listener
    // reads back for either the detail popup or the warning.
    Button fieldCode = new Button();
    fieldCode.setText(userCode);
    fieldCode.setStyleName("v-form-button-hyperlink");
    fieldCode.setActionCommand(!isUserMissing ? "EVENT_DETAILPOPUP" : this.EVENT_MISSING_INFO);
    fieldCode.addActionListener(this.mainActionProcessor);
    fieldCode.set("UserBean", userBean);
    fieldCode.set("userMissing", userMissing);
    fieldCode.set("title", title);

    grid.add(fieldCode);

    // ACCOUNT TO ASSIGN
    if (showAccount) {
      Label lblAccount = new Label(Messages.getString("user.account.toassign"));
      lblAccount.setStyleName("display-label-bold");
      grid.add(lblAccount);

      Button bAccountInfo = new Button();
      bAccountInfo.setText(Messages.getString("account.list"));
      bAccountInfo.setStyleName("v-form-button-hyperlink");
      bAccountInfo.setActionCommand(this.EVENT_ACCOUNT_DETAILS);
      bAccountInfo.addActionListener(this.mainActionProcessor);
      bAccountInfo.set("SwimRequestBean", this.requestBean);
      grid.add(bAccountInfo);
    }

    group.add(grid);

    return group;
  }

  /**
   * Builds a two-column group with the application name, the entitlement name, the description and
   * the publish flag. For entitlement create and update the name row also holds a type icon and
   * the risk button, and the risk button is left out of the row in view-only mode. Two empty
   * labels at the end add one blank row.
   */
  public Group getMainEntitlementDetailPane(SwimEntitlementBean mainEntitlementBean, String title) {
    boolean enableRoleRegistry = rt.equals(RequestType.ENTITLEMENT_CREATE)
        || rt.equals(RequestType.ENTITLEMENT_UPDATE);

    Group group = new Group();
    group.setStyleName("DefaultGroup");
    group.setTitle(title);

    Grid grid = new Grid(2);
    grid.setStyleName("Default.LayoutGrid");

    Label lblApp = new Label(Messages.getString("application.name"));
    lblApp.setStyleName("display-label-bold");
    grid.add(lblApp);

    Label fieldApp = new Label();
    fieldApp.setStyleName("Default.Label.10");
    fieldApp.setText(mainEntitlementBean.getApplication_name());
    grid.add(fieldApp);

    Label lblNome = new Label(Messages.getString("table.header.column.NAME"));
    lblNome.setStyleName("display-label-bold");
    grid.add(lblNome);

    Resource entitlementTypeIcon = null;
    Component compEntitlement = null;
    if (enableRoleRegistry) {
      Row rowCreate = new Row();

      Button lRoleName = new Button();
      EntitlementType.get(mainEntitlementBean.getType());
      // The type icon is looked up only for create and update. In the other branch
      // entitlementTypeIcon stays null, so detRow holds just the name button.
      entitlementTypeIcon = DeskStyles.getImage(Styles.getEntitlementTypeImagePath(mainEntitlementBean, true));
      lRoleName.set("mainEntitlementBean", mainEntitlementBean);
      lRoleName.addStyleName(RequestStyles.requestFont);
      lRoleName.addStyleName("v-form-button-hyperlink");
      lRoleName.setText(mainEntitlementBean.getNameI18n());
      lRoleName.setActionCommand(this.EVENT_ENTITLEMENT_INFO);
      lRoleName.addActionListener(mainActionProcessor);

      // The risk button is stored in a field so that manageRisk can later change its icon. Its
      // first icon comes from the entitlement's sodMax.
      this.buttonRisk = new Button();
      this.buttonRisk.setStyleName("borderless v-button-borderless");
      this.buttonRisk.setActionCommand(this.EVENT_ENTITLEMENT_RISK);
      this.buttonRisk.addActionListener(mainActionProcessor);
      this.buttonRisk.set("SwimEntitlementBean", mainEntitlementBean);
      manageRiskIcon(mainEntitlementBean.getSodMax());

      rowCreate.add(lRoleName);
      if (!viewOnly) {
        rowCreate.add(buttonRisk);
      }

      compEntitlement = rowCreate;
    } else {
      Button fieldNome = new Button();
      fieldNome.addStyleName("v-form-button-hyperlink");
      fieldNome.setText(mainEntitlementBean.getNameI18n());
      fieldNome.set("mainEntitlementBean", mainEntitlementBean);
      fieldNome.setActionCommand(this.EVENT_ENTITLEMENT_INFO);
      fieldNome.addActionListener(this.mainActionProcessor);

      compEntitlement = fieldNome;
    }

    Row detRow = new Row();
    detRow.setSpacing(false);
    if (entitlementTypeIcon != null) {
      Label buttonEntitlementTypeIcon = new Label();
      buttonEntitlementTypeIcon.setWidth(25F, Sizeable.Unit.PIXELS);
      buttonEntitlementTypeIcon.setIcon(entitlementTypeIcon);

      detRow.add(buttonEntitlementTypeIcon);
    }
    detRow.add(compEntitlement);

    grid.add(detRow);

    Label lblDescription = new Label(Messages.getString("description"));
    lblDescription.setStyleName("display-label-bold");
    lblDescription.setWidth(100F, Extent.PERCENT);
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
    // The publish label stays empty when the flag is null. Otherwise its key is
    // "entitlement.published." followed by the flag.
    if (mainEntitlementBean.getPublished() != null) {
      fieldToPublish.setText(Messages.getString("entitlement.published." + mainEntitlementBean.getPublished()));
    }
    grid.add(fieldToPublish);

    grid.add(new Label());
    grid.add(new Label());

    group.add(grid);
    return group;
  }

  public void viewDettagliUtente() {

  }

  /**
   * Copies the account wizard's state into the request before approval, and returns false without
   * changes when the wizard is not valid. listTmp starts from all changed-attribute lists, or from
   * the remote fields when nothing changed. Multi-value lookup fields are then reconciled against
   * their selected values, and listTmp is appended to the wizard's field list, which is set on the
   * request.
   */
  private boolean refreshAccount(SwimRequestBean requestBean) {
    if (!accountMPane.isValidForNextStep()) {
      return false;
    }

    Map<String, List<EntityScopeFieldBean>> mapChangedAttributes = accountMPane.getMapMultiField();
    List<EntityScopeFieldBean> actualFields = accountMPane.getRemoteFields();
    List<EntityScopeFieldBean> listTmp = new ArrayList<>();

    if (mapChangedAttributes != null && !mapChangedAttributes.isEmpty()) {
      for (Map.Entry<String, List<EntityScopeFieldBean>> e : mapChangedAttributes.entrySet()) {
        List<EntityScopeFieldBean> listModifications = e.getValue();
        listTmp.addAll(listModifications);
      }
    } else {
      listTmp.addAll(actualFields);
    }

    List<EntityScopeFieldBean> fieldList = accountMPane.getFields();
    Map<String, List<String>> mapLookupMultivalue = accountMPane.getMapLookupMultiValue();
    // Creation example: field "groups" has selected values [A, B] and rows with new values A and
    // C. Row A consumes A, row C is dropped, and the leftover B gets a new row below. Update
    // example: a row whose new value C is unselected and which has no old value becomes old C with
    // new value null. Selected rows just consume their value.
    if (!mapLookupMultivalue.isEmpty()) {
      for (Map.Entry<String, List<String>> entry : mapLookupMultivalue.entrySet()) {
        String fieldName = entry.getKey();
        // The values are copied so that consuming them here leaves the wizard's own map unchanged.
        List<String> values = new ArrayList<String>(entry.getValue());

        // Field names are matched ignoring case. The result is a separate list, so rows can be
        // removed from listTmp while it is looped over.
        List<EntityScopeFieldBean> listLookupMultiple = listTmp.stream()
            .filter(a -> a.getField().equalsIgnoreCase(fieldName)).collect(Collectors.toList());

        switch (rt) {
        case ACCOUNT_CREATE:
          for (EntityScopeFieldBean entityScopeFieldBean : listLookupMultiple) {
            if (values.contains(entityScopeFieldBean.getNewValue())) {
              values.remove(entityScopeFieldBean.getNewValue());
            } else {
              listTmp.remove(entityScopeFieldBean);
            }

            // Removing each matched row from the wizard's field list leaves listTmp as the only
            // source of that row when the two lists are joined below.
            fieldList.remove(entityScopeFieldBean);
          }
          break;
        case ACCOUNT_UPDATE:
          for (EntityScopeFieldBean entityScopeFieldBean : listLookupMultiple) {
            if (!values.contains(entityScopeFieldBean.getNewValue())
                && entityScopeFieldBean.getOldValue() == null) {
              entityScopeFieldBean.setOldValue(entityScopeFieldBean.getNewValue());
              entityScopeFieldBean.setNewValue(null);
            } else if (values.contains(entityScopeFieldBean.getNewValue())) {
              values.remove(entityScopeFieldBean.getNewValue());
            } else if (values.contains(entityScopeFieldBean.getOldValue())) {
              values.remove(entityScopeFieldBean.getOldValue());
            }

            fieldList.remove(entityScopeFieldBean);
          }
          break;
        default:
          break;
        }

        // The first matching row is the template for the added values, or the field itself when
        // it has no rows in listTmp.
        EntityScopeFieldBean e = listLookupMultiple.isEmpty() ? accountMPane.getMapToField().get(fieldName) : listLookupMultiple.get(0);
        // A field found neither in listTmp nor in the wizard's field map has no template, so its
        // leftover values are skipped.
        if (e == null) {
          continue;
        }
        // Each selected value not matched above becomes a new row with no old value and new value
        // set to the selection. The metadata, attrs and flags are copied from the template row.
        for (String value : values) {
          EntityScopeFieldBean esfToAdd = new EntityScopeFieldBean();
          esfToAdd.setLocalization(e.getLocalization());
          esfToAdd.setDefaultValue(e.getDefaultValue());
          esfToAdd.setColumnType(e.getColumnType());
          esfToAdd.setRequest_id(e.getRequest_id());
          esfToAdd.setRepository(e.getRepository());
          esfToAdd.setField(e.getField());
          esfToAdd.setEntityType(e.getEntityType());
          esfToAdd.setOldValue(null);
          esfToAdd.setNewValue(value);
          esfToAdd.setAttr1(e.getAttr1());
          esfToAdd.setAttr2(e.getAttr2());
          esfToAdd.setAttr3(e.getAttr3());
          esfToAdd.setAttr4(e.getAttr4());
          esfToAdd.setAttr5(e.getAttr5());
          esfToAdd.setEditable(e.getEditable());
          esfToAdd.setMandatory(e.isMandatory());

          listTmp.add(esfToAdd);
        }
      }
    }

    fieldList.addAll(listTmp);
    requestBean.setEntityFields(fieldList);
    // Only the first additional-data entry named ACCOUNT_BLOCK is updated. Its value is replaced
    // with the wizard block's insert text when the two differ.
    Block block = accountMPane.getBlock();
    AdditionalDataBean accountBlock = null;
    for (AdditionalDataBean currentAD : requestBean.getAdditionalData()) {
      if (currentAD.getName().equals(AdditionalData.ACCOUNT_BLOCK)) {
        accountBlock = currentAD;
        break;
      }
    }

    if (accountBlock != null && !accountBlock.getValue().equals(block.getInsert())) {
      accountBlock.setValue(block.getInsert());
    }

    return true;
  }

  /**
   * One listener handles all buttons as a chain of if-branches on the command string. Most
   * branches return when done, and a branch that does not return falls through only to tests that
   * cannot match its command.
   */
  ActionListener mainActionProcessor = new ActionListener() {

    private static final long serialVersionUID = 4483675361670730621L;

    @Override
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();

      if (command.equals(EVENT_INSPECT_MASTER)) {
        // A bean holding only the parent id is wrapped in a list and passed to the controller's
        // "InspectMasterRequest" command.
        SwimRequestBean requestBean = (SwimRequestBean) Button.class.cast(e.getSource()).get("SwimRequestBean");

        SwimRequestBean parent = new SwimRequestBean();
        parent.setId(requestBean.getParentRequest_id());

        BeanList<SwimRequestBean> toPass = new BeanList<SwimRequestBean>();
        toPass.add(parent);

        ctrl.execute("InspectMasterRequest", toPass);
      }

      // The popup content pane is filled by CtrlAccountViewRequest from mdAccountRequest, which
      // was just initialized with this request.
      if (command.equals(EVENT_ACCOUNT_DETAILS)) {
        SwimRequestBean requestBean = (SwimRequestBean) Button.class.cast(e.getSource()).get("SwimRequestBean");

        ContentPane c = new ContentPane();
        mdAccountRequest.init(requestBean);
        CtrlAccountViewRequest ctrlAccount = new CtrlAccountViewRequest(c, mdAccountRequest);

        // selectAccountAttrPopup decides whether the popup offers confirm and cancel or only
        // close, and so whether OK can apply edits.
        MD2.POPUP_TYPE popup = selectAccountAttrPopup(requestBean);
        MD2 md = new MD2(Messages.getString("account.details"), popup, null, c) {

          private static final long serialVersionUID = -516854874709473090L;

          @Override
          public void OK() {
            // Every configuration pane must exist and be valid. Otherwise OK returns and the popup
            // stays open with nothing applied.
            HashMap<String, AARPane> mapAccountConfPane = ctrlAccount.getMapAccountConfPane();
            for (Component compo : mapAccountConfPane.values()) {
              AARPane aaPane = (AARPane) compo;
              if (aaPane == null || !aaPane.isValidForNextStep()) {
                return;
              }
            }

            // The request's entity fields are cleared first. Each pane's block and field maps are
            // then handed to mdAccountRequest before the popup closes.
            requestBean.getEntityFields().clear();
            for (Component compo : mapAccountConfPane.values()) {
              AARPane aaPane = (AARPane) compo;
              mdAccountRequest.modifyBlock(aaPane.getAccountConfigurationName(), aaPane.getBlock());
              mdAccountRequest.modifyEntityFields(aaPane.getFields(), aaPane.getMapMultiField(), aaPane.getMapToField(),
                  aaPane.getMapToAdd(), aaPane.getMapLookupMultiValue(), aaPane.getRemoteFields());
            }

            close();
          }

          public void KO() {
            close();
          }
        };
        md.setWidth(1600);
        md.setHeight(600);
        md.show();

        return;
      }

      // Opens the full user detail in an 800 by 600 popup for a resolved user, titled with the
      // group title stored on the button.
      if (command.equals("EVENT_DETAILPOPUP")) {
        UserBean userBean = (UserBean) Button.class.cast(e.getSource()).get("UserBean");
        String title = (String) Button.class.cast(e.getSource()).get("title");

        UserDetailCompletePane udcp = new UserDetailCompletePane(ctrl, userBean);

        MD2 md = new MD2(title, MD2.POPUP_TYPE.TYPE_CLOSE, null, udcp) {

          private static final long serialVersionUID = -1487034035945355750L;

          @Override
          public void OK() {
            close();
          }
        };
        md.setWidth(800);
        md.setHeight(600);
        md.show();

        return;
      }

      // Builds the warning for an unresolved user from a per-role message key and the text "[
      // userid ] surname name" taken from the request.
      if (command.equals(EVENT_MISSING_INFO)) {
        String userMissing = (String) Button.class.cast(e.getSource()).get("userMissing");
        String message = "";
        String userNotFound = "";
        if (userMissing != null) {
          switch (userMissing) {
          case "applicant":
            message = "user.applicant.notFound";
            userNotFound += "[ " + requestBean.getApplicant_userid() + " ] " + requestBean.getApplicant_surname()
                + " " + requestBean.getApplicant_name();
            break;
          case "delegant":
            message = "user.delegant.notFound";
            userNotFound += "[ " + requestBean.getDelegant_userid() + " ] " + requestBean.getDelegant_surname() + " "
                + requestBean.getDelegant_name();
            break;
          case "beneficiary":
            message = "user.beneficiary.notFound";
            userNotFound += "[ " + requestBean.getBeneficiary_userid() + " ] " + requestBean.getBeneficiary_surname()
                + " " + requestBean.getBeneficiary_name();
            break;
          default:
            break;
          }
        }

        Util.showWarningDialog(Messages.getFormattedString(message, new String[] { userNotFound }));

        return;
      }

      // Reads the user from the "SwimUserBean" property. The popup is titled "Applicant" when the
      // code equals the resolved applicant's code and "Beneficiary" otherwise.
      if (command.equals("EVENT_USERINFO")) {
        UserBean userBean = (UserBean) Button.class.cast(e.getSource()).get("SwimUserBean");

        if (userBean == null) {
          Util.showMessageDialog(Messages.getString("user.notSelected"));
          return;
        }

        if (userBean != null) {

          String title = (userBean.getCode().equals(userBeanApplicant.getCode())) ? "Applicant" : "Beneficiary";
          PersonDetailPane pd = new PersonDetailPane(userBean, false, title);

          MD2 md = new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, pd) {

            private static final long serialVersionUID = -7591981138272267727L;

            public void OK() {
              close();
            }
          };
          md.setWidth(750);
          md.setHeight(500);
          md.show();
        }
      }

      // Approval runs in this order: the controller hook, the stop flag, the note length, the
      // account refresh, the self-authorization check, copying the note, the account validation,
      // and finally the model call. Each step can end the action with a dialog.
      if (command.equals(EVENT_APPROVE)) {
        if (ctrl != null) {
          Object objCtrl = Object.class.cast(ctrl);
          if (objCtrl instanceof CtrlRequest) {
            ctrl.execute("stopApproveReject");
          }
        }

        if (stopApproveReject) {
          Util.showWarningDialog(Messages.getString("user.request.check.error"));
          return;
        }

        SwimRequestBean requestBean = (SwimRequestBean) Button.class.cast(e.getSource()).get("SwimRequestBean");
        // The budget counts the new note text together with the stored notes. If the stored notes
        // are null, Java string concatenation adds the four characters "null".
        if (notesCount(currentNoteTextArea.getText() + requestBean.getNotes())) {
          Util.showExceptionDialog(Messages.getFormattedString("note.count.exceeding", new String[] {COUNT_EXCEEDING}));
          return;
        }
        // refreshAccount runs before the self-authorization check and writes the wizard fields
        // into the request even when later steps stop the approval.
        if (accountMPane != null && !refreshAccount(requestBean)) {
          return;
        }

        boolean isSelfRequest = isSelfRequestAttempt(requestBean);
        if (isSelfRequest) {
          Util.showWarningDialog(Messages.getString("auto.auth.attempt"));
          return;
        }

        fillCurrentNotes(requestBean);

        // ACCOUNT VALIDATE
        switch (rt) {
        // The validators can open a confirmation sent to ctrl as the "approveAccountRequest"
        // command and return false. The controller can then read the bean through
        // getAccountRequestBean.
        case ACCOUNT_CREATE:
          boolean isValidCreation = validateAccountCreation(requestBean);
          if (!isValidCreation) {
            return;
          }
          break;
        case ACCOUNT_UPDATE:
          boolean isValidUpdate = validateAccountUpdate(requestBean);
          if (!isValidUpdate) {
            return;
          }
          break;
        default:
          break;
        }

        // CHIAMATA
        try {
          ((MdRequest) imodel).authorizeRequest(requestBean);

          // On success the request id is appended to the info message, and the controller
          // navigates "Back". On failure an error is logged with the id and the pane stays open.
          Util.showMessageDialog(Messages.getString("info"),
              Messages.getString("request.approved") + requestBean.getId());
          ctrl.execute("Back");
        } catch (ExceptionConsole ex) {
          logger.error("Error during request [" + requestBean.getId() + "] approve");
          Util.showExceptionDialog(ex);
          return;
        }
      }

      // Rejection uses the same stop-flag and note checks as approval but skips the account steps.
      // The note is copied only after the self-authorization check passes.
      if (command.equals(EVENT_REJECT)) {
        if (ctrl != null) {
          Object objCtrl = Object.class.cast(ctrl);
          if (objCtrl instanceof CtrlRequest) {
            ctrl.execute("stopApproveReject");
          }
        }

        if (stopApproveReject) {
          Util.showWarningDialog(Messages.getString("user.request.check.error"));
          return;
        }

        SwimRequestBean requestBean = (SwimRequestBean) Button.class.cast(e.getSource()).get("SwimRequestBean");
        if (notesCount(currentNoteTextArea.getText() + requestBean.getNotes())) {
          Util.showExceptionDialog(Messages.getFormattedString("note.count.exceeding", new String[] {COUNT_EXCEEDING}));
          return;
        }

        boolean isSelfRequest = isSelfRequestAttempt(requestBean);
        if (isSelfRequest) {
          Util.showWarningDialog(Messages.getString("auto.auth.attempt"));
          return;
        } else {
          try {
            fillCurrentNotes(requestBean);
            ((MdRequest) imodel).rejectRequest(requestBean);
            Util.showMessageDialog(Messages.getString("info"),
                Messages.getString("request.rejected") + requestBean.getId());
            ctrl.execute("Back");
          } catch (ExceptionConsole ex) {
            logger.error("Error during request [" + requestBean.getId() + "] reject");
            Util.showExceptionDialog(ex);
            return;
          }
        }
      }

      if (command.equals(EVENT_FORMALIZE)) {
      }

      // Execution has no flag, note-length or self-authorization checks. It copies the current
      // note and calls executeRequest.
      if (command.equals(EVENT_EXECUTE)) {
        SwimRequestBean requestBean = (SwimRequestBean) Button.class.cast(e.getSource()).get("SwimRequestBean");

        try {
          fillCurrentNotes(requestBean);
          ((MdRequest) imodel).executeRequest(requestBean);
          Util.showMessageDialog(Messages.getString("info"),
              Messages.getString("request.executed") + requestBean.getId());
          ctrl.execute("Back");
        } catch (ExceptionConsole ex) {
          logger.error("Error during request [" + requestBean.getId() + "] execute");
          Util.showExceptionDialog(ex);
          return;
        }
      }
      
      // Marking a request not complete has the same shape as execute. It calls
      // setNotCompleteRequest and reuses the "request.executed" message key.
      if (command.equals(EVENT_NOT_COMPLETE)) {
        SwimRequestBean requestBean = (SwimRequestBean) Button.class.cast(e.getSource()).get("SwimRequestBean");

        try {
          fillCurrentNotes(requestBean);
          ((MdRequest) imodel).setNotCompleteRequest(requestBean);
          Util.showMessageDialog(Messages.getString("info"),
              Messages.getString("request.executed") + requestBean.getId());
          ctrl.execute("Back");
        } catch (ExceptionConsole ex) {
          logger.error("Error during request [" + requestBean.getId() + "] execute");
          Util.showExceptionDialog(ex);
          return;
        }
      }

      if (command.equals("annulla")) {
        ctrl.execute("Back");
      }

      if (command.equals(EVENT_FORMALIZE)) {
      }

      // Passes the entitlement to the "Entitlement_Registry" command, plus a flag telling whether
      // this is an entitlement creation when the request type is known.
      if (command.equals(EVENT_ENTITLEMENT_REGISTRY)) {
        SwimEntitlementBean swimEntBean = (SwimEntitlementBean) Button.class.cast(e.getSource())
            .get("SwimEntitlementBean");

        if (rt == null) {
          ctrl.executeParams("Entitlement_Registry", new Object[] { swimEntBean });
        } else {
          ctrl.executeParams("Entitlement_Registry",
              new Object[] { swimEntBean, rt.equals(RequestType.ENTITLEMENT_CREATE) });
        }

      }

      // The popup opens only when riskInfo holds risks and a nonzero risk count. Building
      // SodRiskCtrl fills the pane, so the variable itself is not read.
      if (command.equals(EVENT_ENTITLEMENT_RISK)) {
        if (riskInfo != null && !riskInfo.getAllRisk().isEmpty() && riskInfo.getRiskNumber() != 0) {
          ContentPane pane = new ContentPane();
          @SuppressWarnings("unused")
          SodRiskCtrl riskController = new SodRiskCtrl(pane, null, riskInfo, null, null, null, false, true);

          MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null, pane) {
            private static final long serialVersionUID = -1759448096120523081L;

            public void KO() {
              close();
            }
          };

          m.setWidth(800);
          m.setHeight(600);
          m.setResizable(true);
          m.show();
        }

      }

      // Shows the entitlement stored on the clicked button under "mainEntitlementBean" in a detail
      // popup.
      if (command.equals(EVENT_ENTITLEMENT_INFO)) {
        SwimEntitlementBean swimEntBean = (SwimEntitlementBean) Button.class.cast(e.getSource())
            .get("mainEntitlementBean");

        EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(ctrl, swimEntBean);

        MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
            enDetailCompletePane) {
          private static final long serialVersionUID = 8207288596944545522L;

          public void OK() {
            close();
          }
        };
        md.setWidth(700);
        md.setHeight(500);
        md.show();

        return;
      }

      // Collects the entitlements left after pending removals: saved additions, then additions not
      // yet saved, each dropped when its id is in the removal list. For example, additions with
      // ids {1, 2}, removals {2} and pending {3} give {1, 3} for "impactAnalysis".
      if (command.equals(EVENT_IMPACT_ANALISYS) && createEntitlementPane != null) {

        BeanList<EntitlementBean> entitlements = new BeanList<EntitlementBean>();

        // EXISTING
        EntitlementData entitlementData = createEntitlementPane.getEntitlementData();
        BeanList<EntitlementBean> entitlementsToRemove = new BeanList<EntitlementBean>();
        for (EntitlementBean entitlementToRemove : entitlementData.getToRemoveAsList()) {
          entitlementsToRemove.add(entitlementToRemove);
        }

        for (EntitlementBean toAdd : entitlementData.getToAddAsList()) {
          boolean ok = true;

          for (EntitlementBean toRemove : entitlementsToRemove) {
            if (toRemove.getId().equals(toAdd.getId())) {
              ok = false;
              break;
            }
          }

          if (ok) {
            entitlements.add(toAdd);
          }
        }

        // ADDED BUT STILL TO SAVE
        for (SwimEntitlementBean swimEntitlementBean : createEntitlementPane.getListAddRequest()) {
          boolean ok = true;
          for (EntitlementBean toRemove : entitlementsToRemove) {
            if (toRemove.getId().equals(swimEntitlementBean.getId())) {
              ok = false;
              break;
            }
          }

          if (ok) {
            entitlements.add(swimEntitlementBean);
          }
        }

        ctrl.executeParams("impactAnalysis", new Object[] { entitlements });

      }

      // Shows the same "ERROR_" message as the status tooltip, keyed by the clicked request's
      // reason code.
      if (command.equals(EVENT_FAILED_INFO)) {
        SwimRequestBean requestBean = (SwimRequestBean) Button.class.cast(e.getSource()).get("SwimRequestBean");
        Util.showMessageDialog(Messages.getCommonString("ERROR_" + requestBean.getReasonCode()));
        return;
      }

      // attr4 is parsed with Integer.parseInt, so a non-numeric value throws
      // NumberFormatException. An unknown code returns quietly.
      if (command.equals(EVENT_EXTERNALAUTH_INFO)) {
        String codeAttr4 = (String) Button.class.cast(e.getSource()).get("ATTR4");
        RequestResponse requestResponse = RequestResponse.get(Integer.parseInt(codeAttr4));
        if (requestResponse == null) {
          return;
        }

        String attempts;
        switch (requestResponse) {
        case WAITING_SYNCHRONOUS:
          attempts = "";
          String t = RequestDetailPane.this.requestBean.getAttr3();
          // Synchronous waits add an attempt counter of attr3 over a fixed 30. For example, attr3
          // "4" gives " (4/30)" and a null attr3 gives " (0/30)".
          attempts = " (" + ((t == null) ? "0" : t) + "/" + 30 + ")";
          Util.showMessageDialog(
              Messages.getString("external.auth.requestresponse." + requestResponse.getCode()) + attempts);
          break;
        case WAITING_ASYNCHRONOUS:
          Util.showMessageDialog(Messages.getString("external.auth.requestresponse." + requestResponse.getCode()));
          break;
        default:
          break;
        }
        return;
      }

      // Redirect uses the stop-flag and note checks of approval. With both a sender and a redirect
      // user set, the request is sent back at once. Otherwise a single-selection user list from
      // mdRedirect opens in a confirm popup.
      if (command.equals(EVENT_REDIRECT)) {
        if (ctrl != null) {
          Object objCtrl = Object.class.cast(ctrl);
          if (objCtrl instanceof CtrlRequest) {
            ctrl.execute("stopApproveReject");
          }
        }

        if (stopApproveReject) {
          Util.showWarningDialog(Messages.getString("user.request.check.error"));
          return;
        }

        SwimRequestBean requestBean = (SwimRequestBean) Button.class.cast(e.getSource()).get("SwimRequestBean");
        if (notesCount(currentNoteTextArea.getText() + requestBean.getNotes())) {
          Util.showExceptionDialog(Messages.getFormattedString("note.count.exceeding", new String[] {COUNT_EXCEEDING}));
          return;
        }

        if (requestBean.getSenderUserid() != null && requestBean.getRedirectUserid() != null) {
          fillCurrentNotes(requestBean);

          sendBack(requestBean);
          return;
        }

        UserPane userPane = new UserPane(ctrl, mdRedirect, false, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);
        userPane.enableSorting(false);
        userPane.hideButtonRow(true);
        userPane.refresh();

        MDTransient md = new MDTransient(Messages.getString("request.redirect"),
            MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), userPane, ctrl) {

          private static final long serialVersionUID = -835095991750897187L;

          // The popup stays open when no user is selected or when the selected code matches the
          // logged user's "CODE" parameter, ignoring case. Otherwise the note is copied before
          // redirecting.
          public void OK() {
            UserPane userPane = (UserPane) getPanel();
            UserBean userBean = (UserBean) userPane.getSelectedBean();

            if (userBean == null) {
              Util.showMessageDialog(Messages.getString("request.redirect.user.empty"));
              return;
            }

            String loggedUserCode = "";
            try {
              loggedUserCode = Console.getApp().getAuth().getUserParameter("CODE");
            } catch (BackendException e1) {
              RequestDetailPane.this.logger.error("Error finding logged user " + userBean.getCode());
              Util.showExceptionDialog(e1);
              return;
            }
            if (userBean.getCode().equalsIgnoreCase(loggedUserCode)) {
              Util.showMessageDialog(Messages.getString("request.redirect.user.self"));
              return;
            }

            RequestDetailPane.this.fillCurrentNotes(requestBean);
            RequestDetailPane.this.redirect(requestBean, userBean);
            close();
          }

          public void KO() {
            close();
          }
        };
        md.setWidth(700);
        md.setHeight(500);
        md.show();
        return;
      }

    }
  };
  /**
   * Set by both account validators just before they may ask for confirmation, and exposed through
   * getAccountRequestBean.
   */
  private SwimRequestBean accountRequestBean;

  /**
   * Checks every wizard field whose normalized local name is IS_DEFAULT. An impossible default
   * shows a warning, and a default that needs alignment asks for confirmation. Either result
   * returns false, and true means approval may go on.
   */
  private boolean validateAccountUpdate(SwimRequestBean requestBean) {
    if (accountMPane != null) {
      accountRequestBean = requestBean;
      List<EntityScopeFieldBean> fieldList = accountMPane.getFields();
      for (EntityScopeFieldBean entityScopeFieldBean : fieldList) {
        String localAttribute = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED,
            entityScopeFieldBean.getField());
        if (localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName())) {
          boolean impossibleToSave = accountMPane.validateDefaultImpossibleToSave(entityScopeFieldBean.getNewValue(),
              entityScopeFieldBean.getOldValue());
          if (impossibleToSave) {
            Util.showWarningDialog(Messages.getString("account.default.required.message"));
            return false;
          }

          boolean yesAndAlign = accountMPane.validateDefaultAlignment(entityScopeFieldBean.getNewValue(),
              entityScopeFieldBean.getOldValue());
          if (yesAndAlign) {
            String msg = Messages.getFormattedString("account.default.assigned.message",
                new String[] { "" });
            Util.showConfirmMessage(Messages.getString("account.default.found"), msg,
                "approveAccountRequest", ctrl);
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * Creation checks only the alignment of the new value for IS_DEFAULT fields. A match asks for
   * the same confirmation and returns false.
   */
  private boolean validateAccountCreation(SwimRequestBean requestBean) {
    if (accountMPane != null) {
      accountRequestBean = requestBean;
      List<EntityScopeFieldBean> fieldList = accountMPane.getFields();
      for (EntityScopeFieldBean entityScopeFieldBean : fieldList) {
        String localAttribute = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED,
            entityScopeFieldBean.getField());
        if (localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName())) {
          boolean isFound = accountMPane.validateDefaultAlignment(entityScopeFieldBean.getNewValue());
          if (isFound) {
            String msg = Messages.getFormattedString("account.default.assigned.message",
                new String[] { "" });
            Util.showConfirmMessage(Messages.getString("account.default.found"), msg,
                "approveAccountRequest", ctrl);

            return false;
          }
        }
      }
    }

    return true;
  }

  public SwimRequestBean getAccountRequestBean() {
    return accountRequestBean;
  }

  /**
   * Offers confirm and cancel only for child requests that are AUTHORIZABLE, ROLE_ASSIGN and not
   * REQUEST_REPORT_DIRECT, and whose ChangeAccountAttributes setting does not start with a false
   * value. A missing entry or an empty list keeps editing enabled, while ["false"] gives
   * TYPE_CLOSE.
   */
  private MD2.POPUP_TYPE selectAccountAttrPopup(SwimRequestBean requestBean) {
    // EXCLUDE
    if (requestBean.getParentRequest_id() == null) {
      return MD2.POPUP_TYPE.TYPE_CLOSE;
    } // Only with ancestor

    if (!requestStatus.equals(RequestStatus.AUTHORIZABLE)) {
      return MD2.POPUP_TYPE.TYPE_CLOSE;
    }

    Functionality functionality = this.activityInfoBean.getFunctionality();
    if (functionality == Functionality.REQUEST_REPORT_DIRECT) {
      return MD2.POPUP_TYPE.TYPE_CLOSE;
    } // direct root

    if (!rt.equals(RequestType.ROLE_ASSIGN)) {
      return MD2.POPUP_TYPE.TYPE_CLOSE;
    } // Assign only

    if (this.activityInfoBean.getRequiredData() != null && !this.activityInfoBean.getRequiredData().isEmpty()) {
      Map<String, List<String>> requiredData = this.activityInfoBean.getRequiredData();
      String eac = RequiredData.ChangeAccountAttributes.getValue();
      if (requiredData.containsKey(eac)) {
        // Change account attributes
        List<String> enable = requiredData.get(eac);
        if (!enable.isEmpty()) {
          boolean changeAttributesEnabled = Boolean.parseBoolean(enable.get(0));
          if (!changeAttributesEnabled) {
            return MD2.POPUP_TYPE.TYPE_CLOSE;
          }
        }
      }
    }

    return MD2.POPUP_TYPE.TYPE_YES_CANCEL;
  }

  /**
   * A user with no id is replaced by the redirect model's user for the request's sender. The
   * entitlement for the console's selected role is loaded and the request is redirected to that
   * user. Only on success does the controller go "Back" and the confirmation appear.
   */
  protected void redirect(SwimRequestBean requestBean, UserBean userBean) {
    try {
      if (userBean.getId() == null) {
        userBean = mdRedirect.getUserForRedirection(requestBean.getSenderUserid());
      }

      EntitlementBean role = new EntitlementBean();
      role = mdRedirect.getEntitlement(((APConsole) APConsole.getApp()).getSelectedRole());
      mdRedirect.redirect(requestBean, role, userBean);
    } catch (ExceptionConsole e) {
      logger.error("Error redirecting [" + requestBean.getId() + "] to user " + userBean.getCode());
      Util.showExceptionDialog(e);
      return;
    }

    ctrl.execute("Back");
    Util.showOperazioneOKDialog();
  }

  /**
   * Returns the request through the redirect model. On failure the error is logged and shown and
   * the pane stays open; on success the controller goes "Back".
   */
  protected void sendBack(SwimRequestBean requestBean) {
    try {
      mdRedirect.sendBack(requestBean);
    } catch (ExceptionConsole e) {
      logger.error("Error sending back [" + requestBean.getId() + "] to his original owner ");
      Util.showExceptionDialog(e);
      return;
    }

    ctrl.execute("Back");
    Util.showOperazioneOKDialog();
  }

  /**
   * Overwrites the request's notes with the current-note text whenever the text is not null. The
   * stored notes are then only what notesCount included in its budget, not what is sent to the
   * model.
   */
  protected void fillCurrentNotes(SwimRequestBean requestBean) {
    String note = this.currentNoteTextArea.getText();

    if (note != null) {
      requestBean.setNotes(note);
    }
  }

  /**
   * Returns true when the current user would authorize a request for themselves. An activity whose
   * SelfAuthorization entry is absent, or contains the TRUE value, allows this and returns false.
   * The identity checks below run only after that, and also when there is no activity.
   */
  private boolean isSelfRequestAttempt(SwimRequestBean requestBean) {
    String auhtorizatorCode = "";

    ArrayList<UserBean> representedList = null;

    if (activityInfoBean != null) {
      Functionality funct = activityInfoBean.getFunctionality();
      // Daily-work activities read the setting from a freshly loaded activity for the request's
      // permission. If that load fails, a dialog appears and the request is not treated as
      // self-authorization.
      if (Functionality.DAILY_WORK.equals(funct)) {

        String permission = requestBean.getPermission();
        MdInfo mdInfo = new MdInfo();
        ActivityInfoBean actvtInfo;
        try {
          actvtInfo = mdInfo.getActivityInfo(permission);
        } catch (ExceptionConsole e) {
          logger.error("Error getting ActivityInfoBean [" + requestBean.getId() + "] to his original owner ");
          Util.showExceptionDialog(e);
          return false;
        }

        List<String> selfAuth = actvtInfo.getRequiredData().get(RequiredData.SelfAuthorization.getValue());
        if (selfAuth == null) {
          return false;
        } else if (selfAuth != null) {
          if (selfAuth.contains(RequiredDataValues.TRUE.getValue())) {
            return false;
          }
        }
      } else {
        List<String> selfAuth = activityInfoBean.getRequiredData().get(RequiredData.SelfAuthorization.getValue());
        if (selfAuth == null) {
          return false;
        } else if (selfAuth != null) {
          if (selfAuth.contains(RequiredDataValues.TRUE.getValue())) {
            return false;
          }
        }
      }
    }

    // Get authorizator code
    try {
      // A logged "code" equal to the beneficiary user id, ignoring case, counts as
      // self-authorization. For example, "u1" against "U1" returns true.
      auhtorizatorCode = Console.getApp().getAuth().getUserParameter("code");
      if (auhtorizatorCode.equalsIgnoreCase(requestBean.getBeneficiary_userid())) {
        return true;
      }

      representedList = Console.getApp().getAuth().getSecCtx().getRepresentedBeans();
      boolean actAsEnabled = Console.getApp().getAuth().getSecCtx().isRepresentedWorking();

      // With no represented users or no active acting-as session, no further match is possible.
      if (representedList == null || !actAsEnabled) {
        return false;
      }

      // While acting for another user, that user's code is compared with the beneficiary user id
      // exactly, including case.
      String currentAuthorizator = Console.getApp().getAuth().getSecCtx().getCurrentUserParameter("code");

      if (!currentAuthorizator.equals(requestBean.getBeneficiary_userid())) {
        return false;
      }

      return true;
    } catch (Exception e) {
      logger.error("Error during request [" + requestBean.getId() + "]. Self authorization attempt");
      return false;
    }
  }

  public void setButtonBackVisible(boolean visible) {
    this.bCancel.setVisible(visible);
  }

  public SwimEntitlementBean getMainEntitlementBean() {
    return mainEntitlementBean;
  }

  public RoleModifierPane getCreateEntitlementPane() {
    return createEntitlementPane;
  }

  public SwimRequestBean getRequestBean() {
    return this.requestBean;
  }

  public void enableButtonAnalysis(boolean isEnabled) {
    this.buttonAnalysis.setEnabled(isEnabled);
  }

  /**
   * Stores the risk data for the risk popup and updates the icon from its maximum risk level.
   */
  public void manageRisk(RiskInfo riskInfo) {
    this.riskInfo = riskInfo;
    manageRiskIcon(this.riskInfo.getMaxRiskLevel());
  }

  /**
   * Maps the level to an icon: 2 red, 1 yellow, 0 blue, 100 the default image. Any other value
   * clears the icon and hides the button.
   */
  private void manageRiskIcon(int sodMax) {
    if (buttonRisk != null) {
      ThemeResource image = (sodMax == 2) ? Styles.IMG_DOT_RED_VAADIN
          : (sodMax == 1) ? Styles.IMG_DOT_YELLOW_VAADIN
              : (sodMax == 0) ? Styles.IMG_DOT_BLU_VAADIN : (sodMax == 100) ? Styles.IMG_DEFAULT_VAADIN : null;

      buttonRisk.setIcon(image);
      buttonRisk.setVisible(image != null);
    }
  }

  public String getMainEntitlementCode() {
    return mainCode;
  }

  /**
   * Called from outside to block approve, reject and redirect. Those branches ask a CtrlRequest
   * controller to run "stopApproveReject" right before they test the flag.
   */
  public void stopApproveReject() {
    this.stopApproveReject = true;
  }

  public AMWizardPane getAccountMPane() {
    return accountMPane;
  }

  public NextApproverTable getNextApproverTable() {
    return nextApproverTable;
  }
  
  /**
   * Returns true and stores the overflow in COUNT_EXCEEDING when the note no longer fits the
   * budget. The budget is MAXDBCOLUMNSIZE minus the note length, the person code, the "NAME
   * SURNAME" text and ADDITIONAL_LENGTH. If reading the user data throws, the values read so far
   * are kept.
   */
  private boolean notesCount(String notes) {
	  
		String userId = "";
		String fullName = "";

		try {
			userId = Console.getApp().getAuth().getSecCtx().getCurrentUserParameter("PERSON_CODE");
			fullName = Console.getApp().getAuth().getSecCtx().getCurrentUserParameter("NAME")
					+ " " + Console.getApp().getAuth().getSecCtx().getCurrentUserParameter("SURNAME");

		} catch (Exception e) {
			e.printStackTrace();
		}

		int nootesLength = 0;
		if (notes != null) {
			nootesLength = notes.length();
		}

		// Example: a note of 3950 characters, a person code of 8 and a full name of 7 give 3950 +
		// 8 + 7 + 7 = 3972, which leaves 28, so the result is false. A note of 3990 gives 4012, so
		// COUNT_EXCEEDING becomes "12".
		int maxLengthAddNotes = MAXDBCOLUMNSIZE - (nootesLength
				+ (userId != null ? userId.length() : 0)
				+ (fullName != null ? fullName.length() : 0)
				+ ADDITIONAL_LENGTH);

		if (maxLengthAddNotes >= 0) {
			return false;
		} else {
			COUNT_EXCEEDING = String.valueOf((0 - maxLengthAddNotes));
			return true;
		}

	}
}
