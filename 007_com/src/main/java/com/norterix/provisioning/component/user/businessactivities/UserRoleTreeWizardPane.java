/*
 * Lets the operator choose entitlements to add, change or remove for the users picked in an
 * earlier wizard step. The step starts with a blank placeholder. The real screen is built either
 * in the constructor (SELF mode) or in onload. That screen is a vertical split, with a user list
 * on top and a tab pane below. The tab pane holds five add panes, one per entitlement type, and
 * one change pane. Each pane is handed the same EntitlementData object through
 * initEntitlementData. getEntitlementData merges all panes plus that shared object, while
 * isValidForNextStep only lets the wizard advance once the shared object holds some change. The
 * fields set by createMainScreen stay null until it runs. So initUserPane, initPaneToAdd,
 * initPaneToChange, getEntitlementData, refreshEntitlementData and clear must only be called after
 * it.
 */
package com.norterix.provisioning.component.user.businessactivities;

import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.component.accesschange.AccessChangeTabPane;
import com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePaneADD;
import com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePaneCHANGE;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.util.BlankPane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.entitlement.businessactivities.MdUserEntitlementBusinessActivities;
import com.norterix.provisioning.model.user.MdUserBusinessActivity;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wizard step whose screen is a horizontal split. One side holds the user and tab panes, and the
 * other side optionally holds a task impact pane for a single user.
 */
public class UserRoleTreeWizardPane extends WizardStepPane {

	/**
	 * Tab titles are resolved from localized messages once per instance, when the instance is
	 * created. Only some of them are used, by initPaneToAdd.
	 */
	public String titleToAddCatalog = Messages.getString("entitlement.toadd.catalog");
	public String titleToAddBR = Messages.getString("entitlement.toadd.business");
	/**
	 * Used as the title of the ITROLE pane's tab.
	 */
	public String titleToAddAR = Messages.getString("entitlement.toadd.application");
	public String titleToAddPR = Messages.getString("entitlement.toadd.permission");
	public String titleToAddExt = Messages.getString("entitlement.toadd.external.permission");
	public String titleToModify = Messages.getString("entitlement.tochange");
	
    public static final String COPYRIGHT  =
    	"Licensed Materials - Property of IBM\n"
  		+ "5725-T18\n"
  		+ "(C)Copyright IBM Corp. 2014-2016.\n"
  		+ "US Government Users Restricted Rights - Use, duplication or\n"
  		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 2727485745128062864L;
/**
 * Replaced by a fresh panel in createMainScreen. initUserPane adjusts its split position to fit
 * the user count.
 */
private VerticalSplitPanel mainComponent = new VerticalSplitPanel();
	private UserPane userPane;
	private AccessChangeTabPane accessChangeTabPane;
	private EntitlementUserTreeTablePaneADD entUserPaneToAddCatalog;
	private EntitlementUserTreeTablePaneADD entUserPaneToAddBR;
	private EntitlementUserTreeTablePaneADD entUserPaneToAddITR;
	private EntitlementUserTreeTablePaneADD entUserPaneToAddPR;
	private EntitlementUserTreeTablePaneADD entUserPaneToAddExt;
	private EntitlementUserTreeTablePaneCHANGE entUserPaneToChange;
	/**
	 * Starts empty and is swapped by initEntitlementData. isValidForNextStep, getToAddList,
	 * getToChangeList and getToRemoveList read it. It is the object handed to every pane when the
	 * panes are built.
	 */
	private EntitlementData entitlementDataStructure = new EntitlementData();
	/**
	 * Compared against IS_ADMIN in initPaneToAdd. A value of 1 counts as admin and limits the add
	 * tabs to the catalog tab.
	 */
	private final Long isAdmin;
	/**
	 * Captured once at construction from the console's selected activity. hideUserPane and
	 * initPaneToAdd read its required-data map.
	 */
	private final ActivityInfoBean activityInfoBean;
	
	/**
	 * Passed as the last constructor argument. SELF builds the full screen immediately, while any
	 * other value leaves the blank screen until onload.
	 */
	public static int SELF=0;
	public static int THIRD=1;
	
	// admin mode
	private static final long IS_ADMIN=1L;	
	
