/*
 * Searches entitlements through the remote entitlement service's find and keeps no state between
 * calls. find uses the given bean as the filter, or a new empty EntitlementBean when the bean is
 * null. It also passes the console environment, paging, and the session's token and client info
 * XML. init and every write method have empty bodies, so callers need no setup order.
 */
package com.ibm.igi.jaldefen.rpd.web.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementIllegal extends MdCommon implements IModel {
	public static final String COPYRIGHT = 
	"Licensed Materials - Property of Acme Ltd.\n"
	+ "5725-T18\n"
	+ "(C)Copyright Acme Ltd. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			EntitlementBean entitlementBean = new EntitlementBean();
			// A null bean becomes a blank EntitlementBean, so the remote side always gets a filter
			// object. A bean of another type fails the cast and is wrapped below.
			if (bean!=null) entitlementBean = (EntitlementBean) bean;
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
			// This call passes the client info XML from the auth object where the realm-based
			// models pass the working realm.
			BeanList result =  remote.find(entitlementBean, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (Exception ex) {
			// The error is logged, then rethrown wrapped so the console layer handles a single
			// exception type.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	@Override
	public void init(AbstractBean bean) {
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
