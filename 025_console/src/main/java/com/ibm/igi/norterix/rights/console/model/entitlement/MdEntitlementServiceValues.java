/*
 * Model behind a console list of rights values for one entitlement. It keeps the parent
 * entitlement and a chosen service attribute, and sends insert, delete and find to the remote
 * rights EJB along with the session token and working realm. init must run first so that every
 * call carries the parent. find also needs a service attribute, set either by initServiceAttribute
 * or by an earlier non-null find argument. Each method looks up the EJB again and maps failures to
 * ExceptionConsole in the same way.
 */
package com.ibm.igi.norterix.rights.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdEntitlementServiceValues extends FastModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5725-T18"
			+ "\n" + "(C)Copyright IBM Corp. 2014-2016."
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";
	
	/**
	 * Entitlement set by init and passed as the owner in every remote call, so it is null until
	 * init runs.
	 */
	private com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean parentbean;
	private boolean isInitialized = false;
	
	/**
	 * Service attribute that find queries; it persists between calls, so a later find with a null
	 * bean reuses it.
	 */
	private ServiceAttributeBean serviceBean;
	
	public boolean isInitialized() {
		return isInitialized;
	}

	@Override
	public void init(AbstractBean bean) {
		this.parentbean = (EntitlementBean) bean;
		isInitialized = true;
	}
	
	/**
	 * Inserts the given list of rights under the parent entitlement. A BackendException from the
	 * EJB is passed on as is. An EJBException is unwrapped when its cause is a BackendException.
	 * Anything else, including a failed lookup, becomes a BackendException with code 0, so the
	 * console always receives ExceptionConsole.
	 */
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
		// Ejb Token Lookup
		IRights remote = null;
		try {
			// The lookup runs on every call instead of being cached in a field.
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			remote.insertEntitlementRights(this.parentbean, bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return;
			
		} catch (BackendException ex) {
			logger.error("Error insert entitlement rights " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error insert entitlement rights " + bean, t);
			// Backend errors wrapped by the container keep their own code instead of falling back
			// to code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected insert entitlement rights " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// Ejb Token Lookup
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			remote.deleteEntitlementRights((ServiceAttributeBean) bean, this.parentbean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException ex) {
			logger.error("Error delete entitlement rights " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error delete entitlement rights " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected delete entitlement rights " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public BeanList<EntitlementServiceBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Ejb Token Lookup
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		// A null bean keeps the previous service attribute, for example when the list is refreshed
		// without a new selection; a non-null bean replaces it for this call and later ones.
		if (bean!= null) this.serviceBean = (ServiceAttributeBean) bean;
		try {
			return remote.findEntitlementRightsValues(this.serviceBean, this.parentbean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException ex) {
			logger.error("Error find entitlement rights " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error find entitlement rights " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected find entitlement rights " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	/**
	 * Sets the service attribute that find uses when it is called with a null bean; the next
	 * non-null find argument overwrites it.
	 */
	public void initServiceAttribute(ServiceAttributeBean serviceBean) {
		this.serviceBean = serviceBean;
	}
}
