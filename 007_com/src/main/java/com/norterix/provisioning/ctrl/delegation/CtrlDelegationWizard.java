/*
 * Runs a three-step wizard that delegates entitlements from one user to others: choose the
 * delegating user, choose beneficiaries, then choose entitlements to add, change or remove, and
 * finally submit one request per beneficiary. The constructor loads candidate delegators through
 * MdDelegant; when exactly one is found, the delegator step is left out of the step list and that
 * user is used directly. The public handlers named after panes and events read each pane's current
 * selection, so the delegator and beneficiary selections must exist before the entitlement step
 * loads. The EntitlementData held by the entitlement step pane is shared state: the manage
 * handlers edit it, risk flags are computed from it, and execute_Exec submits from the add, change
 * and remove lists of that pane.
 */
package com.norterix.provisioning.ctrl.delegation;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.delegation.third.DelegateeWizardPane;
import com.norterix.provisioning.component.delegation.third.UserRoleDelegationThirdWizardPane;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.risk.info.RiskInfoFullDetailPane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.user.UserWizardPane;
import com.norterix.provisioning.component.util.OperationRes;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.delegation.third.MdDelegant;
import com.norterix.provisioning.model.delegation.third.MdDelegatee;
import com.norterix.provisioning.model.delegation.third.MdDelegationRoles;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.user.MdUserIncomp;
import com.norterix.provisioning.model.wizard.MdAccessRequestWizard;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.risk.RiskInfoFull;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.shared.ui.button.ButtonState;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The Class CtrlDelegationWizard.
 */
