/*
 * A wizard step that shows a user table above a tab pane of entitlement panes and merges the
 * pending add, change and remove entries from those panes and from a stored EntitlementData into
 * one cart. The constructor puts up a blank pane unless the mode is SELF, and onload then builds
 * the split screen through createMainScreen. initPaneToAdd, initPaneToChange, initUserPane,
 * refreshEntitlementData, clear and getEntitlementData all dereference the panes created there, so
 * the screen must be built before any of them run. Which tabs appear depends on the required-data
 * map of the activity captured at construction. isValidForNextStep lets the wizard advance only
 * from a built screen whose merged cart holds at least one entry.
 */
package com.norterix.provisioning.component.user;

import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.component.accesschange.AccessChangeTabPane;
import com.norterix.provisioning.component.entitlement.add.EntitlementUserPaneADD;
import com.norterix.provisioning.component.entitlement.change.EntitlementUserPaneCHANGE;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.util.BlankPane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.entitlement.MdUserEntitlement;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserRoleWizardPane extends WizardStepPane {

	
    /**
     * Tab titles are read from the message bundle once per instance. initPaneToAdd uses the add
     * titles to label the tabs it inserts.
     */
    public String titleToAddCatalog = Messages.
            getString("entitlement.toadd.catalog");
    public String titleToAddBR = Messages.
            getString("entitlement.toadd.business");
    public String titleToAddAR = Messages.
            getString("entitlement.toadd.application");
    public String titleToAddPR = Messages.
            getString("entitlement.toadd.permission");
    public String titleToAddExt = Messages.
            getString("entitlement.toadd.external.permission");
    public String titleToModify = Messages.
            getString("entitlement.tochange");
    
    
    public static final String COPYRIGHT = 
    		"Licensed Materials - Property of Example Corp" + "\n" + 
    		"5725-T18" + "\n" +
    		"(C)Copyright Example Corp. 2014-2016." + "\n" +
    		"US Government Users Restricted Rights - Use, duplication or" + "\n" +
    		"disclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n\n";
    
    private static final long serialVersionUID = 2727485745128062864L;

    /**
     * createMainScreen replaces this panel on every call. initUserPane moves the divider of
     * whichever panel was built last.
     */
    private VerticalSplitPanel mainComponent = new VerticalSplitPanel();
    private UserPane userPane;
    private AccessChangeTabPane accessChangeTabPane;
    private EntitlementUserPaneADD entUserPaneToAddCatalog;
    private EntitlementUserPaneADD entUserPaneToAddBR;
    private EntitlementUserPaneADD entUserPaneToAddITR;
    private EntitlementUserPaneADD entUserPaneToAddPR;
    private EntitlementUserPaneADD entUserPaneToAddExt;
    private EntitlementUserPaneCHANGE entUserPaneToChange;
    /**
     * Starts empty and can be swapped by initEntitlementData. It is handed to the user pane and to
     * all six entitlement panes, and getEntitlementData merges its entries into the cart.
     */
    private EntitlementData entitlementDataStructure = new EntitlementData();
    /**
     * Passed to every pane model and pane, and compared with IS_ADMIN in initPaneToAdd to force a
     * single catalog tab.
     */
    private final Long isAdmin;
    private final ActivityInfoBean activityInfoBean ;

    private MdUserEntitlement mdUEAddC = new MdUserEntitlement();
    private MdUserEntitlement mdUEAddBR = new MdUserEntitlement();
    private MdUserEntitlement mdUEAddITR = new MdUserEntitlement();
    private MdUserEntitlement mdUEAddPR = new MdUserEntitlement();
    private MdUserEntitlement mdUEAddExt = new MdUserEntitlement();
    /**
     * Model of the change pane. getDownComponent gives it the admin flag, and initPaneToChange
     * sets the entitlement types it may manage.
     */
    private MdUserEntitlement mdUE = new MdUserEntitlement();
    /**
     * User mode (a.k.a. User profil (self/third part). 
     */
    public static int SELF = 0;
    /**
     * The three-argument constructor uses THIRD, so screens built that way start blank.
     */
    public static int THIRD = 1;
    /**
     * An isAdmin value equal to this makes initPaneToAdd insert only the catalog tab, whatever the
     * catalog setting.
     */
    private static final long IS_ADMIN = 1;




	/**
	 * Delegates with THIRD, so the step shows the blank pane until onload builds the real screen.
	 */
	public UserRoleWizardPane(String title, Ctrl ctrl, Long isAdmin) {
		this(title, ctrl, isAdmin, THIRD);
	}

    
    

    /**
     * Class constructor.
     */
    @SuppressWarnings("unchecked")
    public UserRoleWizardPane(String title, Ctrl ctrl, Long isAdmin, int userMode) {
       super(title, null, ctrl, null);
        // The activity is captured once. Its required data later drives hideUserPane,
        // initPaneToChange and initPaneToAdd, so later changes to the selected activity are not
        // seen through this field.
        activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
        this.isAdmin = isAdmin;
        setTooltip(Messages
                .getString("title.entitlements.tooltip"));
        // The blank pane goes in first. isBlankMainScreen detects it to block the next step and to
        // pick which previous-step command onloadPrevious runs.
        setMainScreen(createBlankScreen());
        // In SELF mode the full screen replaces the blank one right away, so the panes exist
        // before onload.
        if (userMode == SELF){
        	setMainScreen(createMainScreen() );
        }

    }

    /**
     * Builds a new cart rather than returning the stored one. Add entries come from the catalog
     * pane together with the stored structure, then from the BR, ITR, PR and Ext panes. Change and
     * remove entries come from the change pane together with the stored structure. For example, 2
     * catalog entries, 1 stored entry and 1 BR entry lead to 4 setToAdd calls; how repeated beans
     * combine is decided by EntitlementData.
     */
    public EntitlementData getEntitlementData() {
        EntitlementData entData = new EntitlementData();
        ArrayList <SwimEntitlementBean> toAdd = null;
        // Get list from Entitlement Catalog tab
        toAdd = entUserPaneToAddCatalog.getEntitlementData().getToAddAsList();
        // Stored add entries are joined to the catalog list, so the stored structure is read once
        // here and not once per pane.
        toAdd.addAll(entitlementDataStructure.getToAddAsList());
        for (Iterator iterator = toAdd.iterator(); iterator.hasNext();) {
			SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) iterator.next();
			entData.setToAdd(swimEntitlementBean);
		}
        
        // Get list from BR tab
        toAdd = entUserPaneToAddBR.getEntitlementData().getToAddAsList();
        for (Iterator iterator = toAdd.iterator(); iterator.hasNext();) {
			SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) iterator.next();
			entData.setToAdd(swimEntitlementBean);
		}

        // Get list from AR tab
        toAdd = entUserPaneToAddITR.getEntitlementData().getToAddAsList();
        for (Iterator iterator = toAdd.iterator(); iterator.hasNext();) {
			SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) iterator.next();
			entData.setToAdd(swimEntitlementBean);
		}

        // Get list from PR tab
        toAdd = entUserPaneToAddPR.getEntitlementData().getToAddAsList();
        for (Iterator iterator = toAdd.iterator(); iterator.hasNext();) {
			SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) iterator.next();
			entData.setToAdd(swimEntitlementBean);
		}

        // Get list from ext tab
        toAdd = entUserPaneToAddExt.getEntitlementData().getToAddAsList();
        for (Iterator iterator = toAdd.iterator(); iterator.hasNext();) {
            SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) iterator.next();
            entData.setToAdd(swimEntitlementBean);
        }

        // Get list from Change tab
        ArrayList <SwimEntitlementBean> toChange = null;
        // Stored change entries are merged the same way, in the change pane's list.
        toChange = entUserPaneToChange.getEntitlementData().getToChangeAsList();
        toChange.addAll(entitlementDataStructure.getToChangeAsList());
        for (Iterator iterator = toChange.iterator(); iterator.hasNext();) {
			SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) iterator.next();
			entData.setToChange(swimEntitlementBean);
		}

        // Get list from Remove
        ArrayList <SwimEntitlementBean> toRemove = null;
        // Removals are gathered only from the change pane and the stored structure; the add panes
        // contribute no removals.
        toRemove = entUserPaneToChange.getEntitlementData().getToRemoveAsList();
        toRemove.addAll(entitlementDataStructure.getToRemoveAsList());
        for (Iterator iterator = toRemove.iterator(); iterator.hasNext();) {
			SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) iterator.next();
			entData.setToRemove(swimEntitlementBean);
		}
        return entData;
    }

	/**
	 * Only the reference is replaced. Panes that already exist keep the old structure until
	 * refreshEntitlementData or a rebuild of the screen.
	 */
	public void initEntitlementData(EntitlementData entData) {
		entitlementDataStructure = entData;
	}

    /**
     * Each pane is null-checked, so this can run while the step still shows the blank pane.
     */
    public void cleanUp() {
    	if (entUserPaneToAddBR != null){
    		entUserPaneToAddBR.cleanUpColumnSelector();
    	}
    	if (entUserPaneToAddCatalog != null){
    		entUserPaneToAddCatalog.cleanUpColumnSelector();
    	}
    	if (entUserPaneToAddITR != null){
    		entUserPaneToAddITR.cleanUpColumnSelector();
    	}
    	if (entUserPaneToAddPR != null){
    		entUserPaneToAddPR.cleanUpColumnSelector();
    	}
    	if (entUserPaneToAddExt != null){
    		entUserPaneToAddExt.cleanUpColumnSelector();
    	}
    	if (entUserPaneToChange != null){
    		entUserPaneToChange.cleanUpColumnSelector();
    	}
    }

	/**
	 * Hands the stored structure to all six panes, so call it after initEntitlementData for the
	 * panes to see the new data. Unlike cleanUp, it needs the panes to exist.
	 */
	public void refreshEntitlementData(EntitlementData entData) {
		entUserPaneToAddCatalog.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddBR.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddITR.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddPR.initEntitlementData(entitlementDataStructure);
		entUserPaneToAddExt.initEntitlementData(entitlementDataStructure);
		entUserPaneToChange.initEntitlementData(entitlementDataStructure);
	}


    private Component createBlankScreen() {
        return new BlankPane(Messages.getString("cart.blank.message"));
    }
    
    /**
     * Returns true only when the activity has required data, the selected activity is punctual,
     * and the first ShowRisk value equals NoShow ignoring case. For example, a punctual activity
     * whose ShowRisk list holds the NoShow value in lower case gives true, while an empty ShowRisk
     * list or a missing key gives false.
     */
    private boolean hideUserPane(){
        Map<String, List<String>> requiredData = activityInfoBean.getRequiredData();
        if (requiredData != null){
	        String showAssessmentKey = RequiredData.ShowRisk.getValue();
	        List<String> userPaneValues = requiredData.get(showAssessmentKey);
	        ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
	        if (activityInfoBean.isPunctual()) {
		        if ((userPaneValues != null && userPaneValues.size() > 0)
		        		&& (userPaneValues.get(0).equalsIgnoreCase(RequiredDataValues.NoShow.getValue()))){
		        			return true;
		        }
	        }
        }
	    return false;
	}

    private Component createMainScreen() {
        
        // The panel is rebuilt on every call. The top pane takes 30 percent until initUserPane
        // resizes it.
        mainComponent = new VerticalSplitPanel();
        mainComponent.setSizeFull();
        mainComponent.setSplitPosition(30.0F, Sizeable.Unit.PERCENTAGE);
        mainComponent.addComponent(getTopComponent());
        mainComponent.addComponent(getDownComponent());
		// When the user pane is hidden, only the tab pane is returned. The full panel is still
		// built, so userPane and the entitlement panes exist in both cases.
		if (hideUserPane())
			return mainComponent.getSecondComponent();
		else
			return mainComponent;

    }

    /**
     * Builds a read-only user table with no selection and no sorting. It shares the stored
     * structure with the entitlement panes.
     */
    private UserPane getTopComponent() {

    	boolean isSortingEnabled=false;
        userPane = new UserPane(ctrl, null, true,
        		DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, isSortingEnabled);
        userPane.setSelezioneMultipla(false);
        userPane.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);

        userPane.initEntitlementData(entitlementDataStructure);
        
        return userPane;

    }


    public UserPane getUserPane() {
    	return this.userPane;
    }

	public EntitlementUserPaneADD getEntitlementUserPaneToAddCatalog() {
		return entUserPaneToAddCatalog;
	}
	
	public EntitlementUserPaneADD getEntitlementUserPaneToAddBR() {
		return entUserPaneToAddBR;
	}
	
	public EntitlementUserPaneADD getEntitlementUserPaneToAddITR() {
		return entUserPaneToAddITR;
	}

	public EntitlementUserPaneADD getEntitlementUserPaneToAddPR() {
		return entUserPaneToAddPR;
	}


	public EntitlementUserPaneADD getEntitlementUserPaneToAddExtPR() {
		return entUserPaneToAddExt;
	}


	public EntitlementUserPaneCHANGE getEntitlementUserPaneToChange() {
		return entUserPaneToChange;
	}


	/**
	 * Reaches through the change pane, so it fails before the screen is built.
	 */
	public EntitlementAccountDetailPane getAccountDetailsPane() {
		return entUserPaneToChange.getAccountDetailsPane();
	}
	
    /**
     * Gives each add pane its own model, typed to match that pane, with the catalog using NOOP,
     * and reuses the mdUE field for the change pane. Every pane gets the shared stored structure
     * and a header key prefix; the change pane's prefix differs from the add panes'. The tab pane
     * is returned here, while the panes are placed into it later by initPaneToAdd and
     * initPaneToChange.
     */
    private Component getDownComponent() {

		MdUserEntitlement mdUEAddC = new MdUserEntitlement();
		mdUEAddC.initEntitlementType(EntitlementType.NOOP);
		mdUEAddC.initIsAdmin(isAdmin);

		MdUserEntitlement mdUEAddBR = new MdUserEntitlement();
		mdUEAddBR.initEntitlementType(EntitlementType.BUSINESS_ROLE);
		mdUEAddBR.initIsAdmin(isAdmin);

		MdUserEntitlement mdUEAddITR = new MdUserEntitlement();
		mdUEAddITR.initEntitlementType(EntitlementType.ITROLE);
		mdUEAddITR.initIsAdmin(isAdmin);

		MdUserEntitlement mdUEAddPR = new MdUserEntitlement();
		mdUEAddPR.initEntitlementType(EntitlementType.PERMISSION);
		mdUEAddPR.initIsAdmin(isAdmin);

		MdUserEntitlement mdUEAddExt = new MdUserEntitlement();
		mdUEAddExt.initEntitlementType(EntitlementType.EXTERNAL_ROLE);
		mdUEAddExt.initIsAdmin(isAdmin);

        // mdUE gets only the admin flag here. Its entitlement types are set later in
        // initPaneToChange, before the change pane is refreshed.
        mdUE.initIsAdmin(isAdmin);

        entUserPaneToAddCatalog = new EntitlementUserPaneADD(ctrl, mdUEAddC, EntitlementType.NOOP,
				true, isAdmin, false, true);
        entUserPaneToAddBR = new EntitlementUserPaneADD(ctrl, mdUEAddBR, EntitlementType.BUSINESS_ROLE,
				true, isAdmin, false, true);
        entUserPaneToAddITR = new EntitlementUserPaneADD(ctrl, mdUEAddITR, EntitlementType.ITROLE,
				true, isAdmin, false, true);
        entUserPaneToAddPR = new EntitlementUserPaneADD(ctrl, mdUEAddPR, EntitlementType.PERMISSION,
				true, isAdmin, false, true);
        entUserPaneToAddExt = new EntitlementUserPaneADD(ctrl, mdUEAddExt, EntitlementType.EXTERNAL_ROLE,
                true, isAdmin, false, true);
        entUserPaneToChange = new EntitlementUserPaneCHANGE(ctrl, mdUE, null, isAdmin, true);

        // Every pane receives the same structure, so data loaded through initEntitlementData
        // before this point reaches all of them.
        entUserPaneToAddCatalog.initEntitlementData(entitlementDataStructure);
        entUserPaneToAddBR.initEntitlementData(entitlementDataStructure);
        entUserPaneToAddITR.initEntitlementData(entitlementDataStructure);
        entUserPaneToAddPR.initEntitlementData(entitlementDataStructure);
        entUserPaneToAddExt.initEntitlementData(entitlementDataStructure);
        entUserPaneToChange.initEntitlementData(entitlementDataStructure);

        entUserPaneToAddCatalog.setSuffisso("table.header.column.");
        entUserPaneToAddBR.setSuffisso("table.header.column.");
        entUserPaneToAddITR.setSuffisso("table.header.column.");
        entUserPaneToAddPR.setSuffisso("table.header.column.");
        entUserPaneToAddExt.setSuffisso("table.header.column.");
        entUserPaneToChange.setSuffisso("table.header.change.column.");

        // Kept in a field so initPaneToAdd, initPaneToChange and the tab-selection methods work on
        // this exact instance.
        accessChangeTabPane = new AccessChangeTabPane(ctrl);

        return accessChangeTabPane;

    }
    
    /**
     * Loads the users into the table and sizes the top pane by user count: 1 gives 75 px, 2 gives
     * 120 px, 3 gives 150 px, and 0 or 4 or more gives 40 percent.
     */
    public void initUserPane(BeanList<SwimUserBean> blUserBean) {
        userPane.init(blUserBean);
        switch (blUserBean.size()) {
            case 1:
                mainComponent.setSplitPosition(75.0F, Extent.PX);
                break;
           
            case 2:
                mainComponent.setSplitPosition(120.0F, Extent.PX);
                break;
            
            case 3:
                mainComponent.setSplitPosition(150.0F, Extent.PX);
                break;
            
            default:
                mainComponent.setSplitPosition(40.0F, Extent.PERCENT);
                break;
        }
    }

    /**
     * Loads the change pane for the given users and inserts it as the first tab. The activity's
     * required-data map is read without a null check, so it must be present on this path.
     */
    public void initPaneToChange(BeanList<SwimUserBean> blUserBean) {
    	entUserPaneToChange.disabilitaRemove();
    	entUserPaneToChange.disabilitaAdd();
        entUserPaneToChange.init(blUserBean);
        entUserPaneToChange.initGroups(blUserBean);
        
		// Set allowed type of entitlement to manage
        List<Long> entitlementTypes = new ArrayList<Long>();
		Map<String, List<String>> map = activityInfoBean.getRequiredData();
    	List<String> roleTypeModifiableRemoveble = map.get(RequiredData.RoleTypeRemovebleModifiable.getValue());

    	// A missing RoleTypeRemovebleModifiable entry allows all four types. A list holding only
    	// the ITROLE value yields just EntitlementType.ITROLE's code, and an empty list yields no
    	// types.
    	if ( roleTypeModifiableRemoveble == null ||	roleTypeModifiableRemoveble.contains(RequiredDataValues.BUSINESSROLE.getValue())) {
    		entitlementTypes.add(EntitlementType.BUSINESS_ROLE.getCode());
    	}
        if ( roleTypeModifiableRemoveble == null ||	roleTypeModifiableRemoveble.contains(RequiredDataValues.ITROLE.getValue())) {
        	entitlementTypes.add(EntitlementType.ITROLE.getCode());
        }
        if ( roleTypeModifiableRemoveble == null ||	roleTypeModifiableRemoveble.contains(RequiredDataValues.PERMISSION.getValue())) {
        	entitlementTypes.add(EntitlementType.PERMISSION.getCode());
        }
        if ( roleTypeModifiableRemoveble == null ||	roleTypeModifiableRemoveble.contains(RequiredDataValues.EXTERNAL_PERMISSION.getValue())) {
        	entitlementTypes.add(EntitlementType.EXTERNAL_ROLE.getCode());
        }
    	// The allowed types are set on the model before refresh, so the refreshed pane uses them.
    	mdUE.initEntitlementTypes ( entitlementTypes);
    	entUserPaneToChange.refresh();

        // Insert change tab at the beginning
        accessChangeTabPane.addTab(new AccessChangeTabPane(null).titleToModify, entUserPaneToChange, "AccessChangeTabPane_change", 0);
    }

    /**
     * Loads the users into the table and all five add panes, then inserts add tabs only when
     * RoleOperation contains the ASSIGN value. Without that value the panes are loaded but never
     * shown.
     */
    public void initPaneToAdd(BeanList<SwimUserBean> blUserBean) {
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


        // As in initPaneToChange, the required-data map must be present here.
        Map<String, List<String>> map = activityInfoBean.getRequiredData();
    	List<String> roleOp = map.get(RequiredData.RoleOperation.getValue());

		// Read whether the entitlement catalog is consolidated into a single tab
    	List<String> consolidateCatalogValues = map.get(RequiredData.ConsolidateEntitlementCatalog.getValue());
    	// Only the first value counts, and only the exact, case-sensitive string "true" turns
    	// consolidation on; a missing or empty entry keeps the default.
    	String consolidateCatalog = "false";
    	if (consolidateCatalogValues != null && consolidateCatalogValues.size() > 0){
    		consolidateCatalog = consolidateCatalogValues.get(0);
    	}
    	
    	if (roleOp != null && roleOp.contains(RequiredDataValues.ASSIGN.getValue()) ) {

	    	// Either condition inserts one catalog tab at index 1, and the per-type panes stay
	    	// hidden. isAdmin is unboxed for the comparison, so it must not be null on this path.
	    	if (consolidateCatalog.equals("true") || isAdmin == UserRoleWizardPane.IS_ADMIN ){
	        	// Insert catalog add panel
	            accessChangeTabPane.addTab(titleToAddCatalog, entUserPaneToAddCatalog, "AccessChangeTabPane_toaddCatalog", 1);
	    	} else {
		    	// The ITOpenFilterOperation list only opens the filters of the ITR and PR panes,
		    	// and only when it contains "true".
		    	List<String> roleTypeToUse = map.get(RequiredData.RoleTypeAssignable.getValue());
		    	List<String> openFilters = map.get(RequiredData.ITOpenFilterOperation.getValue());
		    	
		    	// With a non-empty list, each listed type gets its tab appended after the current
		    	// last tab, in the order BR, ITR, PR, Ext. Unlisted types get no tab. A missing or
		    	// empty list instead inserts all four tabs at fixed indexes 1 to 4.
		    	if (roleTypeToUse != null && !roleTypeToUse.isEmpty()){
		    		//Bussiness role  available
			        if ( roleTypeToUse.contains(RequiredDataValues.BUSINESSROLE.getValue())) {
			        	// add tab
				        accessChangeTabPane.addTab(titleToAddBR, entUserPaneToAddBR, "AccessChangeTabPane_toaddBR", accessChangeTabPane.getComponentCount());
			        }
		
			        //IT role  available
			        if ( roleTypeToUse.contains(RequiredDataValues.ITROLE.getValue())) {
		        		if (openFilters != null && openFilters.contains(Boolean.TRUE.toString())){
		        			entUserPaneToAddITR.openFilters();
		        		}
			        	// add tab
				        accessChangeTabPane.addTab(titleToAddAR, entUserPaneToAddITR, "AccessChangeTabPane_toaddAR", accessChangeTabPane.getComponentCount());
			        }
		
			        //permission  available
			        if ( roleTypeToUse.contains(RequiredDataValues.PERMISSION.getValue())) {
		        		if (openFilters != null && openFilters.contains(Boolean.TRUE.toString())){
		        			entUserPaneToAddPR.openFilters();
		        		}
			        	// add tab
				        accessChangeTabPane.addTab(titleToAddPR, entUserPaneToAddPR, "AccessChangeTabPane_toaddPR", accessChangeTabPane.getComponentCount());
			        }

			        //external permission  available
			        if ( roleTypeToUse.contains(RequiredDataValues.EXTERNAL_PERMISSION.getValue())) {
			        	// add tab
				        accessChangeTabPane.addTab(titleToAddExt, entUserPaneToAddExt, "AccessChangeTabPane_toaddExt", accessChangeTabPane.getComponentCount());
			        }
		    	}
		        else {
		        	// Insert all add panels
			        accessChangeTabPane.addTab(titleToAddBR, entUserPaneToAddBR, "AccessChangeTabPane_toaddBR", 1);
			        accessChangeTabPane.addTab(titleToAddAR, entUserPaneToAddITR, "AccessChangeTabPane_toaddAR", 2);
			        accessChangeTabPane.addTab(titleToAddPR, entUserPaneToAddPR, "AccessChangeTabPane_toaddPR", 3);
			        accessChangeTabPane.addTab(titleToAddExt, entUserPaneToAddExt, "AccessChangeTabPane_toaddExt", 4);
			        
		        }
		        

	    	}
        }

    }


  

	/**
	 * @return the accessChangeTabPane
	 */
	public AccessChangeTabPane getAccessChangeTabPane() {
		return accessChangeTabPane;
	}


	/**
	 * Index 0 is the change tab once initPaneToChange has run.
	 */
	public void selectTabIndex(int index) {
		accessChangeTabPane.setActiveTabIndex(index);
	}

	/**
	 * Positive indexes are treated as add tabs. Index 0, the change tab, gets a new empty
	 * ContentPane instead of its content.
	 */
	public Component getCurrentAddPaneContent() {
		if (accessChangeTabPane.getActiveTabIndex() > 0) {
			return accessChangeTabPane.getTabSelectedContent();
		} else {
			return new ContentPane();
		}
	}

    public AbstractBean getCurrentBean() {
		// Each call returns a new, empty bean.
		return new SwimUserBean();
    }

    /**
     * Counts the cart as getEntitlementData merges it from the stored structure and every tab.
     */
    @Override
    public boolean isValidForNextStep() {
    	// The blank check comes first because getEntitlementData would dereference panes that do
    	// not exist on the blank screen.
    	if (isBlankMainScreen()){
    		return false;
    	}
    	EntitlementData cart = getEntitlementData();
    	int asize = cart.getToAddSize();
    	int csize = cart.getToChangeSize();
    	int rsize = cart.getToRemoveSize();
    	// The step is valid only when at least one list is non-empty. For example, sizes 0, 0 and
    	// 1 (one removal) pass, while 0, 0 and 0 fail.
    	if (asize == 0 && csize == 0 && rsize == 0){
    		return false;
    	}
        return true;
    }

    private boolean isBlankMainScreen(){
    	// Only the first component of the main screen is checked, which is where setMainScreen
    	// places the blank pane or the split screen.
    	Component currentMainS = getMainScreen().getComponent(0);
    	if ( currentMainS != null && currentMainS instanceof BlankPane){
    		return true;
    	}
    	return false;
    }

    /**
     * onload.
     */
    public void onload() {
    	
        logger.debug("onload " + this.getClass());
        // Each call rebuilds the whole screen, creating new panes and a new tab pane. The panes
        // pick up the stored structure again, and the controller command runs after the new screen
        // is in place.
        setMainScreen(createMainScreen() );

        ctrl.execute("UserRoleWizard_onload");        
    }
    
    
    /**
     * onloadPrevious.
     */
    public void onloadPrevious() {
    	
        logger.debug("onloadPrevious " + this.getClass());

        // From a blank screen the previous-step command of the user wizard runs; otherwise the
        // role wizard's own command runs.
        if (isBlankMainScreen()){
            ctrl.execute("UserWizard_onloadPrevious");
        }
        else {
            ctrl.execute("UserRoleWizard_onloadPrevious");
        }
    }


    /**
     * Returns an empty bean list.
     */
    public BeanList<AbstractBean> getCurrentBeanList() {

    	return new BeanList<AbstractBean>();
    }


    /**
     * Copies only the stored structure's add entries into a new list. Unlike getEntitlementData,
     * it does not read the panes.
     */
    public List<SwimEntitlementBean> getToAddList (){
    	List<SwimEntitlementBean> entList = new  ArrayList<SwimEntitlementBean >();
    	entList.addAll(entitlementDataStructure.getToAdd().values());
    	return entList;
    }

    /**
     * Copies the stored structure's remove entries into a new list, leaving the panes unread.
     */
    public List<SwimEntitlementBean> getToRemoveList (){
    	List<SwimEntitlementBean> entList = new  ArrayList<SwimEntitlementBean >();
    	entList.addAll(entitlementDataStructure.getToRemove().values());
    	return entList ;
    }

    /**
     * Copies the stored structure's change entries into a new list, leaving the panes unread.
     */
    public List<SwimEntitlementBean> getToChangeList (){
    	List<SwimEntitlementBean> entList = new  ArrayList<SwimEntitlementBean >();
    	entList.addAll(entitlementDataStructure.getToChange().values());
    	return entList ;
    }
    
    @Override
    public void refresh() {
    }

	public void init(AbstractBean ab) {
	}

	/**
	 * Clears all six panes without null checks, so the screen must already be built.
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
	 * Null-checked, so it can run before the screen exists. The change pane is not touched.
	 */
	public void enableButtonAllRole(boolean isEnabled) {
		if (entUserPaneToAddCatalog != null) { 
			entUserPaneToAddCatalog.enableButtonAllRole(isEnabled);
		}
		if (entUserPaneToAddBR != null) { 
			entUserPaneToAddBR.enableButtonAllRole(isEnabled);
		}
		if (entUserPaneToAddITR != null) { 
			entUserPaneToAddITR.enableButtonAllRole(isEnabled);
		}
		if (entUserPaneToAddPR != null) { 
			entUserPaneToAddPR.enableButtonAllRole(isEnabled);
		}
		if (entUserPaneToAddExt != null) { 
			entUserPaneToAddExt.enableButtonAllRole(isEnabled);
		}
	}
	
}
