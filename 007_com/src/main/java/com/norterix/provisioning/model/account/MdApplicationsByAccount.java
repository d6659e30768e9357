/*
 * Lists the applications linked to a password configuration. init keeps the PwdCfgBean. find sends
 * the caller's ApplicationBean as the filter, together with the stored configuration, paging, and
 * the console session's token and client info XML, to the profile manager password configuration
 * service. init must run before find for the configuration filter to be set; if it never ran, null
 * is sent in its place. Lookup failures become an ExceptionConsole carrying the common ERROR_0
 * message, and call failures become an ExceptionConsole around a BackendException. All write
 * operations are empty.
 */
package com.norterix.provisioning.model.account;

import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdApplicationsByAccount extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Transient, so the logger is left out when the model is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	private static final long serialVersionUID = -7434802804495930917L;
	/**
	 * Configuration set by init and sent with every find as the second criteria argument.
	 */
	private PwdCfgBean pwdCfgBean;

	/**
	 * No-op, like every write operation of this model.
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	/**
	 * The bean argument must be an ApplicationBean; any other type fails the cast and is reported
	 * through the catch-all branch as code 0.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Inizio Codice Lookup Interfaccia Remota
		IPwdCfg remote = null;
		try {
			// The lookup is repeated on each call and its result is not cached between calls.
			remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			// Unlike the call failures below, a lookup failure carries the localized common
			// message, not a BackendException.
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		// Fine Codice Lookup Interfaccia Remota
		BeanList<ApplicationBean> result = new BeanList<ApplicationBean>();
		try {
			// Inizio Codice Chiamata alla funzione
			result = remote.findApplication((ApplicationBean) bean, pwdCfgBean, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			// Fine Codice Chiamata alla funzione
			return result;

		} catch (BackendException ex) {
			logger.error("Error during find account applications " + pwdCfgBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during find account applications " + pwdCfgBean, t);
			// An EJB wrapper is unwrapped when its cause is a BackendException; otherwise the
			// caller gets the generic code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Unexpected error during find account applications " + pwdCfgBean, ex);
			throw new ExceptionConsole(new BackendException(0)); // Eccezione
																	// di
																	// default
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// The cast has no type check, so passing a bean of another type fails here with a
		// ClassCastException.
		pwdCfgBean = (PwdCfgBean) bean;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}

}
