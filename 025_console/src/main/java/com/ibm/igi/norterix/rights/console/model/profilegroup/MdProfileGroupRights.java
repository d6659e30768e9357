/*
 * Console model for the rights of one selected profile or group entitlement. init records that
 * entitlement, and find, modifyBL and deleteBL each refuse to run until it is set. Once it is set,
 * each of them passes it, with the session token and working realm, to the remote rights service.
 * find uses the incoming bean as the service-attribute filter, modifyBL sends inserts and updates
 * as one list, and deleteBL removes a list. Errors are logged and rethrown as ExceptionConsole,
 * unwrapping a BackendException carried inside an EJBException.
 */
package com.ibm.igi.norterix.rights.console.model.profilegroup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdProfileGroupRights extends FastModel {

	public static final String COPYRIGHT =
			  "Licensed Materials - Property of IBM\n"
			  + "5725-T18\n"
			  + "(C)Copyright IBM Corp. 2014-2016.\n"
			  + "US Government Users Restricted Rights - Use, duplication or\n"
			  + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The entitlement whose rights are shown and edited; null means nothing is selected.
	 */
	private EntitlementBean profileBean;

	/**
	 * True exactly when an entitlement has been chosen, so init(null) puts the model back in the
	 * uninitialized state.
	 */
	public boolean isInitialized() {
		return profileBean != null;
	}

	@Override
	public void init(AbstractBean bean) {
		this.profileBean = (EntitlementBean) bean;
	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// All three operations share this guard. Without a selected entitlement the call fails
		// before any remote lookup, using a no-argument BackendException instead of the
		// BackendException(0) used for other failures.
		if (this.profileBean == null) {
			logger.error("profileBean not selected");
			throw new ExceptionConsole(new BackendException());
		}
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			// The cast of bean happens inside the try, so an argument that is not a
			// ServiceAttributeBean is caught by the Throwable branch and reported as
			// BackendException(0).
			return remote.findProfileRights((ServiceAttributeBean) bean, this.profileBean, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error search profile rights " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error search profile rights "+bean,t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch(Throwable t) {
			logger.error("Unexpected search profile rights "+bean,t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Sends the whole list to insertOrUpdateRight in a single call, together with the selected
	 * entitlement, so each edit batch is one remote round trip.
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		if (this.profileBean == null) {
			logger.error("profileBean not selected");
			throw new ExceptionConsole(new BackendException());
		}
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			remote.insertOrUpdateRight(bean, this.profileBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error insert/update rights " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error insert/update rights "+bean,t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch(Throwable t) {
			logger.error("Unexpected insert/update rights "+bean,t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Works like modifyBL, with the same guard, lookup and error mapping, but passes the list and
	 * the selected entitlement to deleteRights.
	 */
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		if (this.profileBean == null) {
			logger.error("profileBean not selected");
			throw new ExceptionConsole(new BackendException());
		}
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			remote.deleteRights(bean, this.profileBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error delete rights " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error delete rights "+bean,t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch(Throwable t) {
			logger.error("Unexpected delete rights "+bean,t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

}
