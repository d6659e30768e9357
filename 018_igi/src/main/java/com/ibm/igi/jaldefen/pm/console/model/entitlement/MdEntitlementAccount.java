/*
 * Keeps, for one user, unsaved account changes grouped by password configuration id and merges
 * them into the account lists read from the back end. init stores the user and initPwdCfgBean the
 * selected configuration. insert, modify and delete then edit, in memory only, the pending list of
 * that selected configuration. find reads the user's accounts through the remote user interface
 * and puts that pending list in front of them. The other finders query remote user, entitlement
 * and account interfaces, and each of them reports a failure as an ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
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
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;

/**
 * Model for the accounts of a user, keeping the pending account changes per
 * password configuration.
 */
public class MdEntitlementAccount extends MdCommon implements IModel,
		Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";

	private static final long serialVersionUID = -1458271120608643640L;

	/**
	 * User whose accounts are read; stored by init and passed to the remote calls of find and
	 * findUserAccountMap, which skips its call while this is null.
	 */
	private UserBean userBean;

	/**
	 * Selected configuration; its id picks the pending list that insert, modify, delete and find
	 * use, and while it or its id is null those methods leave the pending map untouched.
	 */
	private PwdCfgBean pwdCfgBean;

	/**
	 * Last result of find, pending accounts included; reset to an empty list at the start of every
	 * find.
	 */
	private BeanList<AccountBean> listAccountBean;

	/** Changed accounts, by password configuration id. */
	private HashMap<Long, List<AccountBean>> mapConfigAccounts = new HashMap<Long, List<AccountBean>>();

	/**
	 * Last map returned by the remote user interface; left as it was when findUserAccountMap runs
	 * with no user.
	 */
	private HashMap<String, HashMap<String, Boolean>> mapUserAccounts = new HashMap<String, HashMap<String, Boolean>>();

	/**
	 * Returns the accounts matching bean for the stored user, with the pending changes of the
	 * selected configuration placed first; the merge happens only when a configuration with an id
	 * is selected and its pending list is non-empty.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public BeanList<AccountBean> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {

		// lookup the user interface
		IUser remote = null;
		// A failed lookup is logged and reported as a BackendException with code 0, so the caller
		// never receives the RemoteException itself.
		try {
			remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		logger.debug("Find Account for user : " + userBean);

		// Reset before the remote call so that, if the call throws, the field holds an empty list
		// rather than the previous result.
		listAccountBean = new BeanList<AccountBean>();

		try {
			listAccountBean = remote.findAccount((AccountBean) bean, userBean,
					paging, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());

			// apply changes for the selected configuration
			if (pwdCfgBean != null
					&& pwdCfgBean.getId() != null
					&& mapConfigAccounts.containsKey(pwdCfgBean.getId())
					&& !mapConfigAccounts.get(pwdCfgBean.getId()).isEmpty()) {
				List<AccountBean> listToSave = mapConfigAccounts
						.get(pwdCfgBean.getId());
				// Only the first pending account decides whether defaults are cleared; insert
				// moves a re-inserted account to the end, which can change which account is first.
				AccountBean accountBeanToSave = listToSave.get(0);
				for (AccountBean accountBean : listAccountBean) {
					// A fetched account loses its default flag when it belongs to the selected
					// configuration, is marked 1 and the first pending account is also marked 1;
					// example: selected config 5, fetched account with pwdcfg_id 5 and isDefault
					// 1, first pending isDefault 1, so the fetched one becomes 0 and only the
					// pending account shows as default.
					boolean setAsNonDefault = accountBean.getPwdcfg_id() != null
							&& accountBean.getPwdcfg_id().equals(
									pwdCfgBean.getId())
							&& accountBean.getIsDefault() != null
							&& accountBean.getIsDefault().equals(1L)
							&& accountBeanToSave.getIsDefault() != null
							&& accountBeanToSave.getIsDefault().equals(1L);
					if (setAsNonDefault) {
						accountBean.setIsDefault(0L);
					}

				}
				// The pending accounts go in front of the fetched ones in their stored order; the
				// fetched list is not filtered against them.
				listAccountBean.addAll(0, listToSave);
			}
		} catch (BackendException e) {
			// The backend error is only logged; the caller gets a BackendException with code 0
			// instead.
			logger.error(
					"BackendException while finding the account configurations for user: "
							+ userBean + "and account " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error(
					"BackendException while finding the account configurations for user: "
							+ userBean + "and account " + bean, t);
			// An EJBException wrapping a BackendException forwards that inner exception, so its
			// own code reaches the console; any other cause becomes code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			// Any other failure, unchecked ones included, is also turned into code 0.
			logger.error("Exception while finding the user accounts ", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		return listAccountBean;
	}

	/**
	 * Return the user associated with the employment of the given entitlement
	 * Bean.
	 * 
	 * @param entitlementBean
	 * @return
	 * @throws ExceptionConsole
	 */
	public UserBean findUserByEmployment(EntitlementBean entitlementBean)
			throws ExceptionConsole {

		// A null entitlement yields an empty UserBean without any lookup or remote call.
		if (entitlementBean == null) {
			return new UserBean();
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
			// Null is passed as the second argument, so only the entitlement, token and client
			// info reach the remote call.
			return remote.findUserByEmployment(entitlementBean, null, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (BackendException e) {
			logger.error(
					"BackendException while finding the user for entitlement: "
							+ entitlementBean, e);
			throw new ExceptionConsole(new BackendException(0));

		} catch (EJBException t) {
			logger.error(
					"BackendException while finding the user for entitlement: "
							+ entitlementBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable e) {
			logger.error("Unexpected error while finding finding "
					+ "the user for entitlement " + entitlementBean, e);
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
			// Uses neither the stored user nor the pending changes; the filter and paging go
			// through as given, with the working realm sent where the other calls send client
			// info.
			result = remote.find(account, p, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException ex) {
			// Unlike the other methods here, a BackendException is forwarded with its own code
			// rather than replaced by code 0.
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
	 * @return
	 * @throws ExceptionConsole
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, HashMap<String, Boolean>> findUserAccountMap()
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

		try {
			logger.debug("Refresh Account Map");

			// With no user the remote call is skipped and the previously stored map is returned
			// unchanged.
			if (userBean != null) {

				// create a filterBean to find the list of accounts
				AccountBean filterBean = null;
				// A filter is built only when the selected configuration has an id or a name;
				// otherwise null is sent as filter.
				if (pwdCfgBean != null
						&& (pwdCfgBean.getId() != null || pwdCfgBean.getName() != null)) {
					logger.debug("Find the account map of the configuration: "
							+ pwdCfgBean.getName() + " for user: "
							+ userBean.getCode());
					filterBean = new AccountBean();

					filterBean.setPwdcfg_id(pwdCfgBean.getId());
					filterBean.setPwdcfg_name(pwdCfgBean.getName());
					filterBean.setPerson_id(userBean.getId());
					filterBean.setPerson_code(userBean.getCode());
				}

				// The remote result replaces the stored map and is also the value returned.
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
		// A null bean is ignored.
		if (bean == null) {
			return;
		}

		logger.debug("Modify account for user : " + userBean);

		// The bean is appended to the selected configuration's pending list without removing an
		// equal entry already there, unlike insert.
		if (bean != null && pwdCfgBean != null && pwdCfgBean.getId() != null) {

			AccountBean aB = (AccountBean) bean;

			// Creates the pending list the first time a configuration id is used.
			if (mapConfigAccounts.get(pwdCfgBean.getId()) == null) {
				mapConfigAccounts.put(pwdCfgBean.getId(),
						new BeanList<AccountBean>());
			}

			List<AccountBean> listAccount = mapConfigAccounts.get(pwdCfgBean
					.getId());
			listAccount.add(aB);
		}
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

		logger.debug("Delete account for user : " + userBean);

		// Removes the first pending entry equal to bean from the selected configuration; nothing
		// is deleted on the back end.
		if (bean != null && pwdCfgBean != null && pwdCfgBean.getId() != null) {

			AccountBean aB = (AccountBean) bean;

			// The empty list created here keeps the configuration key in the map; find skips it
			// because the list is empty.
			if (mapConfigAccounts.get(pwdCfgBean.getId()) == null) {
				mapConfigAccounts.put(pwdCfgBean.getId(),
						new BeanList<AccountBean>());
			}

			List<AccountBean> listAccount = mapConfigAccounts.get(pwdCfgBean
					.getId());
			listAccount.remove(aB);

		}
	}

	/**
	 * Remove the changes done on a configuration of an account.
	 * 
	 * @param bean
	 * @throws ExceptionConsole
	 */
	public void deleteConfiguration(PwdCfgBean bean) throws ExceptionConsole {
		logger.debug("Delete account for user : " + userBean);

		// This removes the pending changes of the configuration passed as the argument.
		if (bean != null && bean.getId() != null
				&& mapConfigAccounts.containsKey(bean.getId())) {
			mapConfigAccounts.remove(bean.getId());
		}

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		logger.debug("Insert Account for user: " + userBean);

		// Requires a selected configuration with an id, like modify and delete; otherwise nothing
		// happens.
		if (bean != null && pwdCfgBean != null && pwdCfgBean.getId() != null) {

			AccountBean aB = (AccountBean) bean;

			if (mapConfigAccounts.get(pwdCfgBean.getId()) == null) {
				mapConfigAccounts.put(pwdCfgBean.getId(),
						new BeanList<AccountBean>());
			}

			List<AccountBean> listAccount = mapConfigAccounts.get(pwdCfgBean
					.getId());

			// An equal pending entry is removed first, so the bean is held once and at the end;
			// example: pending [A, B], insert A gives [B, A], and B becomes the first entry find
			// checks for defaults.
			if (listAccount != null && !listAccount.isEmpty()
					&& listAccount.contains(aB)) {
				listAccount.remove(aB);
			}
			listAccount.add(aB);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// The cast throws ClassCastException for a bean that is not a UserBean; the user is only
		// stored, nothing is loaded.
		userBean = (UserBean) bean;

	}

	/**
	 * Must be called before insert, modify, delete or find for their pending handling to apply;
	 * switching configuration keeps the old configuration's pending list in the map.
	 */
	public void initPwdCfgBean(PwdCfgBean pwdCfgBean) {
		this.pwdCfgBean = pwdCfgBean;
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
	 * Getter for property 'listAccountBean'.
	 * 
	 * @return Value for property 'listAccountBean'.
	 */
	public BeanList<AccountBean> getListAccountBean() {
		return listAccountBean;
	}

	/**
	 * Setter for property 'listAccountBean'.
	 * 
	 * @param listAccountBean
	 *            Value to set for property 'listAccountBean'.
	 */
	public void setListAccountBean(BeanList<AccountBean> listAccountBean) {
		this.listAccountBean = listAccountBean;
	}

	/**
	 * Getter for property 'mapConfigAccounts'.
	 * 
	 * @return Value for property 'mapConfigAccounts'.
	 */
	public HashMap<Long, List<AccountBean>> getMapConfigAccounts() {
		// Returns the map itself, so a caller's changes alter the pending changes that find
		// merges.
		return mapConfigAccounts;
	}

	/**
	 * Setter for property 'mapConfigAccounts'.
	 * 
	 * @param mapConfigAccounts
	 *            Value to set for property 'mapConfigAccounts'.
	 */
	public void setMapConfigAccounts(
			HashMap<Long, List<AccountBean>> mapConfigAccounts) {
		this.mapConfigAccounts = mapConfigAccounts;
	}

	/**
	 * Getter for property 'mapUserAccounts'.
	 * 
	 * @return Value for property 'mapUserAccounts'.
	 */
	public HashMap<String, HashMap<String, Boolean>> getMapUserAccounts() {
		return mapUserAccounts;

	}

	/**
	 * Setter for property 'mapUserAccounts'.
	 * 
	 * @param mapUserAccounts
	 *            Value to set for property 'mapUserAccounts'.
	 */
	public void setMapUserAccounts(
			HashMap<String, HashMap<String, Boolean>> mapUserAccounts) {
		this.mapUserAccounts = mapUserAccounts;
	}

}
