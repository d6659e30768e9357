/*
 * Console-side model whose one working operation sends a notification through the remote interface
 * looked up as "email.webEmailEJB". Its IModel methods have no effect, and find returns a new
 * empty list. submitNotification chooses the remote method from the NotificationType. It passes
 * the application name from IdeasApplications.ACCESSGOVERNANCECORE along with the console locale,
 * token and working realm, and maps failures to ExceptionConsole in the same way as the other
 * email models.
 */
package com.ibm.igi.norterix.mail.console.model;

import com.norterix.email.backend.common.enums.NotificationType;
import com.norterix.email.common.bean.EmailDataBean;
import com.norterix.email.common.interfaces.IWebEmail;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBException;

public class MdEmailTest implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Marked transient so it is left out of any serialized form of the model.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	/**
	 * Returns a fresh empty list whatever the bean or paging, so a listing through this model
	 * never shows rows.
	 */
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return new BeanList<EmailDataBean>();
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	/**
	 * keys, additionalTemplateInfo, bean and emailTemplateName are passed unchanged to whichever
	 * remote method is chosen; only type affects the routing.
	 */
	public void submitNotification(HashMap<String, String> keys, String additionalTemplateInfo, EmailDataBean bean, String emailTemplateName, NotificationType type)
			throws ExceptionConsole {
		IWebEmail remote = null;
		try {
			remote = (IWebEmail) InterfaceFactory.getInterface("email.webEmailEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IWebEmail Remote", e);
			// A failed lookup makes no send at all and surfaces as a BackendException built with
			// 0.
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			// SMS and EMAIL go to their own remote calls, and any other constant goes to the
			// generic submitNotification. A null type makes the switch throw NullPointerException,
			// which the Throwable branch reports as a BackendException built with 0.
			switch (type) {
			case SMS:
				remote.submitSMS(keys, additionalTemplateInfo, bean, emailTemplateName, IdeasApplications.ACCESSGOVERNANCECORE.getName(), Console.getApp().getLocale(), Console.getApp()
						.getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				break;
			case EMAIL:
				remote.submitEmail(keys, additionalTemplateInfo, bean, emailTemplateName, IdeasApplications.ACCESSGOVERNANCECORE.getName(), Console.getApp().getLocale(), Console.getApp()
						.getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				break;
			default:
				remote.submitNotification(keys, additionalTemplateInfo, bean, emailTemplateName, IdeasApplications.ACCESSGOVERNANCECORE.getName(), Console.getApp().getLocale(), Console
						.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				break;
			}
		} catch (BackendException e) {
			logger.error("Error submit Notification with params " + bean, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error submit Notification with params " + bean, t);
			// When the EJBException's cause is a BackendException, that exception is kept so the
			// console shows the backend's own error.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected error submitEmail with params " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}
}
