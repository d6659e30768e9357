/*
 * Supplies the entitlements that can still be added under a main entitlement, and the password
 * configurations tied to a chosen set of entitlements, by calling a remote entitlement service.
 * Call initMainEntitlement before find, because find sends that bean as the parent; until then an
 * empty bean is sent. Both lookups first fetch the remote interface, pass the current session's
 * token and client info, and turn every failure into an ExceptionConsole. The write methods, their
 * list forms and init do nothing, so the model only reads.
 */
package com.norterix.provisioning.model.entitlement.update;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.interfaces.ISwimEntitlement;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;

public class MdEntitlementModifyToAdd extends AddOrRemoveModel implements IModel {
	private static final long serialVersionUID = 7593720554450753509L;

	/**
	 * Parent sent with every find call. It starts as an empty bean and is replaced by
	 * initMainEntitlement.
	 */
	SwimEntitlementBean parentBean = new SwimEntitlementBean();

	/**
	 * Returns the entitlements that may be added under parentBean, filtered by key. Paging is
	 * passed to the service unchanged.
	 */
	public BeanList find(AbstractBean key, Paging paging) throws ExceptionConsole {
		ISwimEntitlement objISwimEntitlement = null;
		try {
			objISwimEntitlement = (ISwimEntitlement) InterfaceFactory
					.getInterface("accessprovisioning.SwimEntitlementEJB");
		} catch (RemoteException e) {
			// A failed lookup is reported with a generic localized message instead of the
			// RemoteException.
			logger.error("Error during lookup ISwimEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		SwimEntitlementBean crit = new SwimEntitlementBean();
		if (key != null) {
			// The caller's key is used directly, not copied, so the administrative value set below
			// also changes the caller's bean.
			crit = (SwimEntitlementBean) key;
		}
		// Forces the administrative criterion to 0 whatever the caller set, so every search
		// carries this filter.
		crit.setAdministrative(0L);

		BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean>();
		try {
			result = objISwimEntitlement.findEntitlementToAdd(
					crit,
					parentBean,
					paging,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error searching for the entitlements " + key, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for the entitlemenst " + key, t);
			// An EJBException whose cause is a BackendException is unwrapped so the backend's own
			// error reaches the user. Any other cause becomes a generic BackendException with code
			// 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected searching for the entitlements " + key, t);
			throw new ExceptionConsole(new BackendException(0));
		}

		return result;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		// nothing to do

	}

	public void delete(AbstractBean key) throws ExceptionConsole {
		// nothing to do
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		// nothing to do

	}

	@Override
	public void init(AbstractBean key) {
		// nothing to do
	}

	/**
	 * Initialize the object with the main entitlement definition.
	 * 
	 * @param parentBean
	 */
	public void initMainEntitlement(SwimEntitlementBean parentBean) {
		// Replaces the parent used by later find calls. Passing null here makes find send null as
		// the parent.
		this.parentBean = parentBean;
	}

	public void modifyBL(BeanList key) throws ExceptionConsole {
		// nothing to do
	}

	@Override
	public void deleteBL(BeanList key) throws ExceptionConsole {
		// nothing to do
	}

	public void insertBL(BeanList key) throws ExceptionConsole {
		// nothing to do
	}
	
	/**
	 * Search for the password configurations related to the selected entitlements
	 * 
	 * @param ents
	 *            The entitlements
	 * @return list of password configurations
	 * @throws ExceptionConsole
	 */	
	@SuppressWarnings("unchecked")
	public List<PwdCfgBean> findPwdCfgByEntitlements(List<SwimEntitlementBean> ents) throws ExceptionConsole{
		
		ISwimEntitlement objISwimEntitlement = null;
		// The lookup and the remote call share one try block, so a RemoteException from either one
		// gets the generic localized message.
		try {
			objISwimEntitlement = (ISwimEntitlement) InterfaceFactory
					.getInterface("accessprovisioning.SwimEntitlementEJB");
			// Also sends the permission currently selected in the console, so the result depends
			// on console state at call time.
			List<PwdCfgBean> toReturn = objISwimEntitlement.findPwdCfgByEntitlements(ents, 
					((APConsole) APConsole.getApp()).getSelectedPermission(),
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml()); 
			return toReturn;
		} catch (RemoteException e) {
			logger.error("Error during lookup ISwimEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		} catch (BackendException ex) {
			logger.error("Error searching for the account configurations by entitlements", ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for the account configurations by entitlements", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected searching for the account configurations by entitlements", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
}
