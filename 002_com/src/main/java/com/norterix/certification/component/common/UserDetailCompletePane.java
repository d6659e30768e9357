/*
 * Builds a display-only tabbed view of one user. The constructor stores the beans, and
 * createTabDetail reloads the user and adds tabs in this order: details, extended data, accounts,
 * activities, rights, hierarchy, history. Details, accounts and history are always added once the
 * user is reloaded. The others appear only when their data is non-empty, or, for hierarchy, when a
 * review bean was given. If the reload fails or finds nothing, no tab pane is added and the pane
 * stays empty. The two-argument constructor passes a null review bean, so it never shows the
 * hierarchy tab.
 */
package com.norterix.certification.component.common;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.component.reviewer.common.ActivityTablePane;
import com.norterix.certification.ctrl.history.ReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.common.MdActivity;
import com.norterix.certification.model.common.MdIActivity;
import com.norterix.certification.model.common.MdUserUtil;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.jaldefen.pm.console.component.rights.EntitlementRightTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.DatiEsterniPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.DetailsUserAccountTablePane;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntitlementRightsTree;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.jaldefen.pm.console.model.user.ModExtDati;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.HashMap;

public class UserDetailCompletePane extends ContentPane
{
	/**
	 * Marked transient, so the logger is not part of the serialized state.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
            + "\n";
    
    private static final long serialVersionUID = -2503793560509555038L;

    private Ctrl ctrl;
    private UserBean userBean;
    
    private EmploymentReviewBean entRevBean;
    
    /**
     * Each tab has a localized caption paired with a fixed event name; both are passed together to
     * addTab.
     */
    private String userDetails = Messages.getString("user.tab.details");
    private final String EVENT_USER_DETAILS = "User_Details";

    private String userExtData = Messages.getString("user.tab.extdata");
    private final String EVENT_USER_EXTENDED_DATA = "User_Extended_data";
    
    private String userActvt = Messages.getString("user.tab.activities");
    private final String EVENT_USER_ACTVT = "User_Actvt";
    
    private String userAccount = Messages.getString("user.tab.accounts");
    private final String EVENT_USER_ACCOUNT = "User_Account";

    private String userRights = Messages.getString("user.tab.rights");
    private final String EVENT_USER_RIGHTS = "User_Rights";
    
    private String userHistory = Messages.getString("user.tab.history");
    private final String EVENT_USER_HISTORY = "User_History";

    private String userHierarchy = Messages.getString("campaign.reviewers.button.hierarchy.info");
    private final String EVENT_USER_HIERARCHY = "User_Hierarchy";

    public UserDetailCompletePane(EmploymentReviewBean entRevBean, UserBean userBean, Ctrl ctrl)
    {
    	this.entRevBean=entRevBean;
    	this.userBean=userBean;
        this.ctrl = ctrl;
        
        // createTabDetail returns null when the user lookup fails, in which case nothing is added.
        DynamicTabPane tabs = createTabDetail();
        if (tabs != null)
            add(tabs);
    }
     
