/*
 * Bridges console operations on profile groups and task entitlements to two remote services looked
 * up by name through InterfaceFactory: the profile-group service for most calls, and the
 * entitlement service for hierarchy checks and publishing. Each method fetches a fresh remote
 * reference. It sends the session token plus either the working realm (writes) or the client info
 * XML (reads), and logs any failure before wrapping it in ExceptionConsole. The task set by init
 * and the environment given to the constructor are shared state: top-level find and entitlement
 * deletion both send them, so init should run before those calls. find returns either the task's
 * top-level entitlements, with group entitlements swapped for their ProfileGroupBean, or the
 * children of the parent profile group.
 */
package com.ibm.igi.jaldefen.pm.console.model.permissiongroup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IProfileGroup;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

/**
 * Data Access Object to manage Technical
 * transformation:
 * 
 * **Entitlement group management
 * **add profile to the group
 * **create a profile group from a task
 * 
 * 
 *
 */
public class MdTechTransformation extends MdAnalisys{

	public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of Northwind Labs\n5725-T18\n(C)Copyright Northwind Labs 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n"; 
	
	private static final long serialVersionUID = 967430587053085585L;
	
	private static final String Override = null;
	
	/**
	 * Task whose entitlements this model works on; only init sets it, and it is passed unchanged
	 * to the remote calls, so it stays null until init runs.
	 */
	private TaskBean taskBean;
	
	/**
	 * Kept alongside the copy handed to the superclass so every remote call here can send the
	 * environment.
	 */
	private EnvironmentBean envBean;
	
	/**
	 * DAO constructor for the given environment.
	 */
	public MdTechTransformation(EnvironmentBean envBean) {
		super(envBean);
		this.envBean = envBean;
	}

