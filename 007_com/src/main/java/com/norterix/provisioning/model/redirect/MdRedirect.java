package com.norterix.provisioning.model.redirect;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementPublished;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Console model for handing a request's approval task to another user and giving it back. Only the
 * search and lookup methods do work; the IModel write operations do nothing.
 */
public class MdRedirect extends MainModel implements
		IModel {
	private static final long serialVersionUID = -3959666613237610563L;

	/**
	 * Set by initPermission, or filled by find from the console's selected permission. redirect
	 * and sendBack pass it on unchanged, with no fallback of their own.
	 */
	private String permission;
	
	/**
	 * Find all the users that could receive a redirect of a request
	 * @param bean The filter for the search of the users
	 * @param p The pagination object for the search
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		ISwimUser valSwimUserEJB = null;
		try {
			// A failed lookup reaches the console only as the generic ERROR_0 message; the cause
			// goes to the log.
			valSwimUserEJB = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISwimUser Remote", e);
			throw new ExceptionConsole (Messages.getCommonString("ERROR_0"));
		}
		// Once the fallback below fills permission, the value stays on the field, so later
		// redirect and sendBack calls on this instance use it too.
		BeanList<SwimUserBean> bl = new BeanList();
		//Fall back to the permission selected in the console
		if (permission == null)
			permission = ((APConsole) APConsole.getApp()).getSelectedPermission();
		try {
			//Find the list of the users that could receive a redirect of the request
			bl = valSwimUserEJB.findRedirectUser((SwimUserBean) bean, null, true, p, permission, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			// Backend errors are passed to the console unchanged, so the user sees the backend's
			// own message.
			throw new ExceptionConsole (ex);
		}
		catch (EJBException t) {
			logger.error("Error searching for the recipient user for the request " + bean, t);
			// An EJBException that wraps a BackendException is unwrapped so the backend's error is
			// shown; any other cause becomes BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole (ex);
			}
			else
				throw new ExceptionConsole (new BackendException (0));
		}
		catch (Throwable t) {
			// Also catches Errors and runtime exceptions, so callers only ever receive
			// ExceptionConsole.
			logger.error("Unexpected searching for the recipient user for the request " + bean, t);
			throw new ExceptionConsole (new BackendException (0));
		}
		
		return bl; 
	}

	/**
	 * Redirect the request passed as input to the new user
	 * @param swimRequestBean The table containing the Id of the request
	 * @param role The entitlement of the approval task to which the request should elevate
	 * @param userToRedirect The user to whom redirect the task
	 */
	public SwimRequestBean redirect(SwimRequestBean swimRequestBean, EntitlementBean role, UserBean userToRedirect) throws ExceptionConsole {		
		IRequest valSwimRequestEJB = null;
		try {
			valSwimRequestEJB = (IRequest) InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole (Messages.getCommonString("ERROR_0"));
		}
		SwimRequestBean valRequestBean = new SwimRequestBean();
		try {
			//Forwards the task to the new user
			valRequestBean = valSwimRequestEJB.forwardRequest(swimRequestBean, role, userToRedirect, permission, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error searching for request to forward " + swimRequestBean + "to recipient user " + userToRedirect + "with entitlment " + role, ex);
			throw new ExceptionConsole (ex);
		}
		catch (EJBException t) {
			logger.error("Error searching for request to forward " + swimRequestBean + "to recipient user " + userToRedirect + "with entitlment " + role, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole (ex);
			}
			else
				throw new ExceptionConsole (new BackendException (0));
		}
		catch (Throwable t) {
			logger.error("Unexpected searching for request to forward " + swimRequestBean + "to recipient user " + userToRedirect + "with entitlment " + role, t);
			throw new ExceptionConsole (new BackendException (0));
		}
		
		return valRequestBean; 
	}
	
	/**
	 * Send back the task to the user that was the owner of the task
	 * @param swimRequestBean The table containing the Id of the request and a reference to the reassigned task
	 */
	public SwimRequestBean sendBack(SwimRequestBean swimRequestBean) throws ExceptionConsole {		
		IRequest valSwimRequestEJB = null;
		try {
			valSwimRequestEJB = (IRequest) InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole (Messages.getCommonString("ERROR_0"));
		}
		SwimRequestBean valRequestBean = new SwimRequestBean();
		try {
			//Send back the task to the user that was the owner
			valRequestBean = valSwimRequestEJB.comeBackRequest(swimRequestBean, permission, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error searching for request to send back " + swimRequestBean, ex);
			throw new ExceptionConsole (ex);
		}
		catch (EJBException t) {
			logger.error("Error searching for request to send back " + swimRequestBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole (ex);
			}
			else
				throw new ExceptionConsole (new BackendException (0));
		}
		catch (Throwable t) {
			logger.error("Unexpected Error searching for request to send back " + swimRequestBean, t);
			throw new ExceptionConsole (new BackendException (0));
		}
		
		return valRequestBean;
	}
	
	/**
	 * Find the entitlement given the role name
	 * @param roleName The name of the role
	 */
	public EntitlementBean getEntitlement (String roleName) throws ExceptionConsole {
		// This filter bean is also the return value when the search does not give exactly one
		// match. In that case only the name or nameI18n field is set.
		EntitlementBean entitlementBean = new EntitlementBean();
		try {
			//Check if the application is multiLanguage
			if(Console.getApp().getAuth().isMultiLanguage())
				entitlementBean.setName(roleName);
			else
				entitlementBean.setNameI18n(roleName);
			MdEntitlementPublished mdEntitlementPublished = new MdEntitlementPublished();
			// Only administrative entitlements are searched.
			mdEntitlementPublished.setisAdministrative(true);
			// An ExceptionConsole thrown by this search is not rethrown as is. The Throwable
			// branch below replaces it with BackendException(0).
			BeanList<EntitlementBean> entitlementBeanList = mdEntitlementPublished.find(entitlementBean, new Paging(1));
			//If the response isn't unique it returns the filter bean
			if (entitlementBeanList!=null && entitlementBeanList.size() == 1){
				entitlementBean = EntitlementBean.class.cast(entitlementBeanList.get(0));
			} 
		}catch (EJBException t) {
			logger.error("Error finding the entitlement " + roleName);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole (ex);
			}
			else
				throw new ExceptionConsole (new BackendException (0));
		}
		catch (Throwable t) {
			logger.error("Unexpected Error finding the entitlement " + roleName);
			throw new ExceptionConsole (new BackendException (0));
		}
		return entitlementBean;
	}

	/**
	 * Find the user to which redirect the task given the code of the user
	 * @param userCode The code of the user
	 */
	public UserBean getUserForRedirection (String userCode) throws ExceptionConsole {
		// Returned as is, with only the code set, when zero or several users match.
		UserBean userRecipient = new UserBean();
		try {
			userRecipient.setCode(userCode);
			MdUser mdUser = new MdUser();
			// As in getEntitlement, an ExceptionConsole from this search ends up as
			// BackendException(0).
			BeanList<UserBean> userRecipientList = mdUser.find(userRecipient, new Paging(1));
			//If the response isn't unique it returns the filter bean
			if (userRecipientList!=null && userRecipientList.size() == 1){
				userRecipient = UserBean.class.cast(userRecipientList.get(0));
			}
		}catch (EJBException t) {
			logger.error("Error finding the user with code + " + userCode + " to which redirect");
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole (ex);
			}
			else
				throw new ExceptionConsole (new BackendException (0));
		}
		catch (Throwable t) {
			logger.error("Error finding the user with code + " + userCode + " to which redirect");
			throw new ExceptionConsole (new BackendException (0));
		}
		return userRecipient;
	}

	@Override
	public void init(AbstractBean bean) {
	}
	
	/**
	 * Set this before redirect or sendBack; a value set here also stops find from reading the
	 * console's selected permission.
	 */
	public void initPermission (String permissionName){
		permission = permissionName;
		return;
	}

	@Override
	public void modify(AbstractBean arg0) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean arg0) throws ExceptionConsole {
	}

	@Override
	public void insert(AbstractBean arg0) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList arg0) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList arg0) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList arg0) throws ExceptionConsole {
	}

}
