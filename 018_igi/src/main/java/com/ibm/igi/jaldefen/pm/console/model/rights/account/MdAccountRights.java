/*
 * Console model that reads and writes the rights tied to one password configuration bean through
 * the remote rights service. init stores that bean. find, modifyBL and deleteBL each look up the
 * "profilemanager.RightsEJB" interface and pass it the bean along with the session token and
 * client info from the console authentication. The single-item modify, delete and insert methods
 * and insertBL do nothing. checkRights reuses find to report whether any right exists. Call init
 * first: until then find returns null, and the list operations only show a dialog.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.account;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

/**
 * Model for the rights bound to an account configuration.
 */
public class MdAccountRights extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Set by init. While it is null, every service call below is skipped.
	 */
	private PwdCfgBean pwdCfgBean;

	/**
	 * Default empty constructor
	 * 
	 */
	public MdAccountRights() {
		super();
	}

	/**
	 * @throws ExceptionConsole
	 * @see IModel#find(AbstractBean, Paging)
	 */
	@Override
	public BeanList find(AbstractBean vo, Paging page) throws ExceptionConsole {
		// With no configuration there is nothing to query, so the caller gets null rather than an
		// empty list or an exception.
		if (pwdCfgBean == null)
			return null;
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			// vo is cast to ServiceAttributeBean, so callers must pass that type or null. Any
			// other type throws ClassCastException, which the catch below wraps.
			return remote.findPwdCfgRights((ServiceAttributeBean) vo, pwdCfgBean, page,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			// Any failure, including the interface lookup or the cast, is logged and rethrown as
			// ExceptionConsole.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * @see IModel#modify(AbstractBean)
	 */
	@Override
	public void modify(AbstractBean vo) throws ExceptionConsole {
	}

	/**
	 * @see IModel#delete(AbstractBean)
	 */
	@Override
	public void delete(AbstractBean vo) throws ExceptionConsole {
	}

	/**
	 * @throws ExceptionConsole
	 * @see IModel#insert(AbstractBean)
	 */
	@Override
	public void insert(AbstractBean vo) throws ExceptionConsole {
	}

	/**
	 * @see IModel#init(AbstractBean)
	 */
    @Override
    public void init(AbstractBean vo) {
        // The cast is unchecked, so a bean of another type throws here. Passing null puts the
        // model back in its unselected state.
        pwdCfgBean = (PwdCfgBean) vo;

    }


	/**
	 * @see IModel#insertBL(BeanList)
	 */
	@Override
	public void insertBL(BeanList v) throws ExceptionConsole {
	}

	/**
	 * @throws ExceptionConsole
	 * @see IModel#modifyBL(BeanList)
	 */

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
		// Unlike find, a missing configuration shows a message to the user and returns normally,
		// so the caller gets no exception.
		if (pwdCfgBean == null) {
			Util.showMessageDialog(Messages.getString("cfgpwd.dettagli.notSelected"));
			return;
		}
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			// The whole list goes to the service in one call, to be inserted or updated against
			// the current configuration.
			remote.insertOrUpdateRight(bl, pwdCfgBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (EJBException t) {
			// EJB failures are unwrapped to reach the backend error code.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				// Code 707 is rethrown with the extra argument 5 and without logging. Other
				// backend codes are logged and wrapped plainly.
				if (ex.getErrorCode() == 707)
					throw new ExceptionConsole(ex, 5);

				logger.error(ex);
				throw new ExceptionConsole(ex);
			}

			// An EJB exception whose cause is not a BackendException is wrapped without logging.
			throw new ExceptionConsole(t);
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * @see IModel#deleteBL(BeanList)
	 */
	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		// Same guard as in modifyBL, but it shows a different message key.
		if (pwdCfgBean == null) {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			remote.deleteRights(bl, pwdCfgBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Returns true only when find, called with no filter and no paging, yields a non-empty list. A
	 * null configuration, an empty result or a service failure all give false. A failure is logged
	 * inside find before it is swallowed here.
	 */
	public boolean checkRights() {
		try {
			BeanList bl = find(null, null);
			if (bl == null || bl.isEmpty())
				return false;
			return true;
		} catch (ExceptionConsole e) {
			return false;
		}

	}

}
