/*
 * Manages the accounts of one user, held in abUtente, through the remote account, user and
 * password-configuration services. find lists the user's accounts, insert and modify save an
 * account after stamping it with the user's id and code, and delete, deleteAndRefreshSOD,
 * changePwd and consolidate act on a single account. The three count methods each refetch a map of
 * configuration name to inner map and store it in mapUserAccounts. Each inner entry carries a
 * Boolean default flag. init or initUser must run first, because delete, insert, modify and the
 * map lookup all read abUtente. Failures reach the caller as ExceptionConsole, and insert turns
 * known duplicate codes into a warning.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.Jboss6Exception;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

/**
 * Ritorna la lista degli Account per l'utente selezionato.
 * 
 */
public class MdUserAccount extends AAccountUser {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/** Current User */
	private UserBean abUtente;


	/**
	 * Holds the map fetched by the last count call, unless setMapUserAccounts has replaced it
	 * since.
	 */
	private HashMap<String, HashMap<String, Boolean>> mapUserAccounts;

	protected ILogger logger = LogConsole.getLogger();
	/**
	 * long SerialVersionUID long.
	 */
	private static final long serialVersionUID = -3965004403127596298L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

		try {
			IAccount remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB");
			logger.debug("Delete account for  user : " + abUtente);
			// Puts the owning user's ID in the PERSON attribute of the account before removal, so
			// the remove call carries the owner.
			bean.setAttribute("PERSON", abUtente
					.getAttribute("ID"));
			
			// A bean that is not an AccountBean fails the cast and, like any failure here, reaches
			// the caller as ExceptionConsole.
			remote.remove((AccountBean) bean, null, Console
					.getApp().getAuth().getToken(), Console
					.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}


	/**
	 * Same stamping as delete but calls removeAndRefreshSOD, and inspects errors instead of
	 * wrapping them all.
	 */
	public void deleteAndRefreshSOD(AbstractBean bean) throws ExceptionConsole {
		try {
			IAccount remote = (IAccount) InterfaceFactory
			.getInterface("profilemanager.AccountEJB");
			logger.debug("Delete account for  user : "
					+ abUtente);
			bean.setAttribute("PERSON", abUtente
					.getAttribute("ID"));

			remote.removeAndRefreshSOD((AccountBean) bean,
					null, Console.getApp().getAuth().getToken(), Console
					.getApp().getAuth().getClientInfoXml());

		} catch (BackendException ex) {
			logger.error("Error deleting the user account " + bean, ex);
			// Backend error code 322 only shows a warning dialog and returns normally, so the
			// caller sees no exception.
			if (ex.getErrorCode() == 322) {
				Util.showWarningDialog(Messages.getString("account.user.exist"));
				return;
			}
			throw new ExceptionConsole(ex);
		} catch (EJBException t){
			logger.error("Error deleting the user account " + bean, t);
			// An EJBException wrapping a BackendException is unwrapped; any other cause becomes a
			// generic code 0 error.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch(java.lang.Throwable t) {
			logger.error("Unexpected error deleting the user account  " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Ottiene la lista delle proprieta' dell'account.
	 * @param bean l'account
	 * @return le proprieta' della configurazione dell'account, null se bean e' null
	 */
	public BeanList getAccountProps(AbstractBean bean) throws ExceptionConsole {
		// A null account gives null without a remote call.
		if (bean == null) {
			return null;
		}
		try {
			AccountBean accountBean = (AccountBean)bean;
			// Only the password-configuration id is copied into a fresh PwdCfgBean, which serves
			// as the lookup key for findProperties.
			Long pwdCfgId = accountBean.getPwdcfg_id();
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setId(pwdCfgId);
			
			IPwdCfg remote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");
			
			BeanList result = remote.findProperties(null, pwdCfgBean,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
			
			logger.debug("Insert Account for user : " + abUtente);

			// The bean acts as an AccountBean filter, combined with the current user and paging; a
			// non-AccountBean fails the cast inside the try.
			BeanList result = remote.findAccount((AccountBean) bean,
					abUtente, p, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());
			logger.debug("Found : " + result.size() + " accounts");
			// The per-account dump is built only when debug logging is on.
			if (logger.isDebugEnabled()) {
				for (int i = 0; i < result.size(); i++) {
					logger.debug("Account[" + i + "] : " + result.get(i));
				}
			}
			return result;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	@Deprecated
	public void init(AbstractBean bean) {
		abUtente = (UserBean) bean;
	}

    @Override
    public void initUser(UserBean userBean) {
        // Delegates to the deprecated init, so both entry points set the same abUtente.
        init(userBean);
    }

    @Override
    public void insert(AbstractBean bean1) throws ExceptionConsole {

    	try {
			AccountBean aB = (AccountBean) bean1;

			IAccount remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");

			logger.debug("Insert Account for user: " + abUtente);
			// Overwrites any person id and code already on the bean with those of the current
			// user.
			aB.setPerson_id(abUtente.getId());
			aB.setPerson_code(abUtente.getCode());
			
			remote.add(aB, null, Console.getApp().getAuth().getToken(),	Console.getApp().getAuth().getClientInfoXml());
    	}catch (EJBException ejbe){

    		// checkException extracts the exception carried by the EJBException; anything other
    		// than a DBMSException is rethrown wrapped.
    		Exception e = Jboss6Exception.checkException(ejbe);
    		if (!(e instanceof DBMSException)){
    			// La condizione normale per questa insert è che, se l'eccezione è una DBMSException allora va gestito il caso. Altrimenti si fa sbuffare l'eccezione 
    			throw new ExceptionConsole(e);
    		}
    		DBMSException re = (DBMSException)e;
    		// DBMS error 720 becomes an ExceptionConsole of warning type with the
    		// account.user.exist message and code 720.
    		if (re.getErrorCode()== 720){
    			ExceptionConsole ec = new ExceptionConsole(
						Messages.getString("account.user.exist"), 720);
				ec.setMessageType(MD2.POPUP_TYPE.TYPE_WARNING.getValue());
				throw ec;
    		}
    		throw new ExceptionConsole(re);

    	} catch (Exception ex) {
    		// Backend error 330 is mapped to the same warning with code 720, so callers handle
    		// both codes as one case. ExceptionConsole thrown in the EJBException branch does not
    		// land here, because a catch clause never catches what a sibling clause throws.
    		if (ex instanceof BackendException) {
    			BackendException re = (BackendException)ex;
        		if (re.getErrorCode()== 330){
        			ExceptionConsole ec = new ExceptionConsole(Messages.getString("account.user.exist"), 720);
    				ec.setMessageType(MD2.POPUP_TYPE.TYPE_WARNING.getValue());
    				throw ec;
        		}				
    		}
    		throw new ExceptionConsole(ex);
    	}
    }
    
    @Override
	public void changePwd(AbstractBean bean) throws ExceptionConsole {
		// A null bean or one without an ID is ignored silently; the new password is read from its
		// PASSWORD attribute.
		if (bean == null) {
			return;
		}
		if (bean.getAttribute("ID") == null) {
			return;
		}
		try {
			IAccount remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
			String pwd = (String)bean.getAttribute("PASSWORD");
			remote.changePwd((AccountBean) bean, null, pwd, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml() );
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		if (bean == null) {
			return;
		}
		AccountBean accountBean = (AccountBean)bean;
		// An account without an id is routed to insert, so modify also serves as save for new
		// accounts.
		if (accountBean.getId() == null) {
			//Caso di inserimento di un account per un utente
			insert(accountBean);
			return;
		}

		try {
			IAccount remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");

			logger.debug("Modify account for user : " + abUtente);

			accountBean.setPerson_id(abUtente.getId());
			accountBean.setPerson_code(abUtente.getCode());

			remote.modify(accountBean, null, Console.getApp().getAuth().getToken(),	Console.getApp().getAuth().getClientInfoXml());


		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void modifyBL(BeanList blAccount, AbstractBean accountBeanWithSettedValues) throws ExceptionConsole {
		
	}

	@Override
	public void setInit(AbstractBean ou, boolean hier) {
		
	}

	@SuppressWarnings("unchecked")
    @Override
    public BeanList modifyAll(AbstractBean accountBean, AbstractBean accountBeanWithSettedValues, Paging paging)
            throws ExceptionConsole {
	    // Always returns null.
	    return null;
    }

	@SuppressWarnings("unchecked")
	@Override
    public BeanList<EntitlementBean> matchAccounts(AccountBean accountBean, UserBean userBean, boolean riexecuteTargetEvent) throws ExceptionConsole {
		// Both match methods return a new empty list and make no remote call.
		return new BeanList();
    }

	@Override
    public BeanList<EntitlementBean> unMatchAccounts(AccountBean accountBean) throws ExceptionConsole {
		return new BeanList();
    }
	

	@Override
	public void updateAccountStatus(BeanList<AccountBean> beans, AccountType accountStatus) throws ExceptionConsole {
		
	}

	@Override
	public int countDefaultAccounts(String accountConfigurationName) throws ExceptionConsole {
		// Every call refetches the whole map and caches it before checking its argument, so a null
		// or empty name still costs a remote call and returns 0. Example: inner entries {a:true,
		// b:false, c:null} give 1 here, 1 from countNotDefaultAccounts and 3 from countAccounts.
		mapUserAccounts = findUserAccountMap(accountConfigurationName);
		int count = 0;
		if (mapUserAccounts == null || mapUserAccounts.isEmpty()
				|| accountConfigurationName == null || accountConfigurationName.equalsIgnoreCase("")) {
			return count;
		}
		HashMap<String, Boolean> mapAccounts = mapUserAccounts.get(accountConfigurationName);
		if (mapAccounts == null || mapAccounts.isEmpty()) {
			return count;
		}

		for (Map.Entry<String, Boolean> e : mapAccounts.entrySet()) {
			Boolean isDefault = e.getValue();
			// Null flags count as neither default nor not default.
			if (isDefault != null && isDefault) {
				count = count + 1;
			}
		}
		return count;
	}

	@Override
	public int countNotDefaultAccounts(String accountConfigurationName) throws ExceptionConsole {
		mapUserAccounts = findUserAccountMap(accountConfigurationName);

		int count = 0;
		if (mapUserAccounts == null || mapUserAccounts.isEmpty()
				|| accountConfigurationName == null || accountConfigurationName.equalsIgnoreCase("")) {
			return count;
		}
		HashMap<String, Boolean> mapAccounts = mapUserAccounts.get(accountConfigurationName);
		if (mapAccounts == null || mapAccounts.isEmpty()) {
			return count;
		}
		for (Map.Entry<String, Boolean> e : mapAccounts.entrySet()) {
			Boolean isDefault = e.getValue();
			if (isDefault != null && !isDefault) {
				count = count + 1;
			}
		}
		return count;
	}
	
	@Override
	public int countAccounts(String accountConfigurationName) throws ExceptionConsole {
		mapUserAccounts = findUserAccountMap(accountConfigurationName);
		int count = 0;
		if (mapUserAccounts == null || mapUserAccounts.isEmpty()
				|| accountConfigurationName == null || accountConfigurationName.equalsIgnoreCase("")) {
			return count;
		}
		HashMap<String, Boolean> mapAccounts = mapUserAccounts.get(accountConfigurationName);
		if (mapAccounts == null || mapAccounts.isEmpty()) {
			return count;
		}else{
			// Counts every entry, null flags included.
			count=mapAccounts.size();
		}
		
		return count;
	}

    public HashMap<String, HashMap<String, Boolean>> findUserAccountMap(String accountConfigurationName) throws ExceptionConsole {

        try {
            // Without a current user, no remote call is made and the empty map at the end is
            // returned.
            if (abUtente != null) {
                logger.debug("Refresh Account Map");
                IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");

                logger.debug("Insert Account for user : " + abUtente);

                AccountBean filterBean = null;

                // A filter is built only for a non-empty name; otherwise a null filter is sent
                // together with the user.
                if (accountConfigurationName != null && !accountConfigurationName.isEmpty()) {
                    logger.debug("Find the account map of the configuration: " + accountConfigurationName + " for user: " + abUtente.getCode());
                    filterBean = new AccountBean();
                    filterBean.setPwdcfg_name(accountConfigurationName);
                    filterBean.setPerson_id(abUtente.getId());
                    filterBean.setPerson_code(abUtente.getCode());
                }
                return remote.findUserAccountMap(filterBean, abUtente, Console.getApp().getAuth().getToken(), Console.getApp()
                        .getAuth().getClientInfoXml());
            }

        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
        return new HashMap<String, HashMap<String, Boolean>>();
    }

	@Override
    public HashMap<String, HashMap<String, Boolean>> getMapUserAccounts() {
	    return mapUserAccounts;
    }

	@Override
    public void setMapUserAccounts(HashMap<String, HashMap<String, Boolean>> mapUserAccounts) {
	    this.mapUserAccounts = mapUserAccounts;
    }

	@Override
    public void consolidate(AccountBean accountBean, boolean removeOtherAccounts) throws ExceptionConsole {
        // A null account or one without an id is ignored; removeOtherAccounts is passed through
        // unchanged.
        if (accountBean == null || accountBean.getId() == null) {
            return;
        }
        try {
            IAccount remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");

            remote.consolidateAccount(accountBean, removeOtherAccounts, Console.getApp().getAuth().getToken(), Console.getApp()
                    .getAuth().getClientInfoXml());
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

}
