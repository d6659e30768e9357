/*
 * Lists, adds and removes the dependencies of one context entitlement through the remote
 * entitlement service. init stores the entitlement, and find, insertBL and deleteBL each pass it
 * along with the session token and client info, so init is expected to run first. Single-item
 * insert, modify and delete, as well as modifyBL, do nothing, so changes go only through the list
 * methods. Remote failures are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementDependencies extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Context entitlement from init; it is null until init runs and is passed as is to every
	 * remote call.
	 */
	private EntitlementBean entitlementBean;

	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try{			
			// Unlike MdEntitlementAssigned, find adds no default here: a null context entitlement
			// or null paging goes to the remote call unchanged.
			EntitlementBean filterBean = null;
			if (bean != null){
				filterBean =  (EntitlementBean) bean;
			}
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			return remote.findDependency(filterBean, entitlementBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void init(AbstractBean bean) {
		entitlementBean = (EntitlementBean) bean;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		try{
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// The whole list is removed in one remote call, with null as the third argument.
			remote.removeDependency(bean, entitlementBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex){
			logger.error(ex);
            throw new ExceptionConsole(ex);
		}		
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		try{
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// Adds every bean in the list as a dependency of the context entitlement in a single
			// call, with null as the third argument.
			remote.addDependency(bean, entitlementBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}		
		
	}

}