	// task pane
	private HorizontalSplitPanel mainHorizontalComponent;
	/**
	 * Model behind the task pane. initUserBusinessActivityPane sets it before the task pane is
	 * created, because the TaskSearchPane constructor receives it.
	 */
	private MdUserBusinessActivity mdUserTask;
	private TaskSearchPane taskPane;
	/**
	 * Cached by createMainScreen. It decides which side of the horizontal split carries the task
	 * pane: the first side for right-to-left locales, the second otherwise.
	 */
	private boolean isRtl;
	
	
	/**
	 * Defaults to THIRD, so the step shows the blank screen until onload builds the real one.
	 */
	public UserRoleTreeWizardPane(String title, Ctrl ctrl, Long isAdmin){
		this(title, ctrl, isAdmin, THIRD);
	}
	
	public UserRoleTreeWizardPane(String title, Ctrl ctrl, Long isAdmin, int user) {
		super(title, null, ctrl, null);
		activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
		this.isAdmin = isAdmin;
		setTooltip(Messages.getString("title.entitlements.tooltip"));
		// The blank screen is always set first. In SELF mode it is then replaced right away by the
		// main screen.
		setMainScreen(createBlankScreen());
		if(user==SELF){
			setMainScreen(createMainScreen());
		}
		removeLeftRightMargins();
	}

	/**
	 * Builds a new EntitlementData rather than returning the shared one. To-add beans come from
	 * the catalog pane plus the shared structure, then from the BR, ITR, PR and external panes.
	 * To-change and to-remove beans come from the change pane plus the shared structure. Every
	 * pane must already exist, or this throws a NullPointerException.
	 */
	public EntitlementData getEntitlementData(){
		EntitlementData entData = new EntitlementData();
		
		//ENTITLEMENT TO ADD
		ArrayList<SwimEntitlementBean> toAdd = entUserPaneToAddCatalog.getEntitlementData().getToAddAsList();
		// The shared structure's pending additions are merged here, together with the catalog
		// pane's list, so they reach the result even though no add pane reports them.
		toAdd.addAll(entitlementDataStructure.getToAddAsList());
		
		for (SwimEntitlementBean swimEntitlementBean : toAdd) {
    		entData.setToAdd(swimEntitlementBean);
    	}
		
		toAdd = entUserPaneToAddBR.getEntitlementData().getToAddAsList();
		for (SwimEntitlementBean swimEntitlementBean : toAdd) {
    		entData.setToAdd(swimEntitlementBean);
    	}
		
		toAdd = entUserPaneToAddITR.getEntitlementData().getToAddAsList();
		for (SwimEntitlementBean swimEntitlementBean : toAdd) {
    		entData.setToAdd(swimEntitlementBean);
    	}
		
		toAdd = entUserPaneToAddPR.getEntitlementData().getToAddAsList();
		for (SwimEntitlementBean swimEntitlementBean : toAdd) {
    		entData.setToAdd(swimEntitlementBean);
    	}
		
		toAdd = entUserPaneToAddExt.getEntitlementData().getToAddAsList();
		for (SwimEntitlementBean swimEntitlementBean : toAdd) {
    		entData.setToAdd(swimEntitlementBean);
    	}
    	
    	//ENTITLEMENT TO CHANGE
    	ArrayList<SwimEntitlementBean> toChange = entUserPaneToChange.getEntitlementData().getToChangeAsList();
    	toChange.addAll(entitlementDataStructure.getToChangeAsList());
		for (SwimEntitlementBean swimEntitlementBean : toChange) {
			entData.setToChange(swimEntitlementBean);
		}
    	
		//ENTITLEMENT TO REMOVE
    	ArrayList<SwimEntitlementBean> toRemove = entUserPaneToChange.getEntitlementData().getToRemoveAsList();
    	toRemove.addAll(entitlementDataStructure.getToRemoveAsList());
    	for (SwimEntitlementBean swimEntitlementBean : toRemove) {
			entData.setToRemove(swimEntitlementBean);
		}
		return entData;
	}
	
	/**
	 * Only swaps the reference. The panes still hold the old object until refreshEntitlementData
	 * or a rebuild of the screen hands them the new one.
	 */
	public void initEntitlementData(EntitlementData entData) {
		this.entitlementDataStructure = entData;
	}
	
