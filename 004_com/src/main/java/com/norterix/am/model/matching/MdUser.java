/*
 * Backs user lookup for the matching screens through remote profile-manager services looked up by
 * name on each call. setInit stores an org unit and hierarchy flag that find passes to the org
 * unit service's user search, while findUserAccount searches accounts with a fresh Paging and
 * ignores that state. init ignores its argument. Remote calls carry the session token and working
 * realm; failures are logged and rethrown as ExceptionConsole, unwrapping a BackendException found
 * inside an EJBException and otherwise using BackendException(0).
 */
package com.norterix.am.model.matching;

import com.norterix.am.console.resource.localization.Messages;
import com.norterix.am.model.MainModel;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdUser extends MainModel implements IModel {

	private static final long serialVersionUID = -4322423398530433296L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or" + 
			"\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	/**
	 * Hierarchy flag for find; it stays true until setInit overwrites it.
	 */
	private boolean hier = true;

	/**
	 * Org unit for find; it is null until setInit is called.
	 */
	private OrgUnitBean orgUnit = null;

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Changes no state, since find takes its org unit and flag from setInit.
	 */
	@Override
	public void init(AbstractBean bean) {

	}

	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		IOrgUnit remote = null;
		try {
			remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IOrgUnit Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		UserBean uB;
		// A null search bean becomes an empty UserBean, so find can run with no criteria; a bean
		// that is not a UserBean throws ClassCastException before the remote call and is not
		// wrapped.
		if(bean == null) {
			uB = new UserBean();
		} else {
			uB = UserBean.class.cast(bean);
		}
		
		BeanList<UserBean> result = new BeanList<UserBean>();
		try {
			logger.debug("Search user with ou: " + orgUnit);
			result = remote.findUser(uB, orgUnit , hier, paging,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (BackendException ex) {
			logger.error("Error during find users " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during find users " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable ex) {
			logger.error("Unexpected error during find users " + bean, ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Passes userAccount as the search argument to the account service, using a new Paging rather
	 * than one supplied by the caller.
	 */
	public BeanList<AccountBean> findUserAccount(AccountBean userAccount) throws ExceptionConsole {
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}		
		BeanList<AccountBean> result = new BeanList<AccountBean>();
		try {
			result = remote.find(userAccount, new Paging(), 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (BackendException ex) {
			logger.error("Error during find user account " + userAccount, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during find user account " + userAccount, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable ex) {
			logger.error("Unexpected error during find user account " + userAccount, ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * ou must be an OrgUnitBean or null; both values apply to every later find.
	 */
	public void setInit(AbstractBean ou, boolean hier) {
		this.hier = hier;
		this.orgUnit = (OrgUnitBean) ou;
	}
}
