/*
 * Console model for the rights defined on a single entitlement. init stores the entitlement, and
 * find, modifyBL and deleteBL each call the RightsEJB interface with it plus the session token and
 * client info. Without that entitlement, find returns null, and both list writes show an
 * "entitlement.notSelected" dialog and return without reaching the backend. The single-bean
 * operations and insertBL do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdPermissionRights extends MdCommon implements IModel {

	
	/**
	 * Set only by init, whose cast throws ClassCastException for a bean that is not an
	 * EntitlementBean.
	 */
	private EntitlementBean profileBean;

	public BeanList find(AbstractBean bean,Paging paging) throws ExceptionConsole {
		// Returns null, not an empty list, when nothing is selected.
		if(profileBean == null) return null;
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			// The node bean is passed as the service attribute filter; a bean of another type
			// throws ClassCastException, which the catch wraps.
			return remote.findProfileRights((ServiceAttributeBean) bean, profileBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
			//NOT USED	
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
			//NOT USED	
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		//NOT USED
	}

	public void init(AbstractBean bean) {
		this.profileBean = (EntitlementBean)bean;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// Shows a message instead of throwing, so the caller sees a normal return.
		if(profileBean == null){
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			// Sends the whole list for the entitlement in one call.
			remote.insertOrUpdateRight(bean, profileBean, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}		
	}

	public void deleteBL(BeanList beans) throws ExceptionConsole {
		if(profileBean == null){
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			// Deletes every bean in the list from the entitlement in one call.
			remote.deleteRights(beans, profileBean, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}		
	}

	public void insertBL(BeanList beans) throws ExceptionConsole {
		//main for all = none		
	}
	

}
