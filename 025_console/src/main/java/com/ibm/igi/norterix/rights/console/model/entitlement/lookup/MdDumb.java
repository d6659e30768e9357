/*
 * A placeholder model that always reports itself initialized and whose find always returns a new
 * empty list, so a screen bound to it shows no rows and never calls the backend.
 */
package com.ibm.igi.norterix.rights.console.model.entitlement.lookup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdDumb extends FastModel {

	public static final String COPYRIGHT =
			  "Licensed Materials - Property of IBM\n"
			  + "5725-T18\n"
			  + "(C)Copyright IBM Corp. 2014-2016.\n"
			  + "US Government Users Restricted Rights - Use, duplication or\n"
			  + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public boolean isInitialized() {
		return true;
	}

	/**
	 * Both the criteria and the paging are ignored, and each call returns a fresh empty list.
	 */
	@Override
	public BeanList<ServiceAttributeBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return new BeanList<ServiceAttributeBean>();
	}

}
