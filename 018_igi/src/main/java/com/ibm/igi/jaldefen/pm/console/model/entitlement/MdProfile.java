/*
 * Searches entitlements through the remote entitlement service. Before the query, every type
 * except profile is folded into the permission type. find uses the caller's bean as the filter, or
 * a new EntitlementBean when none is given. It changes the type in place when needed and passes
 * the paging through unchanged. Errors are logged and rethrown as ExceptionConsole; every other
 * operation has an empty body.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdProfile extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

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
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		try {

			EntitlementBean entitlementBean;
			// A null bean becomes an empty filter, whose null type is left alone rather than
			// turned into permission.
			if (bean == null){
				entitlementBean = new EntitlementBean();
			}else{
				entitlementBean = (EntitlementBean) bean;
			}
			// any type other than profile (1) is searched as a permission
			if (entitlementBean.getType()!= null && entitlementBean.getType().longValue() != 1L){
				// For example, a type of 3 is replaced by the permission code, while 1 and null
				// stay unchanged. The caller's own bean is modified too.
				entitlementBean.setType(EntitlementType.PERMISSION.getCode());
			}
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$		
			
			return remote.findEntitlement(entitlementBean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void modifyBL( BeanList bean)
			throws ExceptionConsole {

	}

}
