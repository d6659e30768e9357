/*
 * Gives the user console access to user searches, user type lists and the current user's permitted
 * functionalities. find and findUserType each look up a remote service by name and pass the bean
 * filter, the paging, and the session token and client info from the console. Each of these two
 * turns every failure into an ExceptionConsole. findSelfActivity and findOthersActivity read the
 * roles of the session's security context, expand them to functionality names and return those
 * names as map keys with empty values. insert, delete and the list operations only return.
 */
package com.norterix.provisioning.model.user;

import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.profilemanager.common.interfaces.IUserType;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

/**
 * Finder utente
 */
@SuppressWarnings("rawtypes")
public class MdUser extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n"
			+ "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+ "\n" + "\n";
	private static final long serialVersionUID = 5104062282711004196L;

	/**
	 * Marked transient, so it is left out of serialized state.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();


	@Override
	public void init(AbstractBean bean) {
		return;
	}

	/**
	 * Find users using a UserBean filter
	 */
	@SuppressWarnings({ "unchecked"})
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		IUser remote = null;
		try {
			// A failed lookup ends the call with the generic localized message before any search.
			remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			// The cast is inside the try, so a bean of the wrong type lands in the final catch and
			// becomes the generic code 0 error.
			BeanList<UserBean> result = remote.find((UserBean)bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
			
		} catch (BackendException ex) {
			logger.error("Error searching for user " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for user " + bean, t);
			Throwable cause = t.getCause();
			if (cause instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(cause);
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}  catch (Throwable t) {
			logger.error("Unexpected searching for user " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Find the self activities of the current user
	 */
	public Map<String,String> findSelfActivity(){
		// Starts empty so that a security error yields an empty map instead of propagating.
		ArrayList<String> permissions = new ArrayList<String>();
		try {
			ArrayList<String> roles =  Console.getApp().getAuth().getSecCtx().getRoles();
			// The functionality lookup works from exactly the roles returned by the current
			// security context.
			permissions = Console.getApp().getAuth().getSecCtx().getFunctionalitiesByRoles(roles);	
		} catch (SecurityFWException e) {
			logger.error ("Error finding self activities",e);
		} catch (Exception e) {
			logger.error ("Unexpected Error finding self activities",e);
		}
		HashMap<String, String> selfPermission = new HashMap<String,String>();
		// Each functionality name becomes a key mapped to an empty string; a name listed twice
		// gives one entry.
		for (String current : permissions ){
			String context="";
			if ( current.startsWith("GEN[SELF]/") ) {
				context = "";
			}
			selfPermission.put(current, context);
		}
		return selfPermission;
	}
	
	/**
	 * Find the others' activities of the current user
	 */
	public Map<String,String> findOthersActivity(){
		// Same role-to-functionality lookup as findSelfActivity, with the same empty result on
		// failure.
		ArrayList<String> permissions = new ArrayList<String>();
		try {
			ArrayList<String> roles =  Console.getApp().getAuth().getSecCtx().getRoles();
			permissions = Console.getApp().getAuth().getSecCtx().getFunctionalitiesByRoles(roles);	
		} catch (SecurityFWException e) {
			logger.error ("Error finding others activities",e);
		} catch (Exception e) {
			logger.error ("Unexpected Error finding others activities",e);
		}
		HashMap<String, String> selfPermission = new HashMap<String,String>();
		// Each returned name becomes a key mapped to an empty string.
		for (String current : permissions ){
			String context="";
			if ( current.startsWith("GEN/") ) {
				context = "";
			}
			selfPermission.put(current, context);
		}
		return selfPermission;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
		return;
	}
	
	/**
	 * recupera la lista dei tipi utente
	 */	
	@SuppressWarnings("unchecked")
	public BeanList<UserTypeBean> findUserType(AbstractBean bean, Paging paging) throws ExceptionConsole  {
		IUserType remote = null;
		try {
			remote = (IUserType) InterfaceFactory.getInterface("profilemanager.UserTypeEJB");
		} catch (RemoteException e){
			logger.error("Error during lookup IUserType Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	
		try {
			// Passes the bean as filter, the fixed string "UME" and the caller's paging; a bean of
			// the wrong type falls into the generic code 0 error.
			BeanList<UserTypeBean> result = remote.find((UserTypeBean)bean, "UME", paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error searching for user " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for user " + bean, t);
			Throwable cause = t.getCause();
			if(cause instanceof BackendException){
				BackendException ex = BackendException.class.cast(cause);
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}	
		} catch (Throwable t) {
			logger.error("Unexpected searching for user " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
}
