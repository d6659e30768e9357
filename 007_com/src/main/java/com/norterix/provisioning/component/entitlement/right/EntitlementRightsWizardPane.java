/*
 * Wizard step for reviewing and editing pending entitlement additions, changes and removals for
 * the chosen users. It starts on a blank placeholder. onload then swaps in a layout with a user
 * summary, a priority and note row, and an entitlement tree. initData, initLikeMikeUser and
 * refresh fill that layout, so they must run after onload. One EntitlementData object holds the
 * pending edits: the tree edits it, and the step's validity check and the getTo...List accessors
 * read it. When the selected activity asks for business-activity impact and exactly one user is
 * chosen, a task pane is added at the side, and selecting a task filters the tree.
 */
package com.norterix.provisioning.component.entitlement.right;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.entitlement.EntitlementRightTreeTablePane;
import com.norterix.provisioning.component.priority.PriorityPane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.util.BlankPane;
import com.norterix.provisioning.component.util.RequestNotePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.right.MdEntitlementRightsTree;
import com.norterix.provisioning.model.user.MdUserBusinessActivity;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntitlementRightsWizardPane extends WizardStepPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 6170998538749842362L;

	/**
	 * Top-to-bottom split between the summary area and the entitlement tree. Each createMainScreen
	 * call replaces it, and initUserPane and refresh set its split position from the user count.
	 */
	private VerticalSplitPanel mainComponent = new VerticalSplitPanel();
	/**
	 * Split inside the top area, with the user summary above and the priority and note row below;
	 * it is null until onload.
	 */
	private VerticalSplitPanel mainTopPane;

	private UserPane userPane;

	private EntitlementRightTreeTablePane entRightTree;

	/**
	 * Pending adds, changes and removals, handed to the tree and its model on refresh. A new
	 * object set through setEntitlementData only takes effect at the next refresh.
	 */
	private EntitlementData entitlementDataStructure = new EntitlementData();

	private List<SwimUserBean> userList;
	private SwimUserBean userLikeMike;


	/**
	 * Compared with the ENTITLEMENT_ADMIN code in initData to decide whether the tree loads admin
	 * resources for the users.
	 */
	private	final Long isAdmin;

	private final ActivityInfoBean activityInfoBean;
	
	private PriorityPane priorityPane;
	private RequestNotePane requestNotePane;
	
	private MdEntitlementRightsTree mdEntitlementRightsTree;
	
	/**
	 * Outer split. mainComponent goes on its first side, and the business-activity grid is added
	 * beside it only when impact analysis applies.
	 */
	private HorizontalSplitPanel mainHorizontalComponent;
	
	/**
	 * Task model for the side pane. It stays null unless initUserBusinessActivityPane sets it, and
	 * while null refreshBusinessActivityPane does nothing.
	 */
	private MdUserBusinessActivity mdUserTask;
	
	private TaskSearchPane taskPane;

	/**
	 * Read in getTopComponent, so it must be set before onload to affect how the user pane is
	 * built.
	 */
	private boolean isMitigationEnabled = false;

	public EntitlementRightsWizardPane(String title, Ctrl ctrl, Long isAdmin,ActivityInfoBean activityInfoBean) {
		super(title, null, ctrl, null);
		this.isAdmin=isAdmin;
		this.activityInfoBean=activityInfoBean;
			
		// The blank placeholder lets isBlankMainScreen block the next step and send "previous"
		// back to the user wizard until onload replaces it.
		setMainScreen(createBlankScreen());
		
		removeLeftRightMargins();
	}
	

	public boolean isMitigationEnabled() {
		return isMitigationEnabled;
	}

	public void setMitigationEnabled(boolean isMitigationEnabled) {
		this.isMitigationEnabled = isMitigationEnabled;
	}

	public EntitlementData getEntitlementData() {
		return entitlementDataStructure;
	}

	public void setEntitlementData(EntitlementData entData){
		this.entitlementDataStructure=entData;
	}

	private Component createBlankScreen() {
		return  new BlankPane(Messages.getString("cart.blank.message"));
	}


	/**
	 * Rebuilds every child pane on each call, so earlier references to the user pane, tree and
	 * model are dropped. The locked vertical split starts at 20% when the user summary is hidden
	 * and 30% otherwise. Only the first side of the horizontal split is filled here.
	 */
	private Component createMainScreen() {
		mainComponent = new VerticalSplitPanel();
		mainComponent.setLocked(true);
		if (hideUserPane()) {
			mainComponent.setSplitPosition(20, Sizeable.Unit.PERCENTAGE);
		} else {
			mainComponent.setSplitPosition(30, Sizeable.Unit.PERCENTAGE);
		}
		mainComponent.addComponent(getTopComponent()); 
		mainComponent.addComponent(getDownComponent());
		
		mainHorizontalComponent = new HorizontalSplitPanel();
		mainHorizontalComponent.setSizeFull();
		mainHorizontalComponent.addComponent(mainComponent);
		return mainHorizontalComponent; 
	}	

	/**
	 * The required data comes from this step's own activity bean, but the punctual flag comes from
	 * the console's currently selected activity. The pane is hidden only when that activity is
	 * punctual and the first ShowRisk value equals NoShow, ignoring case. A null map, a missing
	 * key or an empty list keeps it shown.
	 */
	private boolean hideUserPane() {
		Map<String, List<String>> requiredData = activityInfoBean.getRequiredData();
		if (requiredData!=null) {
			String userPane = RequiredData.ShowRisk.getValue();	
			List<String> userPaneValues = requiredData.get(userPane);
			ActivityInfoBean activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
			if (activityInfoBean.isPunctual() && userPaneValues!=null && userPaneValues.size()>0 && userPaneValues.get(0).equalsIgnoreCase(RequiredDataValues.NoShow.getValue())) {		
				return true;
			}
		}	
		return false;
	}

	private Component getTopComponent(){
		final boolean isSortingEnabled = false;
		ActivityInfoBean activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
		// The extra trailing true is passed to UserPane only when mitigation is on and the
		// activity is not punctual.
		if (isMitigationEnabled && !activityInfoBean.isPunctual()) {
			userPane = new UserPane(ctrl,null,true,DefaultPMPaneTable.SelectionBehavior.NO_SELECTION,isSortingEnabled,false,true);
		}
		else {
			userPane = new UserPane(ctrl,null,true,DefaultPMPaneTable.SelectionBehavior.NO_SELECTION,isSortingEnabled,false);
		}
		userPane.enableCurrentSodButton(false);
		userPane.enableIconSodBlink(true);
		userPane.enableSorting(false);
		
		requestNotePane = new RequestNotePane(ctrl);
		priorityPane = new PriorityPane(ctrl, this.activityInfoBean);
		// Two columns weighted 35% and 65%, with priority on the left and the request note on the
		// right.
		Grid middleLayout = Grid.provideGrid(2,new float[] {0.35f,0.65f});
		middleLayout.setSizeFull();
		middleLayout.addComponent(priorityPane);  
		middleLayout.addComponent(requestNotePane);
		middleLayout.setComponentAlignment(priorityPane, Alignment.MIDDLE_CENTER);
		middleLayout.setComponentAlignment(requestNotePane, Alignment.MIDDLE_CENTER);

		mainTopPane = new VerticalSplitPanel();
		mainTopPane.setLocked(true);  
		mainTopPane.setSizeFull(); 

		// show/hide summary user pane
		if (hideUserPane()) {
			// With the summary hidden, the middle row is the only child, and its spacing and
			// margins are removed to fit the 20% area.
			mainTopPane.addComponent(middleLayout);
			priorityPane.setSpacing(false);
			priorityPane.setMargin(false);
			requestNotePane.setSpacing(false);
			requestNotePane.setMargin(false);
		} else {
			mainTopPane.addComponent(userPane);
			mainTopPane.addComponent(middleLayout);
			// The summary starts at 50 px; refresh later resizes it by user count.
			mainTopPane.setSplitPosition(50,Sizeable.Unit.PIXELS); 
			priorityPane.setSpacing(true);
			priorityPane.setMargin(new MarginInfo(true, false, true, false));	
			requestNotePane.setSpacing(true);
			requestNotePane.setMargin(new MarginInfo(true, false, true, false));
		}

		return mainTopPane;
	}

	public UserPane getUserPane() {
		return this.userPane;
	}

	public BeanList<UserRightsBean> getRightsList() {
		// userPane exists only after onload, so this call assumes onload has run; setRightsList
		// below checks for null instead.
		return this.userPane.getRightsList();
	}


	public void setRightsList(BeanList<UserRightsBean> rightsList) {
		if(this.userPane!=null){
			this.userPane.setRightsList(rightsList);
		}
	}

	private Component getDownComponent(){
		// A new model is made on each build, and refresh and getMdEntitlementRightsTree use this
		// instance.
		mdEntitlementRightsTree = new MdEntitlementRightsTree();
		entRightTree= new EntitlementRightTreeTablePane(mdEntitlementRightsTree, SwimEntitlementBean.class, ctrl, isAdmin, false);
		return entRightTree; 

	}

	public void initUserPane(BeanList<SwimUserBean> blUserBean) {
		userPane.init(blUserBean);
		if (!hideUserPane()) {
			// Sizes the summary area by user count: 1, 2 and 3 users give 95, 140 and 170 px, and
			// any other count, including zero, gives 60%.
			switch (blUserBean.size()) {
				case 1 : 
					mainComponent.setSplitPosition(95, Extent.PX);
					break;
				case 2 : 
					mainComponent.setSplitPosition(140, Extent.PX);
					break;
				case 3 : 
					mainComponent.setSplitPosition(170, Extent.PX);
					break;
				default : 
					mainComponent.setSplitPosition(60, Extent.PERCENT);
					break;
			}
		}

	}

	public AbstractBean getCurrentBean() {
		return null;
	}

	/**
	 * Passes only after onload and when at least one add, change or removal is pending. For the
	 * ADMIN_ACCESS_CHANGE_GEN functionality it shows a mandatory-field message naming the end date
	 * and returns false before the counts are checked.
	 */
	@Override
	public boolean isValidForNextStep(){
		if(!isBlankMainScreen()){

			if(activityInfoBean.getFunctionality()!=null && 
					activityInfoBean.getFunctionality()== Functionality.ADMIN_ACCESS_CHANGE_GEN){
				Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field",new String[]{Messages.getString("right.ENDDATE")}));
				return false;
			}
			
			
			// For example, 0 adds, 1 change and 0 removals lets the step continue; all three at
			// zero does not.
			int asize=entitlementDataStructure.getToAddSize();
			int csize=entitlementDataStructure.getToChangeSize();
			int rsize=entitlementDataStructure.getToRemoveSize();

			if(asize==0 && csize==0 && rsize==0)
				return false;

			return true;
		}
		return false;
	}

	/**
	 * True while the constructor's placeholder is still the main screen's first component, meaning
	 * onload has not yet run.
	 */
	private boolean isBlankMainScreen() {
		//verifica se è attiva la blnak screen
		Component currentMainS= getMainScreen().getComponent(0);
		if(currentMainS!=null && currentMainS instanceof BlankPane)
			return true;
		return false;
	}

	public void onload() {
		logger.debug("onload " + getClass());
		// Must run before initData, refresh and the other init methods, which use the panes
		// created here.
		setMainScreen(createMainScreen());
		ctrl.execute("EntitlementRightsWizardPane_onload");
	}
	public void onloadPrevious() {
		logger.debug("onloadPrevious " + getClass());	
		// Before onload nothing has been edited here, so going back leaves this step for the user
		// wizard.
		if(isBlankMainScreen())
			//va indietro al wizard utente
			ctrl.execute("UserWizard_onloadPrevious");
		else
			//rimane all'interno delle modifiche
			ctrl.execute("EntitlementRightsWizardPane_onloadPrevious");
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return new BeanList<AbstractBean>();
	}

	/**
	 * Each getTo...List method copies the map values into a new list, so adding to or removing
	 * from the result leaves the pending data unchanged.
	 */
	public List<SwimEntitlementBean> getToAddList() {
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

	public void initData(List<SwimUserBean> userList) {
		this.userList = userList;
		// Only the admin nature loads admin resources into the tree; otherwise the list is just
		// kept for refresh.
		if (isAdmin.equals(EntitlementNature.ENTITLEMENT_ADMIN.getCode())) {
			this.entRightTree.initUserForAdminResources(userList);
		}
		
	}
	
	public void initLikeMikeUser(SwimUserBean userLikeMike) {
		this.userLikeMike = userLikeMike;
	}

	/**
	 * Needs onload and initData first, and initLikeMikeUser if a reference user applies. userList
	 * is cast to a raw BeanList, so it must be one at runtime.
	 */
	@Override
	public void refresh() {


		userPane.init((BeanList) userList); 

		// the root has been changed and UI must be showed according to the new size
		if (isShowBusinessActivityImpactAnalisys() && userList!=null && userList.size()==1) {
			boolean isRtl = BIDIUtils.isRTLLocale(getLocale());
			mainHorizontalComponent.setSplitPosition(80, Sizeable.Unit.PERCENTAGE, isRtl);
		} else {
			mainHorizontalComponent.setSplitPosition(100, Sizeable.Unit.PERCENTAGE);
		}
		
		if (!hideUserPane()) {
			// Pixel heights for the summary and the whole top area: 1 user gives 55 and 130, 2
			// users give 90 and 160, and 3 or any other count gives 120 and 190.
			switch (userList.size()) {
				case 1 : 
					mainTopPane.setSplitPosition(55, Extent.PX);
					mainComponent.setSplitPosition(130, Extent.PX);
					break;
				case 2 : 
					mainTopPane.setSplitPosition(90, Extent.PX);
					mainComponent.setSplitPosition(160, Extent.PX);
					break;
				case 3 : 
					mainTopPane.setSplitPosition(120, Extent.PX);
					mainComponent.setSplitPosition(190, Extent.PX);
					break;
				default : 
					mainTopPane.setSplitPosition(120, Extent.PX);
					mainComponent.setSplitPosition(190, Extent.PX);
					break;
			}

		}

		priorityPane.refresh();
		
		//inizializza tutte le liste delle modifiche
		entRightTree.initEntitlementData(entitlementDataStructure);
		try {
			mdEntitlementRightsTree.initLikeMikeUser(userLikeMike);
			mdEntitlementRightsTree.initUserList(userList);
			mdEntitlementRightsTree.initEntitlementData(entitlementDataStructure);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		entRightTree.refresh();	
	}

	public String getCommonNote(){
		return requestNotePane.getNote();
	}

	public WorkflowPriority getWorkflowPriority(){
		return priorityPane.getWorkflowPriority();
	}
	
	public void init(AbstractBean ab) {
	}

	public MdEntitlementRightsTree getMdEntitlementRightsTree() {
		return mdEntitlementRightsTree;
	}

	public void setMdEntitlementRightsTree(
			MdEntitlementRightsTree mdEntitlementRightsTree) {
		this.mdEntitlementRightsTree = mdEntitlementRightsTree;
	}

	public HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> getPermissionServiceMap() {
		return entRightTree.getPermissionServiceMap();
	}

	/**
	 * Casts the tree pane's model to MdEntitlementRightsTree, so the model must be of that type,
	 * as getDownComponent sets it.
	 */
	public HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> getMap() {			
		return ((MdEntitlementRightsTree) entRightTree.getModel()).getMap();
	}

	@Override
	public void clear() {
		// Do nothing
	}

	public EntitlementRightTreeTablePane getEntRightTree() {
		return entRightTree;
	}

	public void setEntRightTree(EntitlementRightTreeTablePane entRightTree) {
		this.entRightTree = entRightTree;
	}

	/**
	 * The task pane is read-only: add, remove, up and the navigation row are removed. If anything
	 * fails, an empty label is returned so the layout can still be built.
	 */
	private Component createUserBusinessActivityPane() {
		try {
			this.taskPane = new TaskSearchPane(ctrl, mdUserTask, null, false, false);
			this.taskPane.disabilitaAdd();
			this.taskPane.disabilitaRemove();
			this.taskPane.disabilitaUp();
			this.taskPane.removeNavigationRow();
			GenericSingleTabPane tab = new GenericSingleTabPane(Messages.getString("user.task.impact"), taskPane);
			return tab;	
		} 
		catch (Throwable e) {
			e.printStackTrace();
			return new Label();
		}
	}
	public Component createBusinessActivityGrid() {
		Grid bAGrid = new Grid(1);
		bAGrid.setWidth(100, Extent.PERCENT);
		bAGrid.add(createUserBusinessActivityPane());
		bAGrid.setMargin(new MarginInfo(false,false,false,true));
		return bAGrid;
	}
	
	public void initUserBusinessActivityPane(BeanList<SwimUserBean> blUserBean, MdUserBusinessActivity mdUserBA) {
		// In left-to-right locales the main area gets 80% and the grid goes on the second side. In
		// right-to-left locales the grid moves to the first side with a 20% split, so the main
		// area still gets 80%. The task model is given a bean holding only the first user's id,
		// and errors are logged and swallowed.
		if (isShowBusinessActivityImpactAnalisys() && blUserBean != null && blUserBean.size() == 1) {
			try {
				mdUserTask = mdUserBA;
				boolean isRtl = BIDIUtils.isRTLLocale(Console.getActive().getLocale());
				mainHorizontalComponent.setSplitPosition(isRtl?20:80, Sizeable.Unit.PERCENTAGE, false);
				if (isRtl) {
					Component c = mainHorizontalComponent.getFirstComponent();
					mainHorizontalComponent.setFirstComponent(createBusinessActivityGrid());
					mainHorizontalComponent.setSecondComponent(c);
				} else {
					mainHorizontalComponent.setSecondComponent(createBusinessActivityGrid());
				}
				UserBean initUser = new UserBean();
				initUser.setId(blUserBean.get(0).getId());
				mdUserTask.init(initUser);
				taskPane.refresh();
				
				mainComponent.setWidth("99%");
				mainComponent.setHeight("100%");
				mainHorizontalComponent.getSecondComponent().setHeight("100%");
				Component c = isRtl?mainHorizontalComponent.getFirstComponent(): mainHorizontalComponent.getSecondComponent();
				c.setHeight("100%");
			} catch (Throwable e) {
				logger.error("initUserBusinessActivityPane " + getClass(), e);
			}
    	} else {
    		mainHorizontalComponent.setSplitPosition(100, Sizeable.Unit.PERCENTAGE);
    	}
	}

	/**
	 * Uses the console's selected activity. At the first ShowBusinessActivity key it returns
	 * whether that key's values contain the TRUE value; with no such key or no activity it returns
	 * false.
	 */
	private boolean isShowBusinessActivityImpactAnalisys() {
		ActivityInfoBean activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
		if (activityInfoBean != null) {
			Map<String, List<String>> requiredDataMap = activityInfoBean.getRequiredData();
			for(Map.Entry<String, List<String>> entry : requiredDataMap.entrySet()) {
				if (entry.getKey().equals(RequiredData.ShowBusinessActivity.getValue())) {
					List<String> showBA = entry.getValue();
					return showBA.contains(RequiredDataValues.TRUE.getValue()); 
				}
			}
		}
		return false;
	}

	
	/**
	 * Only pending adds and removes reach the task model; changes are not passed. Does nothing
	 * unless initUserBusinessActivityPane() has set mdUserTask and taskPane.
	 */
	public void refreshBusinessActivityPane(EntitlementData entitlementDataStructure) {
		if (mdUserTask == null || this.taskPane == null) {
			return;
		}
		mdUserTask.setEntitlementToAddList(entitlementDataStructure.getToAddAsList());
		mdUserTask.setEntitlementToRemoveList(entitlementDataStructure.getToRemoveAsList());
		this.taskPane.refresh();
	}


	/**
	 * A selected task sends its entitlements to the tree, and no selection sends null. If loading
	 * fails, the tree is shown without a task restriction.
	 */
	public void setTaskSelected() {
		if (this.taskPane != null) {
			TaskBean task = (TaskBean)this.taskPane.getSelectedBean();
			if (task != null) {
				try {
					BeanList<SwimEntitlementBean> ent = mdUserTask.getEntitlement(task);
					entRightTree.setEntitlementTask(ent);
					entRightTree.refresh();
				} catch (ExceptionConsole console) {
					logger.error("setTaskSelected " + getClass(), console);
					entRightTree.setEntitlementTask(null);
					entRightTree.refresh();
				}
			} else {
				entRightTree.setEntitlementTask(null);
				entRightTree.refresh();
			}
		}
	}	

}