	/**
	 * Each pane is checked for null, so this is safe to call before the main screen has been
	 * built.
	 */
	public void cleanUp(){
		if(entUserPaneToAddBR!=null)
			entUserPaneToAddBR.cleanUpColumnSelector();
		if(entUserPaneToAddCatalog!=null){
			entUserPaneToAddCatalog.cleanUpColumnSelector();
		}
		if(entUserPaneToAddITR!=null){
			entUserPaneToAddITR.cleanUpColumnSelector();
		}
		if(entUserPaneToAddPR!=null){
			entUserPaneToAddPR.cleanUpColumnSelector();
		}
		if(entUserPaneToAddExt!=null){
			entUserPaneToAddExt.cleanUpColumnSelector();
		}
		if(entUserPaneToChange!=null){
			entUserPaneToChange.cleanUpColumnSelector();
		}
		
	}
	
	/**
	 * Returns true only when the activity is punctual and the first ShowRisk value equals NoShow,
	 * ignoring case. A missing map, a missing key or an empty list all give false. For example,
	 * ShowRisk = ["noshow"] on a punctual activity hides the user list.
	 */
	private boolean hideUserPane() {
		Map<String,List<String>> requiredData = activityInfoBean.getRequiredData();
		if (requiredData != null) {
			String userPane = RequiredData.ShowRisk.getValue();
			List<String> userPaneValues = requiredData.get(userPane);
			// isPunctual is read from the console's currently selected activity, not from the bean
			// cached at construction.
			ActivityInfoBean activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
			if (activityInfoBean.isPunctual()
					&& userPaneValues != null && userPaneValues.size() > 0 && userPaneValues.get(0).equalsIgnoreCase(RequiredDataValues.NoShow.getValue())) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Pushes the shared structure currently held in the field to all six panes, so a structure set
	 * later by initEntitlementData reaches them.
	 */
	public void refreshEntitlementData(EntitlementData entData) {
		entUserPaneToAddCatalog.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddBR.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddITR.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddPR.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddExt.initEntitlementData(entitlementDataStructure);
		
		entUserPaneToChange.initEntitlementData(entitlementDataStructure);
	}
	
	private Component createBlankScreen(){
		return new BlankPane(Messages.getString("cart.blank.message"));
	}

	
	/**
	 * Builds the vertical split, top and bottom, first. Then it moves either the whole split or
	 * only its bottom part into the horizontal split, depending on hideUserPane.
	 */
	private Component createMainScreen() {
		isRtl = BIDIUtils.isRTLLocale(Console.getActive().getLocale());
		
		mainComponent = new VerticalSplitPanel();
		// Starting height of the user list. initUserPane later resizes it to fit the number of
		// users.
		mainComponent.setSplitPosition(180.0f, Sizeable.Unit.PIXELS);
		mainComponent.addComponent(getTopComponent());
		
		ContentPane p = new ContentPane();
		p.add(getDownComponent());
		
		mainComponent.addComponent(p); 
		
		/* TASK PANE
		 * viene creato il mainHoriziontalSplitPanel che conterrà come unico componente il vertical layout 
		 * andando a creare quindi la struttura che vale anche senza task pane
		 */
		mainHorizontalComponent = new HorizontalSplitPanel();
		// In right-to-left locales the content takes the second slot, leaving the first, left-hand
		// slot for the task pane added by initUserBusinessActivityPane.
		if (isRtl) {
			if (hideUserPane()) {
				// With the user list hidden, only the bottom tab area is placed in the horizontal
				// split, and the vertical split itself is not shown.
				mainHorizontalComponent.setSecondComponent(mainComponent.getSecondComponent());
			} else {
				mainHorizontalComponent.setSecondComponent(mainComponent);
				mainComponent.getSecondComponent().setHeight("90%");
			}
		} else {
			if (hideUserPane()) {
				// Vaadin's addComponent fills the first empty slot of a split panel. Here that is
				// the first slot, which leaves the second slot for the task pane.
				mainHorizontalComponent.addComponent(mainComponent.getSecondComponent());
			} else {
				mainHorizontalComponent.addComponent(mainComponent);
				mainComponent.getSecondComponent().setHeight("90%");
			}
		}
		return mainHorizontalComponent;
	}

	private UserPane getTopComponent(){
		// Sorting is turned off, and the user list allows no selection and no multi-select. The
		// list only displays the users being worked on.
		boolean isSortingEnabled = false;
		
		userPane = new UserPane(ctrl, null, true, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, isSortingEnabled);
		userPane.setSelezioneMultipla(false);
		userPane.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
		userPane.initEntitlementData(entitlementDataStructure);
		return userPane;
	}
	
	public UserPane getUserPane(){
		return userPane;
	}

	public EntitlementUserTreeTablePaneADD getEntitlementUserPaneToAddCatalog(){
		return entUserPaneToAddCatalog;
	}	
	
	public EntitlementUserTreeTablePaneADD getEntitlementUserPaneToAddBR(){
		return entUserPaneToAddBR;
	}
	
	public EntitlementUserTreeTablePaneADD getEntitlementUserPaneToAddITR(){
		return entUserPaneToAddITR;
	}
	
	public EntitlementUserTreeTablePaneADD getEntitlementUserPaneToAddPR(){
		return entUserPaneToAddPR;
	}
	
	public EntitlementUserTreeTablePaneADD getEntitlementUserPaneToAddExtPR(){
		return entUserPaneToAddExt;
	}
	
	public EntitlementUserTreeTablePaneCHANGE getEntitlementUserPaneToChange(){
		return entUserPaneToChange;
	}
	
	public EntitlementAccountDetailPane getAccountDetailsPane(){
		return entUserPaneToChange.getAccountDetailsPane();
	}
	
	
	/**
	 * Creates one model per entitlement type (NOOP for the catalog, then business role, IT role,
	 * permission and external role), plus an untyped model for the change pane. Every model
	 * carries the admin flag. The tab pane it returns starts with no tabs, which initPaneToChange
	 * and initPaneToAdd add later.
	 */
	private Component getDownComponent(){
		MdUserEntitlementBusinessActivities mdUEAddC = new MdUserEntitlementBusinessActivities();
		mdUEAddC.initEntitlementType(EntitlementType.NOOP);
		mdUEAddC.initIsAdmin(isAdmin);
		
		MdUserEntitlementBusinessActivities mdUEAddBR = new MdUserEntitlementBusinessActivities();
		mdUEAddBR.initEntitlementType(EntitlementType.BUSINESS_ROLE);
		mdUEAddBR.initIsAdmin(isAdmin);
		
		MdUserEntitlementBusinessActivities mdUEAddITR = new MdUserEntitlementBusinessActivities();
		mdUEAddITR.initEntitlementType(EntitlementType.ITROLE);
		mdUEAddITR.initIsAdmin(isAdmin);
		
		MdUserEntitlementBusinessActivities mdUEAddPR = new MdUserEntitlementBusinessActivities();
		mdUEAddPR.initEntitlementType(EntitlementType.PERMISSION);
		mdUEAddPR.initIsAdmin(isAdmin);
		
		MdUserEntitlementBusinessActivities mdUEAddExt = new MdUserEntitlementBusinessActivities();
		mdUEAddExt.initEntitlementType(EntitlementType.EXTERNAL_ROLE);
		mdUEAddExt.initIsAdmin(isAdmin);
		
		MdUserEntitlementBusinessActivities mdUE = new MdUserEntitlementBusinessActivities();
		mdUE.initIsAdmin(isAdmin);

		entUserPaneToAddCatalog = new EntitlementUserTreeTablePaneADD(ctrl, mdUEAddC, EntitlementType.NOOP, true, isAdmin,false,true,"table.header.column.");
		entUserPaneToAddBR = new EntitlementUserTreeTablePaneADD(ctrl, mdUEAddBR, EntitlementType.BUSINESS_ROLE, true, isAdmin,false,true,"table.header.column.");
		entUserPaneToAddITR = new EntitlementUserTreeTablePaneADD(ctrl, mdUEAddITR, EntitlementType.ITROLE, true, isAdmin,false,true,"table.header.column.");
		entUserPaneToAddPR = new EntitlementUserTreeTablePaneADD(ctrl, mdUEAddPR, EntitlementType.PERMISSION, true, isAdmin,false,true,"table.header.column.");
		entUserPaneToAddExt = new EntitlementUserTreeTablePaneADD(ctrl, mdUEAddExt, EntitlementType.EXTERNAL_ROLE, true, isAdmin,false,true,"table.header.column.");
		entUserPaneToChange = new EntitlementUserTreeTablePaneCHANGE(ctrl, mdUE,null, isAdmin, true,"table.header.change.column.");
		
		// All six panes receive the same EntitlementData reference that this step holds.
		entUserPaneToAddCatalog.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddBR.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddITR.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddPR.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddExt.initEntitlementData(entitlementDataStructure);
		entUserPaneToChange.initEntitlementData(entitlementDataStructure);
		
		accessChangeTabPane = new AccessChangeTabPane(ctrl);
		return accessChangeTabPane;
	}

	/**
	 * Loads the users into the top list and sizes the vertical split to match. One, two or three
	 * users give 75, 120 or 150 pixels. Any other count, including zero or five, gives 40 percent.
	 * Resizing is skipped when the user list is hidden.
	 */
	public void initUserPane(BeanList<SwimUserBean> blUserBean){
		userPane.init(blUserBean);
		
		if (!hideUserPane()) {
			switch (blUserBean.size()) {
			case 1:
				mainComponent.setSplitPosition(75f, Extent.PX);
				break;
			case 2:
				mainComponent.setSplitPosition(120f, Extent.PX);
				break;
			case 3:
				mainComponent.setSplitPosition(150f, Extent.PX);
				break;
			default:
				mainComponent.setSplitPosition(40f, Extent.PERCENT);
				break;
			}
		}
	}
	
	/**
	 * Sets values for the "Modify" tab.
	 * 
	 * @param blUserBean the user(s).
	 */
	public void initPaneToChange(BeanList<SwimUserBean> blUserBean){
		// Add and remove buttons are disabled before loading, then users and groups are loaded,
		// and the pane is refreshed before being shown.
		entUserPaneToChange.disabilitaRemove();
		entUserPaneToChange.disabilitaAdd();
		entUserPaneToChange.init(blUserBean);
		entUserPaneToChange.initGroups(blUserBean);
		entUserPaneToChange.refresh();
		// The title is read from a freshly built AccessChangeTabPane. The change tab goes at index
		// 0, which is the index that getCurrentAddPaneContent treats as "not an add tab".
		accessChangeTabPane.addTab(new AccessChangeTabPane(null).titleToModify,
				entUserPaneToChange, "AccessChangeTabPane_change", 0);			
	}
	
	/**
	 * Loads the users into the top list and all five add panes, then chooses which add tabs to
	 * show from the activity's required data. The required-data map and its RoleOperation entry
	 * must both be present, because neither is checked for null. No add tab is created unless
	 * RoleOperation contains ASSIGN.
	 */
	public void initPaneToAdd(BeanList<SwimUserBean> blUserBean){
		userPane.init(blUserBean);
		
		entUserPaneToAddCatalog.disabilitaRemove();
		entUserPaneToAddCatalog.disabilitaAdd();
		entUserPaneToAddCatalog.init(blUserBean);
		entUserPaneToAddCatalog.initGroups(blUserBean);
		
		entUserPaneToAddBR.disabilitaRemove();
		entUserPaneToAddBR.disabilitaAdd();
		entUserPaneToAddBR.init(blUserBean);
		entUserPaneToAddBR.initGroups(blUserBean);
		
		entUserPaneToAddITR.disabilitaRemove();
		entUserPaneToAddITR.disabilitaAdd();
		entUserPaneToAddITR.init(blUserBean);
		entUserPaneToAddITR.initGroups(blUserBean);
		
		entUserPaneToAddPR.disabilitaRemove();
		entUserPaneToAddPR.disabilitaAdd();
		entUserPaneToAddPR.init(blUserBean);
		entUserPaneToAddPR.initGroups(blUserBean);
		
		entUserPaneToAddExt.disabilitaRemove();
		entUserPaneToAddExt.disabilitaAdd();
		entUserPaneToAddExt.init(blUserBean);
		entUserPaneToAddExt.initGroups(blUserBean);
			
			Map<String, List<String>> map = activityInfoBean.getRequiredData();
			List<String> roleOp = map.get(RequiredData.RoleOperation.getValue());
			List<String> consolidateCatalogValues = map.get(RequiredData.ConsolidateEntitlementCatalog.getValue());
			// Defaults to "false" when the ConsolidateEntitlementCatalog entry is absent or empty.
			// The later check is a case-sensitive comparison with "true".
			String consolidateCatalog = "false";
			if (consolidateCatalogValues != null && consolidateCatalogValues.size() > 0) {
				consolidateCatalog = consolidateCatalogValues.get(0);
			}
			if (roleOp.contains(RequiredDataValues.ASSIGN.getValue())) {
				// Either a "true" consolidate flag or an admin isAdmin value (the Long unboxed and
				// compared with 1) leads to the single catalog tab at index 1. Otherwise the tabs
				// are split by role type.
				if (!consolidateCatalog.equals("true") && isAdmin != IS_ADMIN) {
				List<String> roleTypeToUse = map.get(RequiredData.RoleTypeAssignable.getValue());
				// When RoleTypeAssignable lists types, only those tabs are added, each placed at
				// the tab pane's current component count. For example, [BUSINESSROLE, PERMISSION]
				// adds just the business and permission tabs.
				if (roleTypeToUse != null && !roleTypeToUse.isEmpty()) {
					if (roleTypeToUse.contains(RequiredDataValues.BUSINESSROLE.getValue())) {
					accessChangeTabPane.addTab(titleToAddBR,entUserPaneToAddBR,"AccessChangeTabPane_toaddBR",accessChangeTabPane.getComponentCount());						
					}
					if (roleTypeToUse.contains(RequiredDataValues.ITROLE.getValue())) {
						accessChangeTabPane.addTab(titleToAddAR,entUserPaneToAddITR,"AccessChangeTabPane_toaddAR",accessChangeTabPane.getComponentCount());						
					}
					if (roleTypeToUse.contains(RequiredDataValues.PERMISSION.getValue())) {
						accessChangeTabPane.addTab(titleToAddPR,entUserPaneToAddPR,"AccessChangeTabPane_toaddPR",accessChangeTabPane.getComponentCount());						
					}
					if (roleTypeToUse.contains(RequiredDataValues.EXTERNAL_PERMISSION.getValue())) {
						accessChangeTabPane.addTab(titleToAddExt,entUserPaneToAddExt,"AccessChangeTabPane_toaddExt",accessChangeTabPane.getComponentCount());							
					}
				} else {
				
				// With no RoleTypeAssignable list, all four typed tabs are added at fixed indices
				// 1 to 4, after the change tab at index 0.
				accessChangeTabPane.addTab(titleToAddBR,entUserPaneToAddBR,"AccessChangeTabPane_toaddBR",1);
				accessChangeTabPane.addTab(titleToAddAR,entUserPaneToAddITR,"AccessChangeTabPane_toaddAR",2);
				accessChangeTabPane.addTab(titleToAddPR,entUserPaneToAddPR,"AccessChangeTabPane_toaddPR",3);
				accessChangeTabPane.addTab(titleToAddExt,entUserPaneToAddExt,"AccessChangeTabPane_toaddExt",4);
				}
				} else {
					accessChangeTabPane.addTab(titleToAddCatalog, entUserPaneToAddCatalog, "AccessChangeTabPane_toaddCatalog", 1);
				}
			}
	}
	
	public AccessChangeTabPane getAccessChangeTabPane() {
		return this.accessChangeTabPane;
	}
	
	public void selectTabIndex(int index) {
		accessChangeTabPane.setActiveTabIndex(index);
	}
	
	/**
	 * Index 0 is the change tab, so only a selected add tab returns its content. Otherwise an
	 * empty ContentPane is returned.
	 */
	public Component getCurrentAddPaneContent() {
		if (accessChangeTabPane.getActiveTabIndex() > 0) {
		return accessChangeTabPane.getTabSelectedContent();
		}
		 return new ContentPane();
	}
	
	public AbstractBean getCurrentBean() {
		return new SwimUserBean();
	}

	/**
	 * Advancing needs the real screen and at least one pending addition, change or removal in the
	 * shared structure. For example, sizes 0, 0 and 1 allow the next step, while 0, 0 and 0 block
	 * it.
	 */
	@Override
	public boolean isValidForNextStep() {
		if(isBlankMainScreen()){
			return false;
		}
		int asize = entitlementDataStructure.getToAddSize();
		int csize = entitlementDataStructure.getToChangeSize();
		int rsize = entitlementDataStructure.getToRemoveSize();
		if(asize==0 && csize==0 && rsize==0)
			return false;
		return true;
	}
	
	/**
	 * Checks only the first child of the main screen container. It is a BlankPane until
	 * createMainScreen replaces the screen.
	 */
	private boolean isBlankMainScreen(){
		Component currentMainS = getMainScreen().getComponent(0);
		if(currentMainS!=null && currentMainS instanceof BlankPane){
			return true;
		}else{
			return false;
		}
			 
	}
	
	/**
	 * Each call rebuilds the whole screen, including new panes, before running the onload command.
	 * The shared EntitlementData field survives the rebuild.
	 */
	public void onload() {
		logger.debug("onload " + getClass());
		setMainScreen(createMainScreen());
		ctrl.execute("UserRoleWizard_onload");
	}
	
	public void onloadPrevious() {
		logger.debug("onloadPrevious " + getClass());
		// Runs a different command depending on whether the real screen was ever built, that is,
		// whether this step ever showed its entitlement panes.
		if(isBlankMainScreen()){
			ctrl.execute("UserWizard_onloadPrevious");
		}else{
			ctrl.execute("UserRoleWizard_onloadPrevious");
		}

	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return new BeanList<AbstractBean>();
	}
	
	@Override
	public void refresh() {
	}

	public void init(AbstractBean ab) {
	}

	/**
	 * Clears all six panes without null checks, so the main screen must have been built first.
	 */
	@Override
	public void clear() {
		entUserPaneToAddCatalog.clear();
		entUserPaneToAddBR.clear();
		entUserPaneToAddITR.clear();
		entUserPaneToAddPR.clear();
		entUserPaneToAddExt.clear();
		entUserPaneToChange.clear();
	}

	/**
	 * Applies to the five add panes only, and skips any pane not yet built.
	 */
	public void enableButtonAllRole(boolean isEnabled){
		if(entUserPaneToAddCatalog!=null)
			entUserPaneToAddCatalog.enableButtonAllRole(isEnabled);
		if(entUserPaneToAddBR!=null)
			entUserPaneToAddBR.enableButtonAllRole(isEnabled);
		if(entUserPaneToAddITR!=null)
			entUserPaneToAddITR.enableButtonAllRole(isEnabled);
		if(entUserPaneToAddPR!=null)
			entUserPaneToAddPR.enableButtonAllRole(isEnabled);
		if(entUserPaneToAddExt!=null)
			entUserPaneToAddExt.enableButtonAllRole(isEnabled);
	}
	
	/**
	 * Copies the values of the shared structure's to-add map into a new list. This list does not
	 * include the panes' own data.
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

	/* TASK PANE
	 * Method che crea la struttura del pane task 
	 */
	private Component createUserBusinessActivityPane() {
		try {
			taskPane = new TaskSearchPane(this.ctrl, this.mdUserTask,null,false,false);
			taskPane.disabilitaAdd();
			taskPane.disabilitaRemove();
			taskPane.disabilitaUp();
			taskPane.removeNavigationRow();
			return new GenericSingleTabPane(Messages.getString("user.task.impact"),taskPane);
		}
		catch (Throwable e) {
			e.printStackTrace();
			return new Label();
		}
	}

	
	
	/* TASK PANE
	 * Wraps the task pane in a single-column grid.
	 */
	public Component createBusinessActivityGrid() {
		Grid bAGrid = new Grid(1);
		bAGrid.setWidth(100f,Extent.PERCENT);
		bAGrid.add(createUserBusinessActivityPane());
		bAGrid.setMargin(new MarginInfo(false,false,false,true));
		return bAGrid;
	}

	
	/* TASK PANE
	 * Shows the task pane beside the main screen for a single user, otherwise collapses it.
	 */
	
	public void initUserBusinessActivityPane(BeanList<SwimUserBean> blUserBean, MdUserBusinessActivity mdUserBA) {
		if(this.isShowBusinessActivityImpactAnalisys() && blUserBean!= null && blUserBean.size()==1){
		try{
			// The model must be set before createBusinessActivityGrid, because the task pane is
			// built from it.
			this.mdUserTask = mdUserBA;
			
			mainHorizontalComponent.setSplitPosition((this.isRtl) ? 20.0f : 80.0f, Sizeable.Unit.PERCENTAGE, false);

			if (this.isRtl) {
				mainHorizontalComponent.setFirstComponent(createBusinessActivityGrid());
			} else {
				mainHorizontalComponent.setSecondComponent(createBusinessActivityGrid());
			}
			
			// The task model is initialised with a UserBean that carries only the single user's
			// id.
			UserBean initUser=new UserBean();
			initUser.setId(blUserBean.get(0).getId());
			this.mdUserTask.init(initUser);
			taskPane.refresh();
			mainComponent.setWidth("99%");
			mainComponent.setHeight("100%");
			
			
			Component c = (this.isRtl) ? mainHorizontalComponent.getFirstComponent() : mainHorizontalComponent.getSecondComponent();
			c.setHeight("100%");
		}catch(Throwable e){
		}
		}else{
			if(this.isRtl){
				mainHorizontalComponent.setSplitPosition(0.0f, Sizeable.Unit.PERCENTAGE);
			}
			else{
				mainHorizontalComponent.setSplitPosition(100.0f, Sizeable.Unit.PERCENTAGE);
			}
		}
	}
	
	/**
	 * Looks up the ShowBusinessActivity entry in the selected activity's required data, and
	 * returns whether its list contains the TRUE value. If there is no activity, or no such key,
	 * the result is false.
	 */
	private boolean isShowBusinessActivityImpactAnalisys() {
		ActivityInfoBean activityInfoBean=((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
		if(activityInfoBean!=null){
		Map<String,List<String>> requiredDataMap=activityInfoBean.getRequiredData();
		for(Map.Entry<String, List<String>> entry : requiredDataMap.entrySet()){
			if(entry.getKey().equals(RequiredData.ShowBusinessActivity.getValue())){
				List<String> showBA=entry.getValue();
				return showBA.contains(RequiredDataValues.TRUE.getValue());
			}
		}
		}
		return false;
	}
	
	/**
	 * Does nothing until the task pane exists. A selected task sets the change pane's entitlement
	 * filter to that task's entitlements. No selection, or an ExceptionConsole from the model,
	 * clears the filter. The change pane is refreshed in every case.
	 */
	public void setTaskSelected(){
		if(taskPane!=null){
			TaskBean task = (TaskBean) taskPane.getSelectedBean();
			if(task!=null){
				try {
					BeanList<SwimEntitlementBean> ent = mdUserTask.getEntitlement(task);
					entUserPaneToChange.setEntitlementTask(ent);
					entUserPaneToChange.refresh();
				} catch (ExceptionConsole e) {
					e.printStackTrace();
					entUserPaneToChange.setEntitlementTask(null);
					entUserPaneToChange.refresh();
				}
			}else{
				entUserPaneToChange.setEntitlementTask(null);
				entUserPaneToChange.refresh();
			}
		}
	}
	
	/**
	 * Drops the task filter on the change pane and refreshes it. This needs the change pane to
	 * exist.
	 */
	public void clearTaskSelected(){
		entUserPaneToChange.setEntitlementTask(null);
		entUserPaneToChange.refresh();
	}
	
	
	/*  
	 * Passes the entitlements to add and to remove to the task structure, so that the task list
	 * can be filtered by the modifications made in the user pane
	 */
	
	public void refreshBusinessActivityPane(EntitlementData entitlementDataStructure) {
		mdUserTask.setEntitlementToAddList(entitlementDataStructure.getToAddAsList());
		mdUserTask.setEntitlementToRemoveList(entitlementDataStructure.getToRemoveAsList());
		taskPane.refresh();
	}
}
