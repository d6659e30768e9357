/*
 * Lists the domains of one entitlement through the remote entitlement service. init keeps the
 * entitlement bean. find sends it to findDomain with the search bean, the console environment,
 * paging, and the session's token and working realm, and returns that list. find needs an earlier
 * init with a non-null entitlement; otherwise it returns an empty list. The write operations have
 * empty bodies.
 */
package com.ibm.igi.jaldefen.rpd.web.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementDomain extends MdCommon implements IModel {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme Ltd.\n"
		+ "5725-T18\n"
		+ "(C)Copyright Acme Ltd. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	/**
	 * Entitlement whose domains are listed. It stays null until init is called with a bean.
	 */
	private EntitlementBean entitlementBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Before init, or after init(null), nothing is queried and an empty, non-null list is
		// returned.
		if (entitlementBean == null) {
			return new BeanList();
		}
		BeanList<DomainBean> bl = null;
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
			// The bean is cast to DomainBean inside the try, so a wrong type reaches the caller as
			// ExceptionConsole, like any remote error.
			bl = remote.findDomain((DomainBean) bean, entitlementBean, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		return bl;
	}
	@Override
	public void init(AbstractBean bean) {
		// A bean that is not an EntitlementBean throws ClassCastException here without being
		// wrapped.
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
