/*
 * Lists the tasks of one entitlement through the remote entitlement service's findTask. init
 * stores the entitlement. find passes the search bean as a TaskBean, together with the stored
 * entitlement, the console environment, paging, and the session's token and working realm. Until
 * init has been called with a non-null bean, find returns an empty list without a remote call. The
 * write methods have empty bodies.
 */
package com.ibm.igi.jaldefen.rpd.web.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementTask extends MdCommon implements IModel {
	public static final String COPYRIGHT = 
	"Licensed Materials - Property of Acme Ltd.\n"
	+ "5725-T18\n"
	+ "(C)Copyright Acme Ltd. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	/**
	 * State shared between init and find. It is null until init receives a bean.
	 */
	private EntitlementBean entitlementBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Guard: returns an empty, non-null list when no entitlement is set, so callers need no
		// null check.
		if (entitlementBean == null) {
			return new BeanList();
		}
		BeanList<TaskBean> bl = null;
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
			// The cast to TaskBean is inside the try, so a wrong bean type is logged and wrapped
			// as ExceptionConsole.
			bl = remote.findTask((TaskBean) bean, entitlementBean, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		return bl;
	}

	@Override
	public void init(AbstractBean bean) {
		// init has no try, so a bean that is not an EntitlementBean throws ClassCastException
		// here.
		this.entitlementBean = (EntitlementBean) bean;
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}

}
