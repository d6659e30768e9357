/*
 * Loads the accounts of one person for a view page. init stores the account bean that acts as the
 * filter. find builds a user bean from that filter's person id and code, looks up the profile
 * manager user service and asks it for the matching accounts, passing paging plus the console
 * session's token and client info XML. init must run before find, because find reads the stored
 * account bean and only logs its own bean argument. Every failure reaches the caller as an
 * ExceptionConsole, and the write operations do nothing.
 */
package com.norterix.provisioning.model.account;

import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Questa classe e' il modello di AccountViewRequest
 */
public class MdAccountViewRequest extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 7964427157908517343L;

	/**
	 * Transient, so the logger is left out when the model is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Rebuilt on each find call from the stored account bean and kept as a field so the error logs
	 * can name it.
	 */
	private UserBean userBean;
	/**
	 * Filter set by init. find reads its person id and code and also sends the whole bean as the
	 * account criteria.
	 */
	private AccountBean accountBean;

	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		IUser remote = null;
		// A failed lookup is logged and reported as the generic BackendException with code 0.
		try {
			// lookup RemoteInterface
			remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// The person id and code copied here decide whose accounts come back; any other criteria
		// travel in accountBean.
		userBean = new UserBean();
		userBean.setId(accountBean.getPerson_id());
		userBean.setCode(accountBean.getPerson_code());
		logger.debug("Find Account for user : " + userBean);

		BeanList<AccountBean> listAccountBean = new BeanList<AccountBean>();

		try {
			listAccountBean = remote.findAccount(accountBean, userBean, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

			return listAccountBean;

		} catch (BackendException e) {
			logger.error("BackendException while finding the account configurations for user: " + userBean + "and account " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException while finding the account configurations for user: " + userBean + "and account " + bean, t);
			// An EJBException whose cause is a BackendException is unwrapped, so the caller sees
			// the backend's own error; any other cause becomes the generic code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception while finding the user accounts ", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * No-op, like delete, insert and the list variants below, so this model only reads.
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		// The cast has no type check, so a bean of another type fails here with a
		// ClassCastException.
		accountBean = (AccountBean) bean;
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

}
