/*
 * Console model that carries out account and password-policy work for one user by forwarding each
 * request to a remote bean, which is looked up by name through InterfaceFactory. Each call sends
 * the console session's auth token, plus either the client info XML or the working realm. Every
 * remote-backed method handles errors the same way. A failed lookup becomes an ExceptionConsole
 * with the localized ERROR_0 text. A BackendException is wrapped as it is. An EJBException is
 * unwrapped when its cause is a BackendException, and anything else becomes BackendException(0).
 * The user stored by initUser(SwimUserBean) is the only state that find reads, so initUser must
 * run first.
 */
package com.norterix.provisioning.model.account;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

public class MdUserAccountUpdate extends AAccountUser {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	/**
	 * Fixed value so serialized instances of this console model keep a stable class identity.
	 */
	private static final long serialVersionUID = 2555977757283704445L;

	/**
	 * Transient, so the logger is left out when the model is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * SWIM to ProvisioningManager Bean Converter
	 */
	private final SwimConverter2PM converter = new SwimConverter2PM();

	/**
	 * The ISIG User.
	 */
	protected SwimUserBean userBean;

	private HashMap<String, HashMap<String, Boolean>> mapUserAccounts;

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	/**
	 * Searches accounts belonging to the stored userBean. It also passes the console's currently
	 * selected permission, so results are limited by both the user and that permission.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// A null filter is replaced by an empty AccountBean, so the remote search still gets a
		// non-null criteria object.
		if (bean == null)
			bean = new AccountBean();
		ISwimUser remote = null;
		try {
			// The remote interface is fetched on every call rather than cached in a field.
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			// A lookup failure carries no backend code, only the generic localized message.
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		BeanList<AccountBean> blaccount;
		try {
			blaccount = remote.findAccount((AccountBean) bean, userBean, p,
					((APConsole) APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			return blaccount;
		} catch (BackendException ex) {
			logger.error("Error searching for user " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for user " + bean, t);
			// The EJB container may wrap application exceptions. Unwrapping keeps the backend's
			// own error code visible to the console instead of the generic fallback.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				// A wrapper with any other cause gets the same code-0 fallback used by the
				// Throwable branch below.
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for user " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Unlike find, this search is not tied to the stored user. It passes the working realm instead
	 * of the client info, and it does not replace a null account filter.
	 */
	public BeanList<AccountBean> findAccount(AccountBean account, Paging p) throws ExceptionConsole {
		IAccount remote = null;

		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		BeanList<AccountBean> result = new BeanList();
		try {
			result = remote.find(account, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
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
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Loads the properties of one password configuration and returns them as a name-to-value map.
	 * A null property filter is replaced with an empty PropertyBean before the remote call.
	 */
	public HashMap<String, String> getPolicyProperties(PropertyBean propertyBean, PwdCfgBean pwdCfgBean)
			throws ExceptionConsole {
		if (propertyBean == null)
			propertyBean = new PropertyBean();
		IPwdCfg remote = null;
		try {
			remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		BeanList<PropertyBean> propList;
		try {
			propList = remote.findProperties(propertyBean, pwdCfgBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error searching for configuration " + pwdCfgBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for configuration " + pwdCfgBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for configuration " + pwdCfgBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		HashMap<String, String> toReturn = new HashMap<String, String>();
		// This runs only after a successful remote call, since every failure above throws.
		for (PropertyBean current : propList) {
			// Names are lower-cased, so lookups must use lower case. For example, a property
			// "MinLength"="8" is stored under "minlength". Two names that differ only in case
			// collapse into one entry, and the later one wins.
			toReturn.put(current.getName().toLowerCase(), current.getValue());
		}

		return toReturn;
	}

	@Override
	public void init(AbstractBean bean) {
	}

	public void initBl(BeanList<SwimUserBean> blUserList) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}

	/**
	 * Pairs each account with its password configuration name without any remote call. Accounts
	 * that compare equal share one key, and the last one's name is kept. An empty list gives an
	 * empty map.
	 */
	public Map<AccountBean, String> getPwdCfg(BeanList<AccountBean> blAccounts) {
		Map<AccountBean, String> toReturn = new HashMap<AccountBean, String>();

		for (AccountBean current : blAccounts) {
			toReturn.put(current, current.getPwdcfg_name());
		}

		return toReturn;
	}

	/**
	 * Sends a modified account to the backend tagged with the ACCESSREQUESTS application name. If
	 * either argument is null, the method returns without doing anything or raising an error. The
	 * user argument is used only in that null check.
	 */
	public void updateAccount(UserBean userBean, AccountBean accountBean) throws ExceptionConsole {
		if (userBean == null || accountBean == null)
			return;

		// Copies the block's insert value into attr2 before the modify call, so the bean that is
		// sent carries it.
		accountBean.setAttr2(accountBean.getBlock().getInsert());
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			remote.modify(accountBean, IdeasApplications.ACCESSREQUESTS.getName(),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error updating " + accountBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error updating " + accountBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for user " + accountBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Stores the user whose accounts find will search. Until this runs, find passes a null user.
	 */
	public void initUser(SwimUserBean userBean) {
		this.userBean = userBean;
	}

	/**
	 * Checks the password by performing a real login against the console's configured properties,
	 * using the logged-in user's CODE parameter and the working realm. The method returns normally
	 * on success, and the resulting login is not kept.
	 */
	public void validateISIGPassword(String isigPwd) throws ExceptionConsole {
		// A missing password is rejected with code 41 before any login attempt.
		if (isigPwd == null)
			throw new ExceptionConsole(new BackendException(41));
		String userLogged = null;
		try {
			userLogged = Console.getApp().getAuth().getUserParameter("CODE");

			SecurityContext sc = new SecurityContext(CfgContainer.getConfig().getPMProperties());
			sc.login(userLogged, isigPwd, Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error("Error ISIG Password not valid for user " + userLogged, e);
			throw new ExceptionConsole(new BackendException(2));
		}
	}

	/**
	 * Asks the backend to check a candidate password against a configuration for a given user. It
	 * returns the list of integers the backend produces.
	 */
	public List<Integer> checkPwdSyntax(PwdCfgBean pwdCfgBean, SwimUserBean swimUserBean, String password)
			throws ExceptionConsole {
		IAccount remote = null;
		// A local converter is used here; the class field of the same type is not touched.
		SwimConverter2PM converter = new SwimConverter2PM();
		UserBean userBean = null;
		try {
			userBean = converter.SwimUserBean2UserBean(swimUserBean);
		} catch (BackendException e) {
			logger.error("Unexpected error executing SwimUserBean to UserBean conversion " + e);
		}

		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		List<Integer> result = new BeanList();
		try {
			result = remote.validatePasswordSyntax(pwdCfgBean, userBean, password,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			// The configuration name is read again in each handler to identify the failing check
			// in the log.
			logger.error("Error during passwords check for configuration [" + pwdCfgBean.getName() + "]", ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during passwords check for configuration [" + pwdCfgBean.getName() + "]", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Error during passwords check for configuration [" + pwdCfgBean.getName() + "]", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Asks the backend to generate a password for the given configuration and returns it as the
	 * backend supplied it.
	 */
	public String getRandomPwd(PwdCfgBean pwdCfgBean) throws ExceptionConsole {
		String result = "";
		IPwdCfg remote = null;

		try {
			remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IPwdCfg Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			result = remote.getRandomPwd(pwdCfgBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error during random password generation for configuration [" + pwdCfgBean.getName() + "]",
					ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during random password generation for configuration [" + pwdCfgBean.getName() + "]",
					t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Error during random password generation for configuration [" + pwdCfgBean.getName() + "]",
					t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Has the backend resolve a placeholder for the given person id and returns the resolved text.
	 */
	public String resolvePlaceHolder(Long personId, String placeHolder) throws ExceptionConsole {
		String result = "";
		IAccount remote = null;

		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IPwdCfg Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			result = remote.resolvePlaceHolder(personId, placeHolder, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error resolving placeHolder", ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error resolving placeHolder", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Error resolving placeHolder", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void changePwd(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList blAccount, AbstractBean accountBeanWithSettedValues) throws ExceptionConsole {
	}

	/**
	 * Returns null, so callers receive no list from this model.
	 */
	public BeanList modifyAll(AbstractBean accountBean, AbstractBean accountBeanWithSettedValues, Paging paging)
			throws ExceptionConsole {
		return null;
	}

	public void setInit(AbstractBean ou, boolean hier) {
	}

	public void initUser(UserBean userBean) {
	}

	/**
	 * Returns null without contacting the backend; callers must handle a null list.
	 */
	public BeanList<EntitlementBean> matchAccounts(AccountBean accountBean, UserBean userBean,
			boolean riexecuteTargetEvent) throws ExceptionConsole {
		return null;
	}

	/**
	 * Returns null in the same way as matchAccounts.
	 */
	public BeanList<EntitlementBean> unMatchAccounts(AccountBean accountBean) throws ExceptionConsole {
		return null;
	}

	public void updateAccountStatus(BeanList<AccountBean> beans, AccountType accountStatus) throws ExceptionConsole {
	}

	/**
	 * Returns 0 for any configuration name, as do the two count methods below.
	 */
	public int countDefaultAccounts(String accountConfigurationName) {
		return 0;
	}

	public int countNotDefaultAccounts(String accountConfigurationName) {
		return 0;
	}

	public int countAccounts(String accountConfigurationName) {
		return 0;
	}

	/**
	 * Returns null whatever has been stored in mapUserAccounts, and the setter below leaves the
	 * field unchanged.
	 */
	public HashMap<String, HashMap<String, Boolean>> getMapUserAccounts() {
		return null;
	}

	public void setMapUserAccounts(HashMap<String, HashMap<String, Boolean>> mapUserAccounts) {
	}

	public void consolidate(AccountBean accountBean, boolean removeOthers) throws ExceptionConsole {
	}
}
