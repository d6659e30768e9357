/*
 * Fetches the destination-driver fields of an object class from the mapping remote service. The
 * connector and channel mode are fixed when the object is built and sent on every query. find is
 * the only method that does work. It casts the incoming bean, adds the session token and working
 * realm taken from Console, and turns every failure into an ExceptionConsole. A BackendException
 * keeps its own code; any other failure becomes code 0.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.mapping.news;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.interfaces.IMapping;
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

public class MdMappingDestination extends MdCommon implements IModel,
		Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final long serialVersionUID = -8887432796693593538L;
	/**
	 * Set only by the constructor and passed unchanged to each remote query; init does not touch
	 * either field.
	 */
	private ConnectorBean connectorBean;
	private ChannelMode channelMode;

	public MdMappingDestination(ConnectorBean connectorBean, ChannelMode channelMode) {
		this.connectorBean = connectorBean;
		this.channelMode = channelMode;
	}

	/**
	 * The paging argument is not forwarded; the remote call receives null in that position, so the
	 * result is whatever the backend returns in one list.
	 */
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {

		IMapping mappingRemote = null;
		try {
			// The remote is looked up on every call; a lookup failure is logged and reported as
			// BackendException code 0, before the bean is even cast.
			mappingRemote = (IMapping) InterfaceFactory
					.getInterface("connector.MappingEJB");
		} catch (RemoteException e) {
			logger.error(e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// The cast sits outside any try block, so a bean that is not a MappingObjClassBean ends
		// the call with a ClassCastException rather than an ExceptionConsole.
		MappingObjClassBean objCB = (MappingObjClassBean) bean;
		try {
			// Token and working realm are read from the current Console session at call time, so
			// the query runs with the rights of whoever is logged in.
			BeanList res = mappingRemote.findObjectClassFieldDestinationDriver(
					objCB, connectorBean, channelMode, null, Console.getApp()
							.getAuth().getToken(), Console.getApp().getAuth()
							.getWorkingRealm());
			return res;
		} catch (BackendException ex) {
			logger.error("Error find Object Class Field Destination Driver "
					+ bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error find Object Class Field Destination Driver "
					+ bean, t);
			// Container-wrapped failures are unwrapped: a BackendException cause keeps its own
			// code, while any other cause is reduced to code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected find Object Class Field Destination Driver "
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
