/*
 * Builds a read-only list model of the entitlements a user holds. Each initialize overload looks
 * up the remote rights service through InterfaceFactory and asks it to check the given roles for
 * the user. It passes the session token and working realm, plus an account map in the second
 * overload, and keeps the returned map from entitlement to service attributes. find then returns
 * that map's keys as one unpaged list. initialize must run before find, and the other model
 * operations do nothing.
 */
package com.ibm.igi.norterix.rights.console.model.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MdLeftPermissionList implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private ILogger logger = LogConsole.getLogger();

	private UserBean user;

	/**
	 * Maps each checked entitlement to its service attributes; it stays null until an initialize
	 * call returns, so find called earlier throws NullPointerException when it reads the key set.
	 */
	private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> checkServiceHM;

	@SuppressWarnings("unused")
	private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> initCheckServiceHM;

	public void initialize(BeanList<EntitlementBean> role, AbstractBean user) throws ExceptionConsole {
		try {
			// A user that is not a UserBean fails this cast; the ClassCastException is caught
			// below and wrapped like any remote failure.
			this.user = (UserBean) user;

			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");

			checkServiceHM = remote.checkService(this.user,
					role, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

			initCheckServiceHM = checkServiceHM;

		} catch (Exception ex) {

			// If the cast failed, this.user may still be null, so the code is logged as null
			// rather than dereferenced.
			logger.error("Error check rights for user "+(this.user != null ? this.user.getCode() : null), ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Same flow as the two-argument form, but hands the account map to the matching checkService
	 * overload.
	 */
	public void initialize(BeanList<EntitlementBean> role, AbstractBean user, Map<Long, AccountBean> accountMap)
			throws ExceptionConsole {
		try {
			this.user = (UserBean) user;
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");

			checkServiceHM = remote.checkService(this.user, role, accountMap, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			initCheckServiceHM = checkServiceHM;

		} catch (Exception ex) {
			logger.error("Error check rights for user "+(this.user != null ? this.user.getCode() : null), ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		BeanList bl = new BeanList();

		// Only the keys are listed; the attribute lists are ignored, and the order is whatever the
		// HashMap yields.
		Iterator<EntitlementBean> it = checkServiceHM.keySet().iterator();

		while (it.hasNext()) {
			EntitlementBean e = it.next();

			bl.add(e);
		}

		// The incoming paging is ignored: all keys come back at once, and the count equals the key
		// count, e.g. three entitlements give count 3.
		Paging p = new Paging();
		p.setCount(checkServiceHM.keySet().size());

		bl.setPaging(p);
		return bl;

	}

	/**
	 * Left empty: the list cannot be edited through this model.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

}
