/*
 * Backs the console's account matching screens by calling remote profile-manager services, each
 * looked up by name through InterfaceFactory on every call. setInit stores an org unit and
 * hierarchy flag, and init stores a password configuration; find passes all three to the account
 * search, so both should run before find. The other operations match an account to a user, create
 * a UME from a user bean and match the account to it, unmatch an account, or set the state of a
 * list of accounts. Every remote call carries the session token and working realm, and every
 * failure is logged and rethrown as ExceptionConsole.
 */
package com.norterix.am.model.matching;

import com.norterix.am.console.resource.localization.Messages;
import com.norterix.am.model.MainModel;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.profilemanager.common.interfaces.IUme;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdMatching extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or" + 
			"\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	private static final long serialVersionUID = 2920691660297508268L;

	/**
	 * Hierarchy flag passed to findAccount; it stays true until setInit overwrites it.
	 */
	private boolean hier = true;

	/**
	 * Org unit passed to findAccount; it is null until setInit is called.
	 */
	private OrgUnitBean orgUnit = null;

	/**
	 * Password configuration stored by init, passed to findAccount and returned by getInitBean; it
	 * is null before init.
	 */
	private PwdCfgBean pwdCfgBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(@SuppressWarnings("rawtypes") BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Passes the bean as the search argument to the remote findAccount, together with orgUnit,
	 * pwdCfgBean, hier and paging, and returns the page it gets back.
	 */
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		IPwdCfg remote = null;
		try {
			// The service is looked up afresh on each call, and a lookup failure becomes a
			// localized generic message rather than a BackendException.
			remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IPwdCfg Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		BeanList<AccountBean> result = new BeanList<AccountBean>();
		// The cast happens before the try, so a bean of another type raises ClassCastException to
		// the caller unwrapped, while a null bean passes the cast as null.
		AccountBean accountBean = AccountBean.class.cast(bean);
		try {
			result = remote.findAccount(accountBean, orgUnit, pwdCfgBean, hier, paging, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Data found : " + result.size());	    		
			return result;
		} catch (BackendException ex) {
			logger.error("Error during find users of account " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during find users of account " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable ex) {
			logger.error("Unexpected error during find users of account " + bean, ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Stores the org unit and hierarchy flag for later find calls; ouBean must be an OrgUnitBean
	 * or null, or the cast throws ClassCastException.
	 */
	public void setInit(AbstractBean ouBean, boolean hier) {
		this.hier = hier;
		orgUnit = (OrgUnitBean) ouBean;
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Stores the password configuration for find and getInitBean; the argument must be a
	 * PwdCfgBean or null.
	 */
	@Override
	public void init(AbstractBean bean) {
		this.pwdCfgBean = (PwdCfgBean) bean;	
	}

	public void insertBL(@SuppressWarnings("rawtypes") BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(@SuppressWarnings("rawtypes") BeanList bean) throws ExceptionConsole {
	}
	
	/**
	 * Returns all AccountType constants in declaration order, with no remote call involved.
	 */
	public AccountType[] findAccountStatus() throws ExceptionConsole {
		return AccountType.values();
	}

	/**
	 * Sets every account in beans to accountStatus through a single remote updateAccount call.
	 */
	public void updateAccountStatus(BeanList<AccountBean> beans, AccountType accountStatus) throws ExceptionConsole {
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			// Template bean that carries only the new state from accountStatus.getValue(); it is
			// sent alongside the list, and the beans in the list are not changed locally.
			AccountBean accountWithValueSet = new AccountBean();
			accountWithValueSet.setState(accountStatus.getValue());
			remote.updateAccount(beans, accountWithValueSet, null, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error during change account status to " + accountStatus.name(), ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during change account status to " + accountStatus.name(), t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected error during change account status to " + accountStatus.name(), t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Creates a UME from userBean and master, then matches accountBean to it; if the match fails,
	 * the UME just created is deleted again.
	 */
	public void createUME(
			AccountBean accountBean, UserBean userBean, 
			UserBean master, boolean riexecuteTargetEvent) throws ExceptionConsole {
		IUme userRemote = null;
		IAccount remote = null;
		IUser iUser = null;
		// All three services are looked up before anything else, so a lookup failure aborts before
		// any UME is created.
		try {
			userRemote = (IUme) InterfaceFactory.getInterface("profilemanager.UmeEJB");
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
			iUser = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		UserBean ume = null;
		try {
			ume = userRemote.createUME(userBean, master, null, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error during create ume for account " + accountBean + " / to user " + userBean, ex);
			// Backend code 322 is rethrown as BackendException(3001) with the extra argument 1,
			// and any other code passes through unchanged; the match step below repeats this
			// mapping.
			if (ex.getErrorCode() == 322) {
				throw new ExceptionConsole(new BackendException(3001), 1);
			} else {
				throw new ExceptionConsole(ex);
			}
		} catch (EJBException t) {
			logger.error("Error during create ume for account " + accountBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				if (ex.getErrorCode() == 322) {
					throw new ExceptionConsole(new BackendException(3001), 1);
				} else {
					throw new ExceptionConsole(ex);
				}
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected error during create ume for account " + accountBean + " / to user " + userBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

		// Set by every catch of the match step, and read by the finally to decide whether to
		// delete the UME; a failed creation throws before this point, so no delete is tried for a
		// UME that was never made.
		boolean assignUmeError = false;
		try {
		try {
			remote.matchAccount(ume, accountBean, riexecuteTargetEvent, null, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			assignUmeError = true;
			logger.error("Error during match accounts " + accountBean + " / to ume " + userBean, ex);
			if (ex.getErrorCode() == 322) {
				throw new ExceptionConsole(new BackendException(3001), 1);
			} else {
				throw new ExceptionConsole(ex);
			}
		} catch (EJBException t) {
			assignUmeError = true;
			logger.error("Error during match account " + accountBean + " / to ume " + userBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				if (ex.getErrorCode() == 322) {
					throw new ExceptionConsole(new BackendException(3001), 1);
				} else {
					throw new ExceptionConsole(ex);
				}
			} 
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			assignUmeError = true;
			logger.error("Unexpected error during match accounts " + accountBean + " / to ume " + userBean, t);			
			throw new ExceptionConsole(new BackendException(0));
		}
		
		} finally {
		// Example: matchAccount throws a BackendException with code 322, so the flag is set and
		// ExceptionConsole(3001, 1) is thrown, and this finally then deletes ume; if that delete
		// also fails, the ExceptionConsole thrown here replaces the one from the match step.
		if (assignUmeError) {
			try {
				iUser.delete(ume, 
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (Exception e) {
				logger.error("Error durng delete ume " + ume, e);
				throw new ExceptionConsole(new BackendException(3001), 1);
			}
		}
		}
	}

	/**
	 * Matches an existing user to the account and returns the entitlement list the remote call
	 * reports; errors are mapped as in the match step of createUME, with 322 becoming 3001.
	 */
	public BeanList<EntitlementBean> matchAccounts(AccountBean accountBean, UserBean userBean, boolean riexecuteTargetEvent) throws ExceptionConsole {		
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount/IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			BeanList<EntitlementBean> entitlements = remote.matchAccount(userBean, accountBean, riexecuteTargetEvent, null, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return entitlements;
		} catch (BackendException ex) {
			logger.error("Error during match accounts" + accountBean + " / to user " + userBean, ex);
			if (ex.getErrorCode() == 322) {
				throw new ExceptionConsole(new BackendException(3001), 1);
			} else {
				throw new ExceptionConsole(ex);
			}
		} catch (EJBException t) {
			logger.error("Error during match account" + accountBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				if (ex.getErrorCode() == 322) {
					throw new ExceptionConsole(new BackendException(3001), 1);
				} else {
					throw new ExceptionConsole(ex);
				}
			} 
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected error during match accounts" + accountBean + " / to user " + userBean, t);			
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Removes the account's match and returns the entitlement list the remote call reports; here
	 * code 322 maps to BackendException(3000) instead of 3001.
	 */
	public BeanList<EntitlementBean> unMatchAccounts(AccountBean accountBean) throws ExceptionConsole {
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			BeanList<EntitlementBean> unMatchedEntitlements = remote.unMatchAccount(accountBean, null, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return unMatchedEntitlements;
		} catch (BackendException ex) {
			logger.error("Error during unmatch account" + accountBean, ex);
			if (ex.getErrorCode() == 322) {
				throw new ExceptionConsole(new BackendException(3000), 1);
			} else {
				throw new ExceptionConsole(ex);
			}
		} catch (EJBException t) {
			logger.error("Error during unmatch account" + accountBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				if (ex.getErrorCode() == 322) {
					throw new ExceptionConsole(new BackendException(3000), 1);
				} else {
					throw new ExceptionConsole(ex);
				}
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected error during unmatch account" + accountBean, t);			
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Returns the bean stored by init, or null if init has not run.
	 */
	public AbstractBean getInitBean() {
		return pwdCfgBean;
	}
}
