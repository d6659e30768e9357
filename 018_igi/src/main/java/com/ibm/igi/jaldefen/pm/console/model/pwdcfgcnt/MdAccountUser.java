/*
 * Console model that lists, edits, deletes, matches and changes the state of accounts for one
 * password configuration, sending each operation to remote profile-manager beans looked up by name
 * through InterfaceFactory along with the session token. Callers set state first: init stores the
 * password configuration, setInit the organisational unit and hierarchy flag, and initUser the
 * user. find and modifyAll read orgUnit's hierarchy id, so they fail with ExceptionConsole until
 * setInit has run. initAccountMap loads, for the stored user, a map keyed by account configuration
 * name, and the three count methods read it. Remote failures are rethrown wrapped in
 * ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

public class MdAccountUser extends AAccountUser {

	private static final long serialVersionUID = -1875611150275235186L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Password configuration stored by init; both findAccountFromGroup calls pass it to scope the
	 * account search.
	 */
	private PwdCfgBean pwdCfgBean;
	/**
	 * Hierarchy flag passed to findAccountFromGroup; stays true until setInit replaces it.
	 */
	private boolean hier = true;
	/**
	 * Organisational unit searched by find and modifyAll; while it is null, reading its hierarchy
	 * id throws inside their try blocks and surfaces as ExceptionConsole.
	 */
	private GroupBean orgUnit = null;
	/**
	 * User whose account map initAccountMap loads; set only through initUser.
	 */
	private UserBean abUtente;
	/**
	 * Outer key is an account configuration name; each inner map holds Boolean flags that the
	 * count methods test. Stays null until initAccountMap or setMapUserAccounts fills it.
	 */
	private HashMap<String, HashMap<String, Boolean>> mapUserAccounts;

	// LOGGER DEFINITION
	protected ILogger logger = LogConsole.getLogger();

	/**
	 * The cast sits inside the try, so a bean that is not an AccountBean also surfaces as
	 * ExceptionConsole rather than a raw ClassCastException.
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			IAccount remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
			AccountBean accountBean = (AccountBean) bean;
			remote.remove(accountBean, null, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void deleteBL(BeanList beans) throws ExceptionConsole {
		try {
			IAccount remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
			// Each account is removed by its own remote call. A failure stops the loop, so
			// accounts earlier in the list are already removed and later ones are never sent.
			for (int i = 0; i < beans.size(); i++) {
				AccountBean accountBean = (AccountBean) beans.get(i);
				remote.remove(accountBean, null, Console.getApp().getAuth()
						.getToken(), Console.getApp().getAuth()
						.getClientInfoXml());
			}
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// With no paging given, a page size of 500 is requested.
			if (p == null) {
				p = new Paging();
				p.setPageSize(500);
			}
			IPwdCfg remote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");

			AccountBean accountBean = null;
			// A null filter is replaced by an empty AccountBean, so the remote search never
			// receives null.
			if (bean != null) {
				accountBean = (AccountBean) bean;
			} else {
				accountBean = new AccountBean();
			}
			BeanList result = remote.findAccountFromGroup(accountBean, orgUnit,
					new HierarchyBean(orgUnit.getHierarchy_id()), pwdCfgBean,
					hier, p, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());

			// Null or empty results become an empty list with fresh Paging, so callers always get
			// a non-null list with paging set.
			if (result == null || result.size() == 0) {
				result = new BeanList();
				result.setPaging(new Paging());
			}
			logger.debug("Data found : " + result.size());
			return result;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@SuppressWarnings("unchecked")
	public void initAccountMap() throws ExceptionConsole {
		logger.debug("Refresh Account Map");
		try {
			IUser remoteUser = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
			if (abUtente != null) {
				logger.debug("Insert Account for user : " + abUtente);

				mapUserAccounts = remoteUser.findUserAccountMap(null, abUtente,
						Console.getApp().getAuth().getToken(), Console.getApp()
								.getAuth().getClientInfoXml());
			}
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean pwdCfgBean) {
		this.pwdCfgBean = (PwdCfgBean) pwdCfgBean;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {

	}

	/**
	 * A null bean is ignored. A bean without an id is routed to insert; otherwise the account is
	 * updated remotely, and errors are logged before being wrapped.
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		AccountBean accountBean = (AccountBean) bean;
		if (accountBean == null) {
			return;
		}
		if (accountBean.getId() == null) {
			// Sono in modalità inserimento
			insert(accountBean);
		} else {
			// Sono in modalità modifica
			try {
				IAccount remote = (IAccount) InterfaceFactory
						.getInterface("profilemanager.AccountEJB");
				logger.debug("Modifying user Account: " + accountBean);
				remote.modify((AccountBean) bean, null, Console.getApp()
						.getAuth().getToken(), Console.getApp().getAuth()
						.getClientInfoXml());
			} catch (Exception ex) {
				logger.error(ex);
				throw new ExceptionConsole(ex);
			}
		}
	}

	/**
	 * Both values are read later by find and modifyAll, so this must run before either of them.
	 */
	@Override
	public void setInit(AbstractBean ouBean, boolean hier) {
		this.hier = hier;
		orgUnit = (GroupBean) ouBean;
	}

	@Override
	public void initUser(UserBean userBean) {
		abUtente = userBean;
	}

	@Override
	public void modifyBL(BeanList blAccount) throws ExceptionConsole {
		logger.debug("!!                NOT IMPLEMENTED           !!");

	}

	/**
	 * Applies the fields set on accountBeanWithSettedValues to every account in blAccount with a
	 * single remote updateAccount call.
	 */
	@Override
	public void modifyBL(BeanList blAccount,
			AbstractBean accountBeanWithSettedValues) throws ExceptionConsole {
		try {
			IAccount remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
			remote.updateAccount(blAccount, (AccountBean) accountBeanWithSettedValues,
					null, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex); 
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Only beans with an id are processed. The new password is read from the bean itself and sent
	 * to changePwd, with null for the other optional arguments.
	 */
	@Override
	public void changePwd(AbstractBean bean) throws ExceptionConsole {
		AccountBean accountBean = (AccountBean) bean;
		if (accountBean == null) {
			return;
		}
		if (accountBean.getId() == null) {
			return;
		} else {
			// Sono in modalità modifica
			try {
				IAccount remote = (IAccount) InterfaceFactory
						.getInterface("profilemanager.AccountEJB");
				String pwd = accountBean.getPassword();

				remote.changePwd(accountBean, null, pwd, null, Console.getApp()
						.getAuth().getToken(), Console.getApp().getAuth()
						.getClientInfoXml());
			} catch (Exception ex) {
				throw new ExceptionConsole(ex);
			}
		}
	}

	/**
	 * Searches like find, but with a default page size of 100. Only the accounts on the returned
	 * page are passed to updateAccount with the set values, and that same page is returned.
	 */
	@Override
	public BeanList modifyAll(AbstractBean accountBean,
			AbstractBean accountBeanWithSettedValues, Paging paging)
			throws ExceptionConsole {
		try {
			if (paging == null) {
				paging = new Paging();
				paging.setPageSize(100);
			}

			IPwdCfg remote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");
			BeanList blAccount = remote.findAccountFromGroup(
					(AccountBean) accountBean, orgUnit, new HierarchyBean(
							orgUnit.getHierarchy_id()), pwdCfgBean, hier,
					paging, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());

			IAccount accountRemote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
			accountRemote.updateAccount(blAccount,
					(AccountBean) accountBeanWithSettedValues, null, Console
							.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());

			return blAccount;
		} catch (Exception ex) {
			logger.error(ex); 
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Passes the account, the user and riexecuteTargetEvent to the remote matchAccount. Unlike the
	 * CRUD methods, it sends the working realm instead of client info. A failed lookup becomes a
	 * localised generic message. Backend errors are rethrown except code 322, which is replaced by
	 * a separate BackendException. Any other failure becomes BackendException(0).
	 */
	@Override
	public BeanList<EntitlementBean> matchAccounts(final AccountBean accountBean, final UserBean userBean,
			boolean riexecuteTargetEvent) throws ExceptionConsole {

		// init Service
		IAccount remote = null;

		try {
			remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount/IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// call Match Accounts Services
			BeanList<EntitlementBean> entitlements = remote.matchAccount(
					userBean, accountBean, riexecuteTargetEvent, null, Console
							.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());

			return entitlements;
		} catch (BackendException ex) {
			logger.error("Error during match accounts" + accountBean + " / to user " + userBean, ex);
			if (ex.getErrorCode() == 322) {
				throw new ExceptionConsole(new BackendException("TODO:"));
			} else {
				throw new ExceptionConsole(ex);
			}
		} catch (EJBException t) {
			logger.error("Error during match account"+ accountBean, t);
			// The EJB container can wrap the backend exception; unwrapping its cause keeps the
			// original error code visible to the console.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				if (ex.getErrorCode() == 322) {
					throw new ExceptionConsole(new BackendException("TODO:"));
				} else {
					throw new ExceptionConsole(ex);
				}
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable t) {
			logger.error("Unexpected error during match accounts" + accountBean + " / to user " + userBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		
	
	}
	

	

	/**
	 * Same lookup and error mapping as matchAccounts, except that code 322 yields an
	 * ExceptionConsole built from a message string rather than from an exception.
	 */
	@Override
	public BeanList<EntitlementBean> unMatchAccounts(final AccountBean accountBean)
			throws ExceptionConsole {

		// init Service
		IAccount remote = null;

		try {
			remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// call Unmatch Account Service
			BeanList<EntitlementBean> unMatchedEntitlements = remote
					.unMatchAccount(accountBean, null, Console.getApp()
							.getAuth().getToken(), Console.getApp().getAuth()
							.getWorkingRealm());

			return unMatchedEntitlements;
		} catch (BackendException ex) {
			logger.error("Error during unmatch account"+ accountBean, ex);
			if (ex.getErrorCode() == 322) {
				throw new ExceptionConsole("TODO:");
			} else {
				throw  new ExceptionConsole(ex);
			}
		} catch (EJBException t) {
			logger.error("Error during unmatch account"+ accountBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				if (ex.getErrorCode() == 322) {
					throw new ExceptionConsole("TODO:");
				} else {
					throw new ExceptionConsole(ex);
				}
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable t) {
			logger.error("Unexpected error during unmatch account" + accountBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	
	/**
	 * Builds an AccountBean whose only set field is the state value of accountStatus and applies
	 * it to all beans in one updateAccount call. Backend errors are wrapped as they are, with no
	 * special case for any code.
	 */
	@Override
	public void updateAccountStatus(BeanList<AccountBean> beans,
			AccountType accountStatus) throws ExceptionConsole {
		// init Service
		IAccount remote = null;

		try {
			remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// set the account with status value
			AccountBean accountWithValueSet = new AccountBean();
			accountWithValueSet.setState(accountStatus.getValue());
			// call Update Account Service
			remote.updateAccount(beans, accountWithValueSet, null, Console
							.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
			return;
		} catch (BackendException ex) {
			logger.error("Error during change account status to " + accountStatus.name(), ex);
			
			throw new ExceptionConsole(ex);
		} catch (EJBException t) { 
			logger.error("Error during change account status to " + accountStatus.name(), t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
				
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable t) {
			logger.error("Unexpected error during change account status to " + accountStatus.name(), t);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		
	}

	@Override
	public void consolidate(AccountBean accountBean, boolean removeOthers)
			throws ExceptionConsole {

	}

	/**
	 * Counts inner entries whose flag is TRUE for the named configuration. A null or empty name, a
	 * missing map or an unknown configuration gives 0, and null flags count in neither this method
	 * nor countNotDefaultAccounts. Example: flags {a:true, b:false, c:null} give 1 here, 1 in
	 * countNotDefaultAccounts and 3 in countAccounts.
	 */
	@Override
	public int countDefaultAccounts(String accountConfigurationName) {
		int count = 0;
		if (mapUserAccounts !=null && !mapUserAccounts.isEmpty() && accountConfigurationName !=null && !accountConfigurationName.equalsIgnoreCase("")){
			HashMap<String, Boolean> mapAccounts = mapUserAccounts.get(accountConfigurationName);
			if (mapAccounts !=null && !mapAccounts.isEmpty() ){
				for (Map.Entry<String, Boolean> e : mapAccounts.entrySet()) {
					Boolean isDefault = e.getValue();	
					if (isDefault !=null && isDefault.booleanValue()){
						count++;
					}
				}
			}
		}	
		return count;
	}

	/**
	 * Mirrors countDefaultAccounts but counts only entries whose flag is FALSE.
	 */
	@Override
	public int countNotDefaultAccounts(String accountConfigurationName) {
		int count = 0;
		if (mapUserAccounts !=null && !mapUserAccounts.isEmpty() && accountConfigurationName !=null && !accountConfigurationName.equalsIgnoreCase("")){
			HashMap<String, Boolean> mapAccounts = mapUserAccounts.get(accountConfigurationName);
			if (mapAccounts !=null && !mapAccounts.isEmpty() ){
				for (Map.Entry<String, Boolean> e : mapAccounts.entrySet()) {
					Boolean isDefault = e.getValue();	
					if (isDefault !=null && !isDefault.booleanValue()){
						count++;
					}
				}
			}
		}	
		return count;
	}

	/**
	 * Returns the inner map's size, so entries with null flags are counted too; the same guards
	 * yield 0.
	 */
	@Override
	public int countAccounts(String accountConfigurationName) {
		int count = 0;
		if (mapUserAccounts !=null && !mapUserAccounts.isEmpty() && accountConfigurationName !=null && !accountConfigurationName.equalsIgnoreCase("")){
			HashMap<String, Boolean> mapAccounts = mapUserAccounts.get(accountConfigurationName);
			if (mapAccounts !=null && !mapAccounts.isEmpty() ){
				count = mapAccounts.size();			}
		}	
		return count;
	}
	/**
	 * @return the mapUserAccounts
	 */
	@Override
	public HashMap<String, HashMap<String, Boolean>> getMapUserAccounts() {
		return mapUserAccounts;
	}

	/**
	 * @param mapUserAccounts
	 *            the mapUserAccounts to set
	 */
	@Override
	public void setMapUserAccounts(
			HashMap<String, HashMap<String, Boolean>> mapUserAccounts) {
		this.mapUserAccounts = mapUserAccounts;
	}

}
