/*
 * Reads and deletes the warnings attached to a role through the remote SAP role service. init must
 * run before find, because init stores the entitlement that find stamps with the current
 * application and sends as the role filter. deleteBL and find follow the same path: look up the
 * remote interface, call it with the session token and working realm, and turn every failure into
 * an ExceptionConsole. Single-item delete, insert and modify have empty bodies, and modifyBL
 * forwards each list element to modify.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

import com.jaldefen.ccs.common.bean.WarningBean;
import com.jaldefen.ccs.common.interfaces.ISapRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdRoleWarning extends MdCommon implements IModel {

	/**
	 * Role set by init and reused as the filter for every later find; find overwrites its
	 * application id and name on each call.
	 */
	private EntitlementBean ruolo;
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Sample Vendor 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";	
	
	public MdRoleWarning(String user, String comment, String dbUser) { }


	public void delete(AbstractBean bean) throws ExceptionConsole { }


	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {  
		  
		ISapRole remote = null;
		// A lookup failure stops the method here, logged and reported as the generic
		// BackendException(0), before any service call is attempted.
		try {
			remote = (ISapRole) InterfaceFactory
					.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole( new BackendException(0));
		} 
		
		BeanList<WarningBean> bl = null;
		
		try{
			  // The whole list goes to the service in one call, together with the token and
			  // working realm of the signed-in session.
			  remote.deleteWarning(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					}  
		   catch(BackendException ex) {
			   logger.error("Error delete warning " + bean, ex);
			   throw new ExceptionConsole(ex);
		 }
		catch(EJBException t) {
			logger.error("Error delete warning " + bean, t);
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
	     } 
		catch (Throwable t) {
			logger.error("Unexpected delete warning " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
	     } 
	}
	
@Override
public void modifyBL(BeanList bean) throws ExceptionConsole {
	 // Elements are modified one at a time in list order; an exception from one element stops the
	 // loop and leaves the later ones unprocessed.
	 for (int i=0;i<bean.size();i++)
	 {
		 modify((AbstractBean)bean.get(i));
	 }
}


	@Override
	public BeanList<WarningBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
 
		ISapRole remote = null;
		try {
			remote = (ISapRole) InterfaceFactory
					.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole( new BackendException(0));
		} 
		
		BeanList<WarningBean> bl = null;
		// Scopes the role filter to the application currently selected in the console; this
		// changes the bean given to init, so its holder sees the new id and name too.
		ruolo.setApplication_id(CCSConsole.getApp().getApplicationBean().getId());
		ruolo.setApplication_name(CCSConsole.getApp().getApplicationBean().getName());
		
		try{
			  bl = remote.findWarning((WarningBean)bean, ruolo, paging, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm()); 
		      return bl;
					}  
		   catch(BackendException ex) {
			   logger.error("Error find warning " + bean, ex);
			   throw new ExceptionConsole(ex);
		      } 
		catch(EJBException t) {
			logger.error("Error find warning " + bean, t);
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
	     } 
		catch (Throwable t) {
			logger.error("Unexpected find warning " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
	     } 		
	}

	@Override
	public void init(AbstractBean bean) 
	{
		ruolo = (EntitlementBean)bean;
	}


	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {	
	}


	public void insertBL(BeanList bean) throws ExceptionConsole {	
	}


	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole { }


}
