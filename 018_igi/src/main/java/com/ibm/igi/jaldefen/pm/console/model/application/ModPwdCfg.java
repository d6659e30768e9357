/*
 * Forwards find, insert, update and delete of password configuration accounts to the
 * password-configuration remote interface, with the current session token and client info, logging
 * each failure and wrapping it in ExceptionConsole. A null bean makes the single-item writes
 * return silently, while find replaces it with an empty bean. modify falls back to insert for a
 * bean without an id, and deleteBL deletes a list one item at a time. insertAccountAndMarker
 * inserts an account and then creates its marker through MdMarkerAccount from the stored result.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.policies.PasswordPolicy;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * Password generator account management model.
 */
public class ModPwdCfg extends MdCommon implements IModel, Serializable {

	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7228379364880385556L;

	/** The logger. */
	protected ILogger logger = LogConsole.getLogger();

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		PwdCfgBean pwdCfgB = (PwdCfgBean) bean;
		// A null bean is ignored instead of being sent to the backend; insert, modify and
		// insertAccountAndMarker have the same guard.
		if (pwdCfgB == null)
			return;
		try {
			logger.debug("Start cancellation Configuration ");
			IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			// The second argument is null in each write and policy call to this remote interface
			// here.
			remote.delete(pwdCfgB, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
			logger.debug("Configuration Removed " + pwdCfgB);
		}

		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		PwdCfgBean pwdCfgB = (PwdCfgBean) bean;
		if (pwdCfgB == null) {
			// A null bean is replaced by a new empty PwdCfgBean, so the remote find always
			// receives a filter object.
			pwdCfgB = new PwdCfgBean();
		}
		try {

			IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			BeanList result = remote.find(pwdCfgB, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
			logger.debug("Configuration found : " + result.size());
			return result;
		}

		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		PwdCfgBean pwdCfgB = (PwdCfgBean) bean;
		if (pwdCfgB == null)
			return;
		try {
			IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			remote.insert(pwdCfgB, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());

			logger.debug("Configuration added " + pwdCfgB);

		}

		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		PwdCfgBean pwdCfgB = (PwdCfgBean) bean;
		if (pwdCfgB == null)
			return;
		// A bean whose id is null goes to insert instead of update, then the method returns.
		if (pwdCfgB.getId() == null) {
			insert(bean);
			return;
		}

		try {
			IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			remote.update(pwdCfgB, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
			logger.debug("Configuration modified " + pwdCfgB);
		}

		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		PwdCfgBean pwdCfgBean;
		try {
			logger.debug("Start cancellation Configurations ");
			IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			// An empty list makes no calls; a failure stops the loop, so the remaining items are
			// not sent.
			for (Object object : bean) {
				pwdCfgBean = (PwdCfgBean) object;
				remote.delete(pwdCfgBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
						.getClientInfoXml());
				logger.debug("Configuration removed " + pwdCfgBean);
			}
		}

		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Insert a new Password Generator Account and a new marker.
	 * 
	 * @param bean
	 *            the PwdCfgBean
	 * @throws ExceptionConsole
	 *             - an instance of the ExceptionConsole Object.
	 */
	public void insertAccountAndMarker(AbstractBean bean) throws ExceptionConsole {
		PwdCfgBean pwdCfgB = (PwdCfgBean) bean;
		if (pwdCfgB == null)
			return;
		try {
			IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			// The bean returned by insert replaces the local one, so initNewMarker reads its id
			// and name from the returned bean rather than from the one passed in.
			pwdCfgB = remote.insert(pwdCfgB, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
			logger.debug("Configuration added " + pwdCfgB);

		}

		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		// The marker is created only after the account insert has succeeded, in a separate call; a
		// marker failure raises ExceptionConsole but nothing here removes the inserted account.
		MdMarkerAccount mdMarker = new MdMarkerAccount();
		mdMarker.initNewMarker(pwdCfgB);

	}

	public PasswordPolicy getPasswordPolicy(AbstractBean pwdCfgBean) throws ExceptionConsole {
		try {
			IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
			// The bean must be a PwdCfgBean; the policy object comes straight from the remote
			// interface.
			return remote.getPasswordPolicy((PwdCfgBean) pwdCfgBean, null, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		}

		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

}
