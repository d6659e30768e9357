/*
 * Runs a multi-step access request wizard that picks users, builds a cart of entitlements to add,
 * change or remove, optionally collects account attributes, and then generates one request per
 * selected user. The constructor reads the selected activity's required data to decide which steps
 * exist and how risk is handled, and initStepPane builds the panes. The step panes share one
 * EntitlementData cart: each onload and onloadPrevious handler passes the user beans and that cart
 * from the pane the user left to the pane being shown. Every cart change reruns the
 * segregation-of-duties check through MdUserIncomp for each user, which may alert, block the
 * addition, or enable mitigation. execute_Exec validates dates, required resources and required
 * rights before calling MdRequest.generateRequest, and the account handlers near the end manage
 * configuration and account selection, creation, save and removal.
 */
package com.norterix.provisioning.ctrl.accessrequest;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRemediationBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.component.account.AARPane;
import com.norterix.provisioning.component.account.AccountAccessRequestWizardPane;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.entitlement.add.EntitlementUserPaneADD;
import com.norterix.provisioning.component.entitlement.change.EntitlementUserPaneCHANGE;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.entitlement.right.EntitlementRightsWizardPane;
import com.norterix.provisioning.component.risk.RemediationPane;
import com.norterix.provisioning.component.risk.info.RiskInfoFullDetailPane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.user.UserRoleWizardPane;
import com.norterix.provisioning.component.user.UserWizardPane;
import com.norterix.provisioning.component.util.BlankPane;
import com.norterix.provisioning.component.util.OperationRes;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.account.MdEntAccountRequest;
import com.norterix.provisioning.model.account.MdEntConfigRequest;
import com.norterix.provisioning.model.common.MdApplication;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.right.MdEntitlementRightsTree;
import com.norterix.provisioning.model.user.MdSwimUser;
import com.norterix.provisioning.model.user.MdUserIncomp;
import com.norterix.provisioning.model.wizard.MdAccessRequestWizard;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.rpd.common.risk.RiskInfoFull;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConfigurationMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.property.multi.MultiValuePane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOURole;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.multi.MdMultiAccountAttribute;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.shared.ui.button.ButtonState;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controller of the access request wizard.
 */
public class CtrlAccessRequestWizard extends WizardCtrl {
	public static final String COPYRIGHT = "Licensed Materials - Property "
			+ "of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use"
			+ ", duplication or\ndisclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.\n\n";
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2588150855595771935L;

	/** The logger. */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/** The md user. */
	private MdSwimUser mdUser;

	/** The user wizard pane. */
	private UserWizardPane userPane;

	/** The user role pane wizard. */
	private UserRoleWizardPane userRolePaneWizard;

	/** The entitlement rights tree wizard pane. */
	private EntitlementRightsWizardPane entitlementRightsTreeWizardPane;

	/** The md configuration. */
	private MdEntConfigRequest mdConfiguration;

	/** The md account. */
	private MdEntAccountRequest mdAccount;

	/** The account wizard pane. */
	private AccountAccessRequestWizardPane accountWizardPane;

	/** The lista step pane. */
	private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();

	/** The step counter. */
	private StepCounter stepCounter;

	/** The md access request wizard. */
	private MdAccessRequestWizard mdAccessRequestWizard;

	/** The blUser. */
	private BeanList<SwimUserBean> blUser = new BeanList<SwimUserBean>();

	/** The admin roles. */
	private Long adminRoles = null;
	
	/** The activityInfoBean bean */
	private ActivityInfoBean activityInfoBean;
	
	/** The btnExecute button */ 
	private Button btnExecute = null;
	
	/**
	 * Display text "name surname [code]" for the user given to the four-argument
	 * EntitlementUserPane_manage. It stays empty until that call, and execute_Exec copies it into
	 * every request only when it is not empty.
	 */
	private String likeMike = "";
	
	/**
	 * User bean recorded alongside likeMike. EntitlementRightsWizardPane_onload passes it to the
	 * summary pane, and it stays null when no such user was chosen.
	 */
	private SwimUserBean likeMikeUser = null;

	/**
	 * Compared with adminRoles, which holds the constructor's admin flag, to decide whether
	 * searches run in non-administrative mode.
	 */
	private static final long NOT_ADMIN = 0L;

	/**
	 * Compared with adminRoles to switch the org unit role search and the catalog autopopulate
	 * check to administrative behaviour.
	 */
	private static final long IS_ADMIN = 1L;
	
	/**
	 * Derived from the EnableAccountCreation values: true unless they contain ACCOUNTHIDE. When it
	 * is true, initStepPane adds the account attributes step, and several handlers also read or
	 * reset accountWizardPane. It stays false when the key is absent or its list is empty.
	 */
	private boolean accountStepEnabled = false;
	
	/**
	 * Configured response for the high risk level, taken from the first HighRiskLevel value.
	 * updateRiskStatus compares it case-insensitively with "Alerttheuser" and "BlockRequest", and
	 * an empty value triggers neither.
	 */
	private String highRiskResponse = "";
	
	/**
	 * Configured response for the medium risk level, taken from the first MediumRiskLevel value
	 * and compared in the same way as highRiskResponse.
	 */
	private String mediumRiskResposne = "";
	
	/**
	 * Configured response for the low risk level, taken from the first LowRiskLevel value and
	 * compared in the same way as highRiskResponse.
	 */
	private String lowRiskResponse = "";
	
	/**
	 * True when the EnableAccountCreation values contain ACCOUNTSELECTCREATE. Combined with a
	 * configuration whose user account cardinality is 0, it forces the creation form open and
	 * keeps that configuration selected.
	 */
	private boolean isCreationMandatory = false;
	
	/**
	 * When true, execute_Exec requires both a start and an end date on each addition and an end
	 * date on each change. Otherwise it shows a validity warning and generates nothing for that
	 * user.
	 */
	private boolean validityDate = false;
	
	/**
	 * Set by the risk-checking EntitlementUserPane_manage overloads. When true, the four-argument
	 * overload does not advance to the next step after applying the operation.
	 */
	private boolean blockRequest = false;
	
	/**
	 * Last risk result computed by any updateRiskStatus overload. Each call resets it to null
	 * first, so after a loop it holds the last user's result, or null if that check threw. It
	 * drives the Mitigate button and the single-user execute_Mitigate.
	 */
	private RiskInfoFull riskInfoFull = null;
	
	/**
	 * Holds "true" or "false" as text. setRiskResponses sets it to the first MitigateRisk value,
	 * or to "false" when the key is absent, so later equalsIgnoreCase calls on it do not see null.
	 */
	private String isMitigationEnabled = null;
	
	/**
	 * Remediations confirmed in the mitigation dialog, per user. Each OK replaces the user's list,
	 * and execute_Exec attaches it to the request only while that user's risk delta still has
	 * domains.
	 */
	private Map<SwimUserBean, BeanList> userRemediationMap = new HashMap<>();
	
	/**
	 * Latest risk result for each user. Every updateRiskStatus call overwrites the user's entry,
	 * including with null when the check fails, and execute_Mitigate(SwimUserBean) and
	 * execute_Exec read it.
	 */
	private Map<SwimUserBean, RiskInfoFull> userRiskMap = new HashMap<>();

	/**
	 * @return the blockRequest
	 */
	public boolean isBlockRequest() {
		return blockRequest;
	}
	
	/**
	 * Delegates cleanup to the entitlement step pane. It does nothing when initStepPane stopped
	 * before creating that pane, for example when no users or applications were visible.
	 */
	public void cleanUp() {
		if (userRolePaneWizard != null) {
			userRolePaneWizard.cleanUp();
		}
	}

	/**
	 * @param blockRequest the blockRequest to set
	 */
	public void setBlockRequest(boolean blockRequest) {
		this.blockRequest = blockRequest;
	}

