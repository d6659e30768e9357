/*
 * Fetches, for one selected user, the person-profile-service list that the remote user service's
 * checkPersonProfileServiceByRole returns. Before find, callers supply the user through initUser,
 * the entitlement through init, and optional filters through initFilterEntBean and initStatus.
 * These fields, together with the session token and client info, are sent in one remote call.
 * Without a user, find shows a localized notice and returns null. Errors are logged and wrapped in
 * ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.user.fulfillment;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileServiceBean;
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

public class MdUserRightsFulfillment extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";
	private UserBean user;
	private EntitlementBean entBean;
	private EntitlementBean filterEntBean;
	/**
	 * This is sent unchanged as the status argument. It stays null until initStatus is called.
	 */
	private Long status;

	public BeanList<?> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try {
			// The user check comes first, so no service lookup or remote call happens for an
			// unselected user. Callers must expect a null result in that case.
			if (user == null) {
				Util.showMessageDialog(Messages.getString("utente.notSelected"));
				return null;
			} else {
				IUser remote = (IUser) InterfaceFactory
						.getInterface("profilemanager.UserEJB");

				// The find arguments bean and paging are not used, so the result depends only on
				// the four fields set beforehand.
				BeanList<PersonProfileServiceBean> result = remote
						.checkPersonProfileServiceByRole(user, entBean,
								filterEntBean, status, Console.getApp()
										.getAuth().getToken(), Console.getApp()
										.getAuth().getClientInfoXml());

				return result;
			}
		} catch (Exception ex) {
			logger.error(ex);
			// Wrapping turns every failure, checked or not, into the single ExceptionConsole type
			// declared by find.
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
		// This cast rejects any bean that is not an EntitlementBean with a ClassCastException. A
		// null bean simply clears the entitlement.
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