    public UserDetailCompletePane(UserBean userBean, Ctrl ctrl)
    {
    	this(null, userBean, ctrl);
    }
    
   
    private DynamicTabPane createTabDetail()
    {
		MdUserUtil mdUserUtil = new MdUserUtil();
		try
		{
			// Reloads the user so every tab works on the stored bean rather than the one passed
			// in; only the first result is used. On failure an error dialog is shown and no tabs
			// are built; when no user is found, no tabs are built either.
			mdUserUtil.init(userBean);
			BeanList bl = mdUserUtil.find(null, new Paging(2));
			if (bl == null || bl.isEmpty())
			{
				logger.error("User not found during find user");
				return null;
			}
			userBean = (UserBean) bl.get(0);
		}
		catch (ExceptionConsole e)
		{
			logger.error("Error during find user", e);
			Util.showExceptionDialog(e);
			return null;
		}
		
        DynamicTabPane entTab = new DynamicTabPane(ctrl);
        	
        
        // Built from the reloaded bean, not the one passed in, and marked not editable.
        PersonDetailPane pd = new PersonDetailPane(userBean, false);
        entTab.addTab(userDetails, pd, EVENT_USER_DETAILS);




		MdUserRole modUserRole = new MdUserRole();
		modUserRole.init(userBean);
		BeanList entitlementsUser = null;
		
		try
		{
			// A failed entitlement lookup is only logged. entitlementsUser stays null, so the
			// rights tree below is not initialized.
			entitlementsUser = modUserRole.find(null, new Paging(200));
		}
		catch (ExceptionConsole e)
		{
			logger.error("Error during find user entitlement", e);
		}
        





        
		ModExtDati modExtDate = new ModExtDati();
		modExtDate.initOnlyVisible(true);
		modExtDate.init(userBean);
		DatiEsterniPane datiEsterni = new DatiEsterniPane(ctrl, modExtDate, true);

		try
		{
			// This lookup serves only to check that data exists. The tab is refreshed and added
			// only for a non-empty result, and a failure is logged and skips the tab.
			BeanList bl = modExtDate.find(null, null);

			if (bl != null && !bl.isEmpty())
			{
				datiEsterni.refresh();
				
		        entTab.addTab(userExtData, datiEsterni, EVENT_USER_EXTENDED_DATA);
			}

		}
		catch (ExceptionConsole e)
		{
			logger.error("Error during find external user data", e);
		}
		

		MdUserAccount mdUserAccount = new MdUserAccount();
		mdUserAccount.init(userBean);
		
		DetailsUserAccountTablePane accountPane = new DetailsUserAccountTablePane(ctrl, mdUserAccount);
		// The accounts table is made read-only: its button row is hidden, add and remove are
		// disabled and selection is off. It is loaded before the tab is added.
		accountPane.hideButtonRow(true);
		accountPane.refresh();
		accountPane.disabilitaAdd();
		accountPane.disabilitaRemove();
		accountPane.setSelectionEnabled(false);
		
        entTab.addTab(userAccount, accountPane, EVENT_USER_ACCOUNT);

		MdActivity mdActvt = new MdActivity();
		// An activities tab is added only when at least one task is found. The tasks are copied
		// into an MdIActivity model that the table reads.
		BeanList<TaskBean> blTask = mdActvt.findUserTask(userBean);
		
		if(blTask != null && blTask.size() > 0)
		{
			MdIActivity mdEntAct = new MdIActivity();
			mdEntAct.insertBL(blTask);
			
			ActivityTablePane actvtTable = new ActivityTablePane(mdEntAct,  false);
			actvtTable.setSelectionEnabled(false);
			actvtTable.refresh();

			entTab.addTab(userActvt, actvtTable, EVENT_USER_ACTVT);
		}
        

        MdEntitlementRightsTree mdEntitlementRightsTree = new MdEntitlementRightsTree();
        EntitlementRightTreeTablePane entRightTree = new EntitlementRightTreeTablePane(mdEntitlementRightsTree, ctrl, true);
    	
    	// The tree is initialized and refreshed only when entitlements were found. An init failure
    	// is logged and the tree is still refreshed.
    	if(userBean!=null && entitlementsUser!=null)
    	{
    		mdEntitlementRightsTree.init(userBean);
    		
    		try
			{
    			mdEntitlementRightsTree.initEntitlementList(entitlementsUser);
			}
			catch (ExceptionConsole e)
			{
				logger.error(e);
			}
    		
    		entRightTree.refresh();
    	}
    	
		// Gathers the attributes of every entitlement in the tree model into one list. The rights
		// tab is added only when that list has at least one attribute.
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> pMap = ((MdEntitlementRightsTree)entRightTree.getModel()).getMap();
		BeanList<ServiceAttributeBean> blRights = new BeanList<ServiceAttributeBean>();
		
		pMap.values();
		for (EntitlementBean profile : pMap.keySet())
		{
			blRights.addAll(pMap.get(profile));
		}
		
		if(blRights != null && !blRights.isEmpty())
			entTab.addTab(userRights, entRightTree, EVENT_USER_RIGHTS);
    	
		// Present only when a review bean was supplied.
		HierarchyDetailPane hierDetailsPane = initHierarchyDetailsPane();
		if(hierDetailsPane != null)
		{
			entTab.addTab(userHierarchy, hierDetailsPane, EVENT_USER_HIERARCHY);
		}
		
		// The empty history pane is handed to a ReviewHistoryCtrl along with the user; the
		// controller instance is not kept here.
		ContentPane history = new ContentPane();
		new ReviewHistoryCtrl(history, userBean);
        entTab.addTab(userHistory, history, EVENT_USER_HISTORY);
        
    	return entTab;
    }

    /**
     * Copies the review's hierarchy name, id and description into a new HierarchyBean for the
     * pane. Returns null without a review bean.
     */
    private HierarchyDetailPane initHierarchyDetailsPane()
    {
		if(entRevBean!=null)
    	{
			HierarchyBean hBean = new HierarchyBean();
			hBean.setName(entRevBean.getHierarchy_name());
			hBean.setId(entRevBean.getHierarchy_id());
			hBean.setDescription(entRevBean.getHierarchy_description());
	        HierarchyDetailPane hd = new HierarchyDetailPane(hBean);
			return hd; 
    	}
		return null;
    }

}
