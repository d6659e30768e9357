/*
 * Variant of the permission-rights model for a tab under a parent business role. Instead of
 * filtering a supplied child list, it asks the remote entitlement EJB to find permissions with
 * rights for that role, passing the caller's filter bean and paging through unchanged. init stores
 * the role and sets the inherited flag; until then find returns an empty list without any remote
 * call. Errors are mapped to ExceptionConsole as in the parent class.
 */
package com.ibm.igi.norterix.rights.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdPermissionWithRightsTab extends MdPermissionRights{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5725-T18"
			+ "\n" + "(C)Copyright IBM Corp. 2014-2016."
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";

	/**
	 * Role set by init; a null value makes find return early.
	 */
	EntitlementBean parentBusinessRole;
	
	
	@Override
	public boolean isInitialized() {
		return super.isInitialized;
	}

	@Override
	public void init(AbstractBean parentBean) {
		// The bean must be an EntitlementBean, or this cast throws ClassCastException.
		this.parentBusinessRole = (EntitlementBean) parentBean;
		super.isInitialized = true;
	}

	@Override
	public BeanList<EntitlementBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Returns a new empty list rather than null when no role is set, so callers can still
		// iterate over the result.
		if (this.parentBusinessRole == null) return new BeanList<EntitlementBean>();
		// Ejb Token Lookup
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		

		try {

		// Unlike the parent class, this call sends the client info XML instead of the working
		// realm, and it uses the caller's paging.
		BeanList<EntitlementBean> bl = remote.findPermissionWithRights((EntitlementBean)bean, this.parentBusinessRole, p, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());

			return bl;


		} catch (BackendException ex) {
			logger.error("Error find Permission With Rights " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error find Permission With Rights " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected find Permission With Rights " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}
	

}
