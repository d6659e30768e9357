/*
 * Keeps a filtered copy of a property list and serves it from find. The BeanList init drops
 * properties without a key name, and the other operations do nothing.
 */
package com.norterix.provisioning.model.entitlement;

import com.norterix.provisioning.model.MainModel;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdRequestEntitlementProperties extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	+ "5725-T18\n"
	+ "(C)Copyright IBM Corp. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private BeanList<PropertyBean> propertiesBeanList;

	private static final long serialVersionUID = -6371597023173248028L;

	/**
	 * Returns the properties loaded by init
	 */
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return this.propertiesBeanList;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Does nothing, so find returns null unless the BeanList overload has run.
	 */
	@Override
	public void init(AbstractBean bean) {
	}

	// keeps only the properties with a key name
	public void init(BeanList<PropertyBean> propertiesBeanList) {
		// A new list is built on each call, so a second init replaces the earlier result rather
		// than extending it.
		this.propertiesBeanList = new BeanList<PropertyBean>();
		for (PropertyBean propertyBean : propertiesBeanList) {
			// Keeps a property only when its key name is non-null and non-empty. For keys x, null
			// and empty, only x survives. A null list or a null element throws
			// NullPointerException.
			if (propertyBean.getPropertyKey_name() != null && !"".equalsIgnoreCase(propertyBean.getPropertyKey_name())) {
				this.propertiesBeanList.add(propertyBean);
			}

		}

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

}
