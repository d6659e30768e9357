/*
 * Wizard step where the user reviews and edits entitlement changes for a delegation. The top area
 * holds read-only delegant and beneficiary tables side by side, each hidden according to the
 * selected activity's flags, with the priority and request-note panes beneath them. The bottom
 * area is a two-tab pane: tab 0 holds the add pane, and tab 1 holds either the change pane or a
 * blank message pane. Both entitlement panes are initialised with one EntitlementData, whose
 * to-add, to-remove and to-change contents drive validation and the list getters. After
 * construction, initUserDelegatorPane, initPaneToChange and initPaneToAdd fill in the data, and
 * refresh re-decides what tab 1 shows.
 */
package com.norterix.provisioning.component.delegation.third;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.delegation.DelegationEntitlementUserPane;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.entitlement.change.EntitlementUserPaneCHANGE;
import com.norterix.provisioning.component.priority.PriorityPane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.util.BlankPane;
import com.norterix.provisioning.component.util.RequestNotePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.delegation.third.MdDelegationRoles;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.AbstractSplitPanel;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.List;

public class UserRoleDelegationThirdWizardPane extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private VerticalSplitPanel mainComponent = new VerticalSplitPanel();
	private UserPane userDelegantPane;
	private UserPane userBeneficiaryPane;
	private static final long serialVersionUID = 2727485745128062864L;
	private DelegationThirdTabPane delegationThirdTabPane;
	private DelegationEntitlementUserPane entUserPaneDelegationToAdd;
	private EntitlementUserPaneCHANGE entUserPaneToChange;
	private final IModel mdUserToAdd;
	private final IModel mdUserToChange;
	private EntitlementData entitlementDataStructure = new EntitlementData();
	private VerticalSplitPanel mainTopPane;
	private PriorityPane priorityPane;
	private RequestNotePane requestNotePane;
	private final ActivityInfoBean activityInfoBean;
	/**
	 * A value of exactly 1 limits the add pane to business roles; the value is also passed to both
	 * entitlement panes.
	 */
	private Long isAdmin = 0L;
	/**
	 * Replaced in initPaneToChange and shown in tab 1 whenever the change pane has no rows.
	 */
	private String blankPaneMessage = Messages.getString("no.data.found.delegation");

	public UserRoleDelegationThirdWizardPane(String title, Ctrl ctrl, IModel modelToAdd, IModel modelToChange,
			Long isAdmin, ActivityInfoBean activityInfoBean) {
		super(title, null, ctrl, null);
		this.isAdmin = isAdmin;
		mdUserToAdd = modelToAdd;
		mdUserToChange = modelToChange;
		this.activityInfoBean = activityInfoBean;
		setMainScreen(createMainScreen());
	}

	public EntitlementData getEntitlementData() {
		return entitlementDataStructure;
	}

	/**
	 * Replaces the structure that validation and the list getters read.
	 */
	public void setEntitlementData(EntitlementData entData) {
		entitlementDataStructure = entData;
	}

	private Component createMainScreen() {
		mainComponent = new VerticalSplitPanel();
		mainComponent.setSizeFull();
		mainComponent.setLocked(true);
		// The initial 30 percent is later adjusted by initUserDelegatorPane according to how many
		// beneficiaries there are.
		mainComponent.setSplitPosition(30, Unit.PERCENTAGE);

		mainComponent.addComponent(getTopComponent());

		mainComponent.addComponent(getDownComponent());

		return mainComponent;
	}

	/**
	 * Represented-punctual activities hide the delegant column; punctual ones hide the beneficiary
	 * column below, and both columns may be hidden.
	 */
	private boolean hideDelegatorPane() {
		ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		if (activityInfoBean.isRepresentedPunctual()) {
			return true;
		}
		return false;
	}

	private boolean hideDelegateePane() {
		ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		if (activityInfoBean.isPunctual()) {
			return true;
		}
		return false;
	}

	private AbstractSplitPanel getTopComponent() {

		HorizontalLayout userComponent = new HorizontalLayout();
		userComponent.setSpacing(true);

		userComponent.setSizeFull();

		requestNotePane = new RequestNotePane(ctrl);

		priorityPane = new PriorityPane(ctrl, activityInfoBean);

		// Lays out the priority and note panes right to left when the console locale is
		// right-to-left.
		TwoVerticalPane middleLayout = new TwoVerticalPane(BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		// Priority takes the first 35 percent of the row.
		middleLayout.setSeparatorPosition(new Extent(35, Unit.PERCENTAGE));

		middleLayout.addStyleName("v-scrollable");
		middleLayout.setSeparatorVisible(true);
		middleLayout.setLeftPane(priorityPane);
		middleLayout.setRightPane(requestNotePane);
		middleLayout.setSizeFull();

		VerticalSplitPanel titlesVerticalPaneDelegant = new VerticalSplitPanel();
		// A locked 20 px strip holds the column title above its table.
		titlesVerticalPaneDelegant.setSplitPosition(20, Unit.PIXELS);
		titlesVerticalPaneDelegant.setLocked(true);

		Label currentLabel = new Label(Messages.getString("delegant"));
		currentLabel.setStyleName("display-label-bold");
		userDelegantPane = new UserPane(ctrl, null, false, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
		userDelegantPane.setSizeFull();

		userDelegantPane.enableSorting(false);

		titlesVerticalPaneDelegant.addComponent(currentLabel);
		titlesVerticalPaneDelegant.addComponent(userDelegantPane);

		VerticalSplitPanel titlesVerticalPaneBeneficiary = new VerticalSplitPanel();
		titlesVerticalPaneBeneficiary.setSplitPosition(20, Unit.PIXELS);
		titlesVerticalPaneBeneficiary.setLocked(true);

		// Panel dove sono presenti gli utenti per i quali deve essere effettuata
		// la modifica di ruolo
		Label changedLabel = new Label(Messages.getString("delegated"));
		changedLabel.setStyleName("display-label-bold");
		userBeneficiaryPane = new UserPane(ctrl, null, true, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
		userBeneficiaryPane.setSizeFull();

		userBeneficiaryPane.enableSorting(false);

		titlesVerticalPaneBeneficiary.addComponent(changedLabel);
		titlesVerticalPaneBeneficiary.addComponent(userBeneficiaryPane);

		// Inserisco i titleVerticalPane solo se l'utente NON è quello
		// rappresentato
		if (!hideDelegatorPane()) {
			userComponent.addComponent(titlesVerticalPaneDelegant);
		}
		if (!hideDelegateePane()) {
			userComponent.addComponent(titlesVerticalPaneBeneficiary);
		}
		mainTopPane = new VerticalSplitPanel();
		// The reverse flag measures the 70 px from the bottom, so the priority/note row keeps a
		// fixed 70 px and the user tables take the remaining height.
		mainTopPane.setSplitPosition(70, Unit.PIXELS, true);
		mainTopPane.setSizeFull();
		mainTopPane.setLocked(true);

		mainTopPane.addComponent(userComponent);
		mainTopPane.addComponent(middleLayout);

		return mainTopPane;
	}

	public UserPane getUserPane() {
		return userDelegantPane;
	}

	public UserPane getUserBeneficiaryPane() {
		return userBeneficiaryPane;
	}

	public BeanList<SwimUserBean> getUserBeneficiaryList() {
		return userBeneficiaryPane.getAllBeans();
	}

	public DelegationEntitlementUserPane getEntitlementUserPaneToAdd() {
		return entUserPaneDelegationToAdd;
	}

	public EntitlementUserPane getEntitlementUserPaneToChange() {
		return entUserPaneToChange;
	}

	private Component getDownComponent() {

		// Creo il pannello che tiene i ruoli assegnabili
		EntitlementType roleToManage = (isAdmin != null && isAdmin == 1) ? EntitlementType.BUSINESS_ROLE : null;

		entUserPaneDelegationToAdd = new DelegationEntitlementUserPane(ctrl, mdUserToAdd, roleToManage, isAdmin,
				DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, 0, activityInfoBean);
		entUserPaneDelegationToAdd.removeNavigationRow();
		// Both entitlement panes receive the same structure, so edits in either tab land where
		// isValidForNextStep and the list getters read them.
		entUserPaneDelegationToAdd.initEntitlementData(entitlementDataStructure);

		entUserPaneToChange = new EntitlementUserPaneCHANGE(ctrl, mdUserToChange, null, isAdmin, true);
		entUserPaneToChange.removeNavigationRow();
		entUserPaneToChange.initEntitlementData(entitlementDataStructure);
		// Prefix used for the change pane's column header message keys.
		entUserPaneToChange.setSuffisso("table.header.change.column.");

		// Creo il tabpane
		delegationThirdTabPane = new DelegationThirdTabPane(ctrl);
		return delegationThirdTabPane;
	}

	public void initUserDelegatorPane(BeanList<SwimUserBean> blUserDelegatorBean,
			BeanList<SwimUserBean> blUserToDelegateBean) {
		userDelegantPane.init(blUserDelegatorBean);
		userBeneficiaryPane.init(blUserToDelegateBean);
		// The split moves down as beneficiaries are added, to give their table room: 0 gives 25%,
		// 1 gives 36%, 2 gives 46%, 3 gives 52%, and 4 or more give 60%, so 5 users gives 60%.
		switch (blUserToDelegateBean.size()) {
		case 0:
			mainComponent.setSplitPosition(25, Unit.PERCENTAGE);
			break;
		case 1:
			mainComponent.setSplitPosition(36, Unit.PERCENTAGE);
			break;
		case 2:
			mainComponent.setSplitPosition(46, Unit.PERCENTAGE);
			break;
		case 3:
			mainComponent.setSplitPosition(52, Unit.PERCENTAGE);
			break;
		default:
			mainComponent.setSplitPosition(60, Unit.PERCENTAGE);
		}
	}

	public void initPaneToChange(BeanList<SwimUserBean> blUserDelegant, BeanList<SwimUserBean> blUserDelegated) {
		entUserPaneToChange.disabilitaRemove();
		entUserPaneToChange.disabilitaAdd();
		entUserPaneToChange.init(blUserDelegant);
		entUserPaneToChange.initGroups(blUserDelegant);
		((MdDelegationRoles) entUserPaneToChange.getModel()).initDelegated(blUserDelegated);
		// More than one delegated user selects the intersection message; one or none selects the
		// plain one.
		blankPaneMessage = blUserDelegated.size() > 1 ? Messages.getString("no.data.found.delegation.intersection")
				: Messages.getString("no.data.found.delegation");
	}

	public void initPaneToAdd(BeanList<SwimUserBean> blUserBean, boolean enableOtherButton) {
		userDelegantPane.init(blUserBean);
		entUserPaneDelegationToAdd.disabilitaRemove();
		entUserPaneDelegationToAdd.disabilitaAdd();
		entUserPaneDelegationToAdd.init(blUserBean);
		entUserPaneDelegationToAdd.initGroups(blUserBean);

		// Places the add pane in tab 0 on every call, replacing the placeholder.
		delegationThirdTabPane.setTabPane(entUserPaneDelegationToAdd, 0);
	}

	public void init(AbstractBean ab) {
	}

	public AbstractBean getCurrentBean() {
		return new SwimUserBean();
	}

	@Override
	public boolean isValidForNextStep() {
		// Every entitlement to add needs both a new start date and a new end date; the first one
		// missing either shows a dialog and blocks the step.
		for (SwimEntitlementBean swimBeanToAdd : entitlementDataStructure.getToAddAsList()) {
			if (swimBeanToAdd.getNewStartDate() == null || swimBeanToAdd.getNewEndDate() == null) {
				Util.showMessageDialog(Messages.getString("message.data.initialize"));
				return false;
			}
		}
		int toAdd = entitlementDataStructure.getToAddSize();
		int toRemove = entitlementDataStructure.getToRemoveSize();
		int toChange = entitlementDataStructure.getToChangeSize();
		// At least one pending operation of any kind is required; for example 0 adds, 1 removal
		// and 0 changes give a total of 1, which is valid.
		int total = toAdd + toRemove + toChange;
		if (total == 0) {
			return false;
		} else {
			return true;
		}
	}

	public void onload() {
		logger.debug("onload " + this.getClass());
		ctrl.execute("UserRoleDelegationThirdWizard_onload");
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return new BeanList<AbstractBean>();
	}

	public List<SwimEntitlementBean> getToAddList() {
		// Copies the map values into a new list, so callers can reorder or trim the result without
		// touching the map.
		List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
		entList.addAll(entitlementDataStructure.getToAdd().values());
		return entList;
	}

	public List<SwimEntitlementBean> getToRemoveList() {
		List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
		entList.addAll(entitlementDataStructure.getToRemove().values());
		return entList;
	}

	public List<SwimEntitlementBean> getToChangeList() {
		List<SwimEntitlementBean> entList = new ArrayList<SwimEntitlementBean>();
		entList.addAll(entitlementDataStructure.getToChange().values());
		return entList;
	}

	@Override
	public void refresh() {
		priorityPane.refresh();
		entUserPaneDelegationToAdd.refresh();
		// The change pane is refreshed before its row count decides what tab 1 shows.
		refreshChangePanel();
	}

	private void refreshChangePanel() {

		entUserPaneToChange.refresh();
		// With no rows, a new blank pane carrying the current message is built on each refresh.
		Component paneToShow = (entUserPaneToChange.tabModel.getRowCount() < 1) ? new BlankPane(blankPaneMessage)
				: entUserPaneToChange;
		delegationThirdTabPane.setTabPane(paneToShow, 1);
	}

	@Override
	public void clear() {
		entUserPaneDelegationToAdd.clear();
		entUserPaneToChange.clear();
	}

	public String getCommonNote() {
		return requestNotePane.getNote();
	}

	public WorkflowPriority getWorkflowPriority() {
		return priorityPane.getWorkflowPriority();
	}
}
