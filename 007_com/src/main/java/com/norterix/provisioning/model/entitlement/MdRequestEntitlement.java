/*
 * Holds an entitlement list handed in through init and returns it unchanged from find. The search
 * arguments are ignored and every other operation does nothing. find returns null until
 * init(BeanList) has been called.
 */
package com.norterix.provisioning.model.entitlement;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.model.MainModel;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdRequestEntitlement  extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	+ "5725-T18\n"
	+ "(C)Copyright IBM Corp. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private BeanList<SwimEntitlementBean> blEntitlementBean;

	private static final long serialVersionUID = -6371597023173248028L;

	public void init(BeanList entitlementBeanList) {
		// The field is assigned the caller's list itself, so later changes the caller makes to it
		// show in what find returns.
		this.blEntitlementBean = entitlementBeanList;
	}

	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// The bean and paging are ignored, so no paging is applied to the stored list.
		return this.blEntitlementBean;
	}


	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Does nothing; only the BeanList overload sets the list.
	 */
	@Override
	public void init(AbstractBean bean) {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

}
