/*
 * Lists every child of an object class for one source driver and channel mode, both fixed at
 * construction. find casts the bean to ObjectClassBean and looks up the driver remote. It then
 * makes one call carrying the session token and working realm from Console. Failures are converted
 * the same way as in the destination mapping model: backend codes are kept where they can be
 * found, and everything else becomes code 0.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.mapping.news;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.interfaces.IDriver;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdMappingSource extends MdCommon implements IModel, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final long serialVersionUID = 85967071091686732L;
	/**
	 * Fixed by the constructor and sent unchanged on every find call; init does not replace it.
	 */
	private DriverBean driverBean;
	private ChannelMode channelMode;

	public MdMappingSource(DriverBean driverBean, ChannelMode m) {
		this.driverBean = driverBean;
		this.channelMode = m;
	}

	/**
	 * The paging argument is ignored; the remote call has no paging parameter, so all children
	 * come back in one list.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// The cast happens before the remote lookup and outside any try, so a wrong bean type
		// fails with ClassCastException before the backend is contacted.
		ObjectClassBean oCB = (ObjectClassBean) bean;

		IDriver iDriver = null;
		try {
			// A fresh lookup on each call; a RemoteException here becomes BackendException code 0.
			iDriver = (IDriver) InterfaceFactory
					.getInterface("connector.DriverEJB");

		} catch (RemoteException e) {
			logger.error(e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			// The channel mode goes first, then the object class and driver, followed by the token
			// and realm of the logged-in Console user.
			BeanList result = iDriver
					.findObjectClassAllChildrenByChannelModePlain(channelMode,
							oCB, driverBean, Console.getApp().getAuth()
									.getToken(), Console.getApp().getAuth()
									.getWorkingRealm());
			return result;
		} catch (BackendException ex) {
			logger.error("Error find ObjectClass AllChildren By ChannelModePlain "
					+ bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error find ObjectClass AllChildren By ChannelModePlain "
					+ bean, t);
			// When the container wraps a BackendException, its original code is passed on;
			// otherwise the caller sees code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected find ObjectClass AllChildren By ChannelModePlain "
					+ bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean bean) {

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

}
