/*
 * Console-side model that reads and saves email service configuration beans through a remote
 * interface looked up with InterfaceFactory under "email.configEJB". find and saveConfig each do
 * their own lookup, with no remote reference kept in a field. Each passes the token and working
 * realm taken from the Console application's authentication state. Both map failures to
 * ExceptionConsole in the same way, and the remaining IModel operations have no effect.
 */
package com.ibm.igi.norterix.mail.console.model;

import com.norterix.email.common.bean.EmailConfigurationBean;
import com.norterix.email.common.interfaces.IEmailConfiguration;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdEmailConfiguration implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Marked transient so it is left out of any serialized form of the model.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	/**
	 * Has no effect; in this model configurations are written only through saveConfig.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {

	}

	/**
	 * Returns the configurations that the remote service finds for the given filter bean. On any
	 * failure it logs the bean and throws, so the empty list it starts with is never returned.
	 */
	public BeanList<EmailConfigurationBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		IEmailConfiguration remote = null;
		try {
			remote = (IEmailConfiguration) InterfaceFactory.getInterface("email.configEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailConfiguration Remote", e);
			// A failed lookup is reported as a BackendException built with 0, wrapped in
			// ExceptionConsole; the RemoteException itself is only logged.
			throw new ExceptionConsole(new BackendException(0));
		}

		BeanList<EmailConfigurationBean> result = new BeanList<>();
		try {
			// The cast runs inside the try, so a bean of another type raises ClassCastException,
			// which falls to the Throwable branch below.
			result = remote.findConfigurations(EmailConfigurationBean.class.cast(bean), new Paging(), Console.getApp().getAuth().getSecCtx().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error finding email service configurations with param " + bean, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error finding email service configurations with param " + bean, t);
			// When the EJBException's cause is a BackendException, that exception is passed on
			// unchanged; any other cause is replaced by a BackendException built with 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			// Catch order matters: the narrower types are handled first. An ExceptionConsole
			// thrown from those catch blocks is not caught here, because Java never routes it to a
			// sibling clause.
			logger.error("Unexpected Exception finding email service configurations with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}

		return result;
	}

	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {

	}

	/**
	 * Sends the whole list to the remote service in one call. Unlike find, it takes the token
	 * straight from the auth object rather than from its security context.
	 */
	public void saveConfig(BeanList<EmailConfigurationBean> beanlist) throws ExceptionConsole {

		IEmailConfiguration configuration = null;
		try {
			configuration = (IEmailConfiguration) InterfaceFactory.getInterface("email.configEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailConfiguration Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			// Like find, it splits errors into three cases: a BackendException passed through, an
			// EJBException unwrapped when its cause is a BackendException, and anything else
			// turned into a BackendException built with 0.
			configuration.saveConfigurations(beanlist, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error saving configurations with params " + beanlist, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error saving configurations with params " + beanlist, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected error saving configurations with params " + beanlist, e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}
}
