/*
 * Lists entitlements with no hierarchy context. find sends a filter and paging to the remote
 * entitlement service together with the session token and client info. Every other operation,
 * including init, does nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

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

public class MdEntitlementFlat extends MdCommon implements IModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// A null paging is replaced by a default Paging.
		if (paging == null) {
			paging = new Paging();
		}
		try{
			// Starting from a new EntitlementBean means a null argument still sends an empty
			// filter bean, not null as the child lookups do.
			EntitlementBean filterBean = new EntitlementBean();
			if (bean != null) {
				filterBean =  (EntitlementBean) bean;
			}
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			return remote.findEntitlement(filterBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex){
			// Remote failures are logged, then rethrown wrapped in ExceptionConsole.
			logger.error(ex);
            throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void init(AbstractBean bean) {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

}
