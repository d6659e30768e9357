/*
 * Runs a multi-step access request wizard: choose beneficiary users, fill a cart of entitlements
 * to add, change or remove, optionally pick or create target accounts, then review rights and
 * submit one request per user. The public methods named after a pane and an event (for example
 * UserRoleWizard_onload or AccountAssignPane_save) are the handlers reached from those steps and
 * panes. Each handler pulls the cart (EntitlementData) and the user list from the pane of the step
 * just left, pushes them into the current pane and recomputes each user's risk. Activity settings
 * read once in the constructor decide whether the account step exists, whether dates are required
 * and how each risk level is answered. The latest risk result sits in riskInfoFull and the
 * per-user results in userRiskMap. Remediations picked in the mitigation popup wait in
 * userRemediationMap until execute_Exec attaches them to the request.
 */
package com.norterix.provisioning.ctrl.accessrequest;

import com.norterix.ap.backend.util.SwimConverter2PM;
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
import com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePane;
import com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePaneADD;
import com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePaneCHANGE;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.entitlement.right.EntitlementRightsWizardPane;
import com.norterix.provisioning.component.risk.RemediationPane;
import com.norterix.provisioning.component.risk.info.RiskInfoFullDetailPane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.user.UserRoleWizardPane;
import com.norterix.provisioning.component.user.UserWizardPane;
import com.norterix.provisioning.component.user.businessactivities.UserRoleTreeWizardPane;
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
import com.norterix.provisioning.model.user.MdUserBusinessActivity;
import com.norterix.provisioning.model.user.MdUserIncomp;
import com.norterix.provisioning.model.wizard.MdAccessRequestWizard;
import com.norterix.provisioning.resource.localization.Messages;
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
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CtrlAccessRequestWithBusinessActivityWizard extends WizardCtrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 2588150855595771935L;
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Model behind the user selection pane; initStepPane also uses it to look up the first page of
	 * users the operator can see.
	 */
	private MdSwimUser mdUser;

	private UserWizardPane userPane;
	private UserRoleTreeWizardPane userRolePaneWizard;
	private EntitlementRightsWizardPane entitlementRightsTreeWizardPane;
	private MdEntConfigRequest mdConfiguration;
	private MdEntAccountRequest mdAccount;
	private AccountAccessRequestWizardPane accountWizardPane;
	/**
	 * Ordered step panes; the order of this list is the order the wizard shows the steps.
	 */
	private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();
	private StepCounter stepCounter;
	private MdAccessRequestWizard mdAccessRequestWizard;
	/**
	 * First page (at most 10) of visible users; size 1 switches the wizard to single-beneficiary
	 * mode, where the user step is skipped and this list itself is the beneficiary list.
	 */
	private BeanList<SwimUserBean> blUser = new BeanList<SwimUserBean>();
	/**
	 * Compared against IS_ADMIN and 1L elsewhere; 1 means the operator works with administrative
	 * scope, 0 means not.
	 */
	private Long adminRoles = null;
	/**
	 * Activity settings taken from the application when the wizard is built; its required-data map
	 * drives the account step, the validity dates, the risk responses and the autopopulate
	 * behaviour of the add tabs.
	 */
	private ActivityInfoBean activityInfoBean;
	private Button btnExecute = null;
	/**
	 * Display text of the reference user chosen through the like-mike path, as "name surname
	 * [code]"; empty means none was chosen, and execute_Exec only sends it when non-empty.
	 */
	private String likeMike = "";
	private SwimUserBean likeMikeUser = null;

	/**
	 * Response configured per risk level; the risk checks compare these, ignoring case, with
	 * "Alerttheuser" and "BlockRequest", and an empty value matches neither so that level has no
	 * reaction.
	 */
	private String highRiskResponse = "";
	private String mediumRiskResposne = "";
	private String lowRiskResponse = "";

	private static final long NOT_ADMIN = 0L;
	private static final long IS_ADMIN = 1L;

	/**
	 * Business activity model shared by the role step and the rights step panes, so both show the
	 * same selected activity.
	 */
	MdUserBusinessActivity mdUserTask = new MdUserBusinessActivity();

	/**
	 * Set from the activity settings in checkAccountAttrStep before the steps are built; it
	 * decides whether the account step is added and which pane the neighbouring steps read the
	 * cart from.
	 */
	private boolean accountStepEnabled = false;
	private boolean isCreationMandatory = false;
	/**
	 * When true, execute_Exec refuses add entries lacking a start or end date and change entries
	 * lacking an end date.
	 */
	private boolean validityDate = false;
	/**
	 * Set by the risk checks in EntitlementUserPane_manage; true means the last batch was refused
	 * by a block response, which stops the like-mike path from advancing.
	 */
	private boolean blockRequest = false;
	
	/**
	 * Result of the most recent risk check; every updateRiskStatus call resets and overwrites it,
	 * so after a loop over several users it holds the last user's result.
	 */
	private RiskInfoFull riskInfoFull = null;
	/**
	 * Text value of the MitigateRisk setting; setRiskResponses stores "false" when the setting is
	 * absent, and only "true" (any case) turns mitigation on.
	 */
	private String isMitigationEnabled = null;
	/**
	 * Remediation list chosen in the mitigation popup, per user; reopening the popup preloads it,
	 * and execute_Exec attaches it to that user's request.
	 */
	private Map<SwimUserBean, BeanList> userRemediationMap = new HashMap();
	/**
	 * Last risk result per user, written by every updateRiskStatus call; the per-user mitigation
	 * popup and execute_Exec read it.
	 */
	private Map<SwimUserBean, RiskInfoFull> userRiskMap = new HashMap();

	

	public boolean isBlockRequest() {
		return blockRequest;
	}

	public void setBlockRequest(boolean blockRequest) {
		this.blockRequest = blockRequest;
	}

	/**
	 * Only the role step pane holds resources released here; it is null when the constructor
	 * failed before building the steps.
	 */
	public void cleanUp() {
		if (userRolePaneWizard != null) {
			userRolePaneWizard.cleanUp();
		}
	}

	/**
	 * Builds the wizard inside comp for the activity currently selected in the application; admin
	 * is the administrative-scope flag (1 or 0) passed to every pane.
	 */
	public CtrlAccessRequestWithBusinessActivityWizard(AbstractLayout comp, Long admin) {
		super(comp);

		// prevent the 'cancel' button to appear
		this.getWizardPane().getControlsRow().remove(this.getWizardPane().getBtnCancel());

		try {
			this.setLocale(comp != null ? comp.getLocale() : null);

			// Abilito il codice
			super.enableAll();

			this.activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
			this.adminRoles = admin;

			// These three reads must come before initStepPane: it uses accountStepEnabled to add
			// the account step and isMitigationEnabled to configure the rights step.
			this.checkAccountAttrStep();
			this.checkValidityDate();
			setRiskResponses();
			listaStepPane = initStepPane();
			mdAccessRequestWizard = new MdAccessRequestWizard(listaStepPane);
			stepCounter = mdAccessRequestWizard.getStepCounter();

			// The wizard base only starts once the step counter exists; initStepPane may return an
			// empty list (no visible application or user), and then the counter has no steps.
			super.init(stepCounter);
			getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));

			btnExecute = getWizardPane().getBtnExecute();
			// Hidden at start; every onload handler below hides it again, so none of the handlers
			// shown here turns it visible.
			btnExecute.setVisible(false);

		} catch (Exception e) {
			// Any failure during setup is logged, a generic error is shown and the host layout is
			// replaced with an empty ContentPane, so the operator never sees a half-built wizard.
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));

			comp.removeAllComponents();
			comp.addComponent(new ContentPane());
		}

	}

	/**
	 * Reads the EnableAccountCreation setting. With no such key or an empty list both flags stay
	 * false, so there is no account step. Example: values [ACCOUNTSELECTCREATE] give
	 * accountStepEnabled true and isCreationMandatory true; values [ACCOUNTHIDE] give false and
	 * false.
	 */
	private void checkAccountAttrStep() {

		Map<String, List<String>> requiredData = activityInfoBean.getRequiredData();
		String eac = RequiredData.EnableAccountCreation.getValue();
		if (requiredData.containsKey(eac)) {
			List<String> values = requiredData.get(eac);
			if (!values.isEmpty()) {
				this.accountStepEnabled = !values.contains(RequiredDataValues.ACCOUNTHIDE.getValue());
				this.isCreationMandatory = values.contains(RequiredDataValues.ACCOUNTSELECTCREATE.getValue());
			}
		}

	}

	/**
	 * Turns mandatory validity dates on only when the ValidityDate setting lists the TRUE value; a
	 * missing key or an empty list leaves them off.
	 */
	private void checkValidityDate() {
		Map<String, List<String>> requiredData = activityInfoBean.getRequiredData();
		String eac = RequiredData.ValidityDate.getValue();
		if (requiredData.containsKey(eac)) {
			List<String> values = requiredData.get(eac);
			if (!values.isEmpty() && values != null) {
				this.validityDate = values.contains(RequiredDataValues.TRUE.getValue());
			}
		}

	}

	public List<WizardStepPane> getStepsPane() {
		return mdAccessRequestWizard.getStepCounter().getStepPane();
	}

	/**
	 * Builds the steps in display order: user selection (only with more than one visible user),
	 * entitlement selection, account attributes (only when enabled), summary with rights. An empty
	 * list is returned, after a dialog, when a non-admin sees no application or when no user is
	 * visible.
	 */
	private ArrayList<WizardStepPane> initStepPane() throws Exception {

		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();

		// controllo se l'utente ha visibilità su almeno un'applicazione
		if (noVisibilityOnApplication(adminRoles) == true && adminRoles == 0) {
			Util.showWarningDialog(Messages.getString("user.scope.noapplications"));
			return new ArrayList<WizardStepPane>();
		}

		this.mdUser = new MdSwimUser();

		this.userPane = new UserWizardPane(Messages.getString("title.users"), this, mdUser, this.adminRoles,
				DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION, true);

		// se c'e' solo un utente, lo faccio comparire direttamente
		blUser = this.mdUser.find(null, new Paging(10));

		if (blUser.size() == 0) {
			Util.showMessageDialog(Messages.getString("user.visibilty.missing.info"));
			return new ArrayList<WizardStepPane>();
		}

		// Several users: the user step comes first and the role pane is built in THIRD mode; its
		// users are filled later by UserRoleWizard_onload from the user step's selection.
		if (blUser.size() > 1) {
			this.userPane.refresh();
			userRolePaneWizard = new UserRoleTreeWizardPane(Messages.getString("title.entitlements"), this,
					this.adminRoles, UserRoleTreeWizardPane.THIRD);
			list.add(list.size(), this.userPane);
		} else {

			// Exactly one user: no user step, the role pane is built in SELF mode and filled right
			// away with that user, and a first risk check runs with an empty cart so the user row
			// shows the current risk.
			try {

				userRolePaneWizard = new UserRoleTreeWizardPane(Messages.getString("title.entitlements"), this,
						this.adminRoles, UserRoleTreeWizardPane.SELF);

			} catch (Throwable t) {
				t.printStackTrace();
			}
			userRolePaneWizard.initUserPane(blUser);
			userRolePaneWizard.initPaneToChange(blUser);
			userRolePaneWizard.initPaneToAdd(blUser);

			userRolePaneWizard.initUserBusinessActivityPane(blUser, mdUserTask);

			SwimUserBean swimUserBean = blUser.get(0);

			this.updateRiskStatus(swimUserBean, new EntitlementData(), userRolePaneWizard.getUserPane(), null);
		}

		list.add(list.size(), this.userRolePaneWizard);
		
		if (this.accountStepEnabled) {
			this.mdConfiguration = new MdEntConfigRequest();
			this.mdAccount = new MdEntAccountRequest();
			this.accountWizardPane = new AccountAccessRequestWizardPane(Messages.getString("title.account.attributes"),
					this, this.mdConfiguration, this.mdAccount, isCreationMandatory, activityInfoBean);
			// The account step sits between entitlement selection and the summary, so its onload
			// reads the cart from the role step and the summary reads it from here.
			list.add(list.size(), this.accountWizardPane);
		}

		// The summary title starts with the "empty" placeholder; refreshCart later replaces it
		// with the cart size.
		this.entitlementRightsTreeWizardPane = new EntitlementRightsWizardPane(
				Messages.getFormattedString("title.summary", new String[]{Messages.getString("empty")}), this,
				this.adminRoles, activityInfoBean);

		list.add(list.size(), this.entitlementRightsTreeWizardPane);
		
		//Preparation of condition needed to display the Mitigation Button
		if(this.isMitigationEnabled != null && this.isMitigationEnabled.equalsIgnoreCase("true")) {
			this.entitlementRightsTreeWizardPane.setMitigationEnabled(true);
		}
		
		return list;
	}

	/**
	 * Returns true when no application is found for the operator; a non-null flag is first passed
	 * to isAdminSearch to set the search scope. A lookup failure shows an error and returns false,
	 * so the wizard goes on as if an application were visible.
	 */
	public boolean noVisibilityOnApplication(Long isAdmin) {

		MdApplication modelApp = new MdApplication();

		if (isAdmin != null) {
			modelApp.isAdminSearch(isAdmin);
		}

		try {
			return modelApp.find(null, null).size() < 1 ? true : false;
		} catch (ExceptionConsole e) {
			logger.error("Error during user applications scope find operation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return false;
		}
	}

	/**
	 * Steps are counted from 1, hence the minus one to index the pane list; the current pane alone
	 * decides whether Next may proceed.
	 */
	public boolean validate_Next() { // comportamento di default

		WizardStepPane stepPane = this.stepCounter.getStepPane()
				.get(this.stepCounter.getCurrentStep() - 1);

		// valido lo step
		if (!stepPane.isValidForNextStep()) {
			return false;
		}

		return true;

	}

	// ------------------------ <user step> ------------------------
	public void UserWizard_onload() {
		this.btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonMitigate(false);
	}

	public void UserWizard_onloadPrevious() {
		this.btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonMitigate(false);
		this.getWizardPane().setVisibleButtonNext(true);
	}
	// ------------------------ </user step> ------------------------

	// ------------------------ <user role step> ------------------------
	public void UserRoleWizard_onload() {
		
		// In single-user mode the beneficiaries are blUser itself; otherwise they are the users
		// currently selected in the user step.
		BeanList<SwimUserBean> blUserBean = new BeanList<SwimUserBean>();

		if (blUser.size() == 1) {
			blUserBean = blUser;
		} else {
			java.util.Iterator<?> iter = userPane.getCurrentBeanList().iterator();

			while (iter.hasNext()) {
				AbstractBean abstractBean = (AbstractBean) iter.next();
				SwimUserBean swimUserBean = SwimUserBean.class.cast(abstractBean);
				blUserBean.add(swimUserBean);
			}
		}

		// The all-roles action is only offered for exactly one beneficiary.
		this.userRolePaneWizard.enableButtonAllRole(blUserBean.size() == 1);

		// Copies each user's current risk flags into the "new" flags, so the risk column starts
		// from the state before any cart change.
		for (SwimUserBean swimUserBean : blUserBean) {
			swimUserBean.setNewIncompHigh(swimUserBean.getIncompHigh());
			swimUserBean.setNewIncompMedium(swimUserBean.getIncompMedium());
			swimUserBean.setNewIncompLow(swimUserBean.getIncompLow());
		}

		userRolePaneWizard.initUserPane(blUserBean);
		userRolePaneWizard.initPaneToChange(blUserBean);
		userRolePaneWizard.initPaneToAdd(blUserBean);
		userRolePaneWizard.initUserBusinessActivityPane(blUserBean, mdUserTask);

		this.btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonMitigate(false);

	}

	/**
	 * Reached when coming back from the following step: the panes are rebuilt as in
	 * UserRoleWizard_onload, then the cart as edited in the step being left is restored and the
	 * risk is recomputed.
	 */
	public void UserRoleWizard_onloadPrevious() {

		BeanList<SwimUserBean> blUserBean = new BeanList<SwimUserBean>();

		if (blUser.size() == 1) {
			blUserBean = blUser;
		} else {
			java.util.Iterator<?> iter = userPane.getCurrentBeanList().iterator();

			while (iter.hasNext()) {
				AbstractBean abstractBean = (AbstractBean) iter.next();
				SwimUserBean swimUserBean = SwimUserBean.class.cast(abstractBean);
				blUserBean.add(swimUserBean);
			}
		}

		userRolePaneWizard.enableButtonAllRole(blUserBean.size() == 1);
		userRolePaneWizard.initUserPane(blUserBean);

		// Empties the change tab before initPaneToChange fills it again from the same users.
		userRolePaneWizard.getAccessChangeTabPane().removeAllComponents();
		userRolePaneWizard.initPaneToChange(blUserBean);
		userRolePaneWizard.initPaneToAdd(blUserBean);

		userRolePaneWizard.initUserBusinessActivityPane(blUserBean, mdUserTask);

		EntitlementData entitlementDataStructure = new EntitlementData();

		// The cart comes from the step just left: the account step when it exists, otherwise the
		// summary step.
		if (this.accountStepEnabled) {
			entitlementDataStructure = this.accountWizardPane.getEntitlementData();
		} else {
			entitlementDataStructure = this.entitlementRightsTreeWizardPane.getEntitlementData();
		}

		userRolePaneWizard.initEntitlementData(entitlementDataStructure);
		userRolePaneWizard.getUserPane().initEntitlementData(entitlementDataStructure);
		userRolePaneWizard.refreshEntitlementData(entitlementDataStructure);

		// Recomputes risk per user against the restored cart, with no rights list, so the rights
		// are taken from the cart entries' service attributes.
		for (SwimUserBean swimUserBean : blUserBean) {

			this.updateRiskStatus(swimUserBean, entitlementDataStructure, userRolePaneWizard.getUserPane(), null);
		}

		this.btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonNext(true);
		this.getWizardPane().setVisibleButtonMitigate(false);

	}
	// ------------------------ </user role step> ------------------------

	// ------------------------ <account creation step> ------------------------

	public void AccountAccessRequestWizardPane_onload() {
		// Entering the account step from the role step: users and cart come from the role step,
		// risk is recomputed, and for one user the first configuration is preselected.
		logger.debug("AccountAccessRequestWizardPane_onload");

		BeanList<SwimUserBean> blUserBean = this.userRolePaneWizard.getUserPane().getAllBeans();

		this.accountWizardPane.initUserPane(blUserBean);

		EntitlementData entitlementData = this.userRolePaneWizard.getEntitlementData();
		this.accountWizardPane.getUserPane().initEntitlementData(entitlementData);
		
		this.accountWizardPane.initEntitlementData(entitlementData);

		for (SwimUserBean swimUserBean : blUserBean) {

			this.updateRiskStatus(swimUserBean, entitlementData, this.accountWizardPane.getUserPane(), null);

		}

		// Account preselection only makes sense for a single beneficiary; with several users the
		// account pane is cleared and nothing is selected.
		if (blUserBean.size() == 1) {
			// check whether any removal operations has been completed for the
			// same set of roles
			this.accountWizardPane.clearRemovedConfigurations(entitlementData.getToAddAsList());

			// select the highest priority account bean (first of the list)
			ConfigurationMinimalTablePane configurationPane = this.accountWizardPane.getConfigurationPane();
			// refresh before select to avoid that the bean has not been
			// initialized
			configurationPane.refresh();
			BeanList<PwdCfgBean> listConfigs = configurationPane.getAllBeans();
			if (listConfigs != null && !listConfigs.isEmpty()) {
				configurationPane.setSelectedBean(listConfigs.get(0));
			}

		} else {
			this.accountWizardPane.clear();
			this.accountWizardPane.refresh();
		}

		this.btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonMitigate(false);

	}

	/**
	 * Coming back from the summary step: same as the forward onload, but the users and the cart
	 * are taken from the summary step, and removed configurations are not cleared.
	 */
	public void AccountAccessRequestWizardPane_onloadPrevious() {
		logger.debug("AccountAccessRequestWizardPane_onloadPrevious");

		BeanList<SwimUserBean> blUserBean = this.entitlementRightsTreeWizardPane.getUserPane().getAllBeans();

		this.accountWizardPane.initUserPane(blUserBean);

		EntitlementData entitlementData = this.entitlementRightsTreeWizardPane.getEntitlementData();

		this.accountWizardPane.getUserPane().initEntitlementData(entitlementData);
		
		this.accountWizardPane.initEntitlementData(entitlementData);

		for (SwimUserBean swimUserBean : blUserBean) {

			this.updateRiskStatus(swimUserBean, entitlementData, this.accountWizardPane.getUserPane(), null);

		}

		// The first configuration is selected again after a refresh, as on the forward path.
		if (blUserBean.size() == 1) {
			// select the highest priority account bean (first of the list)
			ConfigurationMinimalTablePane configurationPane = this.accountWizardPane.getConfigurationPane();
			configurationPane.refresh();
			BeanList<PwdCfgBean> listConfigs = configurationPane.getAllBeans();
			if (listConfigs != null && !listConfigs.isEmpty()) {
				configurationPane.setSelectedBean(listConfigs.get(0));
			}

		} else {
			this.accountWizardPane.clear();
			this.accountWizardPane.refresh();
		}

		this.btnExecute.setVisible(false);
		this.getWizardPane().setVisibleButtonNext(true);
		this.getWizardPane().setVisibleButtonMitigate(false);

	}

	// ------------------------ </account creation step> ------------------------

	public void UserRoleWizard_allRoles(BeanList<SwimEntitlementBean> blEntitlements) {

		BeanList<SwimEntitlementBean> entBeans = this.allRoles(blEntitlements);

		this.EntitlementUserPane_manage(entBeans, 0, OperationRes.ADD);
	}

	/**
	 * For each user in the role step and each given entitlement, looks the entitlement up among
	 * the user's organizational unit roles (one result is enough) and collects the entitlements by
	 * id. One that is not found gets the visibility violation flag, set on the given bean itself.
	 * Any lookup error ends the scan and returns an empty list.
	 */
	private BeanList<SwimEntitlementBean> allRoles(BeanList<SwimEntitlementBean> blEntitlements) {

		BeanList<AbstractBean> swimUserBeans = this.userRolePaneWizard.getUserPane().getAllBeans();

		HashMap<Long, SwimEntitlementBean> entBeanToAssignHM = new HashMap<Long, SwimEntitlementBean>();

		for (AbstractBean user : swimUserBeans) {
			SwimUserBean swimUserBeanTmp = (SwimUserBean) user;

			MdOURole mdOuEnt = new MdOURole();
			OrgUnitBean ouBean = new OrgUnitBean();
			ouBean.setId(swimUserBeanTmp.getOrganizationalunit_id());
			mdOuEnt.initOU(ouBean);
			// Administrative scope is switched on only when adminRoles is exactly 1.
			mdOuEnt.setisAdministrative(adminRoles == 1L);

			for (SwimEntitlementBean entitlement : blEntitlements) {

				BeanList<EntitlementBean> ouEntBeanList = new BeanList<EntitlementBean>();

				// passo come bean di ricerca quello relativo all'entitlement
				// identificato da quell'id
				try {

					SwimConverter2PM converter = new SwimConverter2PM();
					EntitlementBean eB = converter.SwimEntBean2EntBean(entitlement);
					ouEntBeanList = mdOuEnt.find(eB, new Paging(1));
				} catch (BackendException be) {

					logger.error("Error finding entitlement ou", be);
					return new BeanList<SwimEntitlementBean>();
				} catch (ExceptionConsole e) {

					logger.error("Error finding entitlement ou", e);
					return new BeanList<SwimEntitlementBean>();
				}

				// Duplicates by id collapse into one map entry. When this user cannot see the
				// entitlement and the entry already stored for that id is flagged, the stored one
				// is kept; otherwise this bean replaces it. Example: user A sees id 7, user B does
				// not: B's pass flags the bean and puts it again.
				if (ouEntBeanList == null || ouEntBeanList.isEmpty()) {
					entitlement.setVisibilityViolation(1L);
					// l'entitlement non è visibile all'utente
					if (entBeanToAssignHM.containsKey(entitlement.getId())) {
						SwimEntitlementBean entitlementTmp = entBeanToAssignHM.get(entitlement.getId());
						if (entitlementTmp.getVisibilityViolation() == 1L ? Boolean.TRUE : Boolean.FALSE) {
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

	// ------------------------ <user role tree page> ------------------------
	// LIKE MIKE
	public void EntitlementUserPane_manage(BeanList<SwimEntitlementBean> blSwimEntBean, Integer operation,
			Integer operationOnList, SwimUserBean likeMikeUser) {

		BeanList<SwimUserBean> currentUsers = userRolePaneWizard.getUserPane().getAllBeans();

		if (likeMikeUser != null) {
			this.likeMikeUser = likeMikeUser;

			// A missing name or surname becomes empty. Example: name null, surname "S", code "C7"
			// give " S [C7]".
			String name = likeMikeUser.getName() != null ? likeMikeUser.getName() : "";

			String surname = likeMikeUser.getSurname() != null ? likeMikeUser.getSurname() : "";

			likeMike = name + " " + surname + " [" + likeMikeUser.getCode() + "]";
		}

		// The reference user cannot also be a beneficiary; the operator is told and the cart is
		// left as it was.
		if (currentUsers != null && currentUsers.contains(likeMikeUser)) {
			Util.showMessageDialog(Messages.getFormattedString("user.same.mike", new String[]{likeMike}));
			return;
		} else {
			this.EntitlementUserPane_manage(blSwimEntBean, operation, operationOnList);
			// go to the next step only if the request has not been blocked
			if (!isBlockRequest())
				this.execute("execute_Next");

		}
	}

	/**
	 * Applies an operation to the cart, pushes the updated cart into the role pane, the active add
	 * tab and the change tab, then runs the risk check for the batch, which may take the batch
	 * back out.
	 */
	public void EntitlementUserPane_manage(BeanList<SwimEntitlementBean> blSwimEntBean, Integer operation,
			Integer operationOnList) {

		EntitlementData entitlementDataStructure = modifyEntitlementDataByOperation(blSwimEntBean, operation,
				operationOnList);

		this.userRolePaneWizard.initEntitlementData(entitlementDataStructure);
		// The active add tab is cast to the add pane type; the content returned by
		// getCurrentAddPaneContent must be one of the add panes.
		EntitlementUserTreeTablePaneADD currentAddPane = (EntitlementUserTreeTablePaneADD) this.userRolePaneWizard
				.getCurrentAddPaneContent();
		currentAddPane.initEntitlementData(entitlementDataStructure);
		this.userRolePaneWizard.getEntitlementUserPaneToChange().initEntitlementData(entitlementDataStructure);

		this.EntitlementUserPane_manage(blSwimEntBean);
	}

	/**
	 * Maps the operation code onto the cart: 0 add, 1 remove, 2 change, any other code leaves the
	 * cart untouched. operationOnList equal to OperationRes.REMOVE takes the beans out of that
	 * list instead of putting them in.
	 */
	private EntitlementData modifyEntitlementDataByOperation(BeanList<SwimEntitlementBean> blSwimEntBean,
															 Integer operation, Integer operationOnList) {

		EntitlementData entitlementDataStructure = this.userRolePaneWizard.getEntitlementData();
		switch (operation) {
			case 0:

				// Putting beans on the add list also takes them off the remove and change lists,
				// so an entitlement being added is not also pending removal or change.
				if (operationOnList != OperationRes.REMOVE) {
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
		}
		return entitlementDataStructure;
	}

	public void EntitlementRightsWizardPane_manageCart() {

		EntitlementData entitlementDataStructure = this.entitlementRightsTreeWizardPane.getEntitlementData();

		refreshCart(entitlementDataStructure);

	}

	/**
	 * Updates the summary step title and its HTML tooltip from the cart sizes. Example: overall 3
	 * with 2 to add, 1 to change and 0 to remove gives a title formatted with "3" and a tooltip
	 * list of the three counts; overall 0 uses the "empty" text instead.
	 */
	private void refreshCart(EntitlementData entitlementDataStructure) {
		int overallSize = entitlementDataStructure.getOverallSize();
		int toAddSize = entitlementDataStructure.getToAddSize();
		int toChangeSize = entitlementDataStructure.getToChangeSize();
		int toRemoveSize = entitlementDataStructure.getToRemoveSize();

		// set overall length
		String title = Messages.getFormattedString("title.summary", new String[]{Messages.getString("empty")});
		if (overallSize > 0) {
			title = Messages.getFormattedString("title.summary", new String[]{"" + overallSize});
		}

		String leadingText = Messages.getString("summary.cart.message");

		// set tooltip
		String added = Messages.getFormattedString("summary.add", new String[]{"" + toAddSize});
		String changed = Messages.getFormattedString("summary.change", new String[]{"" + toChangeSize});
		String removed = Messages.getFormattedString("summary.remove", new String[]{"" + toRemoveSize});

		String tooltipHtml = leadingText + "<ul><li>" + added + "</li><li>" + changed + "</li><li>" + removed
				+ "</li></ul>";

		this.entitlementRightsTreeWizardPane.setTitle(title);
		this.entitlementRightsTreeWizardPane.setTooltip(tooltipHtml, ContentMode.HTML);
	}

	// ------------------------ </user role tree page> ------------------------

	// ------------------------ <right tree page> ------------------------

	public void EntitlementRightsWizardPane_onload() {
		// iniziato la funzione in modo tale da ricevere gli utenti che ho nel
		// tree
		List<SwimUserBean> userList = new BeanList<SwimUserBean>();
		EntitlementData entitlementDataStructure = new EntitlementData();
		if (this.accountStepEnabled) {
			userList = this.accountWizardPane.getUserPane().getAllBeans();
			entitlementDataStructure = this.accountWizardPane.getEntitlementData();
			MdEntitlementRightsTree mdRightsTree = this.entitlementRightsTreeWizardPane.getMdEntitlementRightsTree();
			mdRightsTree.setMapConfigAccounts(this.accountWizardPane.getAccountPane().getMapConfigAccounts());
		} else {
			userList = this.userRolePaneWizard.getUserPane().getAllBeans();
			entitlementDataStructure = this.userRolePaneWizard.getEntitlementData();
		}
		// The reference user (null when none was chosen) is passed on so the rights step can take
		// it into account.
		this.entitlementRightsTreeWizardPane.initLikeMikeUser(likeMikeUser);

		this.entitlementRightsTreeWizardPane.setEntitlementData(entitlementDataStructure);
		this.entitlementRightsTreeWizardPane.getUserPane().initEntitlementData(entitlementDataStructure);
		this.entitlementRightsTreeWizardPane.initData(userList);
		this.entitlementRightsTreeWizardPane.refresh();

		// Risk is recomputed per user before the user pane is reinitialized with the same list.
		for (SwimUserBean swimUserBean : userList) {

			this.updateRiskStatus(swimUserBean, entitlementDataStructure,
					this.entitlementRightsTreeWizardPane.getUserPane(), null);

		}

		this.entitlementRightsTreeWizardPane.getUserPane().init((BeanList) userList);
		this.entitlementRightsTreeWizardPane.getUserPane().refresh();
		this.entitlementRightsTreeWizardPane.initUserBusinessActivityPane((BeanList) userList, mdUserTask);
		// This is the last step, so Next is hidden.
		getWizardPane().setVisibleButtonNext(false);

		// The mitigate button appears only with mitigation on, a single visible user and a risk
		// delta of the last check that has at least one domain count.
		if (isMitigationEnabled.equalsIgnoreCase("true") && blUser.size() == 1
				&& riskInfoFull != null && riskInfoFull.getDelta() != null
				&& !riskInfoFull.getDelta().getDomainCntHS().isEmpty())
			getWizardPane().setVisibleButtonMitigate(true);
	}

	public void EntitlementRightsWizardPane_onloadPrevious() {
	}

	/**
	 * Single-user mitigation: builds the remediation pane from the last risk delta for the only
	 * user, preloading remediations chosen earlier for that user. On OK the assigned list is
	 * stored per user for execute_Exec; cancel discards the popup's changes.
	 */
	public void execute_Mitigate() {
		RemediationPane remediationPane = null;
		SwimUserBean user = blUser.get(0);
		try {
			// here check if Map contains initially Stored remediation
			if (userRemediationMap.containsKey(user))
				remediationPane = new RemediationPane(this, riskInfoFull.getDelta(), user, null,
						userRemediationMap.get(user));
			else
				remediationPane = new RemediationPane(this, riskInfoFull.getDelta(), user, null);
		} catch (Exception e) {
			logger.error(e);
		}
		// A failed pane construction is only logged above; here it, or a missing risk delta, ends
		// in a generic error instead of an empty popup.
		if (remediationPane == null || riskInfoFull == null || riskInfoFull.getDelta() == null) {
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			return;
		}

		MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				remediationPane) {

			private static final long serialVersionUID = -304286603061872486L;

			public void OK() {
				RemediationPane panel = (RemediationPane) this.getPanel();
				BeanList remediationList = panel.getRemeditionAssignedTablePane().getAllBeans();
				SwimRemediationBean swimRemediationBean = new SwimRemediationBean();
				swimRemediationBean.setRiskBean(null);
				swimRemediationBean.setRemediations(remediationList);
				// adding the inserted remediation in the HashMap
				userRemediationMap.put(user, remediationList);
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

	}

	/**
	 * Per-user mitigation: same as the single-user version, but the delta comes from the risk
	 * stored for this user in userRiskMap instead of the last computed result.
	 */
	public void execute_Mitigate(SwimUserBean swimUserBean) {
		RemediationPane remediationPane = null;
		final SwimUserBean user = swimUserBean;
		try {
			// here check if Map contains initially Stored remediation
			if (userRemediationMap.containsKey(user))
				remediationPane = new RemediationPane(this, userRiskMap.get(user).getDelta(), user, null,
						userRemediationMap.get(user));
			else
				remediationPane = new RemediationPane(this, userRiskMap.get(user).getDelta(), user, null);
		} catch (Exception e) {
			logger.error(e);
		}

		MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				remediationPane) {

			private static final long serialVersionUID = -304286603061872486L;

			public void OK() {
				RemediationPane panel = (RemediationPane) this.getPanel();
				BeanList remediationList = panel.getRemeditionAssignedTablePane().getAllBeans();
				SwimRemediationBean swimRemediationBean = new SwimRemediationBean();

				swimRemediationBean.setRiskBean(null);
				swimRemediationBean.setRemediations(remediationList);
				// adding the inserted remediation in the HashMap
				userRemediationMap.put(user, remediationList);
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

	}

	// ------------------------ </right tree page> ------------------------

	public void execute_Exec() {

		// 1) mi tiro fuori dati dal cart (dati delle entitlement)
		EntitlementData entData = this.entitlementRightsTreeWizardPane.getEntitlementData();
		// An empty cart does nothing at all; no message is shown.
		if (entData.getOverallSize() == 0) {
			return;
		}
		// 2) mi tiro fuori la note e priority
		String requestNote = this.entitlementRightsTreeWizardPane.getCommonNote();
		// 3) mi tiro fuori la priority
		WorkflowPriority workflowPriority = this.entitlementRightsTreeWizardPane.getWorkflowPriority();

		List<SwimEntitlementBean> entToAddList = entData.getToAddAsList();
		List<SwimEntitlementBean> entToRemoveList = entData.getToRemoveAsList();
		List<SwimEntitlementBean> entToChangeList = entData.getToChangeAsList();
		// 4) mi tiro fuori tutti i beneficiary
		List<SwimUserBean> userList = new BeanList<SwimUserBean>();
		// nel caso di utenti multipli,allora mi tiro fuori la lista
		if (blUser.size() > 1) {
			BeanList<AbstractBean> userListTmp = userPane.getCurrentBeanList();
			for (AbstractBean abstractBean : userListTmp) {
				userList.add((SwimUserBean) abstractBean);
			}
			// altrimenti è uno solo ed è quello che ho trovato nel onload()
		} else {
			userList = this.blUser;
		}

		MdRequest mdRequest = new MdRequest();

		boolean continueReq = true, invalidDate = false;

		// Cuts today down to midnight, with seconds and milliseconds cleared, so a date falling on
		// today passes the "before today" checks. Example: 14:35:27.842 becomes 00:00:00.000 on
		// the same day.
		Date today = new Date();
		today.setHours(0);
		today.setMinutes(0);
		today.setSeconds(0);
		today.setTime(today.getTime() - today.getTime() % 1000);
		try {
			// Each request is generated inside the loop, so when an exception is thrown for a
			// later user the requests already generated for earlier users stay generated.
			for (SwimUserBean userBean : userList) {

				SwimRequestBean swimRequestBean = new SwimRequestBean();
				swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth().getUserParameter("code"));
				swimRequestBean.setBeneficiary_userid(userBean.getCode());

				// Remediations are attached only when the user has some stored from the mitigation
				// popup and the user's last risk delta has a domain count.
				if (userRemediationMap.containsKey(userBean) && userRiskMap.containsKey(userBean)
						&& userRiskMap.get(userBean).getDelta().getDomainCntHS().isEmpty() == false) {
					List<SwimRemediationBean> remediationBeans = new ArrayList<SwimRemediationBean>();
					SwimRemediationBean bean = new SwimRemediationBean();
					bean.setRemediations(userRemediationMap.get(userBean));
					remediationBeans.add(bean);
					swimRequestBean.setRemediations(remediationBeans);
				}

                BeanList<SwimEntitlementBean> tmpAdd = new BeanList<SwimEntitlementBean>();
                if (!entToAddList.isEmpty()) {
                    // GET THE LIST OF ENT TO ASSIGN FROM THE ENTITLEMENT DATA
                    // STRUCTURE
                    for (SwimEntitlementBean entToAdd : entToAddList) {

                        // With mandatory dates, an add entry must carry both a start and an end
                        // date; a missing one stops the loop and the warning below is shown.
                        if (this.validityDate && (entToAdd.getNewStartDate() == null || entToAdd.getNewEndDate() == null)) {
                            continueReq = false;
                            break;

                        }

                        // Example with today at midnight: start tomorrow and end next week pass;
                        // start yesterday, end yesterday, or end before start are refused.
                        invalidDate = this.checkInvalidDate(entToAdd.getNewStartDate(), entToAdd.getNewEndDate(), today);

                        if (invalidDate) {
                            Util.showWarningDialog(Messages.getString("warning.invalid.date"));
                            return;
                        }

                        // The dates chosen in the wizard (the "new" ones) are copied into the
                        // dates that go into the request, and the entry's service attributes are
                        // brought up to date from the rights tree.
                        entToAdd.setEnddate(entToAdd.getNewEndDate());

                        entToAdd.setStartdate(entToAdd.getNewStartDate());
                        updateAttributes(entToAdd);
                        tmpAdd.add(entToAdd);

                    }

                }

				if (continueReq == false) {
					Util.showWarningDialog(Messages.getString("warning.validity.date"));
					return;

				}
				swimRequestBean.setRolesToAdd(tmpAdd);

				BeanList<SwimEntitlementBean> tmpChange = new BeanList<SwimEntitlementBean>();
				if (!entToChangeList.isEmpty()) {
					for (SwimEntitlementBean entToChange : entToChangeList) {

						// For a change only the end date is mandatory, and checkInvalidEndDate
						// lets a start date in the past through.
						if (this.validityDate && entToChange.getNewEndDate() == null) {

							continueReq = false;
							break;

						}

						invalidDate = this.checkInvalidEndDate(entToChange.getNewStartDate(),
								entToChange.getNewEndDate(), today);

						if (invalidDate) {
							Util.showWarningDialog(Messages.getString("warning.invalid.date.change"));
							return;
						}

						entToChange.setEnddate(entToChange.getNewEndDate());
						entToChange.setStartdate(entToChange.getNewStartDate());

						updateAttributes(entToChange);

						tmpChange.add(entToChange);

					}
				}
				if (continueReq == false) {
					Util.showWarningDialog(Messages.getString("warning.validity.date.change"));
					return;

				}
				swimRequestBean.setRolesToUpdate(tmpChange);
				BeanList<SwimEntitlementBean> tmpRemove = new BeanList<SwimEntitlementBean>();
				// Removals come from the beans themselves for one beneficiary; with several, each
				// bean's doReq map gives the entries belonging to this user's id.
				if (!entToRemoveList.isEmpty()) {
					// siamo in caso di un solo utente
					if (userList.size() == 1) {
						for (SwimEntitlementBean entToRemove : entToRemoveList) {

							entToRemove.setEnddate(entToRemove.getNewEndDate());

							entToRemove.setStartdate(entToRemove.getNewStartDate());

							tmpRemove.add(entToRemove);

						}

					} else {
						// siamo nel tree (dobbiamo prendere i dati dalla map
						// della entToRemove)
						for (SwimEntitlementBean entToRemove : entToRemoveList) {
							for (SwimEntitlementBean seb : entToRemove.doReq.get(userBean.getId())) {
								seb.setEnddate(seb.getNewEndDate());
								seb.setStartdate(seb.getNewStartDate());
								tmpRemove.add(seb);
							}
						}
					}
				}

				// ASSEGNARE le entitlement al requestBean
				swimRequestBean.setRolesToRemove(tmpRemove);
				swimRequestBean.setNotes(requestNote);
				swimRequestBean.setWorkflowPriority(workflowPriority);

				if (!likeMike.equals(""))
					swimRequestBean.setLikeMike(likeMike);

				// check RIGHTS WITHOUT VALUE
				boolean emptyFound = checkRightsWithoutValue(swimRequestBean.getRolesToAdd());

				if (emptyFound == false)
					emptyFound = checkRightsWithoutValue(swimRequestBean.getRolesToUpdate());

				if (emptyFound == true) {
					Util.showWarningDialog(Messages.getString("warning.add.right.required"));
					return;
				}

				// Account data is sent only with the account step enabled and exactly one
				// beneficiary: that user's email, the newly created accounts plus the selected
				// existing ones, and the entity scope fields.
				if (this.accountStepEnabled) {

					if (userList.size() == 1) {

						swimRequestBean.setEmailSendTo(userList.get(0).getEmail());

						List<AccountBean> toCreate = new ArrayList<AccountBean>();
						// add created accounts (creation)
						toCreate.addAll(this.accountWizardPane.getCreatedAccounts());
						// add selected accounts (assignment)
						toCreate.addAll(this.accountWizardPane.getSelectedAccounts());
						swimRequestBean.setToCreate(toCreate);

						// add entity scope bean
						swimRequestBean.setEntityFields((this.accountWizardPane.getEntityFields()));
					}

				}

				// QUI CHIAMO il metodo per generare la request
				mdRequest.generateRequest(swimRequestBean);

			}
		} catch (Exception e) {
			// showing exceptions on UI
			Util.showExceptionDialog(e);
			return;
		}
		// disabilitato il pulsante per ripetere altre richieste
		this.getWizardPane().setEnabledButtonExecute(false);
		// cleaning down all searching criteria
		this.UserWizardPane_clear();

		String label = Messages.getString("request.generate");
		// display of message when request OK
		MD2 md = new MD2(Messages.getString("title.generate"), MD2.POPUP_TYPE.TYPE_OK, null, null) {

			private static final long serialVersionUID = -304286603061872486L;

			// Confirming the result reselects the current menu item before the popup closes, so
			// the page is opened afresh.
			public void OK() {
				MenuBarCI menu = (MenuBarCI) APConsole.getApp().getContextProperty("menu");

				// reselect the currently selected menu item
				if (menu.getSelectedItem() != null)
					menu.selectItem(menu.getSelectedItem().getId());

				// close the window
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
	 * True when a date lies before today or the end precedes the start; a missing date is simply
	 * not checked. Example: start null and end yesterday give true; both null give false.
	 */
	private boolean checkInvalidDate(Date start, Date end, Date today) {
		if (start != null && end != null) {
			// se il range di date non è valido (start e/o end < today)
			if ((start.before(today) || end.before(today)) || end.before(start))
				return true;
		} else if (start != null && start.before(today)) {
			return true;
		} else if (end != null && end.before(today)) {
			return true;
		}

		return false;
	}

	/**
	 * Like checkInvalidDate, but a start date before today is accepted; only the end date and the
	 * order of the two are checked.
	 */
	private boolean checkInvalidEndDate(Date start, Date end, Date today) {
		if (start != null && end != null) {
			// se il range di date non è valido end < today)
			if ((end.before(today) || end.before(start)))
				return true;
		} else if (end != null && end.before(today)) {
			return true;
		}

		return false;
	}

	public void execute_Cancel() {
	}

	/**
	 * Returns true at the first service attribute marked required (value 1) whose value is null or
	 * empty, searching every right of every given entitlement; entitlements without a service
	 * attribute map are skipped.
	 */
	private boolean checkRightsWithoutValue(List<SwimEntitlementBean> listToCheck) {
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
						boolean isRequired = (serviceAttributeBean.getRequired() != null
								&& serviceAttributeBean.getRequired() == 1L);
						boolean isEmptyValue = (serviceAttributeBean.getValue() == null
								|| "".equalsIgnoreCase(serviceAttributeBean.getValue()));

						if (isRequired && isEmptyValue)
							return true;
					}

				}
			}

		}

		return false;
	}

	public void execute_Previous() {
		super.execute_Previous();
	}

	/**
	 * Refreshes the service attributes of the given entitlement from the rights tree; the map is
	 * passed to getUpdatedAttributes as it is, and no value comes back here.
	 */
	public void updateAttributes(SwimEntitlementBean roleToOperate) {
		Map<EntitlementBean, BeanList<ServiceAttributeBean>> serviceAttributeMap = roleToOperate.getServiceattributeMap();
		// so to initialize the gui I need to get the initialized beanlist (by
		// the WS to know the type of them)
		this.entitlementRightsTreeWizardPane.getEntRightTree().getUpdatedAttributes(serviceAttributeMap);

	}

	/**
	 * Opening the catalog add tab: for a non-admin operator whose activity turns
	 * ITAutopopulateOperation off (lists "false"), the tab opens with an application search and a
	 * note instead of a prefilled list.
	 */
	public void AccessChangeTabPane_toaddCatalog() {
		EntitlementUserTreeTablePaneADD paneCatalog = this.userRolePaneWizard.getEntitlementUserPaneToAddCatalog();

		if (activityInfoBean != null && adminRoles != IS_ADMIN) {

			Map<String, List<String>> map = activityInfoBean.getRequiredData();

			List<String> operation = map.get(RequiredData.ITAutopopulateOperation.getValue());

			if (operation != null && operation.contains(Boolean.FALSE.toString())) {
				this.userRolePaneWizard.getEntitlementUserPaneToAddCatalog().searchApp(adminRoles, false,
						Messages.getString("application.roles.selection.note"));

				return;
			}
		}

		paneCatalog.refresh();

	}

	public void AccessChangeTabPane_toaddBR() {
		EntitlementUserTreeTablePaneADD paneBR = this.userRolePaneWizard.getEntitlementUserPaneToAddBR();
		reloadColSelection(paneBR);
	}

	/**
	 * When the column preferences of any of the BR, ITR or PR add tabs changed, the given tab's
	 * table is rebuilt with the columns marked as selected, falling back to the master column
	 * list; otherwise it is only refreshed. Errors are logged and leave the table as it was.
	 */
	private void reloadColSelection(EntitlementUserTreeTablePaneADD paneObj) {

		boolean brflag = this.userRolePaneWizard.getEntitlementUserPaneToAddBR().isPrefChange();
		boolean brflag1 = this.userRolePaneWizard.getEntitlementUserPaneToAddITR().isPrefChange();
		boolean brflag2 = this.userRolePaneWizard.getEntitlementUserPaneToAddPR().isPrefChange();
		boolean resultFlag = brflag | brflag1 | brflag2;
		if (resultFlag) {
			try {
				IdeasTableModel tabModel1 = paneObj.getFirstFilteredList(true);
				List<MenuColumnBean> menuColumnsList = paneObj.getSecondFilteredList(paneObj.getTableModel(),
						paneObj.getGeneratedColumnSelectKey(), true);
				if (menuColumnsList == null)
					menuColumnsList = paneObj.getMasterList();

				PMTableColumns colTable = new PMTableColumns();
				tabModel1 = new IdeasTableModel(colTable);

				for (Iterator iterator = menuColumnsList.iterator(); iterator.hasNext();) {
					MenuColumnBean mColumn = (MenuColumnBean) iterator.next();
					String localizedName = mColumn.getLocalizedName();
					if (mColumn.isSelected()) {
						colTable.addColumn(localizedName);
					}
				}
				paneObj.refreshTable(tabModel1);
				paneObj.getMenuBar().setMenuColumnsList(menuColumnsList);
				paneObj.getMenuBar().updateDataset();
				paneObj.getMenuBar().updatePane();
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("Error in updating User preferences column Selector", e);
			}
		} else
			paneObj.refresh();
	}

	/**
	 * ITR add tab: with autopopulate turned off it opens with an application search and the roles
	 * note; in both cases the column selection is then reloaded. Unlike the catalog tab this also
	 * applies to admins.
	 */
	public void AccessChangeTabPane_toaddAR() {

		this.userRolePaneWizard.getEntitlementUserPaneToAddITR();

		if (activityInfoBean != null) {

			Map<String, List<String>> map = activityInfoBean.getRequiredData();

			List<String> operation = map.get(RequiredData.ITAutopopulateOperation.getValue());

			if (operation != null && operation.contains(Boolean.FALSE.toString())) {

				this.userRolePaneWizard.getEntitlementUserPaneToAddITR().searchApp(adminRoles, false,
						Messages.getString("application.roles.selection.note"));
				reloadColSelection(userRolePaneWizard.getEntitlementUserPaneToAddITR());
				return;
			}
		}

		reloadColSelection(userRolePaneWizard.getEntitlementUserPaneToAddITR());

	}

	/**
	 * PR add tab: same as the ITR tab, with the permission selection note.
	 */
	public void AccessChangeTabPane_toaddPR() {
		this.userRolePaneWizard.getEntitlementUserPaneToAddPR();

		if (activityInfoBean != null) {

			Map<String, List<String>> map = activityInfoBean.getRequiredData();

			List<String> operation = map.get(RequiredData.ITAutopopulateOperation.getValue());

			if (operation != null && operation.contains(Boolean.FALSE.toString())) {

				this.userRolePaneWizard.getEntitlementUserPaneToAddPR().searchApp(adminRoles, false,
						Messages.getString("permission.selection.note"));
				reloadColSelection(userRolePaneWizard.getEntitlementUserPaneToAddPR());
				return;
			}
		}
		reloadColSelection(userRolePaneWizard.getEntitlementUserPaneToAddPR());

	}

	public void AccessChangeTabPane_toaddExt() {
		EntitlementUserTreeTablePaneADD paneExt = this.userRolePaneWizard.getEntitlementUserPaneToAddExtPR();
		reloadColSelection(paneExt);
	}

	/**
	 * Resets the role step: empty cart and cleared, refreshed add tabs (BR, ITR, PR, Ext) and
	 * change tab.
	 */
	public void UserWizardPane_clear() {

		// init the cart to its original content
		this.userRolePaneWizard.initEntitlementData(new EntitlementData());

		// clear all to add panes and the change pane
		EntitlementUserTreeTablePaneADD toAddBRPane = this.userRolePaneWizard.getEntitlementUserPaneToAddBR();
		toAddBRPane.clear();
		toAddBRPane.refresh();
		EntitlementUserTreeTablePaneADD toAddITRPane = this.userRolePaneWizard.getEntitlementUserPaneToAddITR();
		toAddITRPane.clear();
		toAddITRPane.refresh();
		EntitlementUserTreeTablePaneADD toAddPPane = this.userRolePaneWizard.getEntitlementUserPaneToAddPR();
		toAddPPane.clear();
		toAddPPane.refresh();
		EntitlementUserTreeTablePaneADD toAddExtPane = this.userRolePaneWizard.getEntitlementUserPaneToAddExtPR();
		toAddExtPane.clear();
		toAddExtPane.refresh();

		EntitlementUserTreeTablePaneCHANGE toChangePane = this.userRolePaneWizard.getEntitlementUserPaneToChange();
		toChangePane.clear();
		toChangePane.refresh();

	}

	/**
	 * Called with the cart and the chosen rights per permission: refreshes the cart, rebuilds the
	 * rights list, recomputes risk per user with it, then updates the mitigate button, the account
	 * configurations, the rights tree and the business activity pane.
	 */
	public void EntitlementRightsWizardPane_manageCartAndRiskInfo(EntitlementData entitlementDataStructure,
																  HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> permissionServiceList) {

		refreshCart(entitlementDataStructure);

		UserPane treeUserPane = entitlementRightsTreeWizardPane.getUserPane();
		BeanList<SwimUserBean> users = treeUserPane.getAllBeans();

		BeanList<UserRightsBean> rightsList = new BeanList<UserRightsBean>();

		Set<EntitlementBean> entitlements = permissionServiceList.keySet();

		for (EntitlementBean permission : entitlements) {
			UserRightsBean urb = new UserRightsBean(permission, permissionServiceList.get(permission));
			rightsList.add(urb);
		}

		// The same rights list is set on the user pane once per user; a check without the rights
		// list would take the rights from the cart entries instead.
		for (SwimUserBean swimUserBean : users) {
			treeUserPane.setRightsList(rightsList);
			this.updateRiskStatus(swimUserBean, entitlementDataStructure, treeUserPane, rightsList);
		}

		// With one user and no risk delta left there is nothing to mitigate, so the button is
		// hidden.
		if (users.size() == 1 && (this.riskInfoFull == null || this.riskInfoFull.getDelta() == null
				|| this.riskInfoFull.getDelta().getDomainCntHS().isEmpty()))
			this.getWizardPane().setVisibleButtonMitigate(false);

		// check AccountCreation step and mandatory step
		// in case of mandatory creation
		// remove entitlement to be removed already having associated an account
		// (in case of retry multiple time to load the account pane)
		if (this.accountStepEnabled && isCreationMandatory) {
			this.accountWizardPane.clearRemovedConfigurations(entitlementDataStructure.getToAddAsList());
		}

		entitlementRightsTreeWizardPane.getEntRightTree().collapseAll();
		entitlementRightsTreeWizardPane.getEntRightTree().refresh();

		treeUserPane.refresh();

		// Preparazione pannello di Business Activity
		this.entitlementRightsWizardPane_BusinessActivityManage(entitlementDataStructure);

	}

	/**
	 * Recomputes risk on the summary step from the rights chosen there, with the pane's free
	 * entries merged over the permission map so one right per permission key remains.
	 */
	public void EntitlementRightsWizardPane_RightRiskInfo() {

		UserPane treeUserPane = entitlementRightsTreeWizardPane.getUserPane();
		BeanList<SwimUserBean> users = treeUserPane.getAllBeans();

		EntitlementData entitlementDataStructure = entitlementRightsTreeWizardPane.getEntitlementData();

		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> permissionServiceList = entitlementRightsTreeWizardPane
				.getPermissionServiceMap();

		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> frees = entitlementRightsTreeWizardPane.getMap();

		permissionServiceList.putAll(frees);

		BeanList<UserRightsBean> rightsList = new BeanList<UserRightsBean>();

		Set<EntitlementBean> entitlements = permissionServiceList.keySet();

		for (EntitlementBean permission : entitlements) {
			UserRightsBean urb = new UserRightsBean(permission, permissionServiceList.get(permission));
			rightsList.add(urb);
		}

		refreshCart(entitlementDataStructure);

		for (SwimUserBean swimUserBean : users) {
			treeUserPane.setRightsList(rightsList);
			this.updateRiskStatus(swimUserBean, entitlementDataStructure, treeUserPane, rightsList);
		}

		entitlementRightsTreeWizardPane.getEntRightTree().collapseAll();
		entitlementRightsTreeWizardPane.getEntRightTree().refresh();
	}

	/**
	 * Risk check for a batch just added: checks each user and stops at the first whose block
	 * response refuses the batch. When refused, the batch is taken back out of the BR tab and of
	 * the active add tab and blockRequest is set; otherwise the user pane gets the cart.
	 */
	public void EntitlementUserPane_manage(BeanList<SwimEntitlementBean> blswimEntBean) {

		boolean riskResponseStatus = true;

		UserPane up = userRolePaneWizard.getUserPane();
		BeanList<SwimUserBean> users = userRolePaneWizard.getUserPane().getAllBeans();

		EntitlementData entitlementDataStructure = userRolePaneWizard.getEntitlementData();

		for (SwimUserBean swimUserBean : users) {

			riskResponseStatus = this.updateRiskStatus(swimUserBean, entitlementDataStructure, up, null,
					blswimEntBean);

			if (riskResponseStatus == false) {
				break;
			}

		}

		if (riskResponseStatus == false) {
			userRolePaneWizard.getEntitlementUserPaneToAddBR().getEntitlementData().removeFromToAdd(blswimEntBean);

			((EntitlementUserTreeTablePaneADD) userRolePaneWizard.getCurrentAddPaneContent()).getEntitlementData()
					.removeFromToAdd(blswimEntBean);
			this.setBlockRequest(true);

		} else {
			up.initEntitlementData(entitlementDataStructure);
			this.setBlockRequest(false);

		}

		refreshCart(entitlementDataStructure);

	}

	/**
	 * Risk check for a single entitlement: a block response removes it from every add tab that
	 * exists and sets blockRequest; the cart summary and business activity pane are updated only
	 * when it is accepted.
	 */
	public void EntitlementUserPane_manage(SwimEntitlementBean swimEntBean) {

		boolean riskResponseStatus = true;

		UserPane up = userRolePaneWizard.getUserPane();
		BeanList<SwimUserBean> users = userRolePaneWizard.getUserPane().getAllBeans();

		EntitlementData entitlementDataStructure = userRolePaneWizard.getEntitlementData();

		for (SwimUserBean swimUserBean : users) {

			riskResponseStatus = this.updateRiskStatus(swimUserBean, entitlementDataStructure, up, null, swimEntBean);

			if (riskResponseStatus == false) {
				break;
			}

		}

		up.initEntitlementData(entitlementDataStructure);

		if (riskResponseStatus == false) {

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
			this.setBlockRequest(true);

		} else
		{
			this.setBlockRequest(false);
			refreshCart(entitlementDataStructure);
			this.businessActivityManage(entitlementDataStructure);

		}

	}
	
	/**
	 * A change to an existing assignment skips the risk check; only the user pane, cart summary
	 * and business activity pane are updated.
	 */
	public void EntitlementUserPane_manageForChange() {

		UserPane up = userRolePaneWizard.getUserPane();
		userRolePaneWizard.getUserPane().getAllBeans();

		EntitlementData entitlementDataStructure = userRolePaneWizard.getEntitlementData();
		up.initEntitlementData(entitlementDataStructure);

		refreshCart(entitlementDataStructure);
		this.businessActivityManage(entitlementDataStructure);

	}

	/**
	 * Recomputes risk for every user with the variant that never blocks, then refreshes the user
	 * pane, cart and business activity pane.
	 */
	public void EntitlementUserPane_manage() {

		UserPane up = userRolePaneWizard.getUserPane();
		BeanList<SwimUserBean> users = userRolePaneWizard.getUserPane().getAllBeans();

		EntitlementData entitlementDataStructure = userRolePaneWizard.getEntitlementData();

		for (SwimUserBean swimUserBean : users) {

			this.updateRiskStatus(swimUserBean, entitlementDataStructure, up, null);

		}

		up.initEntitlementData(entitlementDataStructure);

		refreshCart(entitlementDataStructure);

		// Preparazione pannello di Business Activity
		this.businessActivityManage(entitlementDataStructure);

	}

	// Completamento informazioni
	public void UserPane_checkSodCompleteInfos(SwimUserBean swimUserBean, EntitlementData entitlementData,
											   BeanList<UserRightsBean> rightsList) {

		this.checkSodCompleteInfos(swimUserBean, entitlementData, rightsList);
	}

	/**
	 * Opens the risk detail popup for one user, with the rights derived from the cart; nothing
	 * opens when the detail pane has no tab.
	 */
	private void checkSodCompleteInfos(SwimUserBean swimUserBean, EntitlementData entitlementData,
									   BeanList<UserRightsBean> rightsList) {

		RiskInfoFullDetailPane riskInfoFullDetailPane = new RiskInfoFullDetailPane(this, swimUserBean, entitlementData,
				getRightsFromEntitlementData(entitlementData));
		if (riskInfoFullDetailPane.getMainTabComponentCount() == 0)
			return;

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
	 * Reads the first value of each risk level setting and of the mitigation setting; a missing
	 * setting keeps the empty response, or "false" for mitigation.
	 */
	private void setRiskResponses() {

		Map<String, List<String>> requiredData = activityInfoBean.getRequiredData();

		String hRiskResponse = RequiredData.HighRiskLevel.getValue();
		String mRiskResponse = RequiredData.MediumRiskLevel.getValue();
		String lRiskResponse = RequiredData.LowRiskLevel.getValue();
		String riskMitigate = RequiredData.MitigateRisk.getValue();

		List<String> hValues = requiredData.get(hRiskResponse);
		List<String> mValues = requiredData.get(mRiskResponse);
		List<String> lValues = requiredData.get(lRiskResponse);
		List<String> riskMitigationValues = requiredData.get(riskMitigate);

		if (riskMitigationValues != null)
			isMitigationEnabled = riskMitigationValues.get(0);
		else
			isMitigationEnabled = "false";

		if (hValues != null)
			this.highRiskResponse = hValues.get(0);
		if (mValues != null)
			this.mediumRiskResposne = mValues.get(0);
		if (lValues != null)
			this.lowRiskResponse = lValues.get(0);
	}

	/**
	 * Risk level 0 is low, 1 medium and 2 high; any other value shows an empty message.
	 */
	public void showAlertWindow(int risk) {
		ContentPane cp = new ContentPane();

		Label note = new Label();
		note.setLineWrap(true);

		String message = "";

		if (risk == 0)
			message = Messages.getString("risk.response.low");
		else if (risk == 1)
			message = Messages.getString("risk.response.medium");
		else if (risk == 2)
			message = Messages.getString("risk.response.high");

		note.setText(message);
		cp.add(note);

		try {
			MD2 md = new MD2(Messages.getString("risk.response.warning"), MD2.POPUP_TYPE.TYPE_OK, null, cp) {

				private static final long serialVersionUID = -9085828021273105709L;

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
	 * Same level mapping as showAlertWindow, with the block texts.
	 */
	public void showBlockRequestWindow(int risk) {
		ContentPane cp = new ContentPane();

		Label note = new Label();
		note.setLineWrap(true);

		String message = "";
		if (risk == 0)
			message = Messages.getString("risk.response.block.low");
		else if (risk == 1)
			message = Messages.getString("risk.response.block.medium");
		else if (risk == 2)
			message = Messages.getString("risk.response.block.high");

		note.setText(message);
		cp.add(note);

		try {
			MD2 md = new MD2(Messages.getString("risk.response.block.request"), MD2.POPUP_TYPE.TYPE_OK, null, cp) {

				private static final long serialVersionUID = -9085889880808105709L;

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
	 * Risk check used when a batch is added: all current assignments not in any cart list are
	 * added to the add list so the whole resulting profile is checked. When the level after the
	 * change differs from the user's current new level, an alert response shows a warning and a
	 * block response removes the batch and returns false.
	 */
	private boolean updateRiskStatus(SwimUserBean swimUserBean, EntitlementData entitlementData, UserPane up,
									 BeanList<UserRightsBean> rightsList, BeanList<SwimEntitlementBean> blSwimEntBean) {

		MdUserIncomp mdUserIncomp = new MdUserIncomp();

		this.riskInfoFull = null;
		ArrayList<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
		ArrayList<SwimEntitlementBean> toRemove = entitlementData.getToRemoveAsList();

		ArrayList<SwimEntitlementBean> toChange = entitlementData.getToChangeAsList();
		// Get current assigned entitlements
		BeanList<SwimEntitlementBean> blCurrent = userRolePaneWizard.getEntitlementUserPaneToChange().getAllBeans();
		ArrayList<SwimEntitlementBean> current = new ArrayList<SwimEntitlementBean>();

		// Create the right beanlist
		for (SwimEntitlementBean swimEntitlementBean : blCurrent) {

			if (toAdd.contains(swimEntitlementBean) || toRemove.contains(swimEntitlementBean)
					|| toChange.contains(swimEntitlementBean))
				continue;
			else
				current.add(swimEntitlementBean);
		}
		toAdd.addAll(current);

		// Without an explicit rights list, the rights are taken from the service attributes of the
		// cart entries.
		if (rightsList == null || rightsList.isEmpty()) {
			rightsList = this.getRightsFromEntitlementData(entitlementData);
		}

		try {
			this.riskInfoFull = mdUserIncomp.checkNewIncompFull(swimUserBean, toAdd, toRemove, rightsList);
		} catch (ExceptionConsole e) {
			logger.error("Error checking for user risk info", e);
		}
		userRiskMap.put(swimUserBean, this.riskInfoFull);

		if (this.riskInfoFull != null) {

			// A missing after profile gives -1, which matches no level, so neither an alert nor a
			// block fires and all three flags end up false.
			int levelAfter = this.riskInfoFull.getAfter() != null
					? this.riskInfoFull.getAfter().getMaxRiskLevel() : -1;

			// Reactions fire only when the level changes. Example: user at level 1, after the
			// change 2 with high set to "Alerttheuser" shows the high alert; after 1 again shows
			// nothing.
			if (swimUserBean.getNewSodMax() != levelAfter) {
				if (levelAfter == 0 && this.lowRiskResponse.equalsIgnoreCase("Alerttheuser")) {
					this.showAlertWindow(levelAfter);
				} else {
					if (levelAfter == 1 && this.mediumRiskResposne.equalsIgnoreCase("Alerttheuser")) {
						this.showAlertWindow(levelAfter);
					} else {
						if (levelAfter == 2 && this.highRiskResponse.equalsIgnoreCase("Alerttheuser")) {
							this.showAlertWindow(levelAfter);
						}
					}
				}
			}

			// Block Request
			try{
				if (swimUserBean.getNewSodMax() != levelAfter) {
					if (levelAfter == 0 && this.lowRiskResponse.equalsIgnoreCase("BlockRequest")) {
						entitlementData.removeFromToAdd(blSwimEntBean);
						this.showBlockRequestWindow(levelAfter);

						return false;
					} else {
						if (levelAfter == 1 && this.mediumRiskResposne.equalsIgnoreCase("BlockRequest")) {
							entitlementData.removeFromToAdd(blSwimEntBean);
							this.showBlockRequestWindow(levelAfter);
							return false;
						} else
							if (levelAfter == 2 && this.highRiskResponse.equalsIgnoreCase("BlockRequest")) {
								entitlementData.removeFromToAdd(blSwimEntBean);
							this.showBlockRequestWindow(levelAfter);
							return false;
						}
					}
				}
			}
			catch(Exception eee){
				eee.printStackTrace();
			}

			// Here the flags reflect only the level after the change, unlike the other variants,
			// which also keep the current level.
			swimUserBean.setNewIncompHigh(levelAfter == 2 ? true : false);
			swimUserBean.setNewIncompMedium(levelAfter == 1 ? true : false);
			swimUserBean.setNewIncompLow(levelAfter == 0 ? true : false);

			up.refreshRow(swimUserBean);
		}

		return true;

	}

	/**
	 * Risk check used when a single entitlement is added: same reactions as the batch variant, but
	 * the add list is the cart alone and a block removes only this entitlement.
	 */
	private boolean updateRiskStatus(SwimUserBean swimUserBean, EntitlementData entitlementData, UserPane up,
									 BeanList<UserRightsBean> rightsList, SwimEntitlementBean swimEntBean) {

		MdUserIncomp mdUserIncomp = new MdUserIncomp();

		this.riskInfoFull = null;
		ArrayList<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
		ArrayList<SwimEntitlementBean> toRemove = entitlementData.getToRemoveAsList();
		try {
			this.riskInfoFull = mdUserIncomp.checkNewIncompFull(swimUserBean, toAdd, toRemove, rightsList);
		} catch (ExceptionConsole e) {
			logger.error("Error checking for user risk info", e);
		}
		userRiskMap.put(swimUserBean, this.riskInfoFull);

		if (this.riskInfoFull != null) {
			int levelCurrent = this.riskInfoFull.getCurrent() != null
					? this.riskInfoFull.getCurrent().getMaxRiskLevel() : -1;
			int levelAfter = this.riskInfoFull.getAfter() != null
					? this.riskInfoFull.getAfter().getMaxRiskLevel() : -1;

			if (swimUserBean.getNewSodMax() != levelAfter) {
				if (levelAfter == 0 && this.lowRiskResponse.equalsIgnoreCase("Alerttheuser")) {
					this.showAlertWindow(levelAfter);
				} else {
					if (levelAfter == 1 && this.mediumRiskResposne.equalsIgnoreCase("Alerttheuser")) {
						this.showAlertWindow(levelAfter);
					} else {
						if (levelAfter == 2 && this.highRiskResponse.equalsIgnoreCase("Alerttheuser")) {
							this.showAlertWindow(levelAfter);
						}
					}
				}
			}

			// Block Request
			if (swimUserBean.getNewSodMax() != levelAfter) {
				if (levelAfter == 0 && this.lowRiskResponse.equalsIgnoreCase("BlockRequest")) {

					entitlementData.removeFromToAdd(swimEntBean);
					this.showBlockRequestWindow(levelAfter);

					return false;
				} else {
					if (levelAfter == 1 && this.mediumRiskResposne.equalsIgnoreCase("BlockRequest")) {
						this.showBlockRequestWindow(levelAfter);
						entitlementData.removeFromToAdd(swimEntBean);
						return false;
					} else {
						if (levelAfter == 2 && this.highRiskResponse.equalsIgnoreCase("BlockRequest")) {
							entitlementData.removeFromToAdd(swimEntBean);

							this.showBlockRequestWindow(levelAfter);
							return false;
						}
					}
				}
			}

			// The flags show both the current and the after level. Example: current 1 and after 2
			// set medium and high; after -1 clears all three when the cart has an add or remove
			// entry, otherwise the current flag stays.
			swimUserBean.setNewIncompHigh(levelCurrent == 2 ? true : false);
			swimUserBean.setNewIncompMedium(levelCurrent == 1 ? true : false);
			swimUserBean.setNewIncompLow(levelCurrent == 0 ? true : false);

			switch (levelAfter) {
				case 0:

					swimUserBean.setNewIncompLow(true);

					break;
				case 1:

					swimUserBean.setNewIncompMedium(true);

					break;
				case 2:

					swimUserBean.setNewIncompHigh(true);
					break;
				default:
					if (!(toAdd.isEmpty() && toRemove.isEmpty())) {
						swimUserBean.setNewIncompHigh(false);
						swimUserBean.setNewIncompMedium(false);
						swimUserBean.setNewIncompLow(false);
					}
			}

			up.refreshRow(swimUserBean);
		}

		return true;

	}

	// gestione delle mitigazioni
	private void updateRiskStatus(SwimUserBean swimUserBean, EntitlementData entitlementData, UserPane up,
								  BeanList<UserRightsBean> rightsList) {

		MdUserIncomp mdUserIncomp = new MdUserIncomp();

		this.riskInfoFull = null;
		ArrayList<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
		ArrayList<SwimEntitlementBean> toRemove = entitlementData.getToRemoveAsList();

		try {
			this.riskInfoFull = mdUserIncomp.checkNewIncompFull(swimUserBean, toAdd, toRemove, rightsList);
		} catch (ExceptionConsole e) {
			logger.error("Error checking for user risk info", e);
		}
		userRiskMap.put(swimUserBean, this.riskInfoFull);
		if (this.riskInfoFull != null && this.riskInfoFull.getDelta() != null
				&& this.riskInfoFull.getDelta().getDomainCntHS().isEmpty() == false)
			swimUserBean.setMitigationRequired(true);
		else
			swimUserBean.setMitigationRequired(false);

		if (this.riskInfoFull != null) {
			int levelCurrent = this.riskInfoFull.getCurrent() != null
					? this.riskInfoFull.getCurrent().getMaxRiskLevel() : -1;
			int levelAfter = this.riskInfoFull.getAfter() != null
					? this.riskInfoFull.getAfter().getMaxRiskLevel() : -1;

			swimUserBean.setNewIncompHigh(levelCurrent == 2 ? true : false);
			swimUserBean.setNewIncompMedium(levelCurrent == 1 ? true : false);
			swimUserBean.setNewIncompLow(levelCurrent == 0 ? true : false);

			switch (levelAfter) {
				case 0:

					swimUserBean.setNewIncompLow(true);

					break;
				case 1:

					swimUserBean.setNewIncompMedium(true);

					break;
				case 2:

					swimUserBean.setNewIncompHigh(true);
					break;
				default:
					if (!(toAdd.isEmpty() && toRemove.isEmpty())) {
						swimUserBean.setNewIncompHigh(false);
						swimUserBean.setNewIncompMedium(false);
						swimUserBean.setNewIncompLow(false);
					}
			}

			up.refreshRow(swimUserBean);
		}

	}

	/**
	 * Turns the service attribute maps of every add, remove and change entry into one rights bean
	 * per map key; entries without a map add nothing, and a key present in two entries gives two
	 * beans.
	 */
	private BeanList<UserRightsBean> getRightsFromEntitlementData(EntitlementData entitlementData) {
		ArrayList<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
		ArrayList<SwimEntitlementBean> toRemove = entitlementData.getToRemoveAsList();
		ArrayList<SwimEntitlementBean> toChange = entitlementData.getToChangeAsList();

		BeanList<UserRightsBean> bl = new BeanList<UserRightsBean>();
		// read the to Add entitlements
		for (SwimEntitlementBean swimEntitlementBean : toAdd) {
			Map<EntitlementBean, BeanList<ServiceAttributeBean>> map = swimEntitlementBean.getServiceattributeMap();
			if (map == null || map.isEmpty())
				continue;
			else {
				Set<EntitlementBean> keys = map.keySet();
				for (EntitlementBean entitlementBean : keys) {
					UserRightsBean userRightsBean = new UserRightsBean(entitlementBean, map.get(entitlementBean));
					bl.add(userRightsBean);
				}

			}

		}

		// read the to Remove entitlements
		for (SwimEntitlementBean swimEntitlementBean : toRemove) {
			Map<EntitlementBean, BeanList<ServiceAttributeBean>> map = swimEntitlementBean.getServiceattributeMap();
			if (map == null || map.isEmpty())
				continue;
			else {
				Set<EntitlementBean> keys = map.keySet();
				for (EntitlementBean entitlementBean : keys) {
					UserRightsBean userRightsBean = new UserRightsBean(entitlementBean, map.get(entitlementBean));
					bl.add(userRightsBean);
				}
			}

		}

		// read the to Change entitlements
		for (SwimEntitlementBean swimEntitlementBean : toChange) {
			Map<EntitlementBean, BeanList<ServiceAttributeBean>> map = swimEntitlementBean.getServiceattributeMap();
			if (map == null || map.isEmpty())
				continue;
			else {
				Set<EntitlementBean> keys = map.keySet();
				for (EntitlementBean entitlementBean : keys) {
					UserRightsBean userRightsBean = new UserRightsBean(entitlementBean, map.get(entitlementBean));
					bl.add(userRightsBean);
				}
			}

		}

		return bl;

	}

	// ---------------- <common methods> ---------------------
	public void UserPane_Select() {

	}

	public void UserPermissionPane_Select(EntitlementBean entBean) {

	}

	public void AccessChangeTabPane_change() {

	}

	/**
	 * Confirming the dependency popup moves the wizard back one step.
	 */
	public void DependencyWizardPaneOperation_OK() {
		super.execute_Previous();
	}

	public void DependencyWizardPaneOperation_KO() {
	}

	// ---------------- <tree last wizard page> ---------------------
	public void refresh_RightTree() {

		this.entitlementRightsTreeWizardPane.getEntRightTree().refresh();

	}

	// ---------------- </tree last wizard page> ---------------------

	public void UserCheckBox_Deselect() {
		logger.debug("UserCheckBox_Deselect");
		if (this.userRolePaneWizard.getEntitlementData().getOverallSize() != 0) {
			this.UserWizardPane_clear();
			this.refreshCart(new EntitlementData());
			this.userRolePaneWizard.setMainScreen(new BlankPane(Messages.getString("cart.blank.message")));
			this.entitlementRightsTreeWizardPane
					.setMainScreen(new BlankPane(Messages.getString("cart.blank.message")));
		}
	}

	public void UserCheckBox_Select() {
		logger.debug("UserCheckBox_Select");
	}

	/**
	 * Disables the button passed as "buttonState" when the entitlement is already listed in the
	 * change tab.
	 */
	public void RoleFiltering(HashMap<String, Object> params) {
		logger.debug("RoleFiltering");
		SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) params.get("SwimEntitlementBean");
		EntitlementUserTreeTablePane entToChangePane = this.userRolePaneWizard.getEntitlementUserPaneToChange();
		BeanList<SwimEntitlementBean> listDelegatedRoles = entToChangePane.getAllBeans();

		if (listDelegatedRoles.contains(swimEntitlementBean)) {
			Button buttonState = (Button) params.get("buttonState");
			buttonState.setEnabled(false);
		}
	}

	// ---------------- <user role wizard page> -- BUSINESS ACTIVITIES
	// ---------------------
	public void RicercaAttivita_TablePaneSearch() {

		this.userRolePaneWizard.clearTaskSelected();

	}

	/**
	 * Selecting an activity marks it in both the role step and the summary step.
	 */
	public void RicercaAttivita_TablePaneSelect() {

		this.userRolePaneWizard.setTaskSelected();
		this.entitlementRightsTreeWizardPane.setTaskSelected();

	}

	public void businessActivityManage(EntitlementData entitlementDataStructure) {

		this.userRolePaneWizard.refreshBusinessActivityPane(entitlementDataStructure);
		
	}

	public void entitlementRightsWizardPane_BusinessActivityManage(EntitlementData entitlementDataStructure) {

		this.entitlementRightsTreeWizardPane.refreshBusinessActivityPane(entitlementDataStructure);

	}
	
	// ---------------- <account request wizard page> ---------------------

	public void AMWizardPane_addMultivalue(Row row) {
		logger.debug(this.getClass() + " AMWizardPane_addMultivalue");

		/* get the multivalued component as TextField */
		TextField fieldMulti = TextField.class.cast(row.getComponent(0));
		/* Concatenated values container */
		Button buttonMulti = Button.class.cast(row.getComponent(1));
		PwdCfgAttrKeyBean pwdCfgAttrKeyBean = PwdCfgAttrKeyBean.class
				.cast(buttonMulti.get("pwdCfgAttrKeyBean"));

		// Multivalued attribute
		boolean isEditable = pwdCfgAttrKeyBean.getEditable() != null
				&& pwdCfgAttrKeyBean.getEditable().equals(1L) ? true : false;
		if (fieldMulti.get("editableOverride") != null)
			isEditable = (Boolean) fieldMulti.get("editableOverride");

		HashMap<String, Component> mapPanes = this.accountWizardPane.getMapPanels();
		AARPane accountCreationPane = (AARPane) mapPanes.get(pwdCfgAttrKeyBean.getPwdCfg_name());
		List<EntityScopeFieldBean> listEnt = buttonMulti.getData() != null ? (List<EntityScopeFieldBean>) buttonMulti
				.getData() : null;

		// retrieving entity from the newly creation panel not available since
		// the map is created from a saved bean
		Boolean setTheNewValue = accountCreationPane.getSetTheNewValue();
		boolean isEnabled = accountCreationPane.isAccountPaneEnabled();
		AccountBean selectedAccountBean = accountCreationPane.getSelectedAccount();
		Map<String, List<PwdManagementAttrValBean>> mapToAdd = accountCreationPane.getMapToAdd();
		Map<String, List<EntityScopeFieldBean>> mapMultiField = accountCreationPane.getMapMultiField();
		Map<String, List<PwdManagementAttrValBean>> mapMultiValue = accountCreationPane.getMapMultiValue();

		// Starting values, first match wins: entity fields of the button when the pane asks for
		// the new values, then values already saved in mapToAdd, then mapMultiValue, then the
		// defaults in mapMultiField under the converted remote name.
		List<PwdManagementAttrValBean> attributes = new ArrayList<PwdManagementAttrValBean>();
		if (setTheNewValue != null && setTheNewValue && listEnt != null) {
			for (EntityScopeFieldBean ent : listEnt) {
				PwdManagementAttrValBean attr = this.createPwdManagementAttrVal(selectedAccountBean, ent);
				attributes.add(attr);
			}
		} else if (mapToAdd.containsKey(pwdCfgAttrKeyBean.getName())
				&& mapToAdd.get(pwdCfgAttrKeyBean.getName()).size() > 0) {
			attributes = mapToAdd.get(pwdCfgAttrKeyBean.getName());
		} else if (mapMultiValue != null && mapMultiValue.get(pwdCfgAttrKeyBean.getName()) != null && !mapMultiValue.get(pwdCfgAttrKeyBean.getName()).isEmpty()) {
			attributes = mapMultiValue.get(pwdCfgAttrKeyBean.getName());
		} else if (mapMultiField != null && !mapMultiField.isEmpty()) {
			List<EntityScopeFieldBean> values = mapMultiField
					.get(AccountEntityConverter.convert(AccountAttributeType.REMOTE, pwdCfgAttrKeyBean.getName()));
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

		MultiValuePane multiValuePane = new MultiValuePane(mdMultiAccountAttributes, this, true, isEditable, true);
		multiValuePane.setEditorEnabled(isEditable);

		// Popup content editing
		if (isEnabled == false || isEditable == false) {
			multiValuePane.setEditorEnabled(false);
			multiValuePane.removeAllTableButtons();
		}

		multiValuePane.removeNavigationRow();
		multiValuePane.refresh();

		// no save button when the attribute is not editable or the account pane is disabled
		MD2.POPUP_TYPE popupType = (isEnabled && isEditable ? MD2.POPUP_TYPE.TYPE_YES_CANCEL : MD2.POPUP_TYPE.TYPE_CLOSE);

		MD2 md = new MD2(Messages.getString("cfgpwd.account.attributes.multivalue"), popupType, null,
				(Component) multiValuePane) {

			private static final long serialVersionUID = 676649610445727920L;

			/*
			 * (non-Javadoc)
			 *
			 * @see com.ibm.igi.toolkit.web.messages.vaadin.MD2#OK()
			 */
			public void OK() {
				// On save: refuses any empty value and any duplicate, then stores one bean per
				// value under the attribute name in mapToAdd and shows the values joined in the
				// text field.
				MultiValuePane pane = (MultiValuePane) this.getPanel();
				BeanList<PropertyBean> listProps = (BeanList<PropertyBean>) pane.getAllBeans();

				List<String> currentValues = new ArrayList<String>();

				for (PropertyBean propBean : listProps) {
					if (propBean.getValue() != null && !"".equalsIgnoreCase(propBean.getValue())) {
						currentValues.add(propBean.getValue());
					} else {
						String msg = Messages.getString("account.attribute.value.empty");
						Util.showWarningDialog(msg);
						return;
					}
				}

				String duplicate = accountCreationPane.checkForDuplicates(currentValues, listProps);
				// checkForDuplicates returns the duplicate value found; a non-empty result is
				// shown and nothing is saved.
				if (!"".equalsIgnoreCase(duplicate)) {
					String msg = Messages.getFormattedString("account.attribute.duplicate",
							new Object[]{duplicate});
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

				mapToAdd.put(pwdCfgAttrKeyBean.getName(), listToSave);

				fieldMulti.setText(accountCreationPane.concatenateValues(currentValues));

				this.close();

			}

			/*
			 * (non-Javadoc)
			 *
			 * @see com.ibm.igi.toolkit.web.messages.vaadin.MD2#KO()
			 */
			public void KO() {
				this.close();
			}
		};

		md.setWidth(600);
		md.setHeight(400);
		md.show();

	}

	/**
	 * The id comes from attr5 parsed as a number, or null when attr5 is absent, so a non-numeric
	 * attr5 throws NumberFormatException; the key name is the normalized remote field name.
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(AccountBean accountBean,
																EntityScopeFieldBean entityScopeFieldBean) {

		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdManagement_id(accountBean.getId());
		beanToSave.setPwdCfgAttrKey_name(
				AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entityScopeFieldBean.getField()));

		beanToSave.setId(entityScopeFieldBean.getAttr5() != null ? Long.parseLong(
				entityScopeFieldBean.getAttr5()) /* -- ID -- */ : null);

		beanToSave.setValue(entityScopeFieldBean.getNewValue());

		return beanToSave;
	}

	/**
	 * Copies the key id and name, id and value of the edited property onto a bean for the given
	 * account.
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(AccountBean accountBean, PropertyBean propBean) {

		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdManagement_id(accountBean.getId());
		beanToSave.setPwdCfgAttrKey_id(propBean.getPropertyKey_id());
		beanToSave.setPwdCfgAttrKey_name(propBean.getPropertyKey_name());
		beanToSave.setId(propBean.getId() /* -- ID -- */);
		beanToSave.setValue(propBean.getValue());

		return beanToSave;
	}

	/**
	 * Selecting a configuration: in the role step only the account details are refreshed; in the
	 * account step, for a single user, the account to show is chosen or a new one is started.
	 */
	public void ConfigurationMinimalTablePane_select() {
		logger.debug("CtrlAccessRequestWizard ConfigurationMinimalTablePane_select");

		WizardStepPane stepPane = this.stepCounter.getStepPane()
				.get(this.stepCounter.getCurrentStep() - 1);

		// versione con Wizard
		if (stepPane instanceof UserRoleWizardPane) {

			// now force the update of pane behind the popup
			EntitlementAccountDetailPane accountDetailsPane = this.userRolePaneWizard.getAccountDetailsPane();

			accountDetailsPane.refresh();

		} else if (stepPane instanceof AccountAccessRequestWizardPane) {

			BeanList<SwimUserBean> blUserBean = this.accountWizardPane.getUserPane().getAllBeans();

			boolean isSingleUser = (blUserBean != null && !blUserBean.isEmpty() && blUserBean.size() == 1);

			PwdCfgBean pwdCfgBean = this.accountWizardPane.getSelectedConfigurationBean();
			boolean isValidConfiguration = (pwdCfgBean != null && pwdCfgBean.getId() != null);

			if (isSingleUser && isValidConfiguration) {

				// retrieve the accounts of the selected configuration
				AccountBean filterAccountBean = new AccountBean();
				filterAccountBean.setPwdcfg_id(pwdCfgBean.getId());
				filterAccountBean.setPwdcfg_name(pwdCfgBean.getName());
				filterAccountBean.setPerson_id(blUserBean.get(0).getId());
				filterAccountBean.setPerson_code(blUserBean.get(0).getCode());
				this.mdAccount.init(filterAccountBean);

				Long cardinality = pwdCfgBean.getUserAccountCardinality();

				// With mandatory creation, a cardinality of 0 and no account found for this
				// configuration name, the pane goes straight to creating a new account.
				if (this.isCreationMandatory && cardinality != null && cardinality == 0) {

					// check for single enabled account
					HashMap<String, List<AccountBean>> mapConfigAccount = this.mdAccount.getMapConfigAccounts();
					if (mapConfigAccount != null && (mapConfigAccount.isEmpty()
							|| !mapConfigAccount.containsKey(pwdCfgBean.getName()))) {
						this.AccountAssignPane_add();
						return;
					}

				}

				// The account to show is the one remembered for this configuration id, else the
				// user's default account for it (first result); with neither, the pane is
				// initialized with null.
				AccountBean selectedAccountBean = null;
				HashMap<Long, AccountBean> mapAccounts = this.accountWizardPane.getAccountPane()
						.getMapConfigAccounts();
				if (mapAccounts != null && !mapAccounts.isEmpty()) {
					selectedAccountBean = mapAccounts.get(pwdCfgBean.getId());
				}

				if (selectedAccountBean == null) {

					AccountBean defaultAccountBean = new AccountBean();
					defaultAccountBean.setPwdcfg_id(pwdCfgBean.getId());
					defaultAccountBean.setPerson_id(blUserBean.get(0).getId());
					defaultAccountBean.setIsDefault(1L);

					try {
						BeanList<AccountBean> bl = this.mdAccount.findAccount(defaultAccountBean, new Paging(1));
						if (bl != null && !bl.isEmpty()) {
							selectedAccountBean = bl.get(0);
						}
					} catch (ExceptionConsole e) {
						logger.error("Error while finding an account bean");
						Util.showExceptionDialog(e);
						return;
					}

				}
				this.accountWizardPane.setEditingMode(false);

				this.accountWizardPane.init(selectedAccountBean);
				this.accountWizardPane.refresh();

			}

		}

	}

	/**
	 * Deselecting a configuration that is still listed selects it again, so a selection stays
	 * while configurations exist; with no configuration left the account pane is cleared.
	 */
	public void ConfigurationMinimalTablePane_deselect(PwdCfgBean pwdCfgBean) {
		logger.debug("CtrlAccessRequestWizard ConfigurationMinimalTablePane_deselect");

		ConfigurationMinimalTablePane configurationPane = this.accountWizardPane.getConfigurationPane();
		BeanList<PwdCfgBean> listConfigurations = configurationPane.getAllBeans();
		if (listConfigurations != null && !listConfigurations.isEmpty() && listConfigurations.contains(pwdCfgBean)) {
			configurationPane.setSelectedBean(pwdCfgBean);
		} else if (listConfigurations == null || listConfigurations.isEmpty()) {
			this.accountWizardPane.clear();
			this.accountWizardPane.refresh();
		}

	}

	/**
	 * Remembers the chosen account per configuration id; the select, cancel and remove handlers
	 * and the summary step read this map.
	 */
	public void AccountMinimalTablePane_select() {
		logger.debug("CtrlAccessRequestWizard AccountMinimalTablePane_select");

		AccountMinimalTablePane accountPane = this.accountWizardPane.getAccountPane();
		AccountBean selectedAccountBean = (AccountBean) accountPane.getSelectedBean();

		HashMap<Long, AccountBean> mapConfigAccounts = accountPane.getMapConfigAccounts();

		if (mapConfigAccounts != null && selectedAccountBean.getPwdcfg_id() != null) {
			mapConfigAccounts.put(selectedAccountBean.getPwdcfg_id(), selectedAccountBean);
		}

	}

	/**
	 * Starts a new account for the selected configuration and the single user, with id 0; editing
	 * mode is on only while the pane is built, so it opens in its editing form.
	 */
	public void AccountAssignPane_add() {
		logger.debug("CtrlAccessRequestWizard AccountAssignPane_add");

		BeanList<SwimUserBean> blUserBean = this.accountWizardPane.getUserPane().getAllBeans();

		boolean isSingleUser = (blUserBean != null && !blUserBean.isEmpty() && blUserBean.size() == 1);

		PwdCfgBean pwdCfgBean = this.accountWizardPane.getSelectedConfigurationBean();
		boolean isValidConfiguration = (pwdCfgBean != null && pwdCfgBean.getId() != null);

		if (isSingleUser && isValidConfiguration) {

			SwimUserBean swimUserBean = blUserBean.get(0);

			AccountBean accountBean = new AccountBean();
			accountBean.setId(0L);
			accountBean.setPwdcfg_id(pwdCfgBean.getId());
			accountBean.setPwdcfg_name(pwdCfgBean.getName());
			accountBean.setPerson_id(swimUserBean.getId());
			accountBean.setPerson_code(swimUserBean.getCode());

			this.accountWizardPane.setEditingMode(true);
			this.accountWizardPane.init(accountBean);
			this.accountWizardPane.refresh();
			this.accountWizardPane.setEditingMode(false);

		}

	}

	/**
	 * Leaves editing by showing the account remembered for the selected configuration, or none;
	 * with mandatory creation and cardinality 0 the configuration is selected again.
	 */
	public void AccountAssignPane_cancel() {
		logger.debug("CtrlAccessRequestWizard AccountAssignPane_cancel");

		AccountBean previousAccoutBean = null;

		PwdCfgBean pwdCfgBean = this.accountWizardPane.getSelectedConfigurationBean();
		if (pwdCfgBean != null && pwdCfgBean.getId() != null) {

			HashMap<Long, AccountBean> mapConfigAccounts = this.accountWizardPane.getAccountPane()
					.getMapConfigAccounts();
			if (mapConfigAccounts != null && !mapConfigAccounts.isEmpty()) {
				previousAccoutBean = mapConfigAccounts.get(pwdCfgBean.getId());
			}

		}

		this.accountWizardPane.init(previousAccoutBean);
		this.accountWizardPane.refresh();

		Long cardinality = pwdCfgBean != null ? pwdCfgBean.getUserAccountCardinality() : null;
		if (this.isCreationMandatory && cardinality != null && cardinality == 0) {
			ConfigurationMinimalTablePane configurationPane = this.accountWizardPane.getConfigurationPane();
			configurationPane.setSelectedBean(pwdCfgBean);
		}

	}

	/**
	 * Saves the account being edited after the pane validates it; an insert failure is shown and
	 * the pane keeps the edited data.
	 */
	public void AccountAssignPane_save() {
		logger.debug("CtrlAccessRequestWizard AccountAssignPane_save");

		PwdCfgBean configurationBean = this.accountWizardPane.getSelectedConfigurationBean();
		if (configurationBean != null && configurationBean.getName() != null) {
			if (!this.accountWizardPane.validateEditingPane()) {
				return;
			}

			AccountBean accountBean = (AccountBean) this.accountWizardPane.getCurrentBean();

			try {
				this.mdAccount.insert(accountBean);
			} catch (ExceptionConsole e) {
				logger.error("Error while adding a new account bean");
				Util.showExceptionDialog(e);
				return;
			}

			this.accountWizardPane.init(accountBean);
			this.accountWizardPane.refresh();
		}
	}

	public void AccountAssignPane_edit(AccountBean accountBean) {
		logger.debug("GestUserRoleAccountAssignment AccountAssignPane_edit");

		this.accountWizardPane.setEditingMode(true);

		this.accountWizardPane.init(accountBean);
		this.accountWizardPane.refresh();

		this.accountWizardPane.setEditingMode(false);

	}

	/**
	 * Deletes the account, shows the user's default account for the same configuration (or none),
	 * selects the configuration again under mandatory creation with cardinality 0 and forgets the
	 * account remembered for that configuration.
	 */
	public void AccountAssignPane_remove(AccountBean accountBean) {
		logger.debug("CtrlAccessRequestWizard AccountAssignPane_remove");

		try {
			this.mdAccount.delete(accountBean);
		} catch (ExceptionConsole e) {
			logger.error("Error while removing a new account bean");
			Util.showExceptionDialog(e);
			return;
		}

		AccountBean previousAccountBean = new AccountBean();
		previousAccountBean.setPwdcfg_id(accountBean.getPwdcfg_id());
		previousAccountBean.setPerson_id(accountBean.getPerson_id());
		previousAccountBean.setIsDefault(1L);
		try {
			BeanList<AccountBean> bl = this.mdAccount.findAccount(previousAccountBean, new Paging(1));
			previousAccountBean = bl != null && !bl.isEmpty() ? bl.get(0) : null;
		} catch (ExceptionConsole e) {
			logger.error("Error while finding an account bean");
			Util.showExceptionDialog(e);
			return;
		}

		this.accountWizardPane.init(previousAccountBean);
		this.accountWizardPane.refresh();

		PwdCfgBean pwdCfgBean = this.accountWizardPane.getSelectedConfigurationBean();
		Long cardinality = pwdCfgBean.getUserAccountCardinality();
		if (this.isCreationMandatory && cardinality != null && cardinality == 0) {
			ConfigurationMinimalTablePane configurationPane = this.accountWizardPane.getConfigurationPane();
			configurationPane.setSelectedBean(pwdCfgBean);
		}

		HashMap<Long, AccountBean> mapConfigAccounts = this.accountWizardPane.getAccountPane().getMapConfigAccounts();
		if (mapConfigAccounts != null && accountBean.getPwdcfg_id() != null) {
			mapConfigAccounts.remove(accountBean.getPwdcfg_id());
		}

	}

	/**
	 * Leaving the editing popup with OK switches edit mode off and paints the next step before the
	 * summary pane reloads.
	 */
	public void AccountAccessRequestWizardPane_skipEditing_OK() {

		InspectEdit.setEdit(false);

		paintNextStep();

		// workaround: forcing the reading of model data (account list)
		entitlementRightsTreeWizardPane.onload();

	}

	public void AccountAccessRequestWizardPane_skipEditing_KO() {

		InspectEdit.setEdit(false);

	}

}
