/*
 * Extends the connector model with channel listing and connector start actions. Each action looks
 * up the connector remote on every call and passes the current Console token and working realm.
 * start and setConnectorJob send the connector in CONNECTOR operation mode, with true and null as
 * the next two arguments. A BackendException is re-raised as a ConnectorException with a fixed
 * code and the backend message. Any other failure is reported with the localized ERROR_0 message.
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
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdConnectorChannel extends MdConnector {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final long serialVersionUID = 221610358170453937L;
	/**
	 * Filled by init; the methods below take their connector as a parameter instead of reading
	 * this field.
	 */
	private ConnectorBean connectorBean;

	/**
	 * Unlike the mapping models, this passes the caller's paging through to the remote query.
	 */
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory
					.getInterface("connector.ConnectorEJB");
			return connectorRemote.findConnectorChannel((ConnectorBean) bean,
					paging, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during findConnector with param "
					+ bean, e);
			// The backend's own code is replaced by ConnectorException code 4004, and only its
			// message text is kept.
			throw new ExceptionConsole(new ConnectorException(
					4004, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during findConnector with param " + bean, e);
			throw new ExceptionConsole(Messages
					.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Starts a single connector; a backend failure becomes ConnectorException code 4009 carrying
	 * the backend message.
	 */
	public void start(ConnectorBean connectorBean) throws ExceptionConsole {
		OperationMode oM = OperationMode.CONNECTOR;
		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory
					.getInterface("connector.ConnectorEJB");
			connectorRemote.startConnector(connectorBean, oM, true, null,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error(
					"BackendException during start connector with param "
							+ connectorBean, e);
			throw new ExceptionConsole(new ConnectorException(
					4009, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during start connector with param "
					+ connectorBean, e);
			throw new ExceptionConsole(Messages
					.getCommonString("ERROR_0"));
		}
	}

	public void start(BeanList<ConnectorBean> connectorBeans)
			throws ExceptionConsole {
		OperationMode oM = OperationMode.CONNECTOR;
		// An empty list is rejected with code 4009 and no message, instead of being treated as
		// nothing to do.
		if (connectorBeans.isEmpty()) {
			throw new ExceptionConsole(new ConnectorException(
					4009));
		}
		// Connectors start in list order, and the first failure stops the loop. Connectors started
		// before it stay started. For example, with three beans and a failure on the second, the
		// first is started and the third is never tried.
		for (ConnectorBean cBean : connectorBeans) {
			this.start(cBean);
		}
	}
	
	/**
	 * Uses the same arguments, error codes and log text as start, but calls setConnectorJob on the
	 * remote instead of startConnector.
	 */
	public void setConnectorJob(ConnectorBean connectorBean) throws ExceptionConsole {
		OperationMode oM = OperationMode.CONNECTOR;
		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory
					.getInterface("connector.ConnectorEJB");
			connectorRemote.setConnectorJob(connectorBean, oM, true, null,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error(
					"BackendException during start connector with param "
							+ connectorBean, e);
			throw new ExceptionConsole(new ConnectorException(
					4009, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during start connector with param "
					+ connectorBean, e);
			throw new ExceptionConsole(Messages
					.getCommonString("ERROR_0"));
		}
	}

	@Override
	public void init(AbstractBean connectorBean) {
		// The bean must be a ConnectorBean, or the cast throws here.
		this.connectorBean = (ConnectorBean) connectorBean;
	}
}
