/*
 * Lists permission-type entitlements through the profile manager's application service and saves
 * edits to a single entitlement through its entitlement service. find fills in defaults first: a
 * page of 100 when no paging is given, and an empty filter bean when no bean is given. It then
 * forces the permission type and builds an application filter only when an application id is
 * present. modify looks up the entitlement service, sends the bean with the session token and
 * working realm, and turns every failure into an ExceptionConsole.
 */
package com.ibm.igi.jaldefen.rpd.web.model.permission;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdPermission extends MdCommon implements IModel, IProfile {

	public static final String COPYRIGHT = """
Licensed Materials - Property of Example Vendor
5725-T18
(C)Copyright Example Vendor 2014-2016.
US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

""";

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// With no paging from the caller, a fresh Paging asking for pages of 100 rows is used.
			if (p == null) {
				p = new Paging();
				p.setPageSize(100);
			}
			
			// A null bean gives an empty filter. Otherwise the caller's own object is cast and
			// used, so the type set below is also written into the caller's bean.
			EntitlementBean eBean = new EntitlementBean();
			if (bean != null) {
				eBean =  (EntitlementBean) bean;
			}
			
 			// The type is overwritten, so the search is always for permissions whatever type the
 			// caller set.
 			eBean.setType(EntitlementType.PERMISSION.getCode());
 			ApplicationBean appBean = null;
 			// The application filter exists only when the bean carries an application id.
 			// Otherwise null is passed in its place.
 			if (eBean.getApplication_id() != null) {
 				appBean = new ApplicationBean();
	 			appBean.setId(eBean.getApplication_id());
 			}
 			
 		    IApplication remote = (IApplication)InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
			// The call carries the current session's token and client info.
			BeanList bl = remote.findExtRole(eBean, appBean, null, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return bl;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	
	}

	public void insertBL(BeanList beans) throws ExceptionConsole {
	
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		IEntitlement remote = null;

		try {
			remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
		} catch(RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));	
		}
		
		try {
			remote.updateEntitlement((EntitlementBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException ex) {
			logger.error("Error updating entitlement "+bean,ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error updating entitlement "+bean,t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));	
			}
		} catch(Throwable t) {
			logger.error("Unexpected error updating entitlement "+bean,t);
			throw new ExceptionConsole(new BackendException(0));	
		}
	}

	@Override
	public void modifyBL(BeanList beans) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList beans) throws ExceptionConsole {
		
	}

	@Override
	public void setHierarchy(boolean isInHierarchy) {
		
	}

	public void setAssigned(Boolean assigned) {	
	    
	}

	

}
