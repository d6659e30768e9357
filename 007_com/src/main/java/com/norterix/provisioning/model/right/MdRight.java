/*
 * Keeps a user's permissions as a map from each entitlement to its service-attribute list, loaded
 * from the rights backend through checkService or taken from a caller's map, plus a snapshot of
 * that map so edits can be rolled back. init selects one permission. With a permission selected,
 * find returns its attributes, and setListRights or modifyBL replace them in memory. With no
 * permission selected, find lists the entitlements and modifyBL saves the whole map for the user
 * through insertOrUpdateUserRight. One of the initialize methods must run first, because every
 * other map-reading method expects checkServiceHM to be set.
 */
package com.norterix.provisioning.model.right;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

/**
 * Model di dettaglio per l'inserimento dei permessi in fase di creazione o modifica di un utente
 */
public class MdRight implements IModel {

	/** Logger della classe */
	private ILogger logger = ApplicationLogger.getLogger();

	/** Utente da inserire/modificare */
	private UserBean user;

	/** Lista dei permessi dell'utente */
	private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> checkServiceHM;

	/**
	 * Snapshot taken by either initialize method; reInitializeRights copies it back into
	 * checkServiceHM.
	 */
	private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> initCheckServiceHM;

	/**
	 * Entitlement chosen through init; null means the methods act on the whole map instead of one
	 * entry.
	 */
	private EntitlementBean permission;

	/**
	 * Metodo d'inizializzazione
	 * 
	 * @param user
	 *            Utente all'interno del quale iuscare i permessi
	 * @throws ExceptionConsole
	 */
	public void initialize(BeanList<SwimEntitlementBean> blSwimEnt, AbstractBean user) throws ExceptionConsole {
		// Each SwimEntitlementBean is reduced to an EntitlementBean carrying only its id before
		// the backend call. Any failure, including a bean that is not a UserBean, is logged with
		// the current user's code (empty when no user is set) and rethrown as ExceptionConsole.
		try {
			this.user = (UserBean) user;
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			BeanList<EntitlementBean> role = new BeanList<EntitlementBean>();
			for (SwimEntitlementBean swimEntTmp : blSwimEnt) {
				EntitlementBean entBeanTmp = new EntitlementBean();
				entBeanTmp.setId(swimEntTmp.getId());
				role.add(entBeanTmp);
			}
			// The console's current auth token and client info accompany every backend call in
			// this class.
			checkServiceHM = remote.checkService(this.user, role, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			// The HashMap copy constructor copies the entries but not the BeanList values, so only
			// replacing a list is undone by a reset, not edits made inside a list.
			initCheckServiceHM = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>(checkServiceHM);
		} catch (Exception ex) {
			String code = "";
			if (this.user != null) {
				code = this.user.getCode();
			}
			logger.error("Error check rights for user " + code, ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void initialize(Map<EntitlementBean, BeanList<ServiceAttributeBean>> initCheckServiceHM) {
		// The caller's map becomes the working map without copying, so later changes here are
		// visible to the caller. It must be a HashMap for the cast to succeed.
		this.checkServiceHM = (HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>) initCheckServiceHM;
		this.initCheckServiceHM = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>(checkServiceHM);
	}

	/**
	 * Il metodo restituisce la lista dei permessi dell'utente
	 */
	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Keys are returned in the map's iteration order. With a selection, the result is the
		// selected entitlement's list, or null if it is not a key.
		if (permission == null) {
			BeanList bl = new BeanList();
			for (EntitlementBean e : checkServiceHM.keySet()) {
				bl.add(e);
			}
			return bl;
		} else {
			return checkServiceHM.get(permission);
		}
	}

	/**
	 * Il metodo aggiorna il listato dei permessi dell'utente
	 */
	@SuppressWarnings("unused")
	public void setListRights(BeanList<ServiceAttributeBean> rights) {
		// Does nothing while no permission is selected.
		if (permission != null) {
			BeanList sabBL = checkServiceHM.get(permission);
			checkServiceHM.put(permission, rights);
		}
	}

	public void reInitializeRights() {
		// A new map is built from the snapshot, so the snapshot stays intact for later resets. The
		// selection is also cleared.
		this.checkServiceHM = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>(initCheckServiceHM);
		permission = null;
	}

	/**
	 * La chiamata del metodo oltrepassa il model
	 * 
	 * @param bean
	 *            Utente
	 * @throws ExceptionConsole
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * La chiamata del metodo oltrepassa il model
	 * 
	 * @param bean
	 *            Utente
	 * @throws ExceptionConsole
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Il metodo è vuoto, nessuna informazione va inserita
	 * 
	 * @param bean
	 *            Utente
	 * @throws ExceptionConsole
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init(AbstractBean bean) {
		// The bean must be an EntitlementBean or null, and null clears the selection.
		this.permission = (EntitlementBean) bean;
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

		// With a selection, the list replaces the selected entry in memory only, and nothing is
		// sent to the backend.
		if (permission != null && bean != null) {
			BeanList<ServiceAttributeBean> sabBL = checkServiceHM.get(permission);
			checkServiceHM.remove(sabBL);
			checkServiceHM.put(permission, bean);
		} else {
			// Runs when no permission is selected or the list is null. Every entry is wrapped as a
			// UserRightsBean and saved for this.user in one call. A BackendException passes
			// through, an EJBException passes on its BackendException cause, and any other failure
			// becomes BackendException(0).
			try {
				IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");

				BeanList<UserRightsBean> rightsList = new BeanList<UserRightsBean>();
				for (EntitlementBean e : checkServiceHM.keySet()) {
					rightsList.add(new UserRightsBean(e, checkServiceHM.get(e)));
				}
				remote.insertOrUpdateUserRight(rightsList, this.user, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());

			} catch (BackendException ex) {
				logger.error("Error insert user rights " + bean, ex);
				throw new ExceptionConsole(ex);
			} catch (EJBException t) {
				logger.error("Error insert user rights " + bean, t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			} catch (Throwable t) {
				logger.error("UnexpectedError insert user rights " + bean, t);
				throw new ExceptionConsole(new BackendException(0));
			}
		}
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * The backend query receives the attribute, profile and user with new Paging(1000). Failures
	 * are mapped to ExceptionConsole the same way as in modifyBL.
	 */
	public BeanList<ServiceAttributeBean> findPersonRights(ServiceAttributeBean serviceAttributeBean,
			EntitlementBean profileBean, UserBean userBean) throws ExceptionConsole {

		BeanList<ServiceAttributeBean> result = new BeanList<ServiceAttributeBean>();

		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");

			result = remote.findPersonRights(serviceAttributeBean, profileBean, userBean, new Paging(1000),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error searching for person rights " + serviceAttributeBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for person rights " + serviceAttributeBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected Error searching for person rights " + serviceAttributeBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

		return result;
	}

	/**
	 * Builds the same list that modifyBL saves, but sends nothing.
	 */
	public BeanList<UserRightsBean> getUserRightsBean() {
		BeanList<UserRightsBean> rightsList = new BeanList<UserRightsBean>();
		for (EntitlementBean e : checkServiceHM.keySet()) {
			rightsList.add(new UserRightsBean(e, checkServiceHM.get(e)));
		}
		return rightsList;
	}

	/**
	 * Returns the live working map, so changes the caller makes alter this model's state.
	 */
	public HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> getChechServiceHM() {
		return checkServiceHM;
	}

}
