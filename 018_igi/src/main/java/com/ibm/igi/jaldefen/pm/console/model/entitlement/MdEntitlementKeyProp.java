/*
 * Gives a console view find, insert, update and delete on property key beans. Each call is
 * forwarded to the remote property key service together with the session token and client info.
 * insert, modify and delete also pass the fixed string "COD_OP" as the second argument. The model
 * keeps no state, and isInitialized always reports true, so no init is needed before use. Any
 * failure is logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.jaldefen.profilemanager.common.interfaces.IPropertyKey;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdEntitlementKeyProp extends FastModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try{
			IPropertyKey remote = (IPropertyKey)InterfaceFactory.getInterface("profilemanager.PropertyKeyEJB");
			// The bean and paging are passed as they are, with no null defaults; a bean that is
			// not a PropertyKeyBean fails the cast inside the try and surfaces as
			// ExceptionConsole.
			return remote.find((PropertyKeyBean)bean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try{
			IPropertyKey remote = (IPropertyKey)InterfaceFactory.getInterface("profilemanager.PropertyKeyEJB");
			remote.insert((PropertyKeyBean)bean, "COD_OP", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try{
			IPropertyKey remote = (IPropertyKey)InterfaceFactory.getInterface("profilemanager.PropertyKeyEJB");
			// modify maps to the remote update call.
			remote.update((PropertyKeyBean)bean, "COD_OP", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try{
			IPropertyKey remote = (IPropertyKey)InterfaceFactory.getInterface("profilemanager.PropertyKeyEJB");
			remote.delete((PropertyKeyBean)bean, "COD_OP", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Always true, because this model has no context that must be set before use.
	 */
	public boolean isInitialized() {
		return true;
	}

}
