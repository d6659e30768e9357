/*
 * Holds the editable rights of one user across several entitlements. initialize fetches from the
 * remote rights service the service attributes each entitlement grants the user. It keeps them as
 * a working map plus a starting copy, and the account-aware overload also maps entitlements to
 * accounts. A screen selects an entitlement with init, then reads or replaces its list through
 * find, setListRights or modifyBL. It saves every entry with modifyBL while nothing is selected,
 * and reInitializeRights drops unsaved local replacements.
 */
package com.ibm.igi.norterix.rights.console.model.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

public class MdCheckRights implements IModel {
	
	public static final String COPYRIGHT =
			  "Licensed Materials - Property of IBM\n"
			  + "5725-T18\n"
			  + "(C)Copyright IBM Corp. 2014-2016.\n"
			  + "US Government Users Restricted Rights - Use, duplication or\n"
			  + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private ILogger logger = LogConsole.getLogger();
	private UserBean user;
	/**
	 * Working map from each entitlement to its service attributes. Local edits replace values
	 * here, and modifyBL without a selection saves the whole map.
	 */
	private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> checkServiceHM = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
	/**
	 * This is a separate map, but its BeanList values are the same objects as in the working map,
	 * so only whole-list replacements can be undone.
	 */
	private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> initCheckServiceHM = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
	/**
	 * Filled only by the three-argument initialize; it stays empty otherwise.
	 */
	private HashMap<EntitlementBean, AccountBean> profileAccountMap = new HashMap<EntitlementBean, AccountBean>();  
	
	private EntitlementBean permission;

