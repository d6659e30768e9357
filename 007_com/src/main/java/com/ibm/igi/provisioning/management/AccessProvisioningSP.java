/*
 * Builds the request-center start pane: it turns the current user's roles and permissions into
 * menus, selects a starting entry, and opens the matching wizard when a menu item fires. setHome
 * splits the items into a "self" menu (entries whose user or delegant scope is PUNCTUAL) and an
 * "others" menu, sets currentRole, the switch button and the title, then selects either the item
 * named by the "menu"/"item" session attributes or the first menu. Every item id has the form
 * role@context/permission. actionPerformedExtension parses that id, loads the activity info,
 * stores the permission and bean on the application, and hands the cleared right-hand ContentPane
 * to a controller chosen by context and functionality. A switch-profile event toggles currentRole
 * between the two menus and releases the access-request wizards kept in fields.
 */
package com.ibm.igi.provisioning.management;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.backend.util.enums.UserScopeTypes;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.LinkedActivityBean;
import com.norterix.provisioning.ctrl.accessrequest.CtrlAccessRequestWithBusinessActivityWizard;
import com.norterix.provisioning.ctrl.accessrequest.CtrlAccessRequestWizard;
import com.norterix.provisioning.ctrl.account.CtrlAccountChangeWizard;
import com.norterix.provisioning.ctrl.account.CtrlAccountManagementCreateWizard;
import com.norterix.provisioning.ctrl.account.CtrlAccountManagementUpdateWizard;
import com.norterix.provisioning.ctrl.delegation.CtrlDelegationWizard;
import com.norterix.provisioning.ctrl.entitlement.create.CtrlEntitlementCreateWizard;
import com.norterix.provisioning.ctrl.entitlement.modify.CtrlEntitlementModifyWizard;
import com.norterix.provisioning.ctrl.request.CtrlEscalationRequest;
import com.norterix.provisioning.ctrl.request.CtrlRequest;
import com.norterix.provisioning.ctrl.request.CtrlViewRequest;
import com.norterix.provisioning.ctrl.user.creation.CtrlATWizard;
import com.norterix.provisioning.ctrl.user.update.CtrlUserUpdateWizard;
import com.norterix.provisioning.model.info.MdInfo;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.enumerations.UserRole;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.WrappedSession;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class AccessProvisioningSP extends StartPane {
    /** Field COPYRIGHT */
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /** Field serialVersionUID */
    private static final long serialVersionUID = 1896558561262693913L;

    private Map authorization;
    /**
     * Id of the role menu in use, compared with UserRole names when switching; it starts empty so
     * the first setHome knows it must choose a default.
     */
    private String currentRole = new String();
    /**
     * roleM collects items meant for acting on other users; roleS collects items whose user or
     * delegant scope is PUNCTUAL.
     */
    private MenuCI roleM;
    private MenuCI roleS;

    /**
     * Only the access-request wizards are kept in fields, so cleanUp can release them on a profile
     * switch; the other controllers are created and not retained.
     */
    CtrlAccessRequestWithBusinessActivityWizard ctrlARWithBZ = null;
    CtrlAccessRequestWizard ctrlAR = null;

    @Override
    public boolean setHome() {
        setEnabled(true);
    	
        
        ((APConsole) APConsole.getApp()).setupRolePermissionMap();
        // The role/permission map is rebuilt first so the lookups below see current data;
        // permContext is a LinkedHashMap, so its key order fixes the order of the menu items.
        LinkedHashMap<String, LinkedActivityBean> permContext = ((APConsole) APConsole.getApp()).getPermissionLinkedActivityMap();
        
        roleM = new MenuCI(UserRole.OTHERS.getName(),""); 
        roleS = new MenuCI(UserRole.SELF.getName(),"");
        roleM.setVisible(false);
        roleS.setVisible(false);
    	
        // Maps each permission key to the roles that grant it. The first granting role always
        // records the key; later roles are appended only when the linked activity is DIRECT.
        // Example: permission P granted by roles A then B gives [A, B] if P is DIRECT, otherwise
        // just [A].
        Map<String, List<String>> permissions = new LinkedHashMap<String, List<String>>();
        for (String current : ((APConsole) APConsole.getApp()).getRoles()) { // Tutti i ruoli a sinistra con sotto le relative permission
            LinkedHashSet<String> toIterate = new LinkedHashSet<String> (permContext.keySet());
            for (String currentKeyMap: toIterate) {
                if (((APConsole) APConsole.getApp()).getPermissionsByRole(current).contains(currentKeyMap) && ( !permissions.containsKey(currentKeyMap) || permContext.get(currentKeyMap).getType() == ProcessType.DIRECT) ) {
                    
                    ArrayList<String> tempList = new ArrayList<String>();
                    if(permissions.containsKey(currentKeyMap)) {
                    	permissions.get(currentKeyMap).add(current);
                    } else {
                    	tempList.add(current);
                    	permissions.put(currentKeyMap, tempList); 
                    }    
                }
            }
        }
        
        // Each (permission, role) pair kept above becomes one menu item, placed in either the self
        // or the others menu.
        for(String currentPerm : permissions.keySet()) {
        	
        	ArrayList<String> tempList = new ArrayList<String>();
        	tempList.addAll(permissions.get(currentPerm));
        	for (String current :tempList)  {
        		if(permContext != null && !permContext.isEmpty()) {
                    ItemCI perM = null;
                    try {
                        
                        // Both scopes are looked up by numeric code. The item goes to the self
                        // menu when the user scope resolves and either scope is PUNCTUAL; an
                        // unresolved user scope always sends it to the others menu.
                        UserScopeTypes types = UserScopeTypes.get((long) permContext.get(currentPerm).getUserScope());
                        UserScopeTypes delTypes = UserScopeTypes.get((long) permContext.get(currentPerm).getdelegantScope());
                        
                        if(types != null && (types == UserScopeTypes.PUNCTUAL || delTypes == UserScopeTypes.PUNCTUAL)) {
                            // Id example: role "R1", context USER_ACCESS_REQUEST and permission
                            // "GEN/Req" give "R1@USER_ACCESS_REQUEST/GEN/Req", which
                            // actionPerformedExtension later parses. The role is passed as
                            // additional info so duplicate labels can show it.
                            perM = new ItemCI(current + "@" + permContext.get(currentPerm).getContext()+"/" +currentPerm,permContext.get(currentPerm).getLabel(),current);
                            perM.setToolTipText(permContext.get(currentPerm).getDescription());
                            roleS.add(perM);
                            
                        } else {
                        	perM = new ItemCI(current + "@" + permContext.get(currentPerm).getContext()+"/" +currentPerm,permContext.get(currentPerm).getLabel(),current);
                            perM.setToolTipText(permContext.get(currentPerm).getDescription());
                            roleM.add(perM);
                        }	                        
                    } catch (Exception e) {
                        // A failure on one permission is logged and skipped; the remaining items
                        // are still built.
                        logger.error("Unable to build the menu item for permission " + currentPerm, e);
                    }       
        		}
        	}
        }
        
        // The self menu wins the initial role whenever it has items; the others menu is chosen
        // only if currentRole is still empty. The switch button is hidden whenever either menu is
        // empty, because switching needs both.
        boolean hasSelfActivity = true;
        
        if (!roleS.getItems().isEmpty()) {
            if ( (currentRole.isEmpty() || currentRole == null) ) {
            // This is the first time we access this codeline; 
            // we should initialize the current role

               currentRole = roleS.getId();
               // The caption offers the opposite side, while the title names the side now shown.
               switchButton.setCaption(Messages.getCommonString("common.request.center.switch.manage.others"));
               applicationTitle.setText(applicationTitle.getText() + " " + Messages.getCommonString("common.request.center.switch.title.self"));
            }
        }
        else {
            hasSelfActivity = false;
            switchButton.setVisible(false);
        }
        if (!roleM.getItems().isEmpty()) {
            if ( (currentRole.isEmpty() || currentRole == null)) {
            // This is the first time we access this codeline; 
            // we should initialize the current role

                currentRole = roleM.getId();
                // With only the others menu present, the title gets the others suffix and the
                // switch stays hidden.
                if (!hasSelfActivity) {
                    switchButton.setVisible(false);
                    applicationTitle.setText(applicationTitle.getText() + " " + Messages.getCommonString("common.request.center.switch.title.others"));
                }               
            }
            
        }
        else {
            switchButton.setVisible(false);
        }

        // Labels are disambiguated before the menus are added, so the added menus show the final
        // text.
        resolveDuplicateMenuLabels(roleS);
        resolveDuplicateMenuLabels(roleM);

        // Empty menus are never added to the menu bar.
        if (!roleS.getItems().isEmpty())
            menuNew.addMenu(roleS);
        if (!roleM.getItems().isEmpty())
            menuNew.addMenu(roleM);
                
        // The requested menu and item are read once and then cleared, so a later setHome without
        // new attributes falls back to the first menu.
        WrappedSession session = Console.getActive().getSession().getSession();
        String menu = (String)session.getAttribute("menu");
        String item = (String)session.getAttribute("item");
        session.setAttribute("menu", null);
        session.setAttribute("item", null);
        
        logger.debug("Before URL Decoding");
        logger.debug("param menu= " + menu);
        logger.debug("param item= " + item);

        // Both attributes are needed; if either is missing, the first menu is selected instead.
        if (menu != null && item != null) {
            try {

                menu = URLDecoder.decode(menu, "UTF-8");
                item = URLDecoder.decode(item, "UTF-8");
                
                // If the requested item id matches an others-menu item (ignoring case),
                // currentRole moves to the others menu; otherwise it keeps the value chosen above.
                for (com.ibm.igi.toolkit.web.component.menubar.ItemCI itemCI : roleM.getItems())
                    if (itemCI.getId().equalsIgnoreCase(item)) { 
                        currentRole = roleM.getId(); 
                        break; 
                    }
                
                // The title is rebuilt from scratch here rather than appended, so it isn't doubled
                // after the suffix added earlier.
                applicationTitle.setText("");
                String title = null; 
                
                // The title and the switch's caption follow currentRole compared with "Self"
                // ignoring case.
                if (currentRole.equalsIgnoreCase("Self")) {
                    switchButton.setCaption(Messages.getCommonString("common.request.center.switch.manage.others"));
                    title = Messages.getCommonString("common.request.center.switch.title.self"); 
                } else {
                    switchButton.setCaption(Messages.getCommonString("common.request.center.switch.manage.self"));
                    title = Messages.getCommonString("common.request.center.switch.title.others");
                }
                
                applicationTitle.setText( IdeasMessages.getCommonString("common.main.menu.rc") + " " + title);
                
            }
            catch (UnsupportedEncodingException e) {

                // On a decoding failure, including a malformed %-escape that raises
                // IllegalArgumentException, the first menu is selected and setup finishes without
                // selecting the requested item.
                logger.error("Unable to decode the request params", e);
                
                menuNew.selectFirstMenu();
                return super.setHome();
            }
            catch (IllegalArgumentException e) {

                logger.error("Unable to decode the request params", e);
                
                menuNew.selectFirstMenu();
                return super.setHome();
            }

            logger.debug("After URL Decoding");
            logger.debug("param menu= " + menu);
            logger.debug("param item= " + item);
            
            // Selection uses the decoded item id, which must equal a menu item id in
            // role@context/permission form.
            menuNew.selectItem(item);
        }
        else {
            
            menuNew.selectFirstMenu();
        }

        return super.setHome();

    }
    
    /**
     * Builds the request-center layout and restyles the menu. The pane starts disabled; setHome
     * and enableAuth enable it again.
     */
    public void initComponents() {
        super.initComponentsRequestCenter();
        initCustomMenu();
    	setEnabled(false);
    }

    /**
     * Empty state map handed to the menu bar on every setEnabled call; this class never puts
     * entries into it.
     */
    private HashMap<String, Boolean> stateModel = new HashMap<String, Boolean>();
    @Override
    public void setEnabled ( boolean flag ) {
    	super.setEnabled(flag);        
		menuNew.setStateModel(stateModel);            
    }
        
    /**
     * Releases the access-request wizards and nulls the fields, so a second call does nothing.
     */
    private void cleanUp() {
    	if (ctrlAR!=null) {
    		ctrlAR.cleanUp();
    		ctrlAR=null;
    	}
    	if (ctrlARWithBZ!=null) {
    		ctrlARWithBZ.cleanUp();
    		ctrlARWithBZ=null;
    	}
    }
    
    /**
     * Routes a menu action. The content pane is emptied before anything else, so the previous
     * wizard's UI is gone even when handling stops early.
     */
    protected void actionPerformedExtension ( ActionListener.ActionEvent e ) {
    	
    	ContentPane cp = getComponentSplitDestro();
        cp.removeAll();
        
        if (e.getActionCommand().equalsIgnoreCase("EVENT_SWITCH_PROFILE")) {
            if (currentRole != null || !currentRole.isEmpty()) {
                // Toggling swaps currentRole between the SELF and OTHERS names, updates the
                // caption and title, and selects the first item of the newly active menu.
                if ( currentRole.equals(UserRole.SELF.getName()) ) {
                    switchButton.setCaption(Messages.getCommonString("common.request.center.switch.manage.self"));
                    currentRole = UserRole.OTHERS.getName();
                    applicationTitle.setText(IdeasMessages.getCommonString("common.main.menu.rc") + " " + Messages.getCommonString("common.request.center.switch.title.others") );
                    menuNew.selectFirstItem(UserRole.OTHERS.getName());
                }
                else {
                    switchButton.setCaption(Messages.getCommonString("common.request.center.switch.manage.others"));
                    currentRole = UserRole.SELF.getName();
                    applicationTitle.setText(IdeasMessages.getCommonString("common.main.menu.rc") + " " + Messages.getCommonString("common.request.center.switch.title.self") );
                    menuNew.selectFirstItem(UserRole.SELF.getName());
                }
            }
            // Wizards held in fields are released only on a profile switch; a normal item action
            // just replaces them.
            cleanUp();
            return;                 
        }
        
        // The permission is the text after the first "/" of the command. For example,
        // "R1@USER_MANAGEMENT/GEN/NewUser" gives "GEN/NewUser", which is the key used when the
        // item was built.
        String role =  ((APConsole) APConsole.getApp()).getSelectedRole(e);
        String permission = e.getActionCommand().substring(e.getActionCommand().indexOf("/") + 1);
        
        MdInfo mdInfo = new MdInfo();
        ActivityInfoBean aBean = new ActivityInfoBean();
        
        // If the lookup throws or returns null, a dialog is shown and handling ends here.
        try {
            aBean = mdInfo.getActivityInfo(permission);
        } catch (ExceptionConsole e1) {
            logger.error("Error during load activity info", e1); // TODO:i18n
            Util.showExceptionDialog("Error loading activity");
            return;
        }
        
        if (aBean == null) {
            Util.showExceptionDialog("Error loading activity");
            new ContentPane();
            return;
        }
        ((APConsole) APConsole.getApp()).setSelectedPermission(permission);
        ((APConsole) APConsole.getApp()).setSelectedActivityInfoBean(aBean);

        // Branch order matters: the specific context prefixes are tested before the generic
        // "/AUTH/" and "/EXE/" fallbacks. Within the GEN contexts, the activity's functionality
        // chooses between the create and update wizards.
        if (e.getActionCommand().startsWith(role + "@" + Context.ENTITLEMENT_MANAGEMENT.name() + "/GEN/")) {
            com.norterix.ap.backend.util.enums.Functionality functionality =  aBean.getFunctionality();
            switch (functionality){
            case INSERT_ENTITLEMENT_GEN: 
                new CtrlEntitlementCreateWizard(cp);
                break;
            case UPDATE_ENTITLEMENT_GEN: 
                new CtrlEntitlementModifyWizard(cp);
                break;
            // Other functionalities in this context open nothing, leaving the cleared pane empty.
            default:
                break;                            
            }                
        } else if (e.getActionCommand().startsWith(role + "@" + Context.USER_MANAGEMENT.name() + "/GEN/")) {
            com.norterix.ap.backend.util.enums.Functionality functionality =  aBean.getFunctionality();
            switch (functionality){
            case INSERT_USER_GEN: 
                new CtrlATWizard(cp);
                break;
            case UPDATE_USER_GEN: 
                new CtrlUserUpdateWizard(cp);
                break;
            default:
                break;                            
            }                
        }else if (e.getActionCommand().startsWith(role + "@" + Context.ACCOUNT_CHANGE.name() + "/GEN/")) {
            com.norterix.ap.backend.util.enums.Functionality functionality =  aBean.getFunctionality();
            switch (functionality){
            case INSERT_ACCOUNT_GEN: 
                new CtrlAccountManagementCreateWizard(cp);
                break;
            case UPDATE_ACCOUNT_GEN: 
                new CtrlAccountManagementUpdateWizard(cp);
                break;
            default:
                // Only the exact ForgotPassword command passes true; any other account-change
                // functionality that isn't insert or update passes false.
                if (e.getActionCommand().equals(role + "@" + Context.ACCOUNT_CHANGE.name() + "/GEN/ForgotPasswordGEN$ForgotPassword")){
                    new CtrlAccountChangeWizard(cp, true);
                }
                else
                    new CtrlAccountChangeWizard(cp, false);
                break;                            
            }                
        } else if (e.getActionCommand().startsWith(role + "@" + Context.USER_ACCESS_REQUEST.name() + "/GEN/")) {

            // Reads the bean stored on the application just above, so the flag reflects the
            // permission being opened now.
            if (!isShowBusinessActivityImpactAnalisys()) {
                ctrlAR = new CtrlAccessRequestWizard(cp, EntitlementNature.ENTITLEMENT.getCode());
            }
            else {      // add the Impact Analisys step
                ctrlARWithBZ = new CtrlAccessRequestWithBusinessActivityWizard(cp, EntitlementNature.ENTITLEMENT.getCode());
            }
        } else if (e.getActionCommand().startsWith(role + "@" + Context.ADMIN_ACCESS_CHANGE.name() + "/GEN/")) {
        	// The admin variant uses the ENTITLEMENT_ADMIN nature. It is stored in ctrlAR, so
        	// cleanUp covers it as well.
        	ctrlAR = new CtrlAccessRequestWizard(cp, EntitlementNature.ENTITLEMENT_ADMIN.getCode());        	
        } else if (e.getActionCommand().startsWith(role + "@" + Context.DELEGATION_CHANGE.name() + "/GEN/")) {
            new CtrlDelegationWizard(cp, EntitlementNature.ENTITLEMENT.getCode());
        }else if (e.getActionCommand().startsWith(role + "@" + Context.ADMIN_DELEGATION_CHANGE.name() + "/GEN/")) {
            new CtrlDelegationWizard(cp, EntitlementNature.ENTITLEMENT_ADMIN.getCode());            
        } else if (e.getActionCommand().startsWith(role + "@" + Context.REQUEST_REPORT.name())) {
            new CtrlViewRequest(cp, aBean, role);
        } else if (e.getActionCommand().startsWith(role + "@" + Context.INCOMPATIBILITY_MANAGEMENT.name() + "/AUTH/")) {
 
            new CtrlEscalationRequest(cp);    
        } else if (e.getActionCommand().contains("/AUTH/")) {
            // Any remaining command that contains "/AUTH/" or "/EXE/" goes to the generic request
            // controller with the bare permission.
            new CtrlRequest(cp,  permission);
        } else if (e.getActionCommand().contains("/EXE/")) {
            new CtrlRequest(cp, permission);
        } else {
            // Commands that match no route show a warning, and the pane stays empty.
            Util.showWarningDialog("No implementation found"); // TODO: i18n
            new ContentPane();                        
        }
    }
    
    private void initCustomMenu() {
        menuNew.removeStyleName("menu");
        menuNew.setStyleName("menuservicecenter");
    }
    
    /**
     * Stores the given authorization map and enables the pane.
     */
    public void enableAuth ( Map auth ) {
    	authorization = auth;
    	setEnabled(true);
    }
    
    /**
     * Returns true only when the selected bean's required data has a ShowBusinessActivity key
     * whose values include the TRUE value. The first matching key decides, and a missing bean
     * gives false.
     */
    private boolean isShowBusinessActivityImpactAnalisys() {
        ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
        if (activityInfoBean!=null) {
            Map<String, List<String>> requiredDataMap = activityInfoBean.getRequiredData();
            for(java.util.Map.Entry<String, List<String>> entry : requiredDataMap.entrySet()){
                if (entry.getKey().equals(RequiredData.ShowBusinessActivity.getValue()) ) {
                    List<String> showBA = entry.getValue(); 
                    return showBA.contains(RequiredDataValues.TRUE.getValue()); 
                }
            }
        }
        return  false;
    }
    /**
     * Appends the role to every label shared by two or more items. For example, two "Request"
     * items from roles A and B become "Request[as in A]" and "Request[as in B]"; unique labels are
     * left unchanged.
     */
    private void resolveDuplicateMenuLabels(MenuCI menu){
        Map<String, ItemCI> uniqueLabels = new HashMap<String, ItemCI>();     
        ArrayList <ItemCI> duplicateLabels = new ArrayList<ItemCI>();
        
        for( ItemCI item: menu.getItems() ){
            if(!uniqueLabels.containsKey(item.getText())){
                uniqueLabels.put(item.getText(), item);
                continue;
            }
            // The first holder of a label is added when its second duplicate appears; the contains
            // check keeps it from being added again for a third one.
            if(!duplicateLabels.contains(uniqueLabels.get(item.getText()))){
                duplicateLabels.add(uniqueLabels.get(item.getText()));
            }            
            duplicateLabels.add(item);
        }
        for(ItemCI item : duplicateLabels){
            item.setText(item.getText() + "[as in " + item.getAdditionalInfo() + "]");
        }
    }
    
    /**
     * Older variant that builds one menu per role with no self/others split, no label suffixes and
     * no switch handling. Its item ids use the same role@context/permission form.
     */
    public boolean setHome(boolean isOld) {
        
        setEnabled(true);

        ((APConsole) APConsole.getApp()).setupRolePermissionMap();

        LinkedHashMap<String, LinkedActivityBean> permContext = ((APConsole) APConsole.getApp()).getPermissionLinkedActivityMap();
        for (String current : ((APConsole) APConsole.getApp()).getRoles()) {
            // Unlike setHome(), each role gets its own menu using the role name, and every
            // permission that role grants becomes an item.
            MenuCI roleM = new MenuCI(current,current); // Tutti i ruoli a sinistra con sotto le relative permission
            List<String> permissions = new ArrayList<String>();

            LinkedHashSet<String> toIterate = new LinkedHashSet<String> (permContext.keySet());
            for (String currentKeyMap: toIterate) {
                if (((APConsole) APConsole.getApp()).getPermissionsByRole(current).contains(currentKeyMap)) {
                    permissions.add(currentKeyMap);
                }
            }
            for (String currentPerm: permissions) {
            	if(permContext != null && !permContext.isEmpty()) {
                    ItemCI perM = null;
                    try {
                    	perM = new ItemCI(current + "@" + permContext.get(currentPerm).getContext()+"/" +currentPerm,permContext.get(currentPerm).getLabel());
                        perM.setToolTipText(permContext.get(currentPerm).getDescription());
                        roleM.add(perM);
                    } catch (Exception e) {
                        logger.error("Unable to build the menu item for permission " + currentPerm, e);
                    }       
            	}
            }

            if (!roleM.getItems().isEmpty())
                menuNew.addMenu(roleM);

        }
        
        WrappedSession session = Console.getActive().getSession().getSession();
        String menu = (String)session.getAttribute("menu");
        String item = (String)session.getAttribute("item");
        session.setAttribute("menu", null);
        session.setAttribute("item", null);
        
        logger.debug("Before URL Decoding");
        logger.debug("param menu= " + menu);
        logger.debug("param item= " + item);

        if (menu != null && item != null) {
            
            try {

                // Only UnsupportedEncodingException is caught here; an IllegalArgumentException
                // from a malformed escape propagates to the caller.
                menu = URLDecoder.decode(menu, "UTF-8");
                item = URLDecoder.decode(item, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {

                logger.error("Unable to decode the request params", e);
                
                menuNew.selectFirstMenu();
                return super.setHome();
            }

            logger.debug("After URL Decoding");
            logger.debug("param menu= " + menu);
            logger.debug("param item= " + item);
            
            menuNew.selectItem(item);
        }
        else {
            
            menuNew.selectFirstMenu();
        }

        return super.setHome();
    }
    
    
  /**
   * Loads the request-center layout through MdSetup with no filters. On any exception it logs the
   * error and returns the empty BeanList created beforehand.
   */
  public BeanList getRCLayout()
  {
    MdSetup mdSetup = new MdSetup();
    
    BeanList bl = new BeanList();
    
    try
    {
      bl = mdSetup.find(null, null);      
    }
    catch(Exception ex)
    {
      logger.error(ex);
    }
    
    return bl;
  }

}