	/**
	 * Picks the remote operation by runtime type. A ProfileGroupBean removes the whole group, and
	 * an EntitlementBean removes that profile within the current task and environment. Any other
	 * bean type is ignored after the service lookup, and a null bean returns before any lookup.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		if (bean == null) {
			return;
		}
		IProfileGroup remote = null;
		// Only a RemoteException from the lookup is caught here; the removal calls below catch any
		// Exception.
		try {
			remote = (IProfileGroup)InterfaceFactory.getInterface(
					"rpd.ProfileGroupEJB");
		} catch (RemoteException ex) {	
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		if (bean instanceof ProfileGroupBean) {
			try {
				ProfileGroupBean pgb = (ProfileGroupBean)bean;
				remote.removeGroup(pgb, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (Exception ex) {
				logger.error(ex);
				throw new ExceptionConsole(ex);
			}
		} else if (bean instanceof EntitlementBean) {
			try {
				remote.removeProfile((EntitlementBean)bean, taskBean, envBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (Exception ex) {
				logger.error(ex);
				throw new ExceptionConsole(ex);
			}
		}
	}

	public void deleteBL(BeanList deleteBL) throws ExceptionConsole {
	}

	public BeanList find(AbstractBean findBean, Paging p)
		throws ExceptionConsole {
		// The caller's paging argument is replaced, so results come back as one page of up to
		// Integer.MAX_VALUE rows.
		p = new Paging();
		p.setPageSize(Integer.MAX_VALUE);
		try {
			IProfileGroup remote = (IProfileGroup)InterfaceFactory.getInterface(
					"rpd.ProfileGroupEJB"
				);
			BeanList<AbstractBean> res = new BeanList<AbstractBean>();
			
			// The inherited parentBean picks the level: a parent that is not a profile group
			// yields an empty list, no parent lists the task's own entitlements, and a
			// profile-group parent lists its children.
			if(parentBean != null && !( parentBean instanceof ProfileGroupBean )) {
				return new BeanList<AbstractBean>();
			} else if (parentBean == null) {
				
				// get the top level entitlements (profile and profile groups)
				ITask taskRemote = (ITask)InterfaceFactory.getInterface("rpd.TaskEJB");
				
				// find entitlements asociated with task
				BeanList<EntitlementBean> entList = taskRemote.findProfile(null, taskBean, envBean, false, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				
				// trasform EntitlementBean into profile groups
				for (EntitlementBean entBean : entList) {
					// Group entitlements are looked up again as profile groups keyed by their
					// entitlement id, and only the first row of that lookup is added. Callers
					// therefore get a ProfileGroupBean they can later use as parentBean to open
					// its children. Other entitlement types are added unchanged.
					if (entBean.getType() == EntitlementType.GROUP.getCode()) {
						// The bean has to be returned as ProfileGroupBean
						ProfileGroupBean pgBeanRoot = new ProfileGroupBean();
						pgBeanRoot.setType( 5L );
						pgBeanRoot.setEntitlement_id( entBean.getId() );
						Paging singleElement = new Paging( 2 );
						
						BeanList<ProfileGroupBean> tmpList = 
								remote.find( pgBeanRoot, envBean, singleElement, Console.getApp().getAuth().getToken(), 
										Console.getApp().getAuth().getClientInfoXml() );
						// it should contain only one element
						res.add( tmpList.get(0) );
					} else {
						// add as is
						res.add( entBean );
					}
				}
			} else {
				// A ProfileGroupBean parent returns its direct children, fetched with the single
				// all-rows Paging built above.
				res = remote.findChild((ProfileGroupBean)parentBean, envBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			return res;
		} catch (Exception ex) {
			// Failures from the lookups, the casts and the remote calls all end here and reach the
			// caller as ExceptionConsole.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void init(AbstractBean initBean) {
		// The cast is unchecked, so initBean must be a TaskBean or null; null leaves taskBean
		// null.
		taskBean = (TaskBean)initBean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		if (bean == null) {
			return;
		}
		// The cast happens outside the try, so a bean of another type surfaces as
		// ClassCastException rather than ExceptionConsole.
		ProfileGroupBean pgb = (ProfileGroupBean)bean;
		try {
			IProfileGroup remote = (IProfileGroup)InterfaceFactory.getInterface(
				"rpd.ProfileGroupEJB"
			);
			remote.createEntity(pgb, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Insert the passed bean (profile group) and the associated childs
	 * 
	 * @param bean
	 * @param childs
	 * @throws ExceptionConsole
	 */
	public void insertParentAndChilds(ProfileGroupBean bean, BeanList<ProfileGroupBean> childs) throws ExceptionConsole {
		if (bean == null) {
			return;
		}
		
		ProfileGroupBean parent = bean;
		try {
			IProfileGroup remote = (IProfileGroup)InterfaceFactory.getInterface(
				"rpd.ProfileGroupEJB"
			);
			// create the top level element (parent)
			parent = remote.createEntity(parent, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// create childrens
			for (ProfileGroupBean child : childs) {
				child.setParent(parent.getId());
				remote.createEntity(child, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	
	/**
	 * Add a profiles to the selected profile group
	 * 
	 * @param pgb
	 * @param bl
	 * @throws ExceptionConsole
	 */
	public void addProfile(ProfileGroupBean pgb, BeanList<EntitlementBean> bl, long condition) throws ExceptionConsole {
		// A null group is a no-op; the profile list and condition go to the remote service as
		// given.
		if (pgb == null) {
			return;
		}
		try {
			IProfileGroup remote = (IProfileGroup)InterfaceFactory.getInterface(
				"rpd.ProfileGroupEJB"
			);
			remote.addProfile(pgb, bl, condition, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * 
	 * Create a profile group based on a technical role
	 * 
	 * @param taskBean
	 * @throws ExceptionConsole
	 */
	public void createProfileGroup(TaskBean taskBean) throws ExceptionConsole{
		try{
			IProfileGroup remote = (IProfileGroup)InterfaceFactory.getInterface(
					"rpd.ProfileGroupEJB"
				);
			// The taskBean parameter shadows the field, so the group is built from the argument,
			// not from the task set by init.
			remote.createProfileGroup(taskBean, envBean, 1L, Console.getApp().getAuth().getToken(), 
					 Console.getApp().getAuth().getWorkingRealm() );
		}catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * utilty to create and return the new profile group
	 * 
	 * @param taskBean
	 * @return
	 * @throws ExceptionConsole
	 */
	public ProfileGroupBean createAndReturnProfileGroup(TaskBean taskBean) throws ExceptionConsole {
		ProfileGroupBean prg = null;
		try{
			IProfileGroup remote = (IProfileGroup)InterfaceFactory.getInterface("rpd.ProfileGroupEJB");
			
			// Same remote work as createProfileGroup, but the group the service created is handed
			// back to the caller.
			prg = remote.createAndReturnProfileGroup(taskBean, envBean, 1L,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm() );
			
			return prg;
		}catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		
	}
	
	
	
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		try{
			IProfileGroup remote = (IProfileGroup)InterfaceFactory.getInterface("rpd.ProfileGroupEJB");
			
			// Only the group's condition is sent for update. The bean must be a ProfileGroupBean;
			// a wrong type fails inside the try and is reported as ExceptionConsole.
			remote.modifyCondition((ProfileGroupBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}
	
	
	public void checkHierarchy(EntitlementBean entitlement, EntitlementBean entitlementParent) throws ExceptionConsole {
		try{
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// Asks the entitlement service to check entitlement against entitlementParent; any
			// exception the check raises reaches the caller as ExceptionConsole.
			remote.checkHierarchy(entitlement, entitlementParent, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void publishEntitlement(EntitlementBean entitlement, boolean publish) throws ExceptionConsole {
		try{
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// Sets or clears the published flag on the entitlement according to publish.
			remote.setPublishedEntitlement(entitlement, publish, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void updateNameGroup(AbstractBean bean)throws ExceptionConsole{
		try{
			IProfileGroup remote = (IProfileGroup)InterfaceFactory.getInterface( "rpd.ProfileGroupEJB" );
			// Sends the bean, which must be a ProfileGroupBean, to the service's name update.
			remote.updateNameGroup((ProfileGroupBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm() );
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}	
	}
	
}
