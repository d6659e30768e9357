/*
 * Resolves the accounts and password configurations linked to one person's entitlement in an
 * employment review. find turns the review bean stored by init into a user and an entitlement,
 * then hands them to the entitlement account configuration model. The findAccount overloads query
 * the user or account services. findUserByAssignment and findAccountByAssignment go from an
 * entitlement's account map or assigning group to a single user or account. Each remote call looks
 * the service up through InterfaceFactory, passes the session token, and turns failures into
 * ExceptionConsole after logging.
 */
package com.norterix.certification.model.userent;

import com.norterix.certification.common.bean.EmploymentReviewBean;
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
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccountConfig;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdUsersByEntitlement;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;

public class MdEmploymentAccount extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
	 
	private static final long serialVersionUID = 3060965027607537103L;
	
	
	/**
	 * Review row set by init and read by find; find dereferences it without a null check, so init
	 * must be called with an EmploymentReviewBean first.
	 */
	private EmploymentReviewBean employmentReviewBean;
	/**
	 * Returns the account configurations for this user & entitlement 
	 */
	@Override
	public BeanList<PwdCfgBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// The review's person becomes the user, and the entitlement keeps the employment id
		// alongside its id and code.
		UserBean userBean = new UserBean();
		userBean.setId(employmentReviewBean.getPersonToReview_id());
		userBean.setCode(employmentReviewBean.getPersonToReview_code());
		EntitlementBean entitlementBean = new EntitlementBean();
		entitlementBean.setId(employmentReviewBean.getEntitlement_id());
		entitlementBean.setCode(employmentReviewBean.getEntitlement_code());
		entitlementBean.setEmploymentId(employmentReviewBean.getEmployment_id());
		BeanList<PwdCfgBean> result = new BeanList<PwdCfgBean>();
		BeanList<EntitlementBean> listEntitlementBean = new BeanList<EntitlementBean>();
		listEntitlementBean.add(entitlementBean);
		
		// The delegate model is set up in order, user first and then a one-element entitlement
		// list, before its find runs with a null bean and the caller's paging.
		MdEntitlementAccountConfig mdEntitlementAccountConfig = new MdEntitlementAccountConfig();
		mdEntitlementAccountConfig.init(userBean);
		mdEntitlementAccountConfig.initListEntitlement(listEntitlementBean);
		result = mdEntitlementAccountConfig.find(null, paging);
		
		return result;
	}
	
	/**
	 * Lists a user's accounts through the user service, narrowed by the given account filter and
	 * paging.
	 */
	public BeanList<AccountBean> findAccount(AccountBean accountBean, UserBean userBean, Paging p)
			throws ExceptionConsole {
		BeanList<AccountBean> result = new BeanList<AccountBean>();
		// A null user yields an empty list without any remote lookup.
		if (userBean == null) {
			return result;
		}
		IUser remote = null;
		try {
			remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");//$NON-NLS-1$
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);//$NON-NLS-1$
			// Lookup failures are logged and rethrown as BackendException(0); the call failures
			// below keep a BackendException when it is thrown directly or wrapped in an
			// EJBException.
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			result = remote.findAccount(accountBean, userBean, p, 
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error while finding account " + accountBean + " for user " + userBean, ex);//$NON-NLS-1$ //$NON-NLS-2$
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error while finding account " + accountBean + " for user " + userBean, t);//$NON-NLS-1$ //$NON-NLS-2$
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Unexpected error while finding account " + accountBean + " for user " + userBean, ex);//$NON-NLS-1$ //$NON-NLS-2$
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}

	public BeanList<AccountBean> findAccount(AccountBean account, Paging p) throws ExceptionConsole {
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");//$NON-NLS-1$
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);//$NON-NLS-1$
			throw new ExceptionConsole(new BackendException(0));
		}
		BeanList<AccountBean> result = new BeanList<AccountBean>();
		try {
			// This overload queries the account service and sends the session's working realm
			// where the other overload sends the client info XML.
			result = remote.find(account, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error while finding account " + account, ex);//$NON-NLS-1$
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error while finding account " + account, t);//$NON-NLS-1$
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Unexpected error while finding account " + account, ex);//$NON-NLS-1$
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}


	public void modify(AbstractBean bean) throws ExceptionConsole {}

	public void delete(AbstractBean bean) throws ExceptionConsole {}

	public void insert(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void init(AbstractBean bean) {
		employmentReviewBean = (EmploymentReviewBean)bean;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	public void deleteBL(BeanList bean) throws ExceptionConsole {}

	public void insertBL(BeanList bean) throws ExceptionConsole {}
	
	/**
	 * With account map entries, only the first key in the map's iteration order is used. Its
	 * account's person becomes the filter for the users-by-entitlement lookup. Returns null when
	 * that lookup finds no user.
	 */
	public UserBean findUserByAssignment(EntitlementBean entitlementBean) throws ExceptionConsole {
		UserBean userBean = new UserBean();
		if (entitlementBean.getAccountMap() != null && !entitlementBean.getAccountMap().isEmpty()) {
			Map<String, String> accountMap = entitlementBean.getAccountMap();
			// Only the first key is used: a map {cfgA=jdoe} gives an AccountBean with pwdcfg_name
			// cfgA and code jdoe.
			String configurationName = accountMap.keySet().iterator().next();
			AccountBean accountBean = new AccountBean();
			accountBean.setPwdcfg_name(configurationName);
			accountBean.setCode(accountMap.get(configurationName));
			// A null paging is passed through to the account service, and the first returned
			// account supplies the person id and code that filter the user lookup.
			BeanList<AccountBean> blAcc = findAccount(accountBean, null);
			accountBean = blAcc.get(0);
			userBean.setId(accountBean.getPerson_id());
			userBean.setCode(accountBean.getPerson_code());
		}
		
		// When the map was null or empty, userBean is still the empty bean created above, so the
		// users-by-entitlement lookup runs with no person filter.
		MdUsersByEntitlement mdUser = new MdUsersByEntitlement();
		mdUser.init(entitlementBean);
		// Paging(1) is passed, and only the first element of the result is returned.
		BeanList<UserBean> bl = mdUser.find(userBean, new Paging(1));
		if (bl == null || bl.isEmpty()) {
			return null;
		}
		userBean = bl.get(0);
		return userBean;
	}
	
	/**
	 * Picks the account whose password configuration name equals configurationName, from the
	 * accounts assigned to the user through the entitlement's group.
	 */
	public AccountBean findAccountByAssignment(String configurationName, EntitlementBean entitlementBean, 
            UserBean userBean) throws ExceptionConsole {
		AccountBean accountBean = new AccountBean();
		// A null or empty configuration name skips the search and returns an empty AccountBean,
		// never null.
		if (configurationName != null && !"".equalsIgnoreCase(configurationName)) {
			 BeanList<AccountBean> listAccounts = findAccountsByAssignment(entitlementBean, userBean);
			 // Names compare case-insensitively and the first match wins: asked for LDAP, an
			 // account with pwdcfg_name ldap is returned. Accounts with null or empty names are
			 // skipped, and with no match the empty bean is returned.
			 for (AccountBean aBean : listAccounts) {
				 String currentConfigurationName = aBean.getPwdcfg_name();
				 if (currentConfigurationName != null && !"".equalsIgnoreCase(currentConfigurationName)) {
					 if (currentConfigurationName.equalsIgnoreCase(configurationName)) {
						 accountBean = aBean;
						 break;
					 }
				 }
			 }
		}
		return accountBean;
	}
	
	private BeanList<AccountBean> findAccountsByAssignment(EntitlementBean entitlementBean, 
            UserBean userBean) throws ExceptionConsole {
		// A null entitlement returns an empty list before any service lookup.
		if (entitlementBean == null) {
			return new BeanList<AccountBean>();
		}
		//Get the group that the entitlement is assigned by
        IEntitlement remote = null;
        try {
            remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");//$NON-NLS-1$
	    } catch (RemoteException e) {
            logger.error("Error during lookup IEntitlement Remote", e);//$NON-NLS-1$
            throw new ExceptionConsole(new BackendException(0));
        }
        
       
        // The group starts empty, so if findGroup returns no rows an empty GroupBean is still sent
        // to the account search below.
        GroupBean groupBean = new GroupBean();
        try {
        	// The first parameter is passed as null, and only the first group of the result is
        	// kept.
        	BeanList<GroupBean> listEntGroup = remote.findGroup(null, entitlementBean, userBean, new Paging(1), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        	if (!listEntGroup.isEmpty()) {
        		groupBean = listEntGroup.get(0);
        	}
        } catch (BackendException e) {
            logger.error("BackendException while finding the entitlement group for: "+ entitlementBean, e);//$NON-NLS-1$
            // A direct BackendException is logged and replaced by BackendException(0), while one
            // wrapped in an EJBException passes through; the account search below handles errors
            // the same way.
            throw new ExceptionConsole(new BackendException(0));
        } catch (EJBException t) {
            logger.error("BackendException while finding the entitlement group for: "+ entitlementBean, t);//$NON-NLS-1$
            if(t.getCause() instanceof BackendException){
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }else{
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable e) {
            logger.error("Exception while finding the entitlement group for: ", e);//$NON-NLS-1$
            throw new ExceptionConsole(new BackendException(0));
        }
        //Find the accounts assigned through that group
        try {
        	// The accounts come from the assigning group found above, together with the
        	// entitlement and user.
        	return remote.findAccountsByAssignment(entitlementBean, userBean, groupBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (BackendException e) {
            logger.error("BackendException while finding the accounts for entitlement: " + entitlementBean, e);//$NON-NLS-1$
            throw new ExceptionConsole(new BackendException(0));
        } catch (EJBException t) {
            logger.error("BackendException while finding the accounts for entitlement: " + entitlementBean, t);//$NON-NLS-1$
            if(t.getCause() instanceof BackendException){
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }else{
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable e) {
            logger.error("Exception while finding finding the accounts ", e);//$NON-NLS-1$
            throw new ExceptionConsole(new BackendException(0));
        }
	}
	
}
