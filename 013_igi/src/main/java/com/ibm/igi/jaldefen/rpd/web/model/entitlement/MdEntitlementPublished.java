/*
 * Fetches entitlements through the remote entitlement service's findAll and keeps no state. find
 * turns a null bean into an empty EntitlementBean filter, then passes it with paging and the
 * session's token and client info XML. Unlike the other entitlement models here, it sends no
 * environment. init and all the write methods have empty bodies.
 */
package com.ibm.igi.jaldefen.rpd.web.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementPublished extends MdCommon implements IModel {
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
			// A bean that is not an EntitlementBean fails this cast inside the try and reaches the
			// caller as ExceptionConsole.
			if (bean!=null) entitlementBean = (EntitlementBean) bean;
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
			return remote.findAll(entitlementBean, p, Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getClientInfoXml());			
		} catch (Exception ex) {
			// Every failure, remote or local, is logged once before being wrapped and rethrown.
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
