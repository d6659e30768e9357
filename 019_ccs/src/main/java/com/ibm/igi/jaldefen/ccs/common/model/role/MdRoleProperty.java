/*
 * Reads and edits the properties of one role through the remote SAP role service. init sets the
 * role and must run before find, modify, deleteBL or modifyBL. The application comes from the
 * console's current application bean, read at construction and again at the start of find, modify
 * and modifyBL. When one is present, its id and name are put on the role for the remote call and
 * reset to null once the call returns, so the role carries no application between successful
 * calls. If the call throws, the reset is skipped. Lookup failures become ExceptionConsole over
 * BackendException(0); other failures are logged and wrapped.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

import com.jaldefen.ccs.common.interfaces.ISapRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

/**
 * Model per la gestione delle proprieta' del ruolo
 */
public class MdRoleProperty extends MdCommon implements IModel{
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" + 
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Reread at the start of find, modify and modifyBL, so a change of the console's current
	 * application between calls is picked up.
	 */
	private ApplicationBean application = CCSConsole.getApp().getApplicationBean();
	/**
	 * Package-visible role set by init; find, modify and modifyBL put application fields on it
	 * only for the duration of a call.
	 */
	EntitlementBean itRoleBean;
	
	
	@Override
	public  BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole)InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		application = CCSConsole.getApp().getApplicationBean();
		if(itRoleBean==null){};
		if(application != null){
			itRoleBean.setApplication_id(application.getId());
			itRoleBean.setApplication_name(application.getName());
		}
		try {
			// Returns one page of the role's properties.
			BeanList result = remote.findProperty(itRoleBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if(application != null){
				// Guarded by the same test as the stamp, so when no application is current the
				// role's own application fields are neither set nor cleared.
				itRoleBean.setApplication_id(null);
				itRoleBean.setApplication_name(null);
			}
			logger.debug("Risultati trovati : " + result.size());
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	
		
	}
	
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole)InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		application = CCSConsole.getApp().getApplicationBean();
		if(itRoleBean==null){};
		if(application != null){
			itRoleBean.setApplication_id(application.getId());
			itRoleBean.setApplication_name(application.getName());
		}
		try {
			BeanList<PropertyBean> bl = new BeanList();
			bl.add((PropertyBean)bean);
			remote.insertProperty(itRoleBean, bl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if(application != null){
				itRoleBean.setApplication_id(null);
				itRoleBean.setApplication_name(null);
			}
			logger.debug("Propriet\ufffd inserite");
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}


	@Override
	public void init(AbstractBean bean) {
		this.itRoleBean = (EntitlementBean)bean;
	}

	
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole)InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			remote.deleteProperty(bean, itRoleBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole)InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		application = CCSConsole.getApp().getApplicationBean();
		if(itRoleBean==null){};
		if(application != null){
			itRoleBean.setApplication_id(application.getId());
			itRoleBean.setApplication_name(application.getName());
		}
		try {
			remote.modifyProperty(bl, itRoleBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if(application != null){
				itRoleBean.setApplication_id(null);
				itRoleBean.setApplication_name(null);
			}
			logger.debug("proprties insert ok");
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	}