	public void initialize(BeanList<EntitlementBean> role, AbstractBean user) throws ExceptionConsole {
		// Any failure is logged and rethrown wrapped in ExceptionConsole, including a failed
		// interface lookup or an argument that is not a UserBean. The user field may already hold
		// the new value when this happens.
		try {
			this.user = (UserBean) user;
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			checkServiceHM = remote.checkService(this.user, role, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
			initCheckServiceHM = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>(checkServiceHM);
		} catch (Exception ex) {
			logger.error("Error check rights for user " + (this.user != null ? this.user.getCode() : null), ex);
			throw new ExceptionConsole(ex);
		}
	}
	

	/**
	 * Works like the two-argument overload, but passes accountMap to checkService and also builds
	 * profileAccountMap.
	 */
	public void initialize(BeanList<EntitlementBean> role, AbstractBean user, Map<Long, AccountBean> accountMap) throws ExceptionConsole {
		try {
			this.user = (UserBean) user;
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			checkServiceHM = remote.checkService(this.user, role, accountMap, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
			initCheckServiceHM = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>(checkServiceHM);
			profileAccountMap = this.initProfileAccountMap(role, accountMap);
		} catch (Exception ex) {
			logger.error("Error check rights for user " + (this.user != null ? this.user.getCode() : null), ex);
			throw new ExceptionConsole(ex);
		}
	}
	

	/**
	 * Walks role in order: a permission is added to listChildren as is, and any other entitlement
	 * is expanded through findProfile. After each step, the configurations for all children
	 * gathered so far are fetched. Only when exactly one comes back does each child not yet mapped
	 * get the entry of accountMap for that configuration's id. Example: for role [P1 permission,
	 * R2 expanding to P3, P4], step one maps P1 to accountMap.get(7) if one config with id 7 comes
	 * back. Step two then maps P3 and P4 and keeps P1's first value.
	 */
	private HashMap<EntitlementBean, AccountBean> initProfileAccountMap(BeanList<EntitlementBean> role, Map<Long, AccountBean> accountMap) throws ExceptionConsole{
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		HashMap<EntitlementBean, AccountBean> resultMap = new HashMap<EntitlementBean, AccountBean>();
		// A null or empty role yields an empty map, but only after the interface lookup above has
		// run, and that lookup can still fail.
		if(role!= null && !role.isEmpty()) {
			BeanList<EntitlementBean> listChildren = new BeanList<EntitlementBean>();
			try {
				for(EntitlementBean parentBean : role){
					if(parentBean.getType() == EntitlementType.PERMISSION.getCode()){
						listChildren.add(parentBean);
					} else{
						BeanList<EntitlementBean> result = remote.findProfile(null, parentBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
						listChildren.addAll(result);
					}
					
					BeanList<PwdCfgBean> listConfiguration = remote.findConfigurationsByRoles(user, listChildren, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
					if(!listConfiguration.isEmpty() && listConfiguration.size() == 1){
						for(EntitlementBean profileBean : listChildren){
							if(!resultMap.containsKey(profileBean)){
								// If accountMap has no entry for that id, a null value is stored,
								// so getUserRightsBeanToAssign passes null for that entitlement.
								resultMap.put(profileBean, accountMap.get(listConfiguration.get(0).getId()));
							}
						}
					}
				}
			} catch (BackendException e) {
				// In this branch the backend detail is replaced by BackendException(0), while the
				// EJBException branch passes on a wrapped BackendException.
				logger.error("BackendException while finding the entitlement accounts for user: " + this.user + "and entitlement list " + (listChildren!=null ? listChildren.toString() : ""), e);
				throw new ExceptionConsole(new BackendException(0));
			} catch (EJBException t) {
				logger.error("BackendException while finding the entitlement accounts for user: " + this.user + "and entitlement list " + (listChildren!=null ? listChildren.toString() : ""), t);
				if(t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			} catch (Throwable e) {
				logger.error("Exception while finding the entitlement accounts  ", e);
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		return resultMap;
	}
	
	/**
	 * Without a selection, returns the entitlements as a new list in HashMap order, which is
	 * unspecified. With a selection, returns the stored list itself, or null if that entitlement
	 * is not a key.
	 */
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		if (this.permission == null) {
			BeanList bl = new BeanList();
			for (EntitlementBean e : this.checkServiceHM.keySet())
				bl.add(e);
			return bl;
		} else {
			return this.checkServiceHM.get(this.permission);
		}

	}

	/**
	 * Changes the working map only. It is ignored when nothing is selected, and nothing is sent to
	 * the backend.
	 */
	public void setListRights(BeanList<ServiceAttributeBean> rights) {
		if (this.permission != null) {
			this.checkServiceHM.put(this.permission, rights);
		}
	}
	
	/**
	 * Restores the working map to a copy of the initial map and clears the selection, so find
	 * lists the entitlements again.
	 */
	public void reInitializeRights() {
		this.checkServiceHM = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>(this.initCheckServiceHM);
		this.permission = null;
	}
	
	/**
	 * Single-bean edits do nothing in this model; changes go through setListRights and modifyBL.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Selects the entitlement that find, setListRights and modifyBL act on; null clears the
	 * selection.
	 */
	public void init(AbstractBean bean) {
		this.permission = (EntitlementBean) bean;		
	}

	/**
	 * With a selection and a non-null list, the list replaces the selected entry locally.
	 * Otherwise every entry is packed into a UserRightsBean and saved for the user in one
	 * insertOrUpdateUserRight call.
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		if (this.permission != null && bean != null) {
			BeanList<ServiceAttributeBean> sabBL = this.checkServiceHM.get(this.permission);
			this.checkServiceHM.remove(sabBL);
			this.checkServiceHM.put(this.permission, bean);

		} else {
			try {
				IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
				BeanList<UserRightsBean> rightsList = new BeanList<UserRightsBean>();
				for (EntitlementBean e : this.checkServiceHM.keySet()) {
					rightsList.add(new UserRightsBean(e, this.checkServiceHM.get(e)));
				}
				remote.insertOrUpdateUserRight(rightsList, this.user, Console.getApp().getAuth().getToken(), Console.getApp()
						.getAuth().getWorkingRealm());
			} catch (Exception ex) {
				logger.error("Error modify rights for user " + this.user.getCode(), ex);
				throw new ExceptionConsole(ex);
			}
		}
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Builds a new list from the working map on each call, so later list replacements do not show
	 * in an earlier result.
	 */
	public BeanList<UserRightsBean> getUserRightsBean() {
		BeanList<UserRightsBean> rightsList = new BeanList<UserRightsBean>();
		for (EntitlementBean e : this.checkServiceHM.keySet()) {
			rightsList.add(new UserRightsBean(e, this.checkServiceHM.get(e)));
		}
		return rightsList;
	}
	

	/**
	 * Like getUserRightsBean, but adds each entitlement's account from profileAccountMap, or null
	 * when none was mapped.
	 */
	public BeanList<UserRightsBean> getUserRightsBeanToAssign() {
		BeanList<UserRightsBean> rightsList = new BeanList<UserRightsBean>();
		for (EntitlementBean e : this.checkServiceHM.keySet()) {
			rightsList.add(new UserRightsBean(e, this.checkServiceHM.get(e), this.profileAccountMap.get(e)));
		}
		return rightsList;
	}


	/**
	 * Returns the live map, not a copy, so changes by the caller affect later
	 * getUserRightsBeanToAssign results.
	 */
	public HashMap<EntitlementBean, AccountBean> getProfileAccountMap() {
		return profileAccountMap;
	}
}
