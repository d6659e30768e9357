/*
 * Console-side model for IB sync channels. Each operation fetches the remote connector interface
 * registered as "connector.ConnectorEJB" and forwards the bean with the current console session's
 * token and working realm. A BackendException is logged and rethrown as an ExceptionConsole
 * wrapping a ConnectorException, which carries an operation-specific code and the backend message.
 * Any other Throwable is logged and replaced by the localized common message ERROR_0. Start and
 * job setup both use the fixed IB_CL_SYNC mode, and the list form of start calls the single form
 * once per bean.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.monitoring;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.enums.OperationMode;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IConnector;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnector;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdIBSyncChannel extends MdConnector {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final long serialVersionUID = -4392534077121062801L;

	/**
	 * Set only by init. The parameters named connectorBean in start, setConnectorJob and stop hide
	 * this field, so those methods use the bean they are given.
	 */
	private ConnectorBean connectorBean;

	@SuppressWarnings("rawtypes")
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
			return (connectorRemote.findIBSyncChannel((ConnectorBean) bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm()));
		} catch (BackendException e) {
			logger.error("BackendException during findConnector with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4004, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during findConnector with param " + bean, e);
			throw new ExceptionConsole(com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Starts one connector in IB_CL_SYNC mode and passes true and null as the remote call's third
	 * and fourth arguments; backend failures map to code 4009.
	 */
	public void start(ConnectorBean connectorBean) throws ExceptionConsole {
		OperationMode oM = OperationMode.IB_CL_SYNC;
		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
			connectorRemote.startConnector(connectorBean, oM, true, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during start connector with param " + connectorBean, e);
			throw new ExceptionConsole(new ConnectorException(4009, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during start connector with param " + connectorBean, e);
			throw new ExceptionConsole(com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages.getCommonString("ERROR_0"));
		}
	}

	public void start(BeanList<ConnectorBean> connectorBeans) throws ExceptionConsole {

		// An empty list is rejected with code 4009 and no backend message, so the caller gets an
		// error instead of a silent no-op.
		if (connectorBeans.isEmpty()) {
			throw new ExceptionConsole(new ConnectorException(4009));
		}

		// Beans start one at a time in list order. The first failure throws out of the loop, so
		// earlier beans stay started and later ones are not tried.
		for (ConnectorBean cBean : connectorBeans) {
			this.start(cBean);
		}
	}

	/**
	 * Uses the same mode, arguments and error code 4009 as start but calls the remote
	 * setConnectorJob instead. A failure here writes the same log text as a start failure.
	 */
	public void setConnectorJob(ConnectorBean connectorBean) throws ExceptionConsole {
		OperationMode oM = OperationMode.IB_CL_SYNC;
		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
			connectorRemote.setConnectorJob(connectorBean, oM, true, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during start connector with param " + connectorBean, e);
			throw new ExceptionConsole(new ConnectorException(4009, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during start connector with param " + connectorBean, e);
			throw new ExceptionConsole(com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages.getCommonString("ERROR_0"));
		}
	}

	@Override
	public void stop(ConnectorBean connectorBean) throws ExceptionConsole {
		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
			connectorRemote.stopIBSync(connectorBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during stop connector with param " + connectorBean, e);
			throw new ExceptionConsole(new ConnectorException(4010, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during stop connector with param " + connectorBean, e);
			throw new ExceptionConsole(com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Modify connector.
	 *
	 * @param bean the bean
	 * @throws ExceptionConsole the exception console
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
			// The console locale's language tag goes first in the remote modify call, ahead of the
			// bean; backend failures map to code 4005.
			String lang = Console.getApp().getLocale().toLanguageTag();
			connectorRemote.modify(lang, (ConnectorBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during modifyConnector with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4005, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during modifyConnector with param " + bean, e);
			throw new ExceptionConsole(com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages.getCommonString("ERROR_0"));
		}

	}

	@Override
	public void init(AbstractBean bean) {
		connectorBean = (ConnectorBean) bean;
	}

}
