/*
 * Edits the property list of one entitlement through the remote entitlement service. init fixes
 * the entitlement that every later call targets. find lists its properties, modifyBL sends the
 * given property beans to addProperties, deleteBL sends them to removeProperties, and modify
 * routes a single bean through modifyBL. Each remote call passes an empty string as the third
 * argument, plus the session token and client info from Console's auth. Failures are logged and
 * rethrown as ExceptionConsole. insert, insertBL and delete have empty bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementProp extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	public MdEntitlementProp() {
		super();
	}

	/**
	 * Target entitlement set by init. While it is null, find returns an empty list, but modifyBL
	 * and deleteBL still pass null to the service.
	 */
	private EntitlementBean entitlementBean;

	public void insert(AbstractBean value) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList value) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

		// The single bean is wrapped in a one-element list so that the remote add call lives only
		// in modifyBL.
		BeanList bl = new BeanList();
		bl.add(bean);

		this.modifyBL(bl);

	}

	@Override
	public void modifyBL( BeanList propBl) throws ExceptionConsole {
		try {

			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			remote.addProperties(propBl, entitlementBean, "", //$NON-NLS-1$
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public void delete(AbstractBean value) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList propBl) throws ExceptionConsole {
		try {

			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			remote.removeProperties(propBl, entitlementBean, "", //$NON-NLS-1$
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// Without an entitlement from init there is nothing to query, so an empty BeanList is
			// returned instead of null.
			if (entitlementBean == null)
				return new BeanList();
			// The bean is the property filter and must be a PropertyBean, or the cast fails and is
			// rethrown as ExceptionConsole. The caller's paging argument is ignored and replaced
			// by new Paging(Integer.MAX_VALUE).
			PropertyBean value = (PropertyBean) bean;
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			return remote.findProperties(value, entitlementBean, "", new Paging(Integer.MAX_VALUE),//$NON-NLS-1$
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public void init(AbstractBean bean) {
		// Passing a different entitlement redirects all later find, modifyBL and deleteBL calls to
		// it. An argument that is not an EntitlementBean fails the cast.
		entitlementBean = (EntitlementBean) bean;
	}

}
