/*
 * Fetches, for one selected user, the person-profile list that the remote user service's
 * checkPersonProfileByRole returns. The caller sets state before find: initUser for the user, init
 * for the entitlement, and initFilterEntBean and initStatus for the optional filters. find sends
 * these four fields to the service, along with the session token and client info. If no user has
 * been set, find shows a localized notice and returns null. Every failure is logged and rethrown
 * as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.user.fulfillment;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdUserPermissionFulfillment extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	
	
	private UserBean user;
	private EntitlementBean entBean;
	/**
	 * This is sent as the separate filter argument of the remote check, and it stays null unless
	 * initFilterEntBean is called.
	 */
	private EntitlementBean filterEntBean;
	private Long status;
	
	
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			// A missing user ends the lookup before any remote call is made, and the caller gets
			// null rather than an empty list.
			if (user == null) {
				Util.showMessageDialog(Messages.getString("utente.notSelected"));
				return null;
			}
			else {
				
				// The service interface is fetched by name on every find, not kept in a field.
				IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
				
				// The token and client info are read from the current console session on each
				// call, so the check always runs under the logged-in identity.
				BeanList<PersonProfileBean> result = remote.checkPersonProfileByRole(user, entBean, filterEntBean, status,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				
				return result;
			}
		}
		catch (Exception ex) {
			// Any exception, including one from the lookup, the cast or the dialog, is logged and
			// then wrapped, so callers only ever handle ExceptionConsole.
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
		// The argument passed to find is ignored, so this is the only place the entitlement field
		// is set. Any bean that is not an EntitlementBean fails here with ClassCastException.
		this.entBean = (EntitlementBean) bean;

	}

	public void initUser(UserBean user) {
		this.user = user;
	}
	
	public void initFilterEntBean(EntitlementBean eB) {
		this.filterEntBean = eB;
	}
	
	public void initStatus(Long status) {
		this.status = status;
	}


	
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}


	
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}


	
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

}