public class CtrlDelegationWizard extends WizardCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 2262978406814118049L;

	/**
	 * Transient, so it is left out of the serialized wizard state.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	// All wizard steps
	private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();

	// Panes
	private UserWizardPane userDelegatorPane;
	private DelegateeWizardPane userBeneficiaryPane;
	private UserRoleDelegationThirdWizardPane userRoleDelegationPane;

	// Access request wizard step counter
	private StepCounter stepCounter;

	//Table to manage the wizard components
	private MdAccessRequestWizard mdAccessRequestWizard;

	/**
	 * True only when the delegator lookup returned exactly one user; zero or several users keep
	 * the delegator step visible.
	 */
	private boolean preselect = false;
	private BeanList<SwimUserBean> preselectedUsers = null;
	private EntitlementData entitlementDataStructure = new EntitlementData();
	/**
	 * Admin role value passed to every pane and role model; a value of 1 also limits step 3 to
	 * business roles.
	 */
	private Long adminRoles = null;
	private MdDelegant mdDelegant;

	private ActivityInfoBean activityInfoBean;

	/**
	 * Instantiates a new ctrl delegation wizard.
	 *
	 * @param comp the comp
	 * @param admin the admin
	 */
	public CtrlDelegationWizard(AbstractLayout comp, Long admin) {
		super(comp);

		// The cancel button is taken off the controls row before the wizard is initialised.
		this.getWizardPane().getControlsRow().remove(this.getWizardPane().getBtnCancel());

		try {

			// Activity info is read once here and later handed to the entitlement step pane.
			activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
			this.adminRoles = admin;

			mdDelegant = new MdDelegant();
			// The size of this result decides the step count: one user gives two steps, three
			// users give three steps.
			this.preselectedUsers = mdDelegant.find(null, new Paging());
			if (preselectedUsers.size() == 1) {
				this.preselect = true;
			}

			// Creation of step panes
			listaStepPane = initStepPane();

			// The step counter is derived from the step list, so initStepPane must run first;
			// super.init then needs the counter.
			mdAccessRequestWizard = new MdAccessRequestWizard(listaStepPane);
			stepCounter = mdAccessRequestWizard.getStepCounter();

			super.init(stepCounter);
			this.getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));

		}
		catch (Exception e) {
			// Any setup failure is logged, a generic error dialog is shown, and the host layout is
			// replaced by an empty ContentPane.
			logger.error("Error during " + this.getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			comp.removeAllComponents();
			comp.addComponent(new ContentPane());
		}
	}

	public List<WizardStepPane> getStepsPane() {
		return mdAccessRequestWizard.getStepCounter().getStepPane();
	}

	/**
	 * Init step pane.
	 *
	 * @return the array list
	 * @throws Exception the exception
	 */
	private ArrayList<WizardStepPane> initStepPane() throws Exception {

		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();

		//Step 1: Delegator
		userDelegatorPane = new UserWizardPane(Messages.getString("delegant"), this, mdDelegant, adminRoles, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);
		// The delegator pane is always built, initialised and refreshed, but is added as a step
		// only when no single user was preselected.
		userDelegatorPane.init(preselectedUsers);
		if (!preselect) {
			// Adding at list.size() appends, so the step order is delegator, beneficiary,
			// entitlements.
			list.add(list.size(), userDelegatorPane);
		}
		userDelegatorPane.refresh();

		//Step 2: beneficiary
		MdDelegatee mdDelegatee = new MdDelegatee();
		userBeneficiaryPane = new DelegateeWizardPane(Messages.getString("delegated"), this, mdDelegatee, preselectedUsers, false, adminRoles);
		userBeneficiaryPane.enableSorting(false);
		userBeneficiaryPane.refresh();
		list.add(list.size(), userBeneficiaryPane);

		//Step 3: Roles to delegate
		MdDelegationRoles mdUEAdd = new MdDelegationRoles();
		mdUEAdd.initAdminRole(adminRoles);
		MdDelegationRoles mdUERem = new MdDelegationRoles();
		mdUERem.initAdminRole(adminRoles);

		// The null check must come first, because comparing a null Long with 1 would unbox it and
		// throw a NullPointerException.
		if (adminRoles != null) {
			if (adminRoles == 1) {
				mdUERem.initEntitlementType(EntitlementType.BUSINESS_ROLE);
				mdUEAdd.initEntitlementType(EntitlementType.BUSINESS_ROLE);
			}
		}

		// Init user pane for user with his data and access tabs
		userRoleDelegationPane = new UserRoleDelegationThirdWizardPane(Messages.getString("title.entitlements"),this, mdUEAdd, mdUERem, adminRoles, activityInfoBean);
		list.add(list.size(), userRoleDelegationPane);

		return list;
	}

	public boolean validate_Next() {

		// Checks applied to every step is defined in WizardStepPane
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep()-1);
		if(!stepPane.isValidForNextStep()) {
			return false;
		}
		return true;
	}

	/**
	 * Delegatee wizard_onload.
	 */
	public void DelegateeWizard_onload(){

		//init selected users
		BeanList<AbstractBean> blTmpDelegator = userDelegatorPane.getCurrentBeanList();
		// The delegator pane returns generic beans; each is cast to SwimUserBean, which throws
		// ClassCastException for any other bean type.
		BeanList<SwimUserBean> blUserDelegatorBean = new BeanList<SwimUserBean>();
		for (AbstractBean abstractBean : blTmpDelegator) {
			blUserDelegatorBean.add((SwimUserBean)abstractBean);
		}

		// The beneficiary pane receives the chosen delegators before its refresh, so its list is
		// built from that selection.
		userBeneficiaryPane.initSelectedDelegants(blUserDelegatorBean);

		userBeneficiaryPane.refresh();
	}

	/**
	 * User role delegation third wizard_onload.
	 */
	public void UserRoleDelegationThirdWizard_onload() {

		//Initialize userDelegatorPane
		BeanList<SwimUserBean> blUserDelegatorBean = new BeanList<SwimUserBean>();
		BeanList<AbstractBean> blTmpDelegator = new BeanList<AbstractBean>();
		// Delegators come from the pane when its step was shown, otherwise from the single
		// preselected user.
		if (!preselect) {
			blTmpDelegator = userDelegatorPane.getCurrentBeanList();
			for (AbstractBean abstractBean : blTmpDelegator) {
				blUserDelegatorBean.add((SwimUserBean)abstractBean);
			}
		}
		else {
			blUserDelegatorBean = preselectedUsers;
		}

		//Initialize userBeneficiaryPane
		//init selected users
		BeanList<AbstractBean> blTmpToDelegate = userBeneficiaryPane.getCurrentBeanList();
		BeanList<SwimUserBean> blUserToDelegateBean = new BeanList<SwimUserBean>();
		for (AbstractBean abstractBean : blTmpToDelegate) {
			blUserToDelegateBean.add((SwimUserBean)abstractBean);
			// Risk is computed with an empty EntitlementData, so the flags reflect each
			// beneficiary's state before any pending change; the rights list is null.
			updateRiskStatus((SwimUserBean)abstractBean, new EntitlementData(), userRoleDelegationPane.getUserBeneficiaryPane(), null);
		}
		// Entitlement data and rights list are reset to empty each time this step loads, dropping
		// selections from an earlier visit.
		userRoleDelegationPane.getUserBeneficiaryPane().initEntitlementData(new EntitlementData());

		//Initialize threePanes
		userRoleDelegationPane.getUserBeneficiaryPane().setRightsList(new BeanList<UserRightsBean>());
		// The delegator pane, the add pane and the change pane are initialised in turn, and the
		// whole step is refreshed only after all three.
		userRoleDelegationPane.initUserDelegatorPane(blUserDelegatorBean, blUserToDelegateBean);
		userRoleDelegationPane.initPaneToAdd(blUserDelegatorBean, false);
		userRoleDelegationPane.initPaneToChange(blUserDelegatorBean, blUserToDelegateBean);
		userRoleDelegationPane.refresh();
	}

	/**
	 * SwimEntitlement bean end date_update.
	 */
	public void SwimEntitlementBeanEndDate_update() {

		// Only logs; no end date is changed here.
		logger.debug("updateSwimEntitlementBeanEndDate");

	}

	/**
	 * Execute_ exec.
	 */
	public void execute_Exec() {

		EntitlementData entData = userRoleDelegationPane.getEntitlementData();
		// With nothing to add, change or remove, the method returns silently and no request is
		// made.
		if (entData.getOverallSize() == 0) {
			return;
		}

		String requestNote = userRoleDelegationPane.getCommonNote();
		WorkflowPriority workflowPriority = userRoleDelegationPane.getWorkflowPriority();

		//Initialize userDelegatorPane
		BeanList<SwimUserBean> blUserDelegatorBean = new BeanList<SwimUserBean>();
		BeanList<AbstractBean> blTmpDelegator = new BeanList<AbstractBean>();

		// Same delegator resolution as in the step 3 load handler.
		if (!preselect) {
			blTmpDelegator = userDelegatorPane.getCurrentBeanList();
			for (AbstractBean abstractBean : blTmpDelegator) {
				blUserDelegatorBean.add((SwimUserBean)abstractBean);
			}
		}
		else {
			blUserDelegatorBean = preselectedUsers;
		}

		BeanList<AbstractBean> userListTmp = userBeneficiaryPane.getCurrentBeanList();
		List<SwimUserBean> userList = new BeanList<SwimUserBean>();
		for (AbstractBean abstractBean : userListTmp) {
			userList.add((SwimUserBean)abstractBean);
		}

		List<SwimEntitlementBean> entToAddList = userRoleDelegationPane.getToAddList();
		List<SwimEntitlementBean> entToRemoveList = userRoleDelegationPane.getToRemoveList();
		List<SwimEntitlementBean> entToChangeList = userRoleDelegationPane.getToChangeList();

		SwimRequestBean swimRequestBean = null;
		MdRequest mdRequest = new MdRequest();

		try {
			// One request is built per beneficiary, and the same add, change and remove lists,
			// with their mutated beans, go into every request.
			for (SwimUserBean userBean : userList) {
				swimRequestBean = new SwimRequestBean();

				// The applicant is the logged-in user, read from the auth parameter "code".
				swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth().getUserParameter("code"));
				// Only the first delegator's code is used; an empty delegator list throws here and
				// is reported by the catch below.
				swimRequestBean.setDelegant_userid(blUserDelegatorBean.get(0).getCode());
				swimRequestBean.setBeneficiary_userid(userBean.getCode());

				if (!entToAddList.isEmpty()) {

					for (SwimEntitlementBean entToAdd : entToAddList) {

						// Despite its name this holds the new start date, which becomes the
						// entitlement's start date below.
						Date newEndDate = entToAdd.getNewStartDate();

						// The check runs against the first beneficiary's pass and the loop never
						// changes the new start date, so a missing value returns before any
						// request is generated.
						if (newEndDate == null) {
							Util.showWarningDialog(Messages.getString("message.data.gen.missing"));
							return;
						}

						entToAdd.setEnddate(entToAdd.getNewEndDate());
						entToAdd.setStartdate(newEndDate);
					}

					swimRequestBean.setRolesToAdd(entToAddList);
				}

				if (!entToChangeList.isEmpty()) {
					for (SwimEntitlementBean entToChange : entToChangeList) {
						// Changed entitlements get only their end date updated, and their
						// employment id is cleared.
						entToChange.setEnddate(entToChange.getNewEndDate());
						entToChange.setEmploymentId(null);
					}

					swimRequestBean.setRolesToUpdate(entToChangeList);
				}

				if (!entToRemoveList.isEmpty()) {

					for (SwimEntitlementBean entToRemove : entToRemoveList) {
						// Removed entitlements take both their new end and new start dates.
						entToRemove.setEnddate(entToRemove.getNewEndDate());
						entToRemove.setStartdate(entToRemove.getNewStartDate());
					}

					swimRequestBean.setRolesToRemove(entToRemoveList);
				}

				swimRequestBean.setNotes(requestNote);
				swimRequestBean.setWorkflowPriority(workflowPriority);

				//generate/submit the request
				mdRequest.generateRequest(swimRequestBean);
			}
		}
		catch (Exception e) {
			logger.error("Error during submit request", e);
			Util.showExceptionDialog(e);
			return;
		}

		// After success the execute button is disabled so the same request cannot be submitted
		// again from this wizard.
		getWizardPane().setEnabledButtonExecute(false);
		this.UserWizardPane_clear();

		//show a message to inform the user
		Util.showMessageDialog(Messages.getString("title.generate"), Messages.getString("request.generate"));

		//reselect the current menu item
		MenuBarCI menu = (MenuBarCI) APConsole.getApp().getContextProperty("menu");
		// The current menu item is reselected only when one is selected.
		if (menu.getSelectedItem() != null) {
			menu.selectItem(menu.getSelectedItem().getId());
		}

	}

	/**
	 * Execute_ cancel.
	 */
	public void execute_Cancel() {
	}

	/**
	 * User wizard pane_clear.
	 */
	public void UserWizardPane_clear() {
	}

	/**
	 * Delegation third tab pane_toadd.
	 */
	public void DelegationThirdTabPane_toadd() {
	}

	/**
	 * Delegation third tab pane_change.
	 */
	public void DelegationThirdTabPane_change() {
	}

	/**
	 * Entitlement user pane_manage.
	 *
	 * @param blSwimEntBean the bl swim ent bean
	 * @param operation the operation
	 * @param operationOnList the operation on list
	 */
	public void EntitlementUserPane_manage(BeanList<SwimEntitlementBean> blSwimEntBean, Integer operation, Integer operationOnList) {

		// The field is replaced by the pane's current data on every call before it is edited.
		entitlementDataStructure = userRoleDelegationPane.getEntitlementData();

		// operation: 0 = to add, 1 = to remove, 2 = to change
		switch (operation) {
		case 0:
			// Any operationOnList other than OperationRes.REMOVE stores the beans in the matching
			// list; REMOVE takes them out. Operation 0 targets to-add, 1 to-remove, 2 to-change.
			if (operationOnList.intValue() != OperationRes.REMOVE) {
				entitlementDataStructure.setToAdd(blSwimEntBean);
			}
			else {
				entitlementDataStructure.removeFromToAdd(blSwimEntBean);
			}
			break;

		case 1:
			if (operationOnList.intValue() != OperationRes.REMOVE) {
				entitlementDataStructure.setToRemove(blSwimEntBean);
			}
			else {
				entitlementDataStructure.removeFromToRemove(blSwimEntBean);
			}
			break;

		case 2:
			if (operationOnList.intValue() != OperationRes.REMOVE) {
				entitlementDataStructure.setToChange(blSwimEntBean);
			}
			else {
				entitlementDataStructure.removeFromToChange(blSwimEntBean);
			}
			break;

		// Unknown operation codes change nothing, but the panes are still refreshed below.
		default:
			break;
		}

		EntitlementUserPane_manage();
	}

	/**
	 * Entitlement user pane_manage.
	 */
	public void EntitlementUserPane_manage() {

		logger.info("EntitlementUserPane_manage " + this.getClass().getName());

		UserPane beneficiaryPane = userRoleDelegationPane.getUserBeneficiaryPane();
		BeanList<SwimUserBean> beneficiaryList = userRoleDelegationPane.getUserBeneficiaryList();

		// The beneficiary pane is given the current entitlement data and re-initialised before
		// risk flags are recomputed for each beneficiary with the pending adds and removes.
		beneficiaryPane.initEntitlementData(userRoleDelegationPane.getEntitlementData());
		beneficiaryPane.init(beneficiaryList);
		for (SwimUserBean userBean : beneficiaryList) {
			updateRiskStatus(userBean, userRoleDelegationPane.getEntitlementData(), beneficiaryPane, null);
		}

		// Only the add and change panes are refreshed after an edit.
		userRoleDelegationPane.getEntitlementUserPaneToAdd().refresh();
		userRoleDelegationPane.getEntitlementUserPaneToChange().refresh();
	}

	/**
	 * Do_ tab change.
	 */
	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());
	}

	/**
	 * Entitlement user pane_manage.
	 *
	 * @param swimEntBean the swim ent bean to manage
	 * @param operation the operation
	 * @param operationOnList the operation on list
	 */
	public void EntitlementUserPane_manage(SwimEntitlementBean swimEntBean, Integer operation, Integer operationOnList) {

		// Wraps a single bean in a one-element list so the list overload does the work.
		BeanList<SwimEntitlementBean> blSwimEntBean = new BeanList<SwimEntitlementBean>();
		blSwimEntBean.add(swimEntBean);
		this.EntitlementUserPane_manage(blSwimEntBean, operation, operationOnList);
	}

	/**
	 * User check box_ deselect.
	 */
	public void UserCheckBox_Deselect() {

		logger.debug("UserCheckBox_Deselect");
		EntitlementData currentEntitlementData = userRoleDelegationPane.getEntitlementData();

		// Only the to-add and to-remove lists are cleared; the to-change list is kept.
		if (currentEntitlementData.getOverallSize() > 0) {
			currentEntitlementData.getToAdd().clear();
			currentEntitlementData.getToRemove().clear();
		}
	}

	/**
	 * User check box_ select.
	 */
	public void UserCheckBox_Select() {
		logger.debug("UserCheckBox_Select");
	}

	/**
	 * User pane_ select.
	 */
	public void UserPane_Select() {
	}

	/**
	 * Role filtering.
	 *
	 * @param params the params HashMap
	 */
	public void RoleFiltering(HashMap<String,Object> params) {

		logger.debug("RoleFiltering");

		// The caller must supply the keys "SwimEntitlementBean" and "buttonState" in the map.
		SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean)params.get("SwimEntitlementBean");

		// check if it is already in the list of the entitlement assigned to the user
		// if it is set not filterable
		EntitlementUserPane delegationChangePane = userRoleDelegationPane.getEntitlementUserPaneToChange();
		BeanList<SwimEntitlementBean> listDelegatedRoles = delegationChangePane.getAllBeans();

		// Roles already shown in the change pane have their button disabled; the match uses the
		// bean's equals.
		if(listDelegatedRoles.contains(swimEntitlementBean)) {
			((ButtonState)params.get("buttonState")).enabled = false;
		}
	}

	/**
	 * User pane_check sod complete infos.
	 *
	 * @param swimUserBean the swim user bean
	 * @param entitlementData the entitlement data
	 * @param rightsList the rights list
	 */
	public void UserPane_checkSodCompleteInfos(SwimUserBean swimUserBean, EntitlementData entitlementData, BeanList<UserRightsBean> rightsList) {

		logger.debug("UserPane_checkSodCompleteInfos");

		//create the detailed information panel
		RiskInfoFullDetailPane riskInfoFullDetailPane = new RiskInfoFullDetailPane(this, swimUserBean, entitlementData, rightsList);
		//don't display the dialog if there aren't visible tabs
		if(riskInfoFullDetailPane.getMainTabComponentCount() == 0) {
			return;
		}

		//create and show the dialog for the detailed information
		MD2 m = new MD2(Messages.getString("user.illegal.incompinfo"),
				MD2.POPUP_TYPE.TYPE_CLOSE,
				null,
				riskInfoFullDetailPane) {

			/**
			 * Serial version UID
			 */
			private static final long serialVersionUID = 8514917651525551721L;

			// Closing the popup is the only action of the KO handler.
			@Override
			public void KO() {
				close();
			}
		};

		// The detail dialog opens at 800 by 600 and can be resized.
		m.setWidth(800);
		m.setHeight(600);
		m.setResizable(true);
		m.show();
	}

	/**
	 * Update risk status.
	 *
	 * @param swimUserBean the swim user bean
	 * @param entitlementData the entitlement data
	 * @param up the up
	 * @param rightsList the rights list
	 */
	private void updateRiskStatus(SwimUserBean swimUserBean, EntitlementData entitlementData, UserPane up, BeanList<UserRightsBean> rightsList) {

		MdUserIncomp mdUserIncomp = new MdUserIncomp();
		RiskInfoFull riskInfoFull = null;
		ArrayList<SwimEntitlementBean> toAdd = entitlementData.getToAddAsList();
		ArrayList<SwimEntitlementBean> toRemove = entitlementData.getToRemoveAsList();

		try {
			// On ExceptionConsole the error is only logged; riskInfoFull stays null and no flag or
			// row is updated.
			riskInfoFull = mdUserIncomp.checkNewIncompFull(swimUserBean, toAdd, toRemove, rightsList);
		}
		catch (ExceptionConsole e) {
			logger.error("Error checking for user risk info", e);
		}

		if(riskInfoFull != null) {
			// A missing current or after part gives -1, which matches none of the levels 0 to 2.
			int levelCurrent = riskInfoFull.getCurrent() != null
					? riskInfoFull.getCurrent().getMaxRiskLevel()
							: -1;
			int levelAfter = riskInfoFull.getAfter() != null
					? riskInfoFull.getAfter().getMaxRiskLevel()
							: -1;

			//Update the current risk status
			swimUserBean.setNewIncompHigh(levelCurrent == 2);
			swimUserBean.setNewIncompMedium(levelCurrent == 1);
			swimUserBean.setNewIncompLow(levelCurrent == 0);

			//Update the after risk status (0 = low, 1 = medium, 2 = high)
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
			// With an after level outside 0 to 2, the flags are cleared only when adds or removes
			// are pending; with no pending change the current-level flags are kept.
			default:
				//Clear the status only if there are changes
				if (!toAdd.isEmpty() || !toRemove.isEmpty()) {
					//Clear the risk status
					swimUserBean.setNewIncompHigh(false);
					swimUserBean.setNewIncompMedium(false);
					swimUserBean.setNewIncompLow(false);
				}
				break;
			}

			//update the affected row
			up.refreshRow(swimUserBean);
		}
	}
}
