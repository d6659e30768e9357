/*
 * Builds the signed-in user's role-to-permission map and permission-to-activity map from the
 * security context, and keeps them for the user interface to query. setupRolePermissionMap must
 * run first: before it, both maps are null and getRoles fails. The selected-role getters decode
 * "role@permission" identifiers from the menu or from an action event. When no role yields any
 * activity, a dialog is shown whose buttons both return the user to the desk. The currently
 * selected activity and permission are kept as plain mutable state.
 */
package com.ibm.igi.provisioning.management;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.LinkedActivityBean;
import com.norterix.ap.common.bean.util.ConvertCollection;
import com.norterix.provisioning.model.info.MdInfo;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.start.AuthenticationMode;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class APConsole extends Console {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n"
			+ "5725-T18\n" + "(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n"
			+ "\n";

	private static final long serialVersionUID = 1163633853143751534L;
	
	/**
	 * Keys follow the order in which the security context returns roles; a role appears only if
	 * its context map was non-empty.
	 */
	private LinkedHashMap<String,List<String>> rolePermissionMap;
	/**
	 * Holds the entries of all roles merged together; if two roles share a permission key, putAll
	 * keeps the later role's activity.
	 */
	private LinkedHashMap<String,LinkedActivityBean> permissionActivityMap;
	private ActivityInfoBean selectedActivityInfoBean = null;
	private String selectedPermission = null;

	
	public APConsole(StartPane sp, AuthenticationMode authMode, String cfg, IdeasApplications ideasApplication) {

		super(sp,authMode,cfg,ideasApplication);

	}
	
	
	public APConsole(){
		
		super();

		
	}

	public LinkedHashMap<String,List<String>> getRolePermissionMap(){
		
		return rolePermissionMap;
		
	}
	
	/**
	 * Returns a copy, so changes to the set do not touch the stored map.
	 */
	public LinkedHashSet<String> getRoles(){
		
		return new LinkedHashSet<String>(rolePermissionMap.keySet());

		
	}
	

	
	/**
	 * Returns null when the map is unset, empty or lacks the role; otherwise it returns the stored
	 * list itself, not a copy.
	 */
	public List<String> getPermissionsByRole(String role){

		if (rolePermissionMap != null && !rolePermissionMap.isEmpty() && rolePermissionMap.containsKey(role)){

			return rolePermissionMap.get(role);

		} else {
			
			return null;
			
		}
		
		
	}
	
	/**
	 * For a menu item id "r1@p1" this returns "r1"; an id without "@" makes indexOf return -1 and
	 * substring throw.
	 */
	public String getSelectedRole(){

		@SuppressWarnings("deprecation")
		MenuBarCI menu = (MenuBarCI) getApp().getContextProperty("menu");
		
		String codedPermission =  menu.getSelectedItem().getId();
		
		// coded permission has the form "role@permission"
		String role = codedPermission.substring(0,codedPermission.indexOf("@"));
		
		return role;
		
	}
	
	/**
	 * Same decoding as the menu variant, applied to the action command, so "r1@p1" gives "r1".
	 */
	public String getSelectedRole(ActionListener.ActionEvent e){

		String codedPermission =  e.getActionCommand();
		
		String role = codedPermission.substring(0,codedPermission.indexOf("@"));
		
		return role;
		
	}

	/**
	 * Replaces both maps on each call, then fills them role by role; whatever was built before an
	 * error is kept and returned.
	 */
	@SuppressWarnings("deprecation")
	public LinkedHashMap<String,List<String>> setupRolePermissionMap(){

		rolePermissionMap = new LinkedHashMap<String, List<String>>();
		
		permissionActivityMap = new LinkedHashMap<String, LinkedActivityBean>();

		List<String> businessRoles = null;
		
		MdInfo mdInfo = new MdInfo();

		try {
			
			businessRoles = getApp().getAuth().getSecCtx().getRoles();			
			
			for (String current: businessRoles) { 

				try {
					
					LinkedHashMap<String,LinkedActivityBean> appoMap=new LinkedHashMap<String,LinkedActivityBean>();
					
					List<String> permissionsJust4Check = getApp().getAuth().getSecCtx().getFunctionalitiesByRole(current);
					
					try {
					
						// Any failure in the lookup counts as no activities for this role rather
						// than ending the loop.
						appoMap = mdInfo.findContextMap(permissionsJust4Check, current);
						
					} catch (Exception e){
					
						appoMap = null;
						
					}
					
					// Roles with a null or empty map are skipped, so they never show up in
					// getRoles.
					if (appoMap != null && !appoMap.isEmpty()){
					
							permissionActivityMap.putAll(appoMap);
							
							List<String> permissions = ConvertCollection.toListOf(String.class, appoMap.keySet());
							
							rolePermissionMap.put(current, permissions);
					}
					
				} catch (Exception e) {
				
					// An error for one role is logged and the loop goes on with the next role.
					logger.error("Error initializing role permissions", e);
				
				} 
				
			} // end foreach

		} catch (SecurityFWException e) {

			// A failure while fetching the role list ends the whole loop, so the maps may stay
			// empty.
			logger.error("Security Error initializing role permissions", e);
		
			
		} catch (Exception ee) {
			
			logger.error("Generic Error initializing role permissions", ee);
		
			
		}

		// no usable activities for any role: leave the application
		if (permissionActivityMap == null || permissionActivityMap.isEmpty()){

			// Runs when no role produced any activity, including when an exception stopped the
			// loop early.
			logout();
			
		} 

		
		return rolePermissionMap;

	}

	
	/**
	 * The dialog gets the action name "logout" and a LogoutCtrl, whose handlers decide where the
	 * user goes.
	 */
	public void logout(){
		
		APConsole.LogoutCtrl warningCtrl = new APConsole.LogoutCtrl();

		String msg = Messages.getString("error.message.noactivities");
		
		List<String> title= new ArrayList<String>();
		
		title.add(msg);
		
		Util.showExceptionDialog(title,"logout", warningCtrl);
		
	}
	
	/**
	 * Both outcomes, OK and KO, lead to the same switch back to the desk.
	 */
	public class LogoutCtrl extends Ctrl{

		private static final long serialVersionUID = -340152020726660712L;

		public void logout_KO() {

			logout_OK();
			                                                 
		}

		public void logout_OK() {

			try {
				
				ChangeApplication.goToDesk();
			} catch (Exception e1) {
			
				// If the switch fails, the user stays in this console and only sees an error
				// dialog.
				logger.error("Error during switching to home ",e1);
				
				Util.showExceptionDialog("Error switching home");
				
				
			}
			
			                                        
		}
		
	}
	
	
	public  LinkedHashMap<String,LinkedActivityBean>  getPermissionLinkedActivityMap(){
		
		return permissionActivityMap;
		
	}

	/**
	 * Returns an empty list, never null, when setup has not run or found no activities.
	 */
	public 	List<String>  getActivePermissions(){
		
		List<String> toReturn = new ArrayList<String>();
		
		if (permissionActivityMap != null && !permissionActivityMap.isEmpty()){
			
			toReturn = ConvertCollection.toListOf(String.class, permissionActivityMap.keySet());
			
		}
			
		return toReturn;
		
	}


	public ActivityInfoBean getSelectedActivityInfoBean() {
		return selectedActivityInfoBean;
	}


	/**
	 * Stored as given, with no check against permissionActivityMap.
	 */
	public void setSelectedActivityInfoBean(ActivityInfoBean activityInfoBean) {
		this.selectedActivityInfoBean = activityInfoBean;
	}


	public String getSelectedPermission() {
		return selectedPermission;
	}


	/**
	 * No check is made that the permission is among getActivePermissions.
	 */
	public void setSelectedPermission(String permission) {
		this.selectedPermission = permission;
	}
		
	
}
