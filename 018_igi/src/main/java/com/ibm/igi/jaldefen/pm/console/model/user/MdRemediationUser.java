/*
 * Lists, adds and removes remediations for the user stored by init, through the remote service
 * looked up by name "profilemanager.UserEJB". Each operation first looks up the service and
 * rethrows a RemoteException from the lookup wrapped in ExceptionConsole. It then makes one remote
 * call with the session token and client-info XML. Errors from that call follow one pattern: a
 * BackendException is wrapped, an EJBException is unwrapped when its cause is a BackendException,
 * and anything else becomes a BackendException with code 0. Only the list forms of add and remove
 * do any work; the single-bean delete, insert and modify methods are empty.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdRemediationUser extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * The user that remediations are attached to, removed from or listed for; it must be set with
	 * init before the list operations or find.
	 */
	UserBean userBean;
	
	public MdRemediationUser() {
	}

	public void delete(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList beanlist) throws ExceptionConsole {
		
		// The lookup has its own try so that lookup failures keep their RemoteException as the
		// wrapped cause instead of becoming the generic code-0 error.
		IUser remediationRemote = null;

		try {
			remediationRemote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}	
		
		try{
			// The whole list is sent in one remote call, so the service, not this loop-free
			// method, decides how a partial failure is handled.
			remediationRemote.removeRemediation(
						beanlist,
						userBean,
		    			Console.getApp().getAuth().getToken(), 
		    			Console.getApp().getAuth().getClientInfoXml());				
		}
		catch (BackendException ex) {
			logger.error("Error remove remediation "+beanlist, ex);
			throw new ExceptionConsole(ex);					
		}
		catch (EJBException t) {
			logger.error("Error remove remediation "+beanlist, t);
			// Example: an EJBException whose cause is a BackendException is rethrown with that
			// cause wrapped; an EJBException with any other cause loses it except in the log.
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);					
			}
			throw new ExceptionConsole(new BackendException(0)); 				
		}
		catch (Throwable t) {
			logger.error("Unexpected remove remediation "+beanlist, t);
			throw new ExceptionConsole(new BackendException(0)); 				
		}			
			
	}

	public BeanList find(AbstractBean abstractbean, Paging p)
			throws ExceptionConsole {
		
		IUser remediationRemote = null;

		RemediationBean remBean = (RemediationBean) abstractbean;

		try {
			remediationRemote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
		
		try{

			// The cast is inside the try, so a bean that is not a RemediationBean ends up in the
			// Throwable branch as a code-0 error.
			BeanList bl = remediationRemote.findRemediation(
					(RemediationBean)abstractbean,
					userBean, 
	    			p, 
	    			Console.getApp().getAuth().getToken(), 
	    			Console.getApp().getAuth().getClientInfoXml()
				);
		
			return bl;
			
		}
		catch (BackendException ex) {
			logger.error("Error searching for remediation "+abstractbean, ex);
			throw new ExceptionConsole(ex);					
		}
		catch (EJBException t) {
			logger.error("Error searching for remediation "+abstractbean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);					
			}
			throw new ExceptionConsole(new BackendException(0)); 				
		}
		catch (Throwable t) {
			logger.error("Unexpected searching for remediation "+abstractbean, t);
			throw new ExceptionConsole(new BackendException(0)); 				
		}			
	}

	/**
	 * An unchecked cast; a bean that is not a UserBean throws ClassCastException from init itself.
	 */
	public void init(AbstractBean abstractbean) {
		userBean = (UserBean)abstractbean;
	}

	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {

		IUser remediationRemote = null;

		try {
			remediationRemote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
		
		try{
			// Mirrors deleteBL: one remote call adds every remediation in the list for userBean,
			// and errors are mapped the same way.
			remediationRemote.addRemediation(
						beanlist,
						userBean, 
		    			Console.getApp().getAuth().getToken(), 
		    			Console.getApp().getAuth().getClientInfoXml());
			
		}
		catch (BackendException ex) {
			logger.error("Error add remediation "+beanlist, ex);
			throw new ExceptionConsole(ex);					
		}
		catch (EJBException t) {
			logger.error("Error add remediation "+beanlist, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);					
			}
			throw new ExceptionConsole(new BackendException(0)); 				
		}
		catch (Throwable t) {
			logger.error("Unexpected add remediation "+beanlist, t);
			throw new ExceptionConsole(new BackendException(0)); 				
		}			
	}

	public void modify(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
	}

}
