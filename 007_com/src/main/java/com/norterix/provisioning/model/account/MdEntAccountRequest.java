/*
 * Keeps a user's pending account changes for each password configuration and merges them into
 * account search results. init selects the current account filter and its configuration name.
 * insert, modify and delete then edit the pending list stored under that name in
 * mapConfigAccounts, and deleteConfiguration drops the whole list. find asks the access
 * provisioning user service for the accounts of the user set by initUser, filtered by the selected
 * permission, and puts the pending list for the current configuration in front of the results.
 * findAccount and findUserAccountMap are separate profile manager queries, and the second also
 * replaces mapUserAccounts. Because all edits use configurationName as the key, init must be
 * called before them.
 */
package com.norterix.provisioning.model.account;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;

public class MdEntAccountRequest extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 2555977757283704445L;

	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Turns the SwimUserBean into a profile manager UserBean for findUserAccountMap.
	 */
	private final SwimConverter2PM converter = new SwimConverter2PM();

	/** user bean */
	protected SwimUserBean userBean;

	/**
	 * Filter for find. When it is null, find does no search and returns an empty list, although
	 * the remote lookup still happens.
	 */
	private AccountBean accountBean;
	/**
	 * Copied from the account bean's pwdcfg name at init and used as the key for every pending
	 * edit.
	 */
	private String configurationName;

	/**
	 * Pending accounts for each configuration name. The getter returns this live map, not a copy.
	 */
	private HashMap<String, List<AccountBean>> mapConfigAccounts = new HashMap<String, List<AccountBean>>();
	/**
	 * Replaced, not merged, on each findUserAccountMap call.
	 */
	private HashMap<String, HashMap<String, Boolean>> mapUserAccounts = new HashMap<String, HashMap<String, Boolean>>();

	/**
	 * Only read and written through its accessors here.
	 */
	private HashMap<SwimEntitlementBean, AccountBean> mapEntitlementAccount = new HashMap<SwimEntitlementBean, AccountBean>();

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		ISwimUser remote = null;
		try {
			// lookup RemoteInterface
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		BeanList<AccountBean> listAccountBean = new BeanList<AccountBean>();

		try {

			// Without an account filter no search is done, and the empty list created above is
			// returned.
			if (accountBean != null) {

				listAccountBean = remote.findAccount(accountBean, userBean, paging,
						((APConsole) APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());

				// Results come back untouched when no configuration is selected or nothing is
				// pending for it.
				if (configurationName == null || !mapConfigAccounts.containsKey(configurationName) || mapConfigAccounts.get(configurationName).isEmpty()) {
					return listAccountBean;

				} else {

					List<AccountBean> listToSave = mapConfigAccounts.get(configurationName);

					// Only the first pending account decides whether found accounts lose their
					// default flag.
					AccountBean accountBeanToSave = listToSave.get(0);

					// Se c'e' account default da salvare controllo che non ne
					// ci siano altri default
					for (AccountBean accountBean : listAccountBean) {

						// For example, with configuration "cfgA", a first pending account whose
						// isDefault is 1, and a found "cfgA" account whose isDefault is 1, the
						// found account is set to 0. Found accounts of other configurations, or
						// any found account when the pending one is not default, keep their flag.
						boolean setAsNonDefault = accountBean.getPwdcfg_name() != null && accountBean.getPwdcfg_name().equals(configurationName)
								&& accountBean.getIsDefault() != null && accountBean.getIsDefault().equals(1L) && accountBeanToSave.getIsDefault() != null
								&& accountBeanToSave.getIsDefault().equals(1L);

						if (setAsNonDefault) {
							accountBean.setIsDefault(0L);
						}
					}
					// Pending accounts are placed before the search results in their stored order.
					// The flag changes above are made on the returned beans themselves.
					listAccountBean.addAll(0, listToSave);

				}

			}
			return listAccountBean;
		} catch (BackendException ex) {
			logger.error("Error searching for user " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for user " + bean, t);
			// An EJB wrapper is unwrapped when its cause is a BackendException; any other cause
			// becomes code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for user " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * find account
	 * 
	 * @param account
	 * @param paging
	 */
	public BeanList<AccountBean> findAccount(AccountBean account, Paging paging) throws ExceptionConsole {

		// Inizio Codice Lookup Interfaccia Remota
		IAccount remote = null;
		try {
			// Uses the profile manager account service, not the user service used by find, and
			// neither reads nor changes the pending map.
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		// Fine Codice Lookup Interfaccia Remota

		BeanList<AccountBean> result = new BeanList<AccountBean>();
		// The last argument is the working realm, not the client info XML sent by the other
		// queries.
		try {
			// Inizio Codice Chiamata alla funzione
			result = remote.find(account, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

			// Fine Codice Chiamata alla funzione

			return result;

		} catch (BackendException ex) {
			logger.error("Error during find account " + account, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during find account " + account, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Unexpected error during find account " + account, ex);
			throw new ExceptionConsole(new BackendException(0)); // Eccezione
																	// di
																	// default
		}

	}

	@Override
	public void init(AbstractBean bean) {

		// The cast has no type check, so a bean of another type fails here.
		this.accountBean = (AccountBean) bean;

		// A null bean clears the configuration name, which turns insert, modify, delete and
		// deleteConfiguration into no-ops.
		this.configurationName = accountBean != null ? accountBean.getPwdcfg_name() : null;
	}

	/**
	 * Sets the user for find and findUserAccountMap. Without it, find sends null and
	 * findUserAccountMap skips the service call.
	 */
	public void initUser(SwimUserBean userBean) {
		this.userBean = userBean;
	}

	/**
	 * find the applied account map
	 * 
	 */
	public HashMap<String, HashMap<String, Boolean>> findUserAccountMap(String configurationName) throws ExceptionConsole {

		logger.debug("Refresh Account Map");

		// Reset before any call, so a missing user yields an empty map, and a failure leaves the
		// field empty rather than holding an earlier result.
		mapUserAccounts = new HashMap<String, HashMap<String, Boolean>>();

		// Inizio Codice Lookup Interfaccia Remota
		IUser remote = null;
		try {
			remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			// Fine Codice Lookup Interfaccia Remota
		}

		// Inizio Creazione istanza
		logger.debug("Convert swimUserBean to UserBean : " + userBean);
		UserBean pmUserBean = null;
		try {
			// With no user set, pmUserBean stays null and the service is not called.
			if (userBean != null) {
				pmUserBean = converter.SwimUserBean2UserBean(userBean);
			}
		} catch (BackendException e) {
			logger.error("Error converting from swim user bean to pm user bean", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			// Fine Creazione istanza
		}

		logger.debug("Insert Account for user : " + pmUserBean);

		try {
			// Inizio Codice Chiamata alla funzione
			if (pmUserBean != null) {

				logger.debug("Insert Account for user : " + userBean);

				AccountBean filterBean = null;
				// This reads the parameter, which shadows the field, so the filter uses the
				// argument rather than the configuration chosen by init. A null or empty name
				// sends no filter bean.
				if (configurationName != null && !configurationName.isEmpty()) {

					logger.debug("Find the account map of the configuration: " + configurationName + " for user: " + pmUserBean.getCode());

					filterBean = new AccountBean();
					filterBean.setPwdcfg_name(configurationName);
					filterBean.setPerson_id(pmUserBean.getId());
					filterBean.setPerson_code(pmUserBean.getCode());
				}

				mapUserAccounts = remote.findUserAccountMap(filterBean, pmUserBean, Console.getApp().getAuth()
						.getToken(), Console.getApp().getAuth().getClientInfoXml());
				// Any entry under the key "Ideas" is dropped from the service's result before it
				// is stored and returned.
				if (mapUserAccounts.containsKey("Ideas")) {
					mapUserAccounts.remove("Ideas");
				}
			}
			// Fine Codice Chiamata alla funzione

		} catch (BackendException ex) {
			logger.error("Error finding map account for user:" + userBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding map account for user:" + userBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Error finding map account for user:" + userBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

		// Returns the same map held in the field, so later edits by the caller are seen by the
		// model.
		return mapUserAccounts;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

		// A null bean returns before the log line.
		if (bean == null) {
			return;
		}

		logger.debug("Modify account for user : " + userBean);

		// As in insert, an equal entry already pending is removed first, so the account is
		// stored once.
		if (bean != null && configurationName != null) {
			AccountBean aB = (AccountBean) bean;

			// The list is created on first use for this configuration.
			if (mapConfigAccounts.get(configurationName) == null) {
				mapConfigAccounts.put(configurationName, new BeanList<AccountBean>());
			}

			List<AccountBean> listAccount = mapConfigAccounts.get(configurationName);
			// Besides avoiding a duplicate, the remove and add move an equal account to the end of
			// the list. This can change which account is first, and so which one drives the
			// default check in find.
			listAccount.remove(aB);
			listAccount.add(aB);
		}

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

		// The bean is only removed here, never added; the remove matches an equal pending account
		// by AccountBean's equals.
		if (bean != null && configurationName != null) {
			AccountBean aB = (AccountBean) bean;

			// For an account with a non-zero id and nothing pending, this leaves an empty list
			// under the name, and find's empty check then returns the search results untouched.
			if (mapConfigAccounts.get(configurationName) == null) {
				mapConfigAccounts.put(configurationName, new BeanList<AccountBean>());
			}

			List<AccountBean> listAccount = mapConfigAccounts.get(configurationName);
			listAccount.remove(aB);

			// Id 0 marks an account created locally. Removing it drops the configuration entry
			// only when no other pending accounts of that configuration remain.
			if (aB.getId() != null && aB.getId().equals(0L) && listAccount.isEmpty()) {
				// Si tratta di un oggetto appena creato che ora viene rimosso
				// ==> non serve aggiungerlo alla mappa di modificati o
				// eliminati
				mapConfigAccounts.remove(configurationName);
			}
		}
	}

	/**
	 * Remove the account list of the currently selected configuration.
	 * 
	 * @param bean
	 * @throws ExceptionConsole
	 */
	public void deleteConfiguration(PwdCfgBean bean) throws ExceptionConsole {

		logger.debug("Delete account for user : " + userBean);

		// The bean argument is only checked for null. The key removed is the configuration chosen
		// by init, not anything read from the bean.
		if (bean != null && configurationName != null && mapConfigAccounts.containsKey(configurationName)) {
			mapConfigAccounts.remove(configurationName);
		}
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

		logger.debug("Insert Account for user: " + userBean);
		if (bean != null && configurationName != null) {

			AccountBean aB = (AccountBean) bean;

			if (mapConfigAccounts.get(configurationName) == null) {
				mapConfigAccounts.put(configurationName, new BeanList<AccountBean>());
			}

			List<AccountBean> listAccount = mapConfigAccounts.get(configurationName);

			// The contains check leads to the same result as modify: one copy of the account,
			// placed at the end.
			if (listAccount != null && !listAccount.isEmpty()) {
				if (listAccount.contains(aB)) {
					listAccount.remove(aB);
				}
			}

			listAccount.add(aB);
		}

	}

	/**
	 * The caller receives the live map, so changes it makes act as pending edits.
	 */
	public HashMap<String, List<AccountBean>> getMapConfigAccounts() {
		return mapConfigAccounts;
	}

	/**
	 * Replaces every pending edit, and find and the edit methods then use the new map.
	 */
	public void setMapConfigAccounts(HashMap<String, List<AccountBean>> mapConfigAccounts) {
		this.mapConfigAccounts = mapConfigAccounts;
	}

	public HashMap<SwimEntitlementBean, AccountBean> getMapEntitlementAccount() {
		return mapEntitlementAccount;
	}

	public void setMapEntitlementAccount(HashMap<SwimEntitlementBean, AccountBean> mapEntitlementAccount) {
		this.mapEntitlementAccount = mapEntitlementAccount;
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}
}
