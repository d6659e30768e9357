/*
 * Tree model for a profile-group analysis view that turns console actions into calls on the remote
 * profile-group service, plus two entitlement-service calls for hierarchy checks and publishing.
 * Each operation looks up its service again, passes the session token and working realm, logs any
 * exception and rethrows it as ExceptionConsole. find lists groups under the inherited parentBean
 * rather than under the bean it is given, so the tree's parent must be set before the tree is
 * expanded. insert, delete and addProfile return early on a null bean, while modify has no such
 * guard.
 */
package com.ibm.igi.jaldefen.pm.console.model.permissiongroup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IProfileGroup;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdAnalisys extends ATreeModel {	

	private static final long serialVersionUID = -692795523577163617L;

	// copyright
	public static final String	COPYRIGHT	= 
		      "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Filled by init through a cast to TaskBean.
	 */
	private TaskBean taskBean;
	private EnvironmentBean envBean ;
	private static final String Override = null;

	/**
	 * Constructor
	 */
	public MdAnalisys (EnvironmentBean envBean) {
		
		this.envBean = envBean ;
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void delete (AbstractBean bean) throws ExceptionConsole   {

		// A null bean returns at once, without any service lookup or remote call.
		if (bean == null) {
			return;
		}

		IProfileGroup remote;
		try {
			remote = (IProfileGroup) InterfaceFactory.getInterface("rpd.ProfileGroupEJB");
		
		// The cast sits inside the try, so a bean of another type is logged and reported as
		// ExceptionConsole instead of escaping as a ClassCastException.
		ProfileGroupBean pgb = (ProfileGroupBean) bean;
		remote.removeGroup(pgb, Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getWorkingRealm());
		
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	@Override
	public void deleteBL (BeanList bean) throws ExceptionConsole {
		
	}
	
	@Override
	public BeanList find (AbstractBean bean,  Paging p) throws ExceptionConsole    {
		
		// With no parent set, an empty list is returned rather than null, so tree code can iterate
		// the result without checking for null.
		if (parentBean == null) {
			return new BeanList();
		}

		IProfileGroup remote;
		try {

			remote = (IProfileGroup) InterfaceFactory.getInterface("rpd.ProfileGroupEJB");

			BeanList<ProfileGroupBean> res = null;

			
			// The bean argument is not used here: the query is driven by the inherited parentBean,
			// which must be a ProfileGroupBean, and the paging p is passed through unchanged, even
			// when it is null.
			res = remote.findProfileGroup4Analisys((ProfileGroupBean) parentBean, p,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

			return res;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init (AbstractBean bean) {
		// Unlike the other methods, this cast is outside any try, so a non-TaskBean argument
		// throws ClassCastException directly; a null argument is accepted and stored.
		taskBean = (TaskBean) bean;
	}

	@Override
	public void insert (AbstractBean bean) throws ExceptionConsole{
		if (bean == null) {
			return;
		}
		ProfileGroupBean pgb = (ProfileGroupBean) bean;
		
		try {
			IProfileGroup remote = (IProfileGroup) InterfaceFactory.getInterface("rpd.ProfileGroupEJB");
			remote.createEntity(pgb, Console.getApp().getAuth().getToken(),
			 Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		
	}
	
	/**
	 * Attaches the given entitlements to the group in one remote call, with condition passed
	 * through as is; a null group returns without any call.
	 */
	public void addProfile (ProfileGroupBean pgb, BeanList<EntitlementBean> bl,long condition)throws ExceptionConsole  {
		if (pgb == null) {
			return;
		}		
		try {
			IProfileGroup remote = (IProfileGroup) InterfaceFactory.getInterface("rpd.ProfileGroupEJB");
			remote.addProfile(pgb, bl,condition, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		
	}
	
	

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void insertBL (BeanList bean) throws ExceptionConsole {
	}
	
	@Override
	public  void modify (AbstractBean bean) throws ExceptionConsole {

		
		try {
			IProfileGroup remote = (IProfileGroup) InterfaceFactory.getInterface("rpd.ProfileGroupEJB");
			// There is no null check here, so a null bean is sent to modifyCondition as is, and
			// the outcome then depends on the service.
			remote.modifyCondition((ProfileGroupBean) bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public  void modifyBL (BeanList bean) throws ExceptionConsole {
	}
	
	/**
	 * Nothing is returned and the remote call's result is not used, so if the service signals a
	 * problem by throwing, the caller sees it only as an ExceptionConsole.
	 */
	public void checkHierarchy (EntitlementBean entitlement, EntitlementBean entitlementParent) throws ExceptionConsole {

		try {
		IEntitlement remote = null;
		

			remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.checkHierarchy(entitlement, entitlementParent,"", Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		
		}
		catch (Exception e) {

			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Sets the published state of one entitlement to the value of publish in a single remote call,
	 * sending the same empty third argument as checkHierarchy.
	 */
	public void publishEntitlement (EntitlementBean entitlement, boolean publish) throws ExceptionConsole {
		
		try {
		IEntitlement remote = null;

			remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.setPublishedEntitlement(entitlement, publish, "", Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			
		
		}
		catch (Exception e) {

			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	
}