	/**
	 * Instantiates a new access request wizard controller.
	 * 
	 * @param comp
	 *            the comp
	 * @param admin
	 *            the admin roles flag
	 */
	public CtrlAccessRequestWizard(final AbstractLayout comp, final Long admin) {
		super(comp);
		// The base class has already built the wizard pane, so its cancel button is taken out of
		// the controls row and this wizard shows no cancel action.
		getWizardPane().getControlsRow().remove(getWizardPane().getBtnCancel());
		try {
			// Uses the host layout's locale, or null when no layout was given.
			setLocale(comp != null ? comp.getLocale() : null);
			// Enable all buttons
			super.enableAll();
			// The selected activity must be loaded first, because the three configuration readers
			// below all read its required data.
			activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
			adminRoles = admin;
			// These readers must run before initStepPane, which depends on accountStepEnabled,
			// isCreationMandatory and isMitigationEnabled to decide the steps and the summary's
			// mitigation mode.
			checkAccountAttrStep();
			checkValidityDate();
			setRiskResponses();
			// This can be an empty list when no applications or users are visible; a dialog has
			// already been shown in that case.
			listaStepPane = initStepPane();
			mdAccessRequestWizard = new MdAccessRequestWizard(listaStepPane);
			stepCounter = mdAccessRequestWizard.getStepCounter();
			super.init(stepCounter);
			// The execute button is relabelled for request generation and hidden. The onload
			// handlers below keep it hidden as the user moves between steps.
			getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));
			btnExecute = getWizardPane().getBtnExecute();
			btnExecute.setVisible(false);
		} catch (Exception e) {
			// Any failure during construction is logged, a generic error is shown, and the host
			// layout's content is replaced by an empty ContentPane, so a half-built wizard is
			// never displayed.
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			comp.removeAllComponents();
			comp.addComponent(new ContentPane());
		}
	}
	
	/**
	 * Only the first element of each configured list is used; for example, a HighRiskLevel list of
	 * ["BlockRequest", "Other"] gives highRiskResponse "BlockRequest". Absent keys leave the
	 * corresponding response field at its initial empty string.
	 */
	private void setRiskResponses() {
		Map<String,List<String>> requiredData = activityInfoBean.getRequiredData();
		String hRiskResponse = RequiredData.HighRiskLevel.getValue();
		String mRiskResponse = RequiredData.MediumRiskLevel.getValue();
		String lRiskResponse = RequiredData.LowRiskLevel.getValue();
		String riskMitigate = RequiredData.MitigateRisk.getValue();
		List<String> hValues = requiredData.get(hRiskResponse);
		List<String> mValues = requiredData.get(mRiskResponse);
		List<String> lValues = requiredData.get(lRiskResponse);
		List<String> riskMitigationValues = requiredData.get(riskMitigate);
		if(riskMitigationValues!= null) {
			// Mitigation stays enabled only if this first value equals "true", ignoring case,
			// where it is checked later in initStepPane and the summary onload.
			isMitigationEnabled = riskMitigationValues.get(0);
		}else {
			isMitigationEnabled = "false";
		}
		
		if (hValues != null) {
			highRiskResponse = hValues.get(0);
		}
		
		if (mValues != null) {
			mediumRiskResposne = mValues.get(0);
		}
		
		if (lValues != null) {
			lowRiskResponse = lValues.get(0);
		}
	}

	/**
	 * Example: values [ACCOUNTSELECTCREATE] show the account step and make creation mandatory,
	 * while values containing ACCOUNTHIDE hide the step. A missing key or empty list leaves both
	 * flags false.
	 */
	private void checkAccountAttrStep() {
		Map<String,List<String>> requiredData = activityInfoBean.getRequiredData();
		String eac = RequiredData.EnableAccountCreation.getValue();
		if (requiredData.containsKey(eac)) {
			List<String> values = requiredData.get(eac);
			if (!values.isEmpty()) {
				accountStepEnabled = !values.contains(RequiredDataValues.ACCOUNTHIDE.getValue());
				isCreationMandatory = values.contains(RequiredDataValues.ACCOUNTSELECTCREATE.getValue());
			}
		}
	}
	
	/**
	 * Only a list containing the TRUE value enables date enforcement. A missing key, a null list
	 * or an empty list leaves validityDate false.
	 */
	private void checkValidityDate() {
		Map<String,List<String>> requiredData = activityInfoBean.getRequiredData();
        String eac = RequiredData.ValidityDate.getValue();
        if (requiredData.containsKey(eac)) {
              List<String> values = requiredData.get(eac);
              if (values != null && !values.isEmpty()) {
            	  validityDate = values.contains(RequiredDataValues.TRUE.getValue());
              }
        }
 	}

	/**
	 * Gets the steps pane.
	 * 
	 * @return the steps pane
	 */
	public List<WizardStepPane> getStepsPane() {
		// Reads the live step list from the wizard model's counter rather than from listaStepPane.
		return mdAccessRequestWizard.getStepCounter().getStepPane();
	}

	/**
	 * Inits the step pane.
	 * 
	 * @return the array list
	 * @throws Exception
	 *             the exception
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<WizardStepPane> initStepPane() throws Exception {
		// Steps are appended in a fixed order: user selection (only when more than one user is
		// visible), entitlement selection, optional account attributes, then summary. Later
		// handlers rely on this order through stepCounter.
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();
		// A non-admin with no visible applications gets a warning and no steps at all.
		if (noVisibilityOnApplication(adminRoles) && adminRoles == NOT_ADMIN) {
			Util.showWarningDialog(Messages.getString("user.scope.noapplications"));
			return new ArrayList<WizardStepPane>();
		}
		mdUser = new MdSwimUser();
		// USER SELECTION
		userPane = new UserWizardPane(Messages.getString("title.users"), this, mdUser, adminRoles,
				DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION, true);
		// The user search, requested with Paging(10), only decides the layout: no users stops
		// initialization, one user enables single-user mode, and more users add the selection
		// step. Later methods treat blUser.size() == 1 as single-user mode.
		blUser = mdUser.find(null, new Paging(10));
		if (blUser.size() == 0) {
			Util.showMessageDialog(Messages.getString("user.visibilty.missing.info"));
			return new ArrayList<WizardStepPane>();
		}else if(blUser.size() > 1) {
			// With several visible users, the selection table is loaded and the entitlement step
			// is built in THIRD mode, which works on the users checked in that table.
			userPane.refresh();
			// USER ROLE
			userRolePaneWizard = new UserRoleWizardPane(Messages.getString("title.entitlements"), this, adminRoles,
					UserRoleWizardPane.THIRD);
			list.add(list.size(), userPane);
		} else {
			// ONLY ONE USER VISIBLE: autoselect (and autoload) it
			userRolePaneWizard = new UserRoleWizardPane(Messages.getString("title.entitlements"), this, adminRoles,
					UserRoleWizardPane.SELF);
			userRolePaneWizard.initUserPane(blUser);
			userRolePaneWizard.initPaneToChange(blUser);
			userRolePaneWizard.initPaneToAdd(blUser);
			SwimUserBean swimUserBean = blUser.get(0);
			updateRiskStatus(swimUserBean, new EntitlementData(), userRolePaneWizard.getUserPane(), null);
		}
		
		// Add user role
		list.add(list.size(), userRolePaneWizard);
		// The account step sits between entitlement selection and summary. It has its own
		// configuration and account models, which the account handlers below use.
		if (accountStepEnabled) {
			// Account attributes
			mdConfiguration = new MdEntConfigRequest();
			mdAccount = new MdEntAccountRequest();
			accountWizardPane = new AccountAccessRequestWizardPane(Messages.getString("title.account.attributes"), this,
					mdConfiguration, mdAccount, isCreationMandatory, activityInfoBean);
			list.add(list.size(), accountWizardPane);
		}
		
		// Summary 
		entitlementRightsTreeWizardPane = new EntitlementRightsWizardPane(
				Messages.getFormattedString("title.summary", new String[] { Messages.getString("empty") }), this,
				adminRoles, activityInfoBean);
		list.add(list.size(), entitlementRightsTreeWizardPane);
		// Mitigation mode on the summary pane is switched on only when the MitigateRisk value is
		// "true", ignoring case.
		if (isMitigationEnabled != null && isMitigationEnabled.equalsIgnoreCase("true")) {
			entitlementRightsTreeWizardPane.setMitigationEnabled(true);
		}
		return list;
	}

	/**
	 * No visibility on application.
	 * 
	 * @param isAdmin
	 *            the is admin
	 * @return true, if successful
	 */
	public boolean noVisibilityOnApplication(Long isAdmin) {
		// The admin filter is applied only when a flag is given. The method returns true when no
		// application is found.
		MdApplication modelApp = new MdApplication();
		if (isAdmin != null) {
			modelApp.isAdminSearch(isAdmin);
		}
		try {
			return modelApp.find(null, null).size() < 1;
		} catch (ExceptionConsole e) {
			// On a lookup error it shows a generic error and returns false, so initialization
			// continues as if applications were visible.
			logger.error("Error during user applications scope find operation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
		}
		return false;
	}

	@SuppressWarnings("static-access")
	public boolean validate_Next() {
		// The step counter is 1-based, so subtracting 1 indexes the step list. Moving forward is
		// allowed only when the current pane reports itself valid.
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		if (!stepPane.isValidForNextStep()) {
			return false;
		}
		
		return true;
	}

	/**
	 * User wizard_onload.
	 */
	public void UserWizard_onload() {
		// Entering the user selection step hides the execute and Mitigate buttons, since no cart
		// exists yet.
		btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonMitigate(false);
	}
	
	/**
	 * User wizard_onloadPrevious.
	 */
	public void UserWizard_onloadPrevious() {
		// Coming back to user selection also makes Next visible again, because the summary step
		// hides it.
		btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonMitigate(false);
		this.getWizardPane().setVisibleButtonNext(true);
	}

	/**
	 * User role wizard_onload.
	 */
	public void UserRoleWizard_onload() {
		// In single-user mode the pre-fetched blUser list is reused; otherwise the users come from
		// the rows currently checked in the selection table.
		BeanList<SwimUserBean> blUserBean = new BeanList<SwimUserBean>();
		if (blUser.size() == 1) {
			blUserBean = blUser;
		} else {
			for (AbstractBean abstractBean : userPane.getCurrentBeanList()) {
				SwimUserBean swimUserBean = SwimUserBean.class.cast(abstractBean);
				blUserBean.add(swimUserBean);
			}
		}
		// The all-roles button is enabled only when exactly one user is being handled.
		userRolePaneWizard.enableButtonAllRole(blUserBean.size() == 1);
		for (SwimUserBean swimUserBean : blUserBean) {
			// Each "new" incompatibility flag is reset to the user's current level, so the display
			// starts from existing risk before any cart recalculation.
			swimUserBean.setNewIncompHigh(swimUserBean.getIncompHigh());
			swimUserBean.setNewIncompMedium(swimUserBean.getIncompMedium());
			swimUserBean.setNewIncompLow(swimUserBean.getIncompLow());

		}

		// Risk is recalculated only when the entitlement pane already holds data with a to-add
		// list, for example when the step is re-entered after an earlier visit.
		if (userRolePaneWizard.getEntitlementData() != null
				&& userRolePaneWizard.getEntitlementData().getToAddAsList() != null) {
			BeanList<UserRightsBean> blRights = calculateRightsList(userRolePaneWizard.getEntitlementData());
			for (SwimUserBean swimUserBean : blUserBean) {
				updateRiskStatus(swimUserBean, userRolePaneWizard.getEntitlementData(),
						userRolePaneWizard.getUserPane(), blRights);
			}
			
		}

		// The user, change and add panes are re-fed the same beans whose flags were just updated.
		userRolePaneWizard.initUserPane(blUserBean);
		userRolePaneWizard.initPaneToChange(blUserBean);
		userRolePaneWizard.initPaneToAdd(blUserBean);
		
		btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonMitigate(false);
	}

	/**
	 * User role wizard_onloadPrevious.
	 */
	@SuppressWarnings("static-access")
	public void UserRoleWizard_onloadPrevious() {
		// Returning from a later step rebuilds the entitlement step from the same users as
		// UserRoleWizard_onload.
		BeanList<SwimUserBean> blUserBean = new BeanList<SwimUserBean>();
		if (blUser.size() == 1) {
			blUserBean = blUser;
		} else {
			for (AbstractBean abstractBean : userPane.getCurrentBeanList()) {
				SwimUserBean swimUserBean = SwimUserBean.class.cast(abstractBean);
				blUserBean.add(swimUserBean);
			}
		}
		userRolePaneWizard.enableButtonAllRole(blUserBean.size() == 1);

		userRolePaneWizard.initUserPane(blUserBean);
		// The change tab is emptied before initPaneToChange rebuilds it for the current users.
		userRolePaneWizard.getAccessChangeTabPane().removeAllComponents();
		userRolePaneWizard.initPaneToChange(blUserBean);
		userRolePaneWizard.initPaneToAdd(blUserBean);
		EntitlementData entitlementDataStructure = new EntitlementData();
		// The cart is taken from the step the user came back from: the account step when it is
		// enabled, otherwise the summary. Edits made there therefore carry back into the
		// entitlement step and its user pane.
		if (accountStepEnabled) {
			entitlementDataStructure = accountWizardPane.getEntitlementData();
		} else {
			entitlementDataStructure = entitlementRightsTreeWizardPane.getEntitlementData();
		}
		userRolePaneWizard.initEntitlementData(entitlementDataStructure);
		userRolePaneWizard.getUserPane().initEntitlementData(entitlementDataStructure);
		userRolePaneWizard.refreshEntitlementData(entitlementDataStructure);
		
		// Risk is recomputed with rights built only from the to-add list, and each user's row is
		// refreshed by updateRiskStatus.
		BeanList<UserRightsBean> blRights = calculateRightsList(entitlementDataStructure);
		for (SwimUserBean swimUserBean : blUserBean) {
			updateRiskStatus(swimUserBean,entitlementDataStructure,userRolePaneWizard.getUserPane(),blRights);
		}
		
		btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonNext(true);
		this.getWizardPane().setVisibleButtonMitigate(false);
	}

	/**
	 * Account access request wizard pane_onload.
	 */
	@SuppressWarnings("static-access")
	public void AccountAccessRequestWizardPane_onload() {
		logger.debug("AccountAccessRequestWizardPane_onload");
		// Users come from the entitlement step's user pane, not from blUser, so the account step
		// shows exactly the users handled in the previous step.
		BeanList<SwimUserBean> blUserBean = userRolePaneWizard.getUserPane().getAllBeans();

		accountWizardPane.initUserPane(blUserBean);
		// The account pane and its user pane receive the entitlement step's own EntitlementData
		// instance, so cart changes stay shared between the two steps.
		EntitlementData entitlementData = userRolePaneWizard.getEntitlementData();
		accountWizardPane.getUserPane().initEntitlementData(entitlementData);
		accountWizardPane.initEntitlementData(entitlementData);
		BeanList<UserRightsBean> blRights = calculateRightsList(entitlementData);
		for (SwimUserBean swimUserBean : blUserBean) {
			updateRiskStatus(swimUserBean,entitlementData, accountWizardPane.getUserPane(), blRights);
		}
		// Account editing works only for one user. Configurations no longer in the to-add list are
		// dropped, the configuration table is reloaded and its first row is selected. With several
		// users the pane is cleared instead.
		if (blUserBean.size() == 1) {
			accountWizardPane.clearRemovedConfigurations(entitlementData.getToAddAsList());

			ConfigurationMinimalTablePane configurationPane = accountWizardPane.getConfigurationPane();
			configurationPane.refresh();
			BeanList<PwdCfgBean> listConfigs = configurationPane.getAllBeans();
			if (listConfigs != null && !listConfigs.isEmpty()) {
				configurationPane.setSelectedBean((AbstractBean) listConfigs.get(0));
			}
		} else {
			accountWizardPane.clear();
			accountWizardPane.refresh();
		}
		
		btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonMitigate(false);
	}

	/**
	 * Account access request wizard pane_onload previous.
	 */
	@SuppressWarnings("static-access")
	public void AccountAccessRequestWizardPane_onloadPrevious() {
		logger.debug("AccountAccessRequestWizardPane_onloadPrevious");
		// Without a summary user pane there is nothing to restore, so only the execute button is
		// hidden.
		if (entitlementRightsTreeWizardPane.getUserPane() == null) {
			btnExecute.setVisible(false);
			return;
		}
		BeanList<SwimUserBean> blUserBean = entitlementRightsTreeWizardPane.getUserPane().getAllBeans();
		// Falls back to the entitlement step's users when the summary has none.
		if (blUserBean == null || blUserBean.isEmpty()) {
			blUserBean = userRolePaneWizard.getUserPane().getAllBeans();
		}

		accountWizardPane.initUserPane(blUserBean);
		EntitlementData entitlementData = entitlementRightsTreeWizardPane.getEntitlementData();
		// The summary's cart is used unless it is null or has an overall size of 0, in which case
		// the entitlement step's cart is used.
		if (entitlementData == null || entitlementData.getOverallSize() == 0) {
			entitlementData = userRolePaneWizard.getEntitlementData();
		}
		accountWizardPane.getUserPane().initEntitlementData(entitlementData);
		accountWizardPane.initEntitlementData(entitlementData);
		BeanList<UserRightsBean> blRights = calculateRightsList(entitlementData);
		for (SwimUserBean swimUserBean : blUserBean) {
			updateRiskStatus(swimUserBean, entitlementData,accountWizardPane.getUserPane(),blRights);
		}
		// Same single-user reload as the forward onload, but removed configurations are not pruned
		// here.
		if (blUserBean.size() == 1) {
			ConfigurationMinimalTablePane configurationPane = accountWizardPane.getConfigurationPane();
			configurationPane.refresh();
			BeanList<PwdCfgBean> listConfigs = configurationPane.getAllBeans();
			if (listConfigs != null && !listConfigs.isEmpty()) {
				configurationPane.setSelectedBean((AbstractBean) listConfigs.get(0));
			}
		} else {
			accountWizardPane.clear();
			accountWizardPane.refresh();
		}
		btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonNext(true);
		this.getWizardPane().setVisibleButtonMitigate(false);
	}

	/**
	 * User role wizard_all roles.
	 * 
	 * @param blEntitlements
	 *            the bl entitlements
	 */
	public void UserRoleWizard_allRoles(BeanList<SwimEntitlementBean> blEntitlements) {
		// Marks visibility for the whole role list, then adds the result through the normal cart
		// path with operation 0 (add) and list operation ADD.
		BeanList<SwimEntitlementBean> entBeans = allRoles(blEntitlements);
		EntitlementUserPane_manage(entBeans, 0, OperationRes.ADD);
	}

	/**
	 * All roles, marked with a visibility violation when not visible to a user's org unit.
	 * 
	 * @param blEntitlements
	 *            the bl entitlements
	 * @return the bean list
	 */
	@SuppressWarnings("unchecked")
	private BeanList<SwimEntitlementBean> allRoles(BeanList<SwimEntitlementBean> blEntitlements) {
		// For each user and each entitlement, it queries the roles of the user's org unit (in
		// admin mode when adminRoles is IS_ADMIN) with Paging(1). An empty result sets visibility
		// violation 1 on the entitlement bean. Results are keyed by entitlement id, so each
		// entitlement appears once.
		BeanList<AbstractBean> swimUserBeans = userRolePaneWizard.getUserPane().getAllBeans();
		HashMap<Long, SwimEntitlementBean> entBeanToAssignHM = new HashMap<Long, SwimEntitlementBean>();
		for (AbstractBean user : swimUserBeans) {
			SwimUserBean swimUserBeanTmp = (SwimUserBean) user;
			// Check visibility
			MdOURole mdOuEnt = new MdOURole();
			OrgUnitBean ouBean = new OrgUnitBean();
			ouBean.setId(swimUserBeanTmp.getOrganizationalunit_id());
			mdOuEnt.initOU(ouBean);
			mdOuEnt.setisAdministrative(adminRoles == IS_ADMIN);
			for (SwimEntitlementBean entitlement : blEntitlements) {
				BeanList<EntitlementBean> ouEntBeanList = new BeanList<EntitlementBean>();
				try {
					SwimConverter2PM converter = new SwimConverter2PM();
					EntitlementBean eB = converter.SwimEntBean2EntBean(entitlement);
					// The entitlement is converted to its base bean type to serve as the search
					// filter for the org unit role lookup.
					ouEntBeanList = mdOuEnt.find(eB, new Paging(1));

				} catch (BackendException be) {
					logger.error("Error finding entitlement ou", be);
					// Any backend or console error aborts the whole operation with an empty list,
					// so nothing is added to the cart.
					return new BeanList<SwimEntitlementBean>();
				} catch (ExceptionConsole e) {
					logger.error("Error finding entitlement ou", e);
					return new BeanList<SwimEntitlementBean>();
				}
				if (ouEntBeanList == null || ouEntBeanList.isEmpty()) {
					// The flag is set on the incoming bean itself. With users A (visible) and B
					// (not visible), the same bean object ends up in the map with violation 1.
					entitlement.setVisibilityViolation(1L);
					if (entBeanToAssignHM.containsKey(entitlement.getId())) {
						SwimEntitlementBean entitlementTmp = entBeanToAssignHM.get(entitlement.getId());
						// When an entry for this id already carries a violation and the current
						// lookup also found none, the existing entry is kept.
						if (entitlementTmp.getVisibilityViolation() == 1 ? Boolean.TRUE : Boolean.FALSE) {
							continue;
						}

					}
				}
				entBeanToAssignHM.put(entitlement.getId(), entitlement);
			}
		}
		BeanList<SwimEntitlementBean> entBeans = new BeanList<SwimEntitlementBean>();
		for (SwimEntitlementBean ent : entBeanToAssignHM.values()) {
			entBeans.add(ent);
		}
		return entBeans;

	}

	/**
	 * Entitlement user pane_manage.
	 * 
	 * @param blSwimEntBean
	 *            the bl swim ent bean
	 * @param operation
	 *            the operation
	 * @param operationOnList
	 *            the operationOnList
	 * @param likeMikeUser
	 *            the likeMikeUser
	 */
	public void EntitlementUserPane_manage(BeanList<SwimEntitlementBean> blSwimEntBean, Integer operation,
			Integer operationOnList, final SwimUserBean likeMikeUser) {
		// Records the likeMike source user, rejects it when that user is among the users being
		// handled, then applies the operation. It moves to the next step only when the risk check
		// did not block the request.
		List<SwimUserBean> currentUsers = userRolePaneWizard.getUserPane().getAllBeans();
		if (likeMikeUser != null) {
			this.likeMikeUser = likeMikeUser;
			String name = likeMikeUser.getName() != null ? likeMikeUser.getName() : "";
			String surname = likeMikeUser.getSurname() != null ? likeMikeUser.getSurname() : "";
			// Null parts become empty strings. For example, name "Ann", a null surname and code
			// "X1" give "Ann  [X1]", with two spaces.
			likeMike = name + " " + surname + " [" + likeMikeUser.getCode() + "]";
		}
		if (currentUsers != null && currentUsers.contains(likeMikeUser)) {
			Util.showMessageDialog(Messages.getFormattedString("user.same.mike", new String[] { likeMike }));
			return;
		}
		EntitlementUserPane_manage(blSwimEntBean, operation, operationOnList);
		if (!isBlockRequest()) {
			// Asks the wizard to run its execute_Next action by name, advancing from the
			// entitlement step.
			execute("execute_Next");
		}
	}

	/**
	 * Entitlement user pane_manage.
	 * 
	 * @param blSwimEntBean
	 *            the bl swim ent bean
	 * @param operation
	 *            the operation
	 * @param operationOnList
	 *            the operationOnList
	 */
	public void EntitlementUserPane_manage(BeanList<SwimEntitlementBean> blSwimEntBean, Integer operation,
			Integer operationOnList) {

		// The shared cart is updated in place and pushed to the entitlement step, the current add
		// tab (cast to EntitlementUserPaneADD) and the change tab. The one-argument overload then
		// reruns the risk check, which may remove the beans again and set blockRequest.
		EntitlementData entitlementDataStructure = modifyEntitlementDataByOperation(blSwimEntBean, operation,
				operationOnList);
		userRolePaneWizard.initEntitlementData(entitlementDataStructure);

		EntitlementUserPaneADD currentAddPane = (EntitlementUserPaneADD) userRolePaneWizard.getCurrentAddPaneContent();
		currentAddPane.initEntitlementData(entitlementDataStructure);
		userRolePaneWizard.getEntitlementUserPaneToChange().initEntitlementData(entitlementDataStructure);
		EntitlementUserPane_manage(blSwimEntBean);
	}

	/**
	 * Builds the rights list from the service attributes of the entitlements to add.
	 * 
	 * @param entitlementData
	 *            the entitlement data
	 * @return the rights list
	 */
	private BeanList<UserRightsBean> calculateRightsList(EntitlementData entitlementData) {
		// Produces one UserRightsBean per profile key in each to-add entitlement's service
		// attribute map. Removals and changes are ignored, unlike getRightsFromEntitlementData.
		// With no data or no to-add list, the result is empty.
		BeanList<UserRightsBean> blRights = new BeanList<UserRightsBean>();
		if (entitlementData != null && entitlementData.getToAddAsList() != null) {
			List<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
			if (toAdd != null) {
				for (SwimEntitlementBean cEnt : toAdd) {
					Map<EntitlementBean, BeanList<ServiceAttributeBean>> servMap = cEnt.getServiceattributeMap();
					if (servMap != null) {
						for (EntitlementBean profile : servMap.keySet()) {
							UserRightsBean urb = new UserRightsBean(profile, servMap.get(profile));
							blRights.add(urb);
						}
					}
				}
			}
		}
		return blRights;
	}

	/**
	 * Modify entitlement data by operation.
	 * 
	 * @param blSwimEntBean
	 *            the bl swim ent bean
	 * @param operation
	 *            the operation (0 add, 1 remove, 2 change)
	 * @param operationOnList
	 *            the operationOnList
	 * @return the entitlement data
	 */
	private EntitlementData modifyEntitlementDataByOperation(BeanList<SwimEntitlementBean> blSwimEntBean,
			Integer operation, Integer operationOnList) {
		// Mutates and returns the entitlement step's own EntitlementData rather than a copy. A
		// list operation of REMOVE undoes the operation by taking the beans out of the matching
		// list. An unknown operation leaves the cart unchanged.
		EntitlementData entitlementDataStructure = userRolePaneWizard.getEntitlementData();
		switch (operation) {
		case 0:
			if (operationOnList != OperationRes.REMOVE) {
				// An addition also takes the beans out of the remove and change lists, so a bean
				// is not both added and removed or changed. Removals and changes do not touch the
				// other lists.
				entitlementDataStructure.setToAdd(blSwimEntBean);
				entitlementDataStructure.removeFromToRemove(blSwimEntBean);
				entitlementDataStructure.removeFromToChange(blSwimEntBean);
			} else {
				entitlementDataStructure.removeFromToAdd(blSwimEntBean);
			}
			break;
		case 1:
			if (operationOnList != OperationRes.REMOVE) {
				entitlementDataStructure.setToRemove(blSwimEntBean);
			} else {
				entitlementDataStructure.removeFromToRemove(blSwimEntBean);
			}
			break;
		case 2:
			if (operationOnList != OperationRes.REMOVE) {
				entitlementDataStructure.setToChange(blSwimEntBean);
			} else {
				entitlementDataStructure.removeFromToChange(blSwimEntBean);
			}
			break;
		default:
			break;
		}
		return entitlementDataStructure;
	}

	/**
	 * Entitlement right tree wizard pane_manage cart.
	 */
	public void EntitlementRightsWizardPane_manageCart() {
		EntitlementData entitlementDataStructure = entitlementRightsTreeWizardPane.getEntitlementData();
		refreshCart(entitlementDataStructure);
	}

	/**
	 * Refresh cart.
	 * 
	 * @param entitlementDataStructure
	 *            the entitlement data structure
	 */
	private void refreshCart(EntitlementData entitlementDataStructure) {
		// Example: 2 to add, 0 to change and 1 to remove give a title formatted with the overall
		// size and a tooltip listing 2, 0 and 1. An overall size of 0 uses the "empty" text
		// instead of a number.
		int overallSize = entitlementDataStructure.getOverallSize();
		int toAddSize = entitlementDataStructure.getToAddSize();
		int toChangeSize = entitlementDataStructure.getToChangeSize();
		int toRemoveSize = entitlementDataStructure.getToRemoveSize();
		String title = Messages.getFormattedString("title.summary", new String[] { Messages.getString("empty") });
		if (overallSize > 0) {
			title = Messages.getFormattedString("title.summary", new String[] { "" + overallSize });
		}

		String leadingText = Messages.getString("summary.cart.message");
		String added = Messages.getFormattedString("summary.add", new String[] { "" + toAddSize });
		String changed = Messages.getFormattedString("summary.change", new String[] { "" + toChangeSize });
		String removed = Messages.getFormattedString("summary.remove", new String[] { "" + toRemoveSize });
		// The tooltip is set in HTML content mode, so the ul and li tags render as a bulleted list
		// of the three counts.
		String tooltipHtml = leadingText + "<ul><li>" + added + "</li><li>" + changed + "</li><li>" + removed
				+ "</li></ul>";

		entitlementRightsTreeWizardPane.setTitle(title);
		entitlementRightsTreeWizardPane.setTooltip(tooltipHtml, ContentMode.HTML);
	}

	/**
	 * Entitlement Right Wizard Pane_onload.
	 */
	@SuppressWarnings("static-access")
	public void EntitlementRightsWizardPane_onload() {
		List<SwimUserBean> userList = new BeanList<SwimUserBean>();
		EntitlementData entitlementDataStructure = new EntitlementData();

		// The summary is built from the entitlement step's users and cart, replacing the
		// placeholder values created above.
		userList = userRolePaneWizard.getUserPane().getAllBeans();
		entitlementDataStructure = userRolePaneWizard.getEntitlementData();

		// With the account step, the account chosen per configuration id is handed to the rights
		// tree model so the summary can use it.
		if (accountStepEnabled) {
			MdEntitlementRightsTree mdRightsTree = entitlementRightsTreeWizardPane.getMdEntitlementRightsTree();
			mdRightsTree.setMapConfigAccounts(accountWizardPane.getAccountPane().getMapConfigAccounts());
		}
		entitlementRightsTreeWizardPane.initLikeMikeUser(likeMikeUser);
		entitlementRightsTreeWizardPane.setEntitlementData(entitlementDataStructure);
		entitlementRightsTreeWizardPane.getUserPane().initEntitlementData(entitlementDataStructure);

		// The summary data is initialized before the risk loop, and the user pane is re-fed the
		// updated beans afterwards so its rows show the new flags.
		entitlementRightsTreeWizardPane.initData(userList);
		entitlementRightsTreeWizardPane.refresh();
		BeanList<UserRightsBean> blRights = calculateRightsList(entitlementDataStructure);
		for (SwimUserBean swimUserBean : userList) {
			updateRiskStatus(swimUserBean, entitlementDataStructure,entitlementRightsTreeWizardPane.getUserPane(), blRights);
		}
		entitlementRightsTreeWizardPane.getUserPane().init((BeanList<SwimUserBean>)userList);
		entitlementRightsTreeWizardPane.getUserPane().refresh();
		// The summary is the last step, so Next is hidden.
		this.getWizardPane().setVisibleButtonNext(false);
		// Mitigate appears only with mitigation enabled, a single visible user, and a risk delta
		// from the last check that has at least one domain.
		if (isMitigationEnabled.equalsIgnoreCase("true") && blUser.size() == 1) {
			if (riskInfoFull != null && riskInfoFull.getDelta() != null
					&& !riskInfoFull.getDelta().getDomainCntHS().isEmpty()) {
				this.getWizardPane().setVisibleButtonMitigate(true);
			}
		}
	}

	/**
	 * Entitlement Right Wizard Pane_onloadPrevious.
	 */
	public void EntitlementRightsWizardPane_onloadPrevious() {
	}
	
	/**
	 * Single-user mitigation: it uses the first user of blUser and the last riskInfoFull.
	 * Remediations saved earlier for that user are preloaded into the dialog.
	 */
	public void execute_Mitigate() {
		RemediationPane remediationPane = null;
		SwimUserBean user =  blUser.get(0);
		try {
			if (userRemediationMap.containsKey(user)) {
				remediationPane = new RemediationPane(this,riskInfoFull.getDelta(),user, null, userRemediationMap.get(user));
			}else {
				remediationPane = new RemediationPane(this,riskInfoFull.getDelta(),user,null);
			}
		} catch (Exception e) {
			logger.error(e);
		}
		// When the pane could not be built or there is no risk delta, only a generic error is
		// shown.
		if (remediationPane == null || riskInfoFull == null || riskInfoFull.getDelta() == null) {
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}
		MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, remediationPane) {
			private static final long serialVersionUID = -304286603061872486L;

			@Override
			public void OK() {
				// On OK, the remediations assigned in the dialog replace the user's stored list,
				// which execute_Exec later attaches to the request. Cancel closes the dialog
				// without saving.
				RemediationPane panel = (RemediationPane) getPanel();
				BeanList remediationList = panel.getRemeditionAssignedTablePane().getAllBeans();
				SwimRemediationBean swimRemediationBean = new SwimRemediationBean();
				swimRemediationBean.setRiskBean(null);
				swimRemediationBean.setRemediations(remediationList);
				userRemediationMap.put(user, remediationList);
				close();
			}
			
			public void KO() {
				close();
			}
		};
		m.setWidth(800);
		m.setHeight(600);
		m.setResizable(true);
		m.show();
	}
	
	/**
	 * Per-user variant of the mitigation dialog: it takes the risk delta from userRiskMap for the
	 * given user instead of riskInfoFull, and saves the confirmed remediations the same way.
	 */
	public void execute_Mitigate(SwimUserBean swimUserBean) {
		RemediationPane remediationPane = null;
		SwimUserBean user =  swimUserBean;
		

		try {
			if (userRemediationMap.containsKey(user)) {
				remediationPane = new RemediationPane(this,userRiskMap.get(user).getDelta(),user, null, userRemediationMap.get(user));
			}else {
				remediationPane = new RemediationPane(this,userRiskMap.get(user).getDelta(),user,null);
			}
		} catch (Exception e) {
			logger.error(e);
		}
		MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, remediationPane) {
			private static final long serialVersionUID = -304286603061872486L;

			@Override
			public void OK() {
				RemediationPane panel = (RemediationPane) getPanel();
				BeanList remediationList = panel.getRemeditionAssignedTablePane().getAllBeans();
				SwimRemediationBean swimRemediationBean = new SwimRemediationBean();
				swimRemediationBean.setRiskBean(null);
				swimRemediationBean.setRemediations(remediationList);
				userRemediationMap.put(user, remediationList);
				close();
			}
			
			public void KO() {
				close();
			}
		};
		m.setWidth(800);
		m.setHeight(600);
		m.setResizable(true);
		m.show();
	}
	
	/**
	 * Execute_Exec.
	 */
	@SuppressWarnings("static-access")
	public void execute_Exec() {
		// Nothing is generated when the summary cart is empty.
		EntitlementData entData = entitlementRightsTreeWizardPane.getEntitlementData();
		if (entData.getOverallSize() == 0) {
			return;
		}
		String requestNote = entitlementRightsTreeWizardPane.getCommonNote();
		WorkflowPriority workflowPriority = entitlementRightsTreeWizardPane.getWorkflowPriority();
		List<SwimEntitlementBean> entToAddList = entData.getToAddAsList();
		List<SwimEntitlementBean> entToRemoveList = entData.getToRemoveAsList();
		List<SwimEntitlementBean> entToChangeList = entData.getToChangeAsList();

		List<SwimUserBean> userList = new BeanList<SwimUserBean>();

		// With several visible users, the request covers the rows currently checked in the
		// selection table; in single-user mode it covers blUser.
		if (blUser.size() > 1) {
			BeanList<AbstractBean> userListTmp = userPane.getCurrentBeanList();
			for (AbstractBean abstractBean : userListTmp) {
				userList.add((SwimUserBean) abstractBean);
			}
		} else {
			userList = blUser;
		}
		MdRequest mdRequest = new MdRequest();
		boolean continueReq = true;
		boolean invalidDate = false;
		// today is truncated to local midnight. The deprecated setters zero the hours, minutes and
		// seconds, and the modulo removes the milliseconds; for example 14:35:12.345 becomes
		// 00:00:00.000. Since before() is strict, a date equal to today is accepted.
		Date today = new Date();
		today.setHours(0);
		today.setMinutes(0);
		today.setSeconds(0);
		today.setTime(today.getTime()-(today.getTime()%1000));
		try {
			// Each user's request is generated at the end of that user's iteration. A validation
			// stop for a later user therefore happens after earlier users' requests were already
			// generated.
			for (SwimUserBean userBean : userList) {
				SwimRequestBean swimRequestBean = new SwimRequestBean();
				// The applicant is the logged-in user, read from the auth parameter "code"; the
				// beneficiary is the user of this iteration.
				swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth().getUserParameter("code"));
				swimRequestBean.setBeneficiary_userid(userBean.getCode());

				// Remediations are attached only when the user has both stored remediations and a
				// risk result whose delta still lists domains.
				if (userRemediationMap.containsKey(userBean) && userRiskMap.containsKey(userBean)) {
					if (!userRiskMap.get(userBean).getDelta().getDomainCntHS().isEmpty()) {
						List<SwimRemediationBean> remediationBeans = new ArrayList<>();
						SwimRemediationBean bean = new SwimRemediationBean();
						bean.setRemediations(userRemediationMap.get(userBean));
						remediationBeans.add(bean);
						swimRequestBean.setRemediations(remediationBeans);
					}
				}

				BeanList<SwimEntitlementBean> tmpAdd = new BeanList<SwimEntitlementBean>();
				if (!entToAddList.isEmpty()) {
					for (SwimEntitlementBean entToAdd : entToAddList) {
						//Check if administrative && required internal resources not selected
			    		 if(entToAdd.getAdministrative() != null &&
			    				 EntitlementNature.ENTITLEMENT_ADMIN.getCode() == entToAdd.getAdministrative() &&
			    				 entToAdd.getOperation() != null &&
			    				 entToAdd.getOperation() == EntityRequestOperation.ADD.getValue() 
			    				 && ((entToAdd.getRequiredRes_ou().equals(Boolean.TRUE)&& (entToAdd.getInternalOrgUnitResources() == null || entToAdd.getInternalOrgUnitResources().isEmpty()) ) || 
			    						 (entToAdd.getRequiredRes_ent().equals(Boolean.TRUE) && (entToAdd.getInternalEntitlementResources() == null || entToAdd.getInternalEntitlementResources().isEmpty()))  ||
			    				 (entToAdd.getRequiredRes_app().equals(Boolean.TRUE) && (entToAdd.getInternalApplicationResources() == null || entToAdd.getInternalApplicationResources().isEmpty())) ||
			    				 (entToAdd.getRequiredRes_risk().equals(Boolean.TRUE) && (entToAdd.getInternalRiskResources() == null || entToAdd.getInternalRiskResources().isEmpty())) ||
			    				 (entToAdd.getRequiredRes_attrhier().equals(Boolean.TRUE) && (entToAdd.getInternalGroupResources() == null ||entToAdd.getInternalGroupResources().isEmpty()))
			    				 ))
			    		 {
			    			 String[] arg = {entToAdd.getName()};
			    			 String msg = Messages.getFormattedString("summary.add", arg)+"\n"+com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("administrative.requiredres.notSelected");
			    			 Util.showMessageDialog(msg);
			    			 return;
			    		 }
			    		//Check if validityDate has been required on activityInfoBean && startdate or enddate are null
			    		if (validityDate && (entToAdd.getNewStartDate() == null || entToAdd.getNewEndDate() == null)) {
			    			continueReq = false;
			    			break;
			    		}
			    		//Check if start date or end date are before today date
			    		invalidDate = checkInvalidDate(entToAdd.getNewStartDate(), entToAdd.getNewEndDate(), today);
			    		if (invalidDate) {
			    			Util.showWarningDialog(Messages.getString("warning.invalid.date"));
			    			return;
			    		}
			    		// The edited dates are copied into the real date fields before attributes
			    		// are updated and the bean is queued.
			    		entToAdd.setEnddate(entToAdd.getNewEndDate());
			    		entToAdd.setStartdate(entToAdd.getNewStartDate());
						updateAttributes(entToAdd);
						tmpAdd.add(entToAdd);
					}
				}
				if (!continueReq) {
					Util.showWarningDialog(Messages.getString("warning.validity.date"));
					return;
				}
				swimRequestBean.setRolesToAdd(tmpAdd);
				BeanList<SwimEntitlementBean> tmpChange = new BeanList<SwimEntitlementBean>();
				if (!entToChangeList.isEmpty()) {
					for (SwimEntitlementBean entToChange : entToChangeList) {
						// For changes, only the end date is mandatory when validity dates are
						// enforced.
						if (validityDate && entToChange.getNewEndDate() == null) {
			    			continueReq = false;
			    			break;
			    		}
						// Changes are checked with checkInvalidEndDate, so a start date already in
						// the past is allowed.
						invalidDate = checkInvalidEndDate(entToChange.getNewStartDate(), entToChange.getNewEndDate(), today);
						if (invalidDate) {
							Util.showWarningDialog(Messages.getString("warning.invalid.date.change"));
			    			return;
			    		}
			    		entToChange.setEnddate(entToChange.getNewEndDate());
			    		entToChange.setStartdate(entToChange.getNewStartDate());
			    		updateAttributes(entToChange);
						// For the ADMIN_ACCESS_CHANGE_GEN functionality, the employment id is
						// cleared on each changed entitlement.
						if(null != activityInfoBean.getFunctionality() 
								&& activityInfoBean.getFunctionality() == Functionality.ADMIN_ACCESS_CHANGE_GEN){
							entToChange.setEmploymentId(null);
						}
						tmpChange.add(entToChange);
					}
				}
				if (!continueReq) {
					Util.showWarningDialog(Messages.getString("warning.validity.date.change"));
					return;
				}
				swimRequestBean.setRolesToUpdate(tmpChange);

				BeanList<SwimEntitlementBean> tmpRemove = new BeanList<SwimEntitlementBean>();
				if (!entToRemoveList.isEmpty()) {
					// With one user the remove list beans are used directly. With several users,
					// each bean's doReq map supplies the per-user beans keyed by that user's id.
					if (userList.size() == 1) {
						for (SwimEntitlementBean entToRemove : entToRemoveList) {
							entToRemove.setEnddate(entToRemove.getNewEndDate());
							entToRemove.setStartdate(entToRemove.getNewStartDate());
							tmpRemove.add(entToRemove);
						}
					} else {
						for (SwimEntitlementBean entToRemove : entToRemoveList) {
							for (SwimEntitlementBean seb : entToRemove.doReq.get(userBean.getId())) {
								seb.setEnddate(seb.getNewEndDate());
								seb.setStartdate(seb.getNewStartDate());
								tmpRemove.add(seb);
							}
						}
					}
				}
				swimRequestBean.setRolesToRemove(tmpRemove);
				swimRequestBean.setNotes(requestNote);
				swimRequestBean.setWorkflowPriority(workflowPriority);
				if (!likeMike.equals("")) {
					swimRequestBean.setLikeMike(likeMike);
				}
				// Additions are checked first; changes are checked only when no addition has a
				// required right without a value.
				boolean emptyFound = checkRightsWithoutValue(swimRequestBean.getRolesToAdd());
				if (!emptyFound) {
					emptyFound = checkRightsWithoutValue(swimRequestBean.getRolesToUpdate());
				}
				if (emptyFound) {
					Util.showWarningDialog(Messages.getString("warning.add.right.required"));
					return;
				}
				// Account data and the notification email go into the request only with the
				// account step and exactly one user. Newly created and selected accounts are
				// merged into one list.
				if (accountStepEnabled && userList.size() == 1) {
					swimRequestBean.setEmailSendTo(userList.get(0).getEmail());
					List<AccountBean> toCreate = new ArrayList<AccountBean>();
					toCreate.addAll(accountWizardPane.getCreatedAccounts());
					toCreate.addAll(accountWizardPane.getSelectedAccounts());
					swimRequestBean.setToCreate(toCreate);
					swimRequestBean.setEntityFields(accountWizardPane.getEntityFields());
				}
				mdRequest.generateRequest(swimRequestBean);
			}
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
		// After all requests are generated, execute is disabled, all steps are cleared, and a
		// confirmation dialog is shown.
		getWizardPane().setEnabledButtonExecute(false);
		UserWizardPane_clear();

		String label = Messages.getString("request.generate");
		MD2 md = new MD2(Messages.getString("title.generate"), MD2.POPUP_TYPE.TYPE_OK, null, null) {

			private static final long serialVersionUID = -304286603061872486L;

			@Override
			public void OK() {
				// OK re-selects the menu item that is currently selected, if any, before closing.
				MenuBarCI menu = (MenuBarCI) APConsole.getApp().getContextProperty("menu");
				if (menu.getSelectedItem() != null) {
					menu.selectItem(menu.getSelectedItem().getId());
				}
				super.OK();
			}
		};
		md.setResizable(true);
		Component l = Util.splitMessage(label);
		md.setPanel(l, null, 140, 320);
		md.setMessageInset(10);
		md.show();

	}

	/**
	 * Check invalid date
	 * @param start
	 * @param end
	 * @param today
	 * @return true if a date is before today or the end is before the start
	 */
	private boolean checkInvalidDate(Date start, Date end, Date today) {
		// Example with today = day 10: start 12 and end 11 is invalid (end before start); a null
		// start with end 9 is invalid; both dates null is valid.
		if (start != null && end != null) {
			if (start.before(today) || end.before(today) || end.before(start)) {
				return true;
			}
		} else {
			if (start != null && start.before(today)) {
				return true;
			}
			if (end != null && end.before(today)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check invalid end date
	 * @param start
	 * @param end
	 * @param today
	 * @return true if the end is before today or before the start
	 */
	private boolean checkInvalidEndDate(Date start, Date end, Date today) {
		// Only the end date is checked against today; the start date matters only for ordering.
		// Example with today = day 10: start 5 and end 20 is valid, while start 5 and end 8 is
		// invalid.
		if (start != null && end != null) {
			if (end.before(today) || end.before(start)) {
				return true;
			}
		} else {
			if (end != null && end.before(today)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Execute_ cancel.
	 */
	public void execute_Cancel() {

	}

	/**
	 * Check if some right has no value
	 * @param listToCheck
	 * @return true if some right has no value
	 */
	private boolean checkRightsWithoutValue(List<SwimEntitlementBean> listToCheck) {
		// Returns true on the first service attribute whose required flag equals 1 and whose value
		// is null or "". Lists without a service attribute map are skipped.
		for (SwimEntitlementBean swimEntitlementBean : listToCheck) {
			Map<EntitlementBean, BeanList<ServiceAttributeBean>> mapServiceAttributes = swimEntitlementBean
					.getServiceattributeMap();
			if (mapServiceAttributes != null && !mapServiceAttributes.isEmpty()) {
				Iterator<Map.Entry<EntitlementBean, BeanList<ServiceAttributeBean>>> entries = mapServiceAttributes
						.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry entry = entries.next();
					BeanList<ServiceAttributeBean> listServices = (BeanList<ServiceAttributeBean>) entry.getValue();
					for (ServiceAttributeBean serviceAttributeBean : listServices) {
						boolean isRequired = serviceAttributeBean.getRequired() != null
								&& serviceAttributeBean.getRequired() == 1;
						boolean isEmptyValue = serviceAttributeBean.getValue() == null
								|| "".equalsIgnoreCase(serviceAttributeBean.getValue());
						if (isRequired && isEmptyValue) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Execute_ previous.
	 */
	@Override
	public void execute_Previous() {
		super.execute_Previous();
	}

	/**
	 * Update attributes.
	 * 
	 * @param roleToOperate
	 *            the role to operate
	 */
	public void updateAttributes(SwimEntitlementBean roleToOperate) {
		// Called for each addition and change in execute_Exec after their dates are set. It passes
		// the entitlement's service attribute map to the summary's rights tree.
		Map<EntitlementBean, BeanList<ServiceAttributeBean>> serviceAttributeMap = roleToOperate
				.getServiceattributeMap();
		entitlementRightsTreeWizardPane.getEntRightTree().getUpdatedAttributes(serviceAttributeMap);
	}
	
	/*region EVENTS */
	/**
	 * Access Change TabPane toaddCatalog
	 */
	public void AccessChangeTabPane_toaddCatalog() {
		// For a non-admin, when ITAutopopulateOperation contains "false" (matched
		// case-sensitively), the catalog is not auto-loaded: an application search with a
		// selection note is opened instead and the method returns. Otherwise the filter is closed
		// and the list refreshed.
		EntitlementUserPaneADD paneCatalog = userRolePaneWizard.getEntitlementUserPaneToAddCatalog();
		//User not admin
		if(null != activityInfoBean && adminRoles != IS_ADMIN){
			Map<String,List<String>> map = activityInfoBean.getRequiredData();
			List<String> operation = map.get(RequiredData.ITAutopopulateOperation.getValue());
			//if operation option contains populate set to false
			if(null != operation && operation.contains(Boolean.FALSE.toString())){
				userRolePaneWizard.getEntitlementUserPaneToAddCatalog().searchApp(adminRoles,false,Messages.getString("application.roles.selection.note"));
				return;
			}
		}
		paneCatalog.closeFilter();
		paneCatalog.refresh();
	}
	
	/**
	 * Access Change TabPane toaddBR
	 */
	public void AccessChangeTabPane_toaddBR() {
		EntitlementUserPaneADD paneBR = userRolePaneWizard.getEntitlementUserPaneToAddBR();
		paneBR.closeFilter();
		reloadColSelection(paneBR);
	}

	/**
	 * Checks the preference-change flag of the BR, ITR and PR tabs, whichever tab is passed in.
	 * The non-short-circuit | still calls all three getters. With no change the pane is simply
	 * refreshed.
	 */
	private void reloadColSelection(EntitlementUserPaneADD paneObj){
		boolean brflag = userRolePaneWizard.getEntitlementUserPaneToAddBR().isPrefChange();
		boolean brflag1 = userRolePaneWizard.getEntitlementUserPaneToAddITR().isPrefChange();
		boolean brflag2 = userRolePaneWizard.getEntitlementUserPaneToAddPR().isPrefChange();
		boolean resultFlag = brflag | brflag1 | brflag2;
		if (resultFlag) {
			try {
				// The first filtered model serves only to obtain the second filtered column list.
				// The master list is used when that list is null.
				IdeasTableModel tabModel = paneObj.getFirstFilteredList(true);
				List list = paneObj.getSecondFilteredList(tabModel,paneObj.getGeneratedColumnSelectKey());
				if(list==null)
					list=paneObj.getMasterList();
				PMTableColumns colTable = new PMTableColumns();
				tabModel = new IdeasTableModel(colTable);
				// Selected menu columns go into the new table model; unselected ones are removed
				// from the navigation table. A column that is already gone raises
				// IllegalStateException, which is logged and skipped.
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					MenuColumnBean mColumn = (MenuColumnBean) iterator.next();
					if(mColumn.isSelected()){
						colTable.addColumn(mColumn.getName());
					} else{
						try {
							paneObj.getNavigationTable().removeColumn(mColumn.getName());
						} catch (IllegalStateException e) {
							logger.error("Column is already removed.."+mColumn.getName());
						}
					}
				}
				// The rebuilt model and column list are pushed to the table and the menu bar. Any
				// error in the rebuild is logged and the pane is left as it was.
				paneObj.refreshTable(tabModel);
				paneObj.getMenuBar().setMenuColumnsList(list);
				paneObj.getMenuBar().updateDataset();
				paneObj.getMenuBar().updatePane();
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("Error in updating User preferences column Selector",e);
			}
		} else {
			paneObj.refresh();
		}
	}
	
	/**
	 * Access Change TabPane toaddIT Role
	 */
	public void AccessChangeTabPane_toaddAR(){
		// Unlike the catalog tab, this check applies to admins as well. When autopopulate is
		// disabled, the filter is closed before the application search opens, and the columns are
		// reloaded in both paths.
		EntitlementUserPaneADD paneIT = userRolePaneWizard.getEntitlementUserPaneToAddITR();

		if(null != activityInfoBean){
			Map<String,List<String>> map = activityInfoBean.getRequiredData();
			List<String> operation = map.get(RequiredData.ITAutopopulateOperation.getValue());
			//if operation option contains populate set to false
			if(null != operation && operation.contains(Boolean.FALSE.toString())){
				paneIT.closeFilter();
				userRolePaneWizard.getEntitlementUserPaneToAddITR().searchApp(adminRoles,false,Messages.getString("application.roles.selection.note"));
				reloadColSelection(userRolePaneWizard.getEntitlementUserPaneToAddITR());
				return;
			}
		}
		reloadColSelection(userRolePaneWizard.getEntitlementUserPaneToAddITR());
	}

	/**
	 * Access Change TabPane toaddPR
	 */
	public void AccessChangeTabPane_toaddPR(){
		// Same autopopulate rule as the IT role tab, but with the permission selection note, and
		// the search opens before the filter is closed.
		EntitlementUserPaneADD panePR = userRolePaneWizard.getEntitlementUserPaneToAddPR();

		if(null != activityInfoBean){
			Map<String,List<String>> map = activityInfoBean.getRequiredData();
			List<String> operation = map.get(RequiredData.ITAutopopulateOperation.getValue());
			//if operation option contains populate set to false
			if(null != operation && operation.contains(Boolean.FALSE.toString())){
				userRolePaneWizard.getEntitlementUserPaneToAddPR().searchApp(adminRoles,false,Messages.getString("permission.selection.note"));
				panePR.closeFilter();
				reloadColSelection(userRolePaneWizard.getEntitlementUserPaneToAddPR());
				return;
			}
		}

		reloadColSelection(userRolePaneWizard.getEntitlementUserPaneToAddPR());
	}

	/**
	 * Access Change TabPane toaddExt
	 */
	public void AccessChangeTabPane_toaddExt() {
		// The external tab has no autopopulate check; only its column selection is reloaded.
		userRolePaneWizard.getEntitlementUserPaneToAddExtPR();
		reloadColSelection(userRolePaneWizard.getEntitlementUserPaneToAddExtPR());
	}
	
	/**
	 * User wizard pane_clear.
	 */
	@SuppressWarnings("static-access")
	public void UserWizardPane_clear() {
		// Fresh EntitlementData instances replace the shared cart in every step, so later steps
		// stop sharing the old cart. Called after successful generation and when users are
		// deselected with a non-empty cart.
		userRolePaneWizard.initUserPane(new BeanList<SwimUserBean>());
		userRolePaneWizard.initEntitlementData(new EntitlementData());

		EntitlementUserPaneADD toAddCatalogPane = userRolePaneWizard.getEntitlementUserPaneToAddCatalog();
		toAddCatalogPane.clear();
		toAddCatalogPane.refresh();

		EntitlementUserPaneADD toAddBRPane = userRolePaneWizard.getEntitlementUserPaneToAddBR();
		toAddBRPane.clear();
		toAddBRPane.refresh();

		EntitlementUserPaneADD toAddITRPane = userRolePaneWizard.getEntitlementUserPaneToAddITR();
		toAddITRPane.clear();
		toAddITRPane.refresh();

		EntitlementUserPaneADD toAddPPane = userRolePaneWizard.getEntitlementUserPaneToAddPR();
		toAddPPane.clear();
		toAddPPane.refresh();

		EntitlementUserPaneADD toAddExtPane = userRolePaneWizard.getEntitlementUserPaneToAddExtPR();
		toAddExtPane.clear();
		toAddExtPane.refresh();

		EntitlementUserPaneCHANGE toChangePane = userRolePaneWizard.getEntitlementUserPaneToChange();
		toChangePane.clear();
		toChangePane.refresh();
		// The account pane exists only when its step is enabled, so it is reset only then.
		if (accountStepEnabled) {
			accountWizardPane.initUserPane(new BeanList<SwimUserBean>());
			accountWizardPane.initEntitlementData(new EntitlementData());
			accountWizardPane.clear();
			accountWizardPane.refresh();
		}
		entitlementRightsTreeWizardPane.initData(new BeanList<SwimUserBean>());
		entitlementRightsTreeWizardPane.setEntitlementData(new EntitlementData());
		entitlementRightsTreeWizardPane.clear();
		entitlementRightsTreeWizardPane.refresh();
	}

	/**
	 * RightTree update cart and risk information criteria
	 * @param entitlementDataStructure the entitlement data
	 * @param permissionServiceList the service attributes per permission
	 */
	public void EntitlementRightsWizardPane_manageCartAndRiskInfo(EntitlementData entitlementDataStructure,HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> permissionServiceList) {
		// Called from the summary with the permission-to-attribute map. Rights are built from its
		// keys, and the same rights list is set on the user pane before each user's risk check.
		refreshCart(entitlementDataStructure);
		UserPane treeUserPane = entitlementRightsTreeWizardPane.getUserPane();
		BeanList<SwimUserBean>  users = treeUserPane.getAllBeans();
		BeanList<UserRightsBean> rightsList = new BeanList<>();
		Set<EntitlementBean> entitlements = permissionServiceList.keySet();
		
		for (EntitlementBean permission : entitlements) {
			UserRightsBean urb = new UserRightsBean(permission, permissionServiceList.get(permission));
			rightsList.add(urb);
		}
		for (SwimUserBean swimUserBean : users) {
			treeUserPane.setRightsList(rightsList);
			updateRiskStatus(swimUserBean, entitlementDataStructure,treeUserPane,rightsList);
		}
		
		// With one user, Mitigate is hidden when the last check produced no delta domains; this
		// handler never shows it.
		if (users.size() == 1 ) {
			if (riskInfoFull == null || riskInfoFull.getDelta() == null
					|| riskInfoFull.getDelta().getDomainCntHS().isEmpty()) {
				this.getWizardPane().setVisibleButtonMitigate(false);
			}
		}
		
		
		// With mandatory creation, account configurations are pruned to the current additions so
		// an account is not required for entitlements that were dropped.
		if (accountStepEnabled && isCreationMandatory) {
			accountWizardPane.clearRemovedConfigurations(entitlementDataStructure.getToAddAsList());
			accountWizardPane.initEntitlementData(entitlementDataStructure);
		}
		// The entitlement step gets the summary's cart so going back shows the edits, and the tree
		// is collapsed and redrawn.
		userRolePaneWizard.initEntitlementData(entitlementDataStructure);
		entitlementRightsTreeWizardPane.getEntRightTree().collapseAll();
		entitlementRightsTreeWizardPane.getEntRightTree().refresh();
	}
	
	public void EntitlementRightsWizardPane_RightRiskInfo() {
		UserPane treeUserPane = entitlementRightsTreeWizardPane.getUserPane();
		BeanList<SwimUserBean>  users = treeUserPane.getAllBeans();
		EntitlementData entitlementDataStructure = entitlementRightsTreeWizardPane.getEntitlementData();

		// Entries from getMap are merged into the permission service map and override equal keys.
		// The merged keys give the rights used for every user's risk check.
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> permissionServiceList = entitlementRightsTreeWizardPane.getPermissionServiceMap();
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> frees = entitlementRightsTreeWizardPane.getMap();
		permissionServiceList.putAll(frees);
		BeanList<UserRightsBean> rightsList = new BeanList<>();
		Set<EntitlementBean> entitlements = permissionServiceList.keySet();
		
		for (EntitlementBean permission : entitlements) {
			UserRightsBean urb = new UserRightsBean(permission, permissionServiceList.get(permission));
			rightsList.add(urb);
		}
		refreshCart(entitlementDataStructure);
		for (SwimUserBean swimUserBean : users) {
			treeUserPane.setRightsList(rightsList);
			updateRiskStatus(swimUserBean, entitlementDataStructure,treeUserPane,rightsList);
		}
		entitlementRightsTreeWizardPane.getEntRightTree().collapseAll();
		entitlementRightsTreeWizardPane.getEntRightTree().refresh();
	}
	
	/**
	 * Runs the blocking risk check per user and stops at the first user whose configured response
	 * blocks the new level. That check has already removed the beans from the shared cart; here
	 * they are also removed from the BR tab's and the current add tab's data.
	 */
	public void EntitlementUserPane_manage(BeanList<SwimEntitlementBean> blswimEntBean) {
		boolean riskResponseStatus = true;
		UserPane up = userRolePaneWizard.getUserPane();
		BeanList<SwimUserBean>  users = (BeanList<SwimUserBean>) userRolePaneWizard.getUserPane().getAllBeans();
		EntitlementData entitlementDataStructure = userRolePaneWizard.getEntitlementData();
		BeanList<UserRightsBean> blRights = calculateRightsList(entitlementDataStructure);
		for (SwimUserBean swimUserBean : users) {
			riskResponseStatus = updateRiskStatus(swimUserBean, entitlementDataStructure,up,blRights,blswimEntBean);
			if (riskResponseStatus == false)
				break;
		}
		up.initEntitlementData(entitlementDataStructure);
		if (riskResponseStatus == false) {
			userRolePaneWizard.getEntitlementUserPaneToAddBR().getEntitlementData().removeFromToAdd(blswimEntBean);
			((EntitlementUserPaneADD) userRolePaneWizard.getCurrentAddPaneContent()).getEntitlementData().removeFromToAdd(blswimEntBean);
			setBlockRequest(true);
		} else {
			setBlockRequest(false);
		}
		// The cart summary is refreshed whether or not the addition was blocked.
		refreshCart(entitlementDataStructure);
	}

	/**
	 * Single-bean variant: on a block it removes the bean from every add tab that exists, and
	 * refreshes the cart summary only when nothing was blocked.
	 */
	public void EntitlementUserPane_manage(SwimEntitlementBean swimEntBean) {
		boolean riskResponseStatus = true;
		UserPane up = userRolePaneWizard.getUserPane();
		BeanList<SwimUserBean>  users = (BeanList<SwimUserBean>) userRolePaneWizard.getUserPane().getAllBeans();
		EntitlementData entitlementDataStructure = userRolePaneWizard.getEntitlementData();
		BeanList<UserRightsBean> blRights = calculateRightsList(entitlementDataStructure);
		for (SwimUserBean swimUserBean : users) {
			riskResponseStatus = updateRiskStatus(swimUserBean, entitlementDataStructure,up,blRights,swimEntBean);
			if (riskResponseStatus == false)
				break;
		}
		up.initEntitlementData(entitlementDataStructure);
		if (riskResponseStatus == false) {
			if (userRolePaneWizard.getEntitlementUserPaneToAddCatalog() != null) {
				userRolePaneWizard.getEntitlementUserPaneToAddCatalog().getEntitlementData().removeFromToAdd(swimEntBean);
			}
			if (userRolePaneWizard.getEntitlementUserPaneToAddITR() != null) {
				userRolePaneWizard.getEntitlementUserPaneToAddITR().getEntitlementData().removeFromToAdd(swimEntBean);
			}
			if (userRolePaneWizard.getEntitlementUserPaneToAddPR() != null) {
				userRolePaneWizard.getEntitlementUserPaneToAddPR().getEntitlementData().removeFromToAdd(swimEntBean);
			}
			if (userRolePaneWizard.getEntitlementUserPaneToAddBR() != null) {
				userRolePaneWizard.getEntitlementUserPaneToAddBR().getEntitlementData().removeFromToAdd(swimEntBean);
			}
			if (userRolePaneWizard.getEntitlementUserPaneToAddExtPR() != null) {
				userRolePaneWizard.getEntitlementUserPaneToAddExtPR().getEntitlementData().removeFromToAdd(swimEntBean);
			}
			setBlockRequest(true);
		} else {
			setBlockRequest(false);
			refreshCart(entitlementDataStructure);
		}
	}
	
	/**
	 * Non-blocking variant: it recomputes flags for all users and refreshes the cart without
	 * alerts or block dialogs.
	 */
	public void EntitlementUserPane_manage() {
		UserPane up = userRolePaneWizard.getUserPane();
		BeanList<SwimUserBean>  users = (BeanList<SwimUserBean>) userRolePaneWizard.getUserPane().getAllBeans();
		EntitlementData entitlementDataStructure = userRolePaneWizard.getEntitlementData();

		BeanList<UserRightsBean> blRights = calculateRightsList(entitlementDataStructure);
		for (SwimUserBean swimUserBean : users) {
			updateRiskStatus(swimUserBean, entitlementDataStructure,up,blRights);
		}
		up.initEntitlementData(entitlementDataStructure);
		refreshCart(entitlementDataStructure);
	}
	
	/**
	 * Change-only edits refresh the user pane and cart counts without rerunning the risk check.
	 */
	public void EntitlementUserPane_manageForChange() {
		UserPane up = userRolePaneWizard.getUserPane();
		EntitlementData entitlementDataStructure = userRolePaneWizard.getEntitlementData();
		up.initEntitlementData(entitlementDataStructure);
		refreshCart(entitlementDataStructure);
	}
	
	
	public void UserPane_checkSodCompleteInfos(SwimUserBean swimUserBean,EntitlementData entitlementData, BeanList<UserRightsBean>  rightsList) {
		checkSodCompleteInfos(swimUserBean,entitlementData,rightsList);
	}
	
	
	/**
	 * userPane_checkSodCompleteInfos
	 * 
	 * Complete Infos of sod
	 */
	private void checkSodCompleteInfos(SwimUserBean swimUserBean, EntitlementData entitlementData, BeanList<UserRightsBean> rightsList) {

		// The detail pane uses rights derived from the add, remove and change lists. When it ends
		// up with no tabs, no dialog is shown.
		RiskInfoFullDetailPane riskInfoFullDetailPane = new RiskInfoFullDetailPane(this, swimUserBean, entitlementData,
				getRightsFromEntitlementData(entitlementData));
		if (riskInfoFullDetailPane.getMainTabComponentCount() == 0) {
			return;
		}
		MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
				riskInfoFullDetailPane) {
			private static final long serialVersionUID = 6955349648602638596L;

			public void KO() {
				this.close();
			}
		};
		m.setWidth(800);
		m.setHeight(600);
		m.setResizable(true);
		m.show();

	}
	
	/**
	 * Alert user with a window
	 * @param risk the risk level
	 */
	public void showAlertWindow(int risk) {
		// Risk 0, 1 and 2 select the low, medium and high message. Any other value shows the
		// dialog with an empty message.
		ContentPane cp = new ContentPane();
		Label note = new Label();
		note.setLineWrap(true);      
		String message = "";
		if(risk == 0) {
			message = Messages.getString("risk.response.low");
		}else if(risk == 1) {
			message = Messages.getString("risk.response.medium");
		}else if(risk == 2) {
			message = Messages.getString("risk.response.high");
		}
		note.setText(message);
		cp.add(note);
		try {
			MD2 md = new MD2(Messages.getString("risk.response.warning"),
					MD2.POPUP_TYPE.TYPE_OK, null, cp) {
				private static final long serialVersionUID = -9085828021273105709L;

				@Override
				public void OK() {
					this.close();
				}
			};
			md.setWidth(400);
			md.setHeight(200);
			md.show();	

		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Notify the user with a window that the request is blocked
	 * @param risk the risk level
	 */
	public void showBlockRequestWindow(int risk) {
		// Same level mapping as showAlertWindow, but with the block messages and title.
		ContentPane cp = new ContentPane();
		Label note = new Label();
		note.setLineWrap(true);      
		String message = "";
		if(risk == 0) {
			message = Messages.getString("risk.response.block.low");
		}else if(risk == 1) {
			message = Messages.getString("risk.response.block.medium");
		}else if(risk == 2) {
			message = Messages.getString("risk.response.block.high");
		}
		note.setText(message);
		cp.add(note);
		try {
			MD2 md = new MD2(Messages.getString("risk.response.block.request"),
					MD2.POPUP_TYPE.TYPE_OK, null, cp) {
				private static final long serialVersionUID = -9085828880808105709L;

				@Override
				public void OK() {
					this.close();
				}
			};
			md.setWidth(400);
			md.setHeight(200);
			md.show();	

		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Blocking check used when a bean list is being added. Current change-tab entitlements that
	 * are in no operation list are appended to the to-add list passed to checkNewIncompFull, so
	 * kept entitlements count toward the risk too.
	 */
	private boolean updateRiskStatus(SwimUserBean swimUserBean,EntitlementData entitlementData, UserPane up,BeanList<UserRightsBean> rightsList,BeanList<SwimEntitlementBean> blSwimEntBean) {
		MdUserIncomp mdUserIncomp = new MdUserIncomp();
		riskInfoFull = null;
		ArrayList<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
		ArrayList<SwimEntitlementBean> toRemove = entitlementData.getToRemoveAsList();
		ArrayList<SwimEntitlementBean> toChange = entitlementData.getToChangeAsList();
		
		// current entitlements not involved in any operation are checked too
		BeanList<SwimEntitlementBean> blCurrent = userRolePaneWizard.getEntitlementUserPaneToChange().getAllBeans();
		ArrayList<SwimEntitlementBean> current =  new ArrayList<>();
		for (SwimEntitlementBean swimEntitlementBean : blCurrent) {
			if (!toAdd.contains(swimEntitlementBean) && !toRemove.contains(swimEntitlementBean) && !toChange.contains(swimEntitlementBean)) {
				current.add(swimEntitlementBean);
			}
		}
		
		toAdd.addAll(current);
		
		// With no rights supplied, rights are derived from all three cart lists.
		if (rightsList == null || rightsList.isEmpty()) {
			rightsList = getRightsFromEntitlementData(entitlementData);
		}
		
		
		try {
			riskInfoFull = mdUserIncomp.checkNewIncompFull(swimUserBean, toAdd, toRemove, rightsList);
		} catch (ExceptionConsole e) {
			logger.error("Error checking for user risk info", e);
		}
		userRiskMap.put(swimUserBean, riskInfoFull);
		if (riskInfoFull != null) {
			
			// levelAfter is -1 when no after-state exists. An alert fires only when the level
			// differs from the user's getNewSodMax and that level's response is "Alerttheuser".
			int levelAfter = riskInfoFull.getAfter() != null ? riskInfoFull.getAfter().getMaxRiskLevel() : -1;
			if (swimUserBean.getNewSodMax() != levelAfter) {
				//showSodFunctionAlert
				if (levelAfter == 0 && lowRiskResponse.equalsIgnoreCase("Alerttheuser")) {
					showAlertWindow(levelAfter);	
				}else if (levelAfter == 1 && mediumRiskResposne.equalsIgnoreCase("Alerttheuser")) {
					showAlertWindow(levelAfter);
				}else if (levelAfter == 2 && highRiskResponse.equalsIgnoreCase("Alerttheuser")) {
					showAlertWindow(levelAfter);
				}
			}
			try {
				// Example: levelAfter 2, getNewSodMax 1 and highRiskResponse "BlockRequest" remove
				// the beans from to-add, show the block window and return false before the flags
				// and row are updated. A response cannot equal both strings, so a level either
				// alerts or blocks.
				if (swimUserBean.getNewSodMax() != levelAfter) {
					if (levelAfter == 0 && lowRiskResponse.equalsIgnoreCase("BlockRequest")) {
						entitlementData.removeFromToAdd(blSwimEntBean);
						showBlockRequestWindow(levelAfter);
						return false;
					}else if (levelAfter == 1 && mediumRiskResposne.equalsIgnoreCase("BlockRequest")) {
						entitlementData.removeFromToAdd(blSwimEntBean);
						showBlockRequestWindow(levelAfter);
						return false;
					}else if (levelAfter == 2 && highRiskResponse.equalsIgnoreCase("BlockRequest")) {
						entitlementData.removeFromToAdd(blSwimEntBean);
						showBlockRequestWindow(levelAfter);
						return false;
					}
				}
			}catch (Exception eee) {
				eee.printStackTrace();
			}
			
			// Here the flags reflect only the after level; for example -1 clears all three. The
			// other overloads combine the current level and the after level.
			swimUserBean.setNewIncompHigh(levelAfter == 2 ? true : false);
			swimUserBean.setNewIncompMedium(levelAfter == 1 ? true : false);
			swimUserBean.setNewIncompLow(levelAfter == 0 ? true : false);

			up.refreshRow(swimUserBean);
		} 

		return true;
	}
	
	/**
	 * Single-bean blocking check. It omits the current-entitlement augmentation and sets
	 * mitigationRequired from whether the delta lists domains.
	 */
	private boolean updateRiskStatus(SwimUserBean swimUserBean,EntitlementData entitlementData, UserPane up,BeanList<UserRightsBean> rightsList,SwimEntitlementBean swimEntBean) {
		MdUserIncomp mdUserIncomp = new MdUserIncomp();
		riskInfoFull = null;
		ArrayList<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
		ArrayList<SwimEntitlementBean> toRemove = entitlementData.getToRemoveAsList();
		
		
		try {
			riskInfoFull = mdUserIncomp.checkNewIncompFull(swimUserBean, toAdd, toRemove, rightsList);
		} catch (ExceptionConsole e) {
			logger.error("Error checking for user risk info", e);
		}
		userRiskMap.put(swimUserBean, riskInfoFull);
		if (riskInfoFull != null) {
			
			if (riskInfoFull.getDelta() != null && !riskInfoFull.getDelta().getDomainCntHS().isEmpty() ) {
				swimUserBean.setMitigationRequired(true);
			}else {
				swimUserBean.setMitigationRequired(false);
			}
			
			int levelCurrent = riskInfoFull.getCurrent() != null ? riskInfoFull.getCurrent().getMaxRiskLevel() : -1;
			int levelAfter = riskInfoFull.getAfter() != null ? riskInfoFull.getAfter().getMaxRiskLevel() : -1;
			if (swimUserBean.getNewSodMax() != levelAfter) {
				//showSodFunctionAlert
				if (levelAfter == 0 && lowRiskResponse.equalsIgnoreCase("Alerttheuser")) {
					showAlertWindow(levelAfter);	
				}else if (levelAfter == 1 && mediumRiskResposne.equalsIgnoreCase("Alerttheuser")) {
					showAlertWindow(levelAfter);
				}else if (levelAfter == 2 && highRiskResponse.equalsIgnoreCase("Alerttheuser")) {
					showAlertWindow(levelAfter);
				}
			}
			try {
				if (swimUserBean.getNewSodMax() != levelAfter) {
					if (levelAfter == 0 && lowRiskResponse.equalsIgnoreCase("BlockRequest")) {
						entitlementData.removeFromToAdd(swimEntBean);
						showBlockRequestWindow(levelAfter);
						return false;
					}else if (levelAfter == 1 && mediumRiskResposne.equalsIgnoreCase("BlockRequest")) {
						entitlementData.removeFromToAdd(swimEntBean);
						showBlockRequestWindow(levelAfter);
						return false;
					}else if (levelAfter == 2 && highRiskResponse.equalsIgnoreCase("BlockRequest")) {
						entitlementData.removeFromToAdd(swimEntBean);
						showBlockRequestWindow(levelAfter);
						return false;
					}
				}
			}catch (Exception eee) {
				eee.printStackTrace();
			}
			
			// Flags start from the current level and the after level's flag is added; for example
			// current 0 and after 2 leave both low and high set.
			swimUserBean.setNewIncompHigh(levelCurrent == 2 ? true : false);
			swimUserBean.setNewIncompMedium(levelCurrent == 1 ? true : false);
			swimUserBean.setNewIncompLow(levelCurrent == 0 ? true : false);

			switch (levelAfter) {
			case 0: {
				swimUserBean.setNewIncompLow(true);
				break;
			}
			case 1: {
				swimUserBean.setNewIncompMedium(true);
				break;
			}
			case 2: {
				swimUserBean.setNewIncompHigh(true);
				break;
			}
			default:
				// With no after level, the flags are cleared only when additions or removals are
				// pending; otherwise the current-level flags remain.
				if (!toAdd.isEmpty() || !toRemove.isEmpty()) {
					swimUserBean.setNewIncompHigh(false);
					swimUserBean.setNewIncompMedium(false);
					swimUserBean.setNewIncompLow(false);
				}
				break;
			}
			up.refreshRow(swimUserBean);
		} else {
			swimUserBean.setMitigationRequired(false);
		}

		return true;
	}
	
	/**
	 * Non-blocking check used by the onload handlers and the plain manage methods. It applies the
	 * same flag rules as the single-bean variant but shows no alert or block window.
	 */
	private void updateRiskStatus(SwimUserBean swimUserBean,EntitlementData entitlementData, UserPane up,BeanList<UserRightsBean> rightsList) {
		MdUserIncomp mdUserIncomp = new MdUserIncomp();
		riskInfoFull = null;
		ArrayList<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
		ArrayList<SwimEntitlementBean> toRemove = entitlementData.getToRemoveAsList();
		
		
		try {
			riskInfoFull = mdUserIncomp.checkNewIncompFull(swimUserBean, toAdd, toRemove, rightsList);
		} catch (ExceptionConsole e) {
			logger.error("Error checking for user risk info", e);
		}
		userRiskMap.put(swimUserBean, riskInfoFull);
		if (riskInfoFull != null) {
			
			if (riskInfoFull.getDelta() != null && !riskInfoFull.getDelta().getDomainCntHS().isEmpty() ) {
				swimUserBean.setMitigationRequired(true);
			}else {
				swimUserBean.setMitigationRequired(false);
			}
			
			int levelCurrent = riskInfoFull.getCurrent() != null ? riskInfoFull.getCurrent().getMaxRiskLevel() : -1;
			int levelAfter = riskInfoFull.getAfter() != null ? riskInfoFull.getAfter().getMaxRiskLevel() : -1;
			
			
			swimUserBean.setNewIncompHigh(levelCurrent == 2 ? true : false);
			swimUserBean.setNewIncompMedium(levelCurrent == 1 ? true : false);
			swimUserBean.setNewIncompLow(levelCurrent == 0 ? true : false);

			switch (levelAfter) {
			case 0: {
				swimUserBean.setNewIncompLow(true);
				break;
			}
			case 1: {
				swimUserBean.setNewIncompMedium(true);
				break;
			}
			case 2: {
				swimUserBean.setNewIncompHigh(true);
				break;
			}
			default:
				if (!toAdd.isEmpty() || !toRemove.isEmpty()) {
					swimUserBean.setNewIncompHigh(false);
					swimUserBean.setNewIncompMedium(false);
					swimUserBean.setNewIncompLow(false);
				}
				break;
			}
			up.refreshRow(swimUserBean);
		} else {
			swimUserBean.setMitigationRequired(false);
		}
	}

	/**
	 * Gets the rights from entitlement data.
	 * 
	 * @param entitlementData
	 *            the entitlement data
	 * @return the rights from entitlement data
	 */
	private BeanList<UserRightsBean> getRightsFromEntitlementData(EntitlementData entitlementData) {
		// Unlike calculateRightsList, it covers additions, removals and changes, with no
		// deduplication: each key of each entitlement's service attribute map yields its own bean.
		ArrayList<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
		ArrayList<SwimEntitlementBean> toRemove = entitlementData.getToRemoveAsList();
		ArrayList<SwimEntitlementBean> toChange = entitlementData.getToChangeAsList();
		BeanList<UserRightsBean> bl = new BeanList<UserRightsBean>();
		for (SwimEntitlementBean swimEntitlementBean : toAdd) {
			Map<EntitlementBean, BeanList<ServiceAttributeBean>> map = swimEntitlementBean.getServiceattributeMap();
			if (map != null && !map.isEmpty()) {
				for (EntitlementBean entitlementBean : map.keySet()) {
					UserRightsBean userRightsBean = new UserRightsBean(entitlementBean, map.get(entitlementBean));
					bl.add(userRightsBean);
				}
			}
		}
		for (SwimEntitlementBean swimEntitlementBean : toRemove) {
			Map<EntitlementBean, BeanList<ServiceAttributeBean>> map = swimEntitlementBean.getServiceattributeMap();
			if (map != null && !map.isEmpty()) {
				for (EntitlementBean entitlementBean : map.keySet()) {
					UserRightsBean userRightsBean = new UserRightsBean(entitlementBean, map.get(entitlementBean));
					bl.add(userRightsBean);
				}
			}
		}
		for (SwimEntitlementBean swimEntitlementBean : toChange) {
			Map<EntitlementBean, BeanList<ServiceAttributeBean>> map = swimEntitlementBean.getServiceattributeMap();
			if (map != null && !map.isEmpty()) {
				for (EntitlementBean entitlementBean : map.keySet()) {
					UserRightsBean userRightsBean = new UserRightsBean(entitlementBean, map.get(entitlementBean));
					bl.add(userRightsBean);
				}
			}
		}
		return bl;
	}
	
	@SuppressWarnings("static-access")
	public void UserPane_Select() {
		// Passes an empty EntitlementData so the title and tooltip show zero counts; the real cart
		// is not changed.
		this.refreshCart(new EntitlementData());
	}

	@SuppressWarnings("static-access")
	public void UserPane_Deselect(LinkedHashSet<SwimUserBean> removed) {
		logger.debug("UserPane_Deselect");
		// Forwards the deselection to UserCheckBox_Deselect by name through the wizard.
		execute("UserCheckBox_Deselect");
	}

	/**
	 * This event is triggered when the user selects a row from the table
	 * 
	 * @param entBean
	 */
	public void UserPermissionPane_Select(EntitlementBean entBean) {
	}

	public void AccessChangeTabPane_change() {
	}

	public void DependencyWizardPaneOperation_OK() {
		// Confirming the dependency dialog steps the wizard back one step through the base class.
		super.execute_Previous();
	}

	public void DependencyWizardPaneOperation_KO() {
	}

	public void refresh_RightTree() {
		entitlementRightsTreeWizardPane.getEntRightTree().refresh();
	}

	@SuppressWarnings("static-access")
	public void UserCheckBox_Deselect() {
		logger.debug("UserCheckBox_Deselect");
		// Only a non-empty cart triggers the reset. All steps are cleared, the counts are zeroed,
		// and the entitlement and summary steps show a blank message pane.
		if (userRolePaneWizard.getEntitlementData().getOverallSize() != 0) {
			UserWizardPane_clear();
			this.refreshCart(new EntitlementData());
			userRolePaneWizard.setMainScreen(new BlankPane(Messages.getString("cart.blank.message")));
			entitlementRightsTreeWizardPane.setMainScreen(new BlankPane(Messages.getString("cart.blank.message")));
		}
	}

	public void UserCheckBox_Select() {
		logger.debug("UserCheckBox_Select");
	}
	@SuppressWarnings("static-access")
	public void RoleFiltering(HashMap<String, Object> params) {
		logger.debug("RoleFiltering");
		// Reads the "SwimEntitlementBean" and "buttonState" entries. For admins, employment ids on
		// all current change-tab entitlements are cleared first. The button is disabled when the
		// entitlement is already among them, and the listeners are then removed from the change
		// pane's main screen.
		SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) params.get("SwimEntitlementBean");
		EntitlementUserPane entToChangePane = userRolePaneWizard.getEntitlementUserPaneToChange();
		BeanList<SwimEntitlementBean> listDelegatedRoles = entToChangePane.getAllBeans();
		if (adminRoles.equals(IS_ADMIN)) {
			for (SwimEntitlementBean sEBean : listDelegatedRoles) {
				sEBean.setEmploymentId(null);
			}
		}
		if (listDelegatedRoles.contains(swimEntitlementBean)) {
			((ButtonState) params.get("buttonState")).enabled = false;
		}
		entToChangePane.removeListeners(entToChangePane.getMainScreen());
	}

	/*****************************************************
	 * STEP ACCOUNT
	 ********************************************************/
	/**
	 * AMWizardPane_addMultivalue
	 * 
	 * @param row
	 */
	public void AMWizardPane_addMultivalue(Row row) {
		logger.debug(this.getClass() + " AMWizardPane_addMultivalue");
		// Row component 0 is the text field and component 1 the button, which carries the
		// attribute key as "pwdCfgAttrKeyBean" and, optionally, a list of entity scope fields as
		// its data.
		TextField tf = TextField.class.cast(row.getComponent(0));
		Button btnRow = Button.class.cast(row.getComponent(1));
		PwdCfgAttrKeyBean pwdCfgAttrKeyBean = (PwdCfgAttrKeyBean) btnRow.get("pwdCfgAttrKeyBean");
		// The attribute is editable when its editable flag equals 1, unless the text field carries
		// an "editableOverride" value, which wins.
		boolean isEditable = pwdCfgAttrKeyBean.getEditable() != null && pwdCfgAttrKeyBean.getEditable().equals(1L);
		if(tf.get("editableOverride") != null){
			isEditable = (Boolean)tf.get("editableOverride");
		}
		HashMap<String, Component> mapPanes = accountWizardPane.getMapPanels();
		final AARPane accountCreationPane = (AARPane) mapPanes.get(pwdCfgAttrKeyBean.getPwdCfg_name());
		final List<EntityScopeFieldBean> listEnt = (btnRow.getData() != null) ? ((List<EntityScopeFieldBean>) btnRow.getData()) : null;
		Boolean setTheNewValue = accountCreationPane.getSetTheNewValue();
		boolean isEnabled = accountCreationPane.isAccountPaneEnabled();
		final AccountBean selectedAccountBean = accountCreationPane.getSelectedAccount();
		Map<String, List<PwdManagementAttrValBean>> mapToAdd = accountCreationPane.getMapToAdd();
		Map<String, List<EntityScopeFieldBean>> mapMultiField = accountCreationPane.getMapMultiField();
		Map<String, List<PwdManagementAttrValBean>> mapMultiValue = accountCreationPane.getMapMultiValue();
		List<PwdManagementAttrValBean> attributes = new ArrayList<PwdManagementAttrValBean>();
		// Values are loaded in priority order: new values from the button's field list when
		// setTheNewValue is true, then pending edits in mapToAdd, then stored multi-values, then
		// defaults from mapMultiField looked up by the REMOTE-converted name.
		if (setTheNewValue != null && setTheNewValue &&  listEnt != null) {
			for (EntityScopeFieldBean ent : listEnt) {
				PwdManagementAttrValBean attr = createPwdManagementAttrVal(selectedAccountBean, ent);
				attributes.add(attr);
			}
		}
		else if (mapToAdd.containsKey(pwdCfgAttrKeyBean.getName()) && mapToAdd.get(pwdCfgAttrKeyBean.getName()).size() > 0) {		
			 attributes = mapToAdd.get(pwdCfgAttrKeyBean.getName());
		} else if ( mapMultiValue != null && mapMultiValue.get(pwdCfgAttrKeyBean.getName()) != null && !mapMultiValue.get(pwdCfgAttrKeyBean.getName()).isEmpty()) {
			attributes = mapMultiValue.get(pwdCfgAttrKeyBean.getName());
		} else if ( mapMultiField != null && !mapMultiField.isEmpty()) {
			List<EntityScopeFieldBean> values =mapMultiField.get(AccountEntityConverter.convert(AccountAttributeType.REMOTE, pwdCfgAttrKeyBean.getName()));				
			for (EntityScopeFieldBean ent : values) {
				PwdManagementAttrValBean defaultAttrBean = new PwdManagementAttrValBean();
				defaultAttrBean.setPwdCfgAttrKey_id(pwdCfgAttrKeyBean.getId());
				defaultAttrBean.setPwdCfgAttrKey_name(pwdCfgAttrKeyBean.getName());
				defaultAttrBean.setValue(ent.getDefaultValue());
				attributes.add(defaultAttrBean);
			}
			
		}
		
		MdMultiAccountAttribute mdMultiAccountAttributes = new MdMultiAccountAttribute();
		mdMultiAccountAttributes.initAttributeValues(attributes);
		final MultiValuePane multiValuePane = new MultiValuePane(mdMultiAccountAttributes, this, true, isEditable, true);
		// disable editor/add button if account not selected or disabled or attribute not editabled
		multiValuePane.setEditorEnabled(isEditable);
		// A disabled account pane or a non-editable attribute turns the dialog read-only: the
		// editor is off, the table buttons are removed, and the popup only offers Close.
		if (!isEnabled || !isEditable) {
			multiValuePane.setEditorEnabled(false);
			multiValuePane.removeAllTableButtons();
		}
		multiValuePane.removeNavigationRow();
		multiValuePane.refresh();
		
		MD2.POPUP_TYPE popupType = (isEnabled && isEditable) ? MD2.POPUP_TYPE.TYPE_YES_CANCEL : MD2.POPUP_TYPE.TYPE_CLOSE;
		MD2 md = new MD2(Messages.getString("cfgpwd.account.attributes.multivalue"), popupType, null, multiValuePane) {
			private static final long serialVersionUID = 676649610445727920L;

			@Override
			public void OK() {
				MultiValuePane pane = (MultiValuePane) getPanel();
				BeanList<PropertyBean> listProps = pane.getAllBeans();
				List<String> currentValues = new ArrayList<>();
				// Any blank value shows a warning and returns before close(), so the dialog stays
				// open for correction.
				for (PropertyBean propBean : listProps) {
					if(propBean.getValue() != null && !"".equalsIgnoreCase(propBean.getValue()))
						currentValues.add(propBean.getValue());
					else {
						String msg = Messages.getString("account.attribute.value.empty");
						Util.showWarningDialog(msg);				
						return;
					}
				}
				// A non-empty result from checkForDuplicates names the repeated value, and the
				// dialog stays open.
				String duplicate = accountCreationPane.checkForDuplicates(currentValues, listProps);
				if (!"".equalsIgnoreCase(duplicate)) {
					String msg = Messages.getFormattedString("account.attribute.duplicate", new Object[] { duplicate });
					Util.showWarningDialog(msg);
					return;
				}
				
				currentValues.clear();
				List<PwdManagementAttrValBean> listToSave = new ArrayList<PwdManagementAttrValBean>();
				for (PropertyBean propBean : listProps) {
					PwdManagementAttrValBean beanToSave = createPwdManagementAttrVal(selectedAccountBean, propBean);
					listToSave.add(beanToSave);
					currentValues.add(propBean.getValue());
				}
				// The confirmed values replace the pending edits stored under the attribute name,
				// and the text field shows them joined by concatenateValues.
				mapToAdd.put(pwdCfgAttrKeyBean.getName(), listToSave);
				tf.setText(accountCreationPane.concatenateValues(currentValues));
				close();
			}

			public void KO() {
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(400);
		md.show();
	}
	
	/**
	 * The attribute key name is normalized from the field for the REMOTE type. attr5 becomes the
	 * id through Long.parseLong, so a non-numeric attr5 throws NumberFormatException, and a null
	 * attr5 gives a null id.
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(AccountBean accountBean, EntityScopeFieldBean entityScopeFieldBean) {
		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdManagement_id(accountBean.getId());
		beanToSave.setPwdCfgAttrKey_name(AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entityScopeFieldBean.getField()));
		
		beanToSave.setId(entityScopeFieldBean.getAttr5() != null ?Long.parseLong(entityScopeFieldBean.getAttr5()) : null);
		beanToSave.setValue(entityScopeFieldBean.getNewValue());
		return beanToSave;
	}
	
	/**
	 * Create a PwdManagementAttrVal starting from PropertyBean
	 * @param accountBean
	 * @param propBean
	 * @return the attribute value bean
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(AccountBean accountBean, PropertyBean propBean) {
		// Copies the property's key id, key name, id and value onto an attribute value bound to
		// the given account.
		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdManagement_id(accountBean.getId());
		beanToSave.setPwdCfgAttrKey_id(propBean.getPropertyKey_id());
		beanToSave.setPwdCfgAttrKey_name(propBean.getPropertyKey_name());
		beanToSave.setId(propBean.getId());
		beanToSave.setValue(propBean.getValue());
		return beanToSave;
	}
	
	/**
	 * Event linked to onSelect method of ConfigurationTablePane.<br /><br />
	 * Called when a configuration is selected.
	 */
	public void ConfigurationMinimalTablePane_select() {
        logger.debug("CtrlAccessRequestWizard ConfigurationMinimalTablePane_select");
        // On the entitlement step, selecting a configuration only refreshes the account details.
        // On the account step it needs a single user and a configuration with an id.
        WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
        if (stepPane instanceof UserRoleWizardPane) {
              EntitlementAccountDetailPane accountDetailsPane = userRolePaneWizard.getAccountDetailsPane();
              accountDetailsPane.refresh();
        } else if (stepPane instanceof AccountAccessRequestWizardPane) {

              // check if only one user is selected
              BeanList<SwimUserBean> blUserBean = accountWizardPane.getUserPane().getAllBeans();
              boolean isSingleUser = blUserBean != null && !blUserBean.isEmpty() && blUserBean.size() == 1;
              // selected configuration
              PwdCfgBean pwdCfgBean = accountWizardPane.getSelectedConfigurationBean();
              boolean isValidConfiguration = pwdCfgBean != null && pwdCfgBean.getId() != null;
              if (isSingleUser && isValidConfiguration) {
                    AccountBean filterAccountBean = new AccountBean();
                    filterAccountBean.setPwdcfg_id(pwdCfgBean.getId());
                    filterAccountBean.setPwdcfg_name(pwdCfgBean.getName());
                    filterAccountBean.setPerson_id(blUserBean.get(0).getId());
                    filterAccountBean.setPerson_code(blUserBean.get(0).getCode());
                    // Filters the account model to this configuration and person before reading
                    // its configuration-to-accounts map.
                    mdAccount.init(filterAccountBean);
                    // check the accounts mandatory condition
                    Long cardinality = pwdCfgBean.getUserAccountCardinality();
                    // With mandatory creation and a cardinality of 0, a configuration name absent
                    // from the account map opens the creation form instead. A null map does not
                    // force creation.
                    if (isCreationMandatory && cardinality != null && cardinality.intValue() == 0) {
                          HashMap<String, List<AccountBean>> mapConfigAccount = mdAccount.getMapConfigAccounts();
                          if (mapConfigAccount != null && (mapConfigAccount.isEmpty() || !mapConfigAccount.containsKey(pwdCfgBean.getName()))) {
                                AccountAssignPane_add();
                                return;
                          }
                    }
                    AccountBean selectedAccountBean = null;
                    // The account picked earlier for this configuration id is preferred; otherwise
                    // the user's default account (isDefault 1) is looked up, and a lookup error
                    // aborts with a dialog.
                    HashMap<Long, AccountBean> mapAccounts = accountWizardPane.getAccountPane().getMapConfigAccounts();
                    if (mapAccounts != null && !mapAccounts.isEmpty()) {
                          selectedAccountBean = mapAccounts.get(pwdCfgBean.getId());
                    }
                    if (selectedAccountBean == null) {
                          // fall back to the default account of the user for this configuration
                          AccountBean defaultAccountBean = new AccountBean();
                          defaultAccountBean.setPwdcfg_id(pwdCfgBean.getId());
                          defaultAccountBean.setPerson_id(blUserBean.get(0).getId());
                          defaultAccountBean.setIsDefault(1L);
                          try {
                                BeanList<AccountBean> bl = mdAccount.findAccount(defaultAccountBean, new Paging(1));
                                if (bl != null && !bl.isEmpty()) {
                                      selectedAccountBean = bl.get(0);
                                }
                          } catch (ExceptionConsole e) {
                                logger.error("Error while finding an account bean");
                                Util.showExceptionDialog(e);
                                return;
                          }
                    }
                    // The chosen account, or null when none exists, is shown in read-only mode.
                    accountWizardPane.setEditingMode(false);
                    accountWizardPane.init(selectedAccountBean);
                    accountWizardPane.refresh();
              }
        }
  }
	
	public void ConfigurationMinimalTablePane_deselect(PwdCfgBean pwdCfgBean) {
		logger.debug("CtrlAccessRequestWizard ConfigurationMinimalTablePane_deselect");
		ConfigurationMinimalTablePane configurationPane = accountWizardPane.getConfigurationPane();
		BeanList<PwdCfgBean> listConfigurations = configurationPane.getAllBeans();
		// Deselecting a configuration that is still listed re-selects it, so one configuration
		// stays selected. An empty list clears the pane.
		if (listConfigurations != null && !listConfigurations.isEmpty() && listConfigurations.contains(pwdCfgBean)) {
			// reselect the deselected bean
			configurationPane.setSelectedBean(pwdCfgBean);
		} else if (listConfigurations == null || listConfigurations.isEmpty()) {
			accountWizardPane.clear();
			accountWizardPane.refresh();
		}
		
	}
	  
	public void AccountMinimalTablePane_select() {
		logger.debug("CtrlAccessRequestWizard AccountMinimalTablePane_select");
		AccountMinimalTablePane accountPane = accountWizardPane.getAccountPane();
		AccountBean selectedAccountBean = (AccountBean) accountPane.getSelectedBean();
		HashMap<Long, AccountBean> mapConfigAccounts = accountPane.getMapConfigAccounts();
		// Remembers the chosen account per configuration id. ConfigurationMinimalTablePane_select,
		// the cancel handler and the summary onload read this map.
		if (mapConfigAccounts != null && selectedAccountBean.getPwdcfg_id() != null) {
			mapConfigAccounts.put(selectedAccountBean.getPwdcfg_id(), selectedAccountBean);
		}
	}
	
	/**
	 * Event linked to onAdd method of AccountTablePane.<br /><br />
	 * Called when add button is selected.
	 */
	public void AccountAssignPane_add() {
		logger.debug("CtrlAccessRequestWizard AccountAssignPane_add");
		// check if only one user is selected
		BeanList<SwimUserBean> blUserBean = accountWizardPane.getUserPane().getAllBeans();
		boolean isSingleUser = blUserBean != null && !blUserBean.isEmpty() && blUserBean.size() == 1;

		// selected configuration
		PwdCfgBean pwdCfgBean = accountWizardPane.getSelectedConfigurationBean();
		boolean isValidConfiguration = pwdCfgBean != null && pwdCfgBean.getId() != null;
		
		// Builds a blank account with id 0 for the single user and the selected configuration.
		// Editing mode is on only while init and refresh build the form, then it is switched off.
		if (isSingleUser && isValidConfiguration) {
			// create emtpy accountBean
			SwimUserBean swimUserBean = blUserBean.get(0);
			AccountBean accountBean = new AccountBean();
			accountBean.setId(0L);
			accountBean.setPwdcfg_id(pwdCfgBean.getId());
			accountBean.setPwdcfg_name(pwdCfgBean.getName());
			accountBean.setPerson_id(swimUserBean.getId());
			accountBean.setPerson_code(swimUserBean.getCode());
			
			accountWizardPane.setEditingMode(true); //forcefully enabled
			accountWizardPane.init(accountBean);
			accountWizardPane.refresh();
			accountWizardPane.setEditingMode(false);
		}
			
	}

	/**
	 * Event linked to the cancel of the account editing.
	 */
	public void AccountAssignPane_cancel() {
		logger.debug("CtrlAccessRequestWizard AccountAssignPane_cancel");
		AccountBean previousAccoutBean = null;
		// reload previous account bean for selected configuration 
		PwdCfgBean pwdCfgBean = accountWizardPane.getSelectedConfigurationBean();
		if (pwdCfgBean != null && pwdCfgBean.getId() != null) {
			HashMap<Long, AccountBean> mapConfigAccounts = accountWizardPane.getAccountPane().getMapConfigAccounts();
			if (mapConfigAccounts != null && !mapConfigAccounts.isEmpty()) {
				// Cancelling restores the account remembered for the selected configuration, or
				// null when none was remembered.
				previousAccoutBean = mapConfigAccounts.get(pwdCfgBean.getId());
			}
		}
		accountWizardPane.init(previousAccoutBean);
		accountWizardPane.refresh();
		
		// check if account is mandatory to reselect the configuration
		Long cardinality = pwdCfgBean != null ? pwdCfgBean.getUserAccountCardinality() : null;
		// With mandatory creation and cardinality 0, the configuration is re-selected so the user
		// stays on it.
		if (isCreationMandatory && cardinality != null && cardinality.intValue() == 0) {
			ConfigurationMinimalTablePane configurationPane = accountWizardPane.getConfigurationPane();
			configurationPane.setSelectedBean(pwdCfgBean);
		}
	}
	
	/**
	 * Event linked to onSave method of AccountTablePane.<br /><br />
	 * Called when the account is saved.
	 */
	public void AccountAssignPane_save() {
		logger.debug("CtrlAccessRequestWizard AccountAssignPane_save");
		// check configuration bean
		PwdCfgBean configurationBean = accountWizardPane.getSelectedConfigurationBean();
		// Saving requires a selected configuration with a name; otherwise it does nothing.
		if (configurationBean == null || configurationBean.getName() == null) {
			return;
		}

		// validate if all mandatory attributes is not null and the accountBean is not null
		if (accountWizardPane.validateEditingPane()) {

			AccountBean accountBean = (AccountBean) accountWizardPane.getCurrentBean();
			String applicant = "";
			try {
				// If reading the applicant code fails, the error is logged and the applicant stays
				// empty.
				applicant = APConsole.getApp().getAuth().getUserParameter("CODE");
			} catch (Exception e) {
				logger.error("Error getting username", e);
			}
			List<String> ChangePwdMode = activityInfoBean.getRequiredData().get(RequiredData.ChangePwdMode.getValue());
			// Password sync is requested only when the applicant owns the account and a password
			// mode is configured without either system-generated value.
			if (applicant.equals(accountBean.getPerson_code()) && ChangePwdMode != null && (!ChangePwdMode.contains(RequiredDataValues.PWDBYSYSTEM.getValue()) && !ChangePwdMode.contains(RequiredDataValues.PWDBYSYSTEMNOOPTION.getValue()))) {
				accountBean.setIsNeedPwdSync(1L);
			} else {
				accountBean.setIsNeedPwdSync(0L);
			}
			try {
				// An insert failure shows the error and leaves the form as it is; on success the
				// saved bean is shown.
				mdAccount.insert(accountBean);
			} catch (ExceptionConsole e) {
				logger.error("Error while adding a new account bean");
				Util.showExceptionDialog(e);
				return;
			}
			accountWizardPane.init(accountBean);
			accountWizardPane.refresh();
		}
	}
	
	/**
	 * Event linked to onEdit method of AccountTablePane.<br /><br />
	 * Called when edit button is selected.
	 */
	public void AccountAssignPane_edit(AccountBean accountBean) {
		logger.debug("GestUserRoleAccountAssignment AccountAssignPane_edit");
		// Same editing-mode pattern as AccountAssignPane_add: edit mode is on while the form is
		// built around the given account, then switched off.
		accountWizardPane.setEditingMode(true);
		accountWizardPane.init(accountBean);
		accountWizardPane.refresh();
		accountWizardPane.setEditingMode(false);
	}


	/**
	 * Event linked to onRemove method of AccountTablePane.<br /><br />
	 * Called when remove button is selected.
	 */
	public void AccountAssignPane_remove(AccountBean accountBean) {
		logger.debug("CtrlAccessRequestWizard AccountAssignPane_remove");
		// do not check accountBean field of accountWizard: it has to remove only the selected account bean.
		try {
			// Deletes only the passed account. A delete failure shows the error and stops before
			// the pane is reloaded.
			mdAccount.delete(accountBean);
		} catch (ExceptionConsole e) {
			logger.error("Error while removing a new account bean");
			Util.showExceptionDialog(e);
			return;
		}

		// Load the default account for the current selected configuration
		AccountBean previousAccountBean = new AccountBean();
		previousAccountBean.setPwdcfg_id(accountBean.getPwdcfg_id());
		previousAccountBean.setPerson_id(accountBean.getPerson_id());
		previousAccountBean.setIsDefault(1L);
		try {
			BeanList<AccountBean> bl = mdAccount.findAccount(previousAccountBean, new Paging(1));
			previousAccountBean = (bl != null && !bl.isEmpty()) ? bl.get(0) : null;
		} catch (ExceptionConsole e) {
			logger.error("Error while finding an account bean");
			Util.showExceptionDialog(e);
			return;
		}
		accountWizardPane.init(previousAccountBean);
		accountWizardPane.refresh();
		
		// check if account is mandatory to reselect the configuration
		PwdCfgBean pwdCfgBean = accountWizardPane.getSelectedConfigurationBean();
		// With mandatory creation and a cardinality of 0, the configuration is re-selected so an
		// account can still be created for it.
		Long cardinality = pwdCfgBean.getUserAccountCardinality();
		if (isCreationMandatory && cardinality != null && cardinality.intValue() == 0) {
			ConfigurationMinimalTablePane configurationPane = accountWizardPane.getConfigurationPane();
			configurationPane.setSelectedBean(pwdCfgBean);
		}
		
		// The removed account is no longer remembered for its configuration id.
		HashMap<Long, AccountBean> mapConfigAccounts = accountWizardPane.getAccountPane().getMapConfigAccounts();
		if (mapConfigAccounts != null && accountBean.getPwdcfg_id() != null) {
			mapConfigAccounts.remove(accountBean.getPwdcfg_id());
		}
	}
	
	/**
	 * Skips the account editing and moves to the next step.
	 */
	public void AccountAccessRequestWizardPane_skipEditing_OK() {
		// Leaves the global edit mode, paints the next step and then runs the summary's onload
		// explicitly.
		InspectEdit.setEdit(false);
		// move to the next step
		paintNextStep();
		entitlementRightsTreeWizardPane.onload();
	}
	
	/**
	 * Declining the skip only leaves edit mode and stays on the account step.
	 */
	public void AccountAccessRequestWizardPane_skipEditing_KO() {
		InspectEdit.setEdit(false);
	}
	
	/*end region */
}
