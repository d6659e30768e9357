/*
 * Searches users through the remote user service found by name and returns one page of beans,
 * choosing between an admin search and a task-filtered search. The caller sets the admin code
 * through isAdmin and the task filter through initTask before calling find. Both stay in fields
 * until changed, so later searches reuse them. Every failure is logged and rethrown as an
 * ExceptionConsole, carrying the backend error when one is available. The other model operations
 * return without doing anything.
 */
package com.norterix.provisioning.model.user;

import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

@SuppressWarnings("rawtypes")
public class MdSwimUser extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n"
			+ "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+ "\n" + "\n";
	private static final long serialVersionUID = 7546604701796091743L;

	/**
	 * Entitlement nature code read by find; only the admin code from EntitlementNature switches to
	 * the admin search, and null keeps the task-filtered search.
	 */
	private Long isAdmin = null;
	/**
	 * Task filter passed to the non-admin search; null until initTask sets it.
	 */
	private TaskBean taskBean = null;
	/**
	 * Hierarchy flag passed with taskBean to the non-admin search; starts as true.
	 */
	private boolean taskHier = true;
	
	@Override
	public void init(AbstractBean bean) {
		return;
	}

	/**
	 * Find users using a SwimUserBean filter; admin users are searched when the admin flag is set
	 */
	@SuppressWarnings({"unchecked" })
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		ISwimUser remote = null;
		try {
			// A lookup failure stops the search with a generic localized message before any remote
			// call.
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			BeanList<SwimUserBean> result = new BeanList<SwimUserBean>();
			
			// equals compares the Long values, so a separate boxed object holding the same code
			// still matches; a null flag falls through to findUser.
			if(isAdmin!=null && isAdmin.equals(EntitlementNature.ENTITLEMENT_ADMIN.getCode())){
				// The selected permission, token and client info come from the running console
				// application, so this needs an authenticated console session.
				result = remote.findUserAdmin((SwimUserBean)bean, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(),Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			else{
				result = remote.findUser((SwimUserBean)bean, taskBean, taskHier, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(),Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			
			return result;
			
			
		} catch (BackendException ex) {
			logger.error("Error searching for user " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for user " + bean, t);
			Throwable cause = t.getCause();
			if (cause instanceof BackendException) {
				BackendException ex = BackendException.class.cast(cause);
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}  catch (Throwable t) {
			logger.error("Unexpected searching for user " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void deleteBL(BeanList beanlist) throws ExceptionConsole {
		return;
	}

	@SuppressWarnings("unused")
	@Override
	public void insertBL(BeanList beanlist) throws ExceptionConsole {
		return;
	}

	/**
	 * Utility to set the admin flag
	 * @param isAdmin
	 */
	public void isAdmin(Long isAdmin) { 
		this.isAdmin = isAdmin; 
	}

	/**
	 * set the filter to initTask
	 * @param taskBean
	 * @param taskHier
	 */
	public void initTask(TaskBean taskBean, boolean taskHier) { 
		this.taskBean = taskBean; 
		this.taskHier = taskHier;
	}
}
