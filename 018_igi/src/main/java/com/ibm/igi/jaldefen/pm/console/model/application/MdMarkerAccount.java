/*
 * Manages the target markers of one password configuration account. init stores the account, and
 * find lists only that account's targets, returning an empty list until an account is set.
 * Single-target insert, modify and delete go straight to the target remote interface, while the
 * list variants do nothing. initNewMarker creates a marker named after an account, retrying once
 * with a timestamp suffix, and each remote call carries the session token and client info.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.profilemanager.common.interfaces.ITarget;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdMarkerAccount extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Set only by init; find uses it to scope its search, so it must hold a PwdCfgBean before find
	 * returns any rows.
	 */
	private PwdCfgBean account;

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		try {
			// With no account to scope the search, an empty list is returned without querying the
			// backend.
			if (account == null)
				return new BeanList();

			IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");

			// The caller's bean must be a TargetBean and acts as the filter, while account limits
			// the results to that configuration.
			return remote.findTarget((TargetBean) bean, account, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		}

		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			ITarget remote = (ITarget) InterfaceFactory.getInterface("profilemanager.TargetEJB");
			remote.modify((TargetBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		}

		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {

			ITarget remote = (ITarget) InterfaceFactory.getInterface("profilemanager.TargetEJB");

			remote.delete((TargetBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		}

		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			ITarget remote = (ITarget) InterfaceFactory.getInterface("profilemanager.TargetEJB");
			remote.insert((TargetBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		}

		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// The cast requires a PwdCfgBean; passing null makes find return empty lists again.
		account = (PwdCfgBean) bean;
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public TargetBean initNewMarker(PwdCfgBean pwdCfgB) throws ExceptionConsole {

		try {
			// Name and value both copy the account name, and pwdcfg_id links the marker to the
			// account; the bean returned by insert replaces the local one.
			TargetBean target = new TargetBean();
			target.setName(pwdCfgB.getName());
			target.setValue(pwdCfgB.getName());
			target.setPwdcfg_id(pwdCfgB.getId());

			ITarget remoteT = (ITarget) InterfaceFactory.getInterface("profilemanager.TargetEJB");
			target = remoteT.insert(target, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());

			logger.debug("Marker added " + target);
			return target;
		}

		catch (BackendException ex) {
			// Retry with a timestamp suffix to make the marker name unique
			String timestamp = "" + System.currentTimeMillis();
			// If currentTimeMillis returned 1234, an account named svc would be retried as
			// svc_1234; only one retry is made.
			TargetBean target = new TargetBean();
			target.setName(pwdCfgB.getName() + "_" + timestamp);
			target.setValue(pwdCfgB.getName() + "_" + timestamp);
			target.setPwdcfg_id(pwdCfgB.getId());
			try {
				ITarget remoteT = (ITarget) InterfaceFactory.getInterface("profilemanager.TargetEJB");
				target = remoteT.insert(target, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
						.getClientInfoXml());

				logger.debug("Marker added " + target);
				return target;
			}

			catch (Exception e) {
				// If the retry also fails, the first BackendException is the one logged and
				// wrapped.
				logger.error(ex);
				throw new ExceptionConsole(ex);
			}
		}

		catch (Exception e) {
			// Failures other than BackendException skip the retry and are wrapped directly.
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}
}
