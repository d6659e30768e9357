/*
 * Reads, for one user and a list of entitlements, password configurations, assigned accounts and
 * default accounts from remote entitlement, account and user interfaces. init stores the user and
 * initListEntitlement the entitlement list, and the finders and the two map builders read them.
 * find asks for configurations by role. getMapAssignedConfigAccounts calls
 * findAccountsByAssignment once per entitlement that has an employment id, and
 * findMapDefaultsConfigAccounts calls findAccount once per configuration; both show an error
 * dialog for a failed call and go on with the next. The insert, modify and delete methods have
 * empty bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBException;

/**
 * Model for the account configurations of a user and of his entitlements.
 */
public class MdEntitlementAccountConfig extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";

	/**
	 * User sent with the remote calls; stored by init, and findMapDefaultsConfigAccounts reads its
	 * id directly, so it must be set before that call.
	 */
	private UserBean userBean;

	/**
	 * Entitlements whose configurations and assignments are read; stored by initListEntitlement,
	 * or set to an empty list by find while still null.
	 */
	private BeanList<EntitlementBean> listEntitlementBean;

	/**
	 * Ignores both arguments; the query uses only the stored user and entitlement list, and
	 * returns the remote result as an untyped list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {

		// Replacing null here also lets getMapAssignedConfigAccounts run after find without a
		// prior initListEntitlement.
		if (listEntitlementBean == null) {
			listEntitlementBean = new BeanList<EntitlementBean>();
		}

		// lookup the entitlement interface
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			return remote.findConfigurationsByRoles(userBean,
					listEntitlementBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			// The backend error is only logged; the caller gets a BackendException with code 0.
			logger.error(
					"BackendException while finding the account configurations for user: and entitlement list "
							+ (listEntitlementBean != null ? listEntitlementBean
							.toString() : ""), e);
			throw new ExceptionConsole(new BackendException(0));

		} catch (EJBException t) {
			logger.error(
					"BackendException while finding the account configurations for user: and entitlement list "
							+ (listEntitlementBean != null ? listEntitlementBean
							.toString() : ""), t);
			// An EJBException wrapping a BackendException forwards that inner exception; any other
			// cause becomes code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable e) {
			logger.error(
					"Exception while finding the account configurations ", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Lookup the Entitlement Interface to find all the account assigned to an
	 * entitlement Bean
	 * 
	 * @param entitlementBean
	 * @return
	 * @throws ExceptionConsole
	 */
	public BeanList<AccountBean> findAccountsByAssignment(
			EntitlementBean entitlementBean) throws ExceptionConsole {

		// A null entitlement yields an empty list without any lookup or remote call.
		if (entitlementBean == null) {
			return new BeanList<AccountBean>();
		}

		// lookup the entitlement interface
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// The group sent with the entitlement and the stored user carries only the entitlement's
		// group and hierarchy ids.
		GroupBean groupBean = new GroupBean();
		groupBean.setId(entitlementBean.getGroup_id());
		groupBean.setHierarchy_id(entitlementBean.getHierarchy_id());

		try {
			return remote.findAccountsByAssignment(entitlementBean, userBean,
					groupBean, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error(
					"BackendException while finding the accounts for entitlement: "
							+ entitlementBean, e);
			throw new ExceptionConsole(new BackendException(0));

		} catch (EJBException t) {
			logger.error(
					"BackendException while finding the accounts for entitlement: "
							+ entitlementBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable e) {
			logger.error(
					"Exception while finding finding the accounts ", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Lookup the account interface to find what account are assigned to a
	 * configuration for a user
	 * 
	 * @param account
	 * @param p
	 * @return
	 * @throws ExceptionConsole
	 */
	public BeanList<AccountBean> findAccount(AccountBean account, Paging p)
			throws ExceptionConsole {

		// lookup the account interface
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		BeanList<AccountBean> result = new BeanList<AccountBean>();
		try {
			// Uses no model state; filter and paging go through as given, with the working realm
			// in place of client info.
			result = remote.find(account, p, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException ex) {
			// A BackendException is forwarded with its own code here, not replaced by code 0.
			logger.error("Error while finding account " + account, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error while finding account " + account, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Unexpected error while finding account " + account, ex);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;

	}

	/**
	 * Lookup the user interface to refresh the map user to account
	 * 
	 * @param filterBean
	 * @throws ExceptionConsole
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, HashMap<String, Boolean>> findUserAccountMap(AccountBean filterBean)
			throws ExceptionConsole {
		// user interface
		IUser remote = null;
		try {
			remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// Starts empty so that, with no user, an empty map is returned without a remote call; the
		// result is never stored in the model.
		HashMap<String, HashMap<String, Boolean>> mapUserAccounts = new HashMap<String, HashMap<String, Boolean>>();
		try {
			logger.debug("Refresh Account Map");

			if (userBean != null) {
				// filterBean is passed on as given, null included.
				mapUserAccounts = remote.findUserAccountMap(filterBean,
						userBean, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			}

		} catch (BackendException e) {
			logger.error(
					"BackendException while finding the account configurations for user: "
							+ userBean, e);
			throw new ExceptionConsole(new BackendException(0));

		} catch (EJBException t) {
			logger.error(
					"BackendException while finding the account configurations for user: "
							+ userBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable e) {
			logger.error(
					"Exception while finding the account configurations ", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		return mapUserAccounts;

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		// Not used
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// Not used
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// Not used
	}

	@Override
	public void init(AbstractBean bean) {
		userBean = (UserBean) bean;
	}

	public void initListEntitlement(
			BeanList<EntitlementBean> listEntitlementBean) {
		this.listEntitlementBean = listEntitlementBean;
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		// Not used
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		// Not used
	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		// Not used

	}

	/**
	 * Method that returns the assigned account to the configuration in map
	 * format.
	 * 
	 * @return a map with the account bean and its configuration id
	 */
	public HashMap<Long, AccountBean> getMapAssignedConfigAccounts() {
		// listEntitlementBean must be non-null here, set by initListEntitlement or find, because
		// its isEmpty is called directly.
		HashMap<Long, AccountBean> mapAssignedConfigAccounts = new HashMap<Long, AccountBean>();

		/*
		 * One assigned account is kept for each configuration; a later account
		 * of the same configuration replaces an earlier one.
		 */

		if (!listEntitlementBean.isEmpty()) {

			for (EntitlementBean entitlementBean : listEntitlementBean) {
				// Entitlements without an employment id are skipped and cost no remote call.
				if (entitlementBean.getEmploymentId() != null) {
					BeanList<AccountBean> listAssignedAccounts = new BeanList<AccountBean>();
					try {
						listAssignedAccounts = findAccountsByAssignment(entitlementBean);
					} catch (ExceptionConsole e) {
						// A failed lookup shows a dialog and skips only this entitlement, so the
						// map can still hold the accounts found for the others.
						Util.showExceptionDialog(e);
						continue;
					}
					for (AccountBean accountBean : listAssignedAccounts) {
						// Example: entitlement E1 yields account X and E2 yields account Y, both
						// with config 7, so the map ends with 7 mapped to Y; an account with a
						// null pwdcfg_id is stored under the null key.
						mapAssignedConfigAccounts.put(
								accountBean.getPwdcfg_id(), accountBean);
					}
				}
			}
		}
		return mapAssignedConfigAccounts;
	}

	/**
	 * Method that returns the default accounts associated with the user for
	 * every configuration that he/she has in map format.
	 * 
	 * @param listConfigurations
	 * @return a map with the account bean and its configuration id
	 */
	public HashMap<Long, AccountBean> findMapDefaultsConfigAccounts(
			BeanList<PwdCfgBean> listConfigurations) {

		HashMap<Long, AccountBean> mapConfigAccounts = new HashMap<Long, AccountBean>();

		// A null configuration list gives an empty map without remote calls.
		if (listConfigurations != null) {
			for (PwdCfgBean pwdCfgBean : listConfigurations) {
				// A configuration id already mapped is not queried again; one whose earlier query
				// failed or did not give exactly one account is queried again.
				if (!mapConfigAccounts.containsKey(pwdCfgBean.getId())) {
					// The filter asks for accounts of this configuration and the stored user with
					// the default flag 1.
					AccountBean defaultAccountBean = new AccountBean();
					defaultAccountBean.setPwdcfg_id(pwdCfgBean.getId());
					defaultAccountBean.setPerson_id(userBean.getId());
					defaultAccountBean.setIsDefault(1L);

					BeanList<AccountBean> listDefAccount = new BeanList<AccountBean>();
					try {
						listDefAccount = findAccount(defaultAccountBean,
								new Paging(1));

					} catch (ExceptionConsole e) {
						// A failed query shows a dialog and leaves only this configuration out of
						// the map.
						Util.showExceptionDialog(e);
						continue;

					}
					// Only a single match is kept; zero or several default accounts leave the
					// configuration unmapped. Example: config 3 with one default account A gives 3
					// mapped to A, while two defaults give no entry.
					if (!listDefAccount.isEmpty() && listDefAccount.size() == 1) {

						defaultAccountBean = listDefAccount.get(0);
						if (defaultAccountBean != null) {
							mapConfigAccounts.put(pwdCfgBean.getId(),
									defaultAccountBean);
						}
					}
				}
			}
		}
		return mapConfigAccounts;
	}

}
