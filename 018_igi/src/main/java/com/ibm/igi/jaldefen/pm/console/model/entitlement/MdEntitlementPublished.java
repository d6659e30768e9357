/*
 * Searches published entitlements through the remote entitlement service, filtered on an
 * administrative flag held by the model. find sets that flag on the caller's bean, or on a fresh
 * EntitlementBean when none is given. It then passes the caller's paging through unchanged. Call
 * setisAdministrative(true) before find to search with the value 1; otherwise the filter is 0.
 * Every other operation has an empty body.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdEntitlementPublished extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	protected ILogger logger = LogConsole.getLogger();
	/**
	 * Starts false. Each find turns it into the filter value 1 (true) or 0 (false).
	 */
	private boolean isAdministrative = false;

	public void modify(AbstractBean value) throws ExceptionConsole {

	}

	public void delete(AbstractBean value) throws ExceptionConsole {

	}

	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean value) throws ExceptionConsole {

	}

	@Override
	public void deleteBL( BeanList value) throws ExceptionConsole {

	}

	@Override
	public void insertBL( BeanList bean) throws ExceptionConsole {

	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		BeanList result = null;

		try {
			
			EntitlementBean entBean = new EntitlementBean();
			// The caller's bean is changed in place, so any administrative value it held is
			// overwritten by this model's flag.
			if (bean != null){
				entBean = (EntitlementBean) bean;
			}
			if (this.isAdministrative){
				entBean.setAdministrative(1L);
			}else{
				entBean.setAdministrative(0L);
			}

			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			// paging is passed as is, even when null.
			result = remote.findEntitlementPublished(entBean, paging, 
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

		} catch (Exception ex) {
			logger.error(ex);
			// Errors are logged and then rethrown wrapped in ExceptionConsole, so callers never
			// receive the null initial result.
			throw new ExceptionConsole(ex);
		}

		return result;
	}

	public void setisAdministrative(boolean isAdministrative) {
		this.isAdministrative = isAdministrative;
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

}
