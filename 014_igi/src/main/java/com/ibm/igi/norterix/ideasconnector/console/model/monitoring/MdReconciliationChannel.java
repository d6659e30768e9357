/*
 * Console-side model for reconciliation channels, built like the IB sync model: each call obtains
 * the remote connector interface registered as "connector.ConnectorEJB" and passes the session
 * token and working realm. Starting and job setup first turn a map of Boolean job flags into a
 * reconciliation operation mode. RIC_SYNC takes precedence over RIC_COMPARE, and DOWNLOAD picks
 * the download variant of either. A BackendException becomes an ExceptionConsole wrapping a
 * ConnectorException with an operation-specific code, and any other Throwable becomes the
 * localized ERROR_0 message.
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

import java.util.HashMap;

public class MdReconciliationChannel extends MdConnector {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final long serialVersionUID = -1947870397523636640L;

	public static final String SYNCHRONIZATION = "SYNCHRONIZATION";

	public static final String REFRESH = "REFRESH";

	public static final String CACHED = "CACHED";

	public static final String SIMULATION = "SIMULATION";

	/**
	 * Set only by init. The start and setConnectorJob methods take a parameter of the same name
	 * that hides it.
	 */
	private ConnectorBean connectorBean;

	@SuppressWarnings("rawtypes")
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
			return (connectorRemote.findReconciliationChannel((ConnectorBean) bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm()));
		} catch (BackendException e) {
			logger.error("BackendException during findConnector with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4004, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during findConnector with param " + bean, e);
			throw new ExceptionConsole(com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages.getCommonString("ERROR_0"));
		}
	}

	public void start(ConnectorBean connectorBean, HashMap<String, Boolean> jobParams) throws ExceptionConsole {

		// The flags are read as Boolean objects and unboxed in the ifs below. RIC_SYNC must always
		// be present, RIC_COMPARE whenever RIC_SYNC is false, and DOWNLOAD whenever either is
		// true. A missing one throws NullPointerException before the try, so it is not turned into
		// an ExceptionConsole.
		Boolean DOWNLOAD = jobParams.get("DOWNLOAD");
		Boolean RIC_SYNC = jobParams.get("RIC_SYNC");
		Boolean RIC_COMPARE = jobParams.get("RIC_COMPARE");

		// Map the requested job flags to the reconciliation operation mode
		OperationMode oM = null;

		// Example: RIC_SYNC false, RIC_COMPARE true and DOWNLOAD false select RIC_NODOWN_COMPARE.
		// When RIC_SYNC is true, RIC_COMPARE is never read. When both RIC_SYNC and RIC_COMPARE are
		// false, oM stays null and startConnector receives null.
		if (RIC_SYNC) {
			if (DOWNLOAD) {
				oM = OperationMode.RIC_DOWN_SYNC;
			} else {
				oM = OperationMode.RIC_NODOWN_SYNC;
			}
		} else if (RIC_COMPARE) {
			if (DOWNLOAD) {
				oM = OperationMode.RIC_DOWN_COMPARE;
			} else {
				oM = OperationMode.RIC_NODOWN_COMPARE;
			}
		}

		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
			connectorRemote.startConnector(connectorBean, oM, true, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			// Backend failures while starting reconciliation map to code 4051, which differs from
			// the 4009 used for an empty list.
			logger.error("BackendException during start reconciliation with param " + connectorBean, e);
			throw new ExceptionConsole(new ConnectorException(4051, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during start reconciliation with param " + connectorBean, e);
			throw new ExceptionConsole(com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages.getCommonString("ERROR_0"));
		}
	}

	public void start(BeanList<ConnectorBean> connectorBeans, HashMap<String, Boolean> jobParams) throws ExceptionConsole {

		OperationMode oM = OperationMode.CONNECTOR;

		// An empty list is rejected with code 4009 before any start is attempted.
		if (connectorBeans.isEmpty()) {
			throw new ExceptionConsole(new ConnectorException(4009));
		}

		// Every bean starts with the same jobParams, so all get the same mode. The first failure
		// ends the loop, leaving earlier beans started.
		for (ConnectorBean cBean : connectorBeans) {
			this.start(cBean, jobParams);
		}
	}

	public void setConnectorJob(ConnectorBean connectorBean, HashMap<String, Boolean> jobParams) throws ExceptionConsole {

		Boolean DOWNLOAD = jobParams.get("DOWNLOAD");
		Boolean RIC_SYNC = jobParams.get("RIC_SYNC");
		Boolean RIC_COMPARE = jobParams.get("RIC_COMPARE");

		// Map the requested job flags to an operation mode and store its code on the bean
		OperationMode oM = null;

		// Each branch also writes the chosen mode's code to the bean's job operation before the
		// remote call, so the bean sent carries the same mode as oM. When neither RIC_SYNC nor
		// RIC_COMPARE is true, the bean's job operation is left as it was and oM is null.
		if (RIC_SYNC) {
			if (DOWNLOAD) {
				oM = OperationMode.RIC_DOWN_SYNC;
				connectorBean.setJobOperation(oM.getCode());
			} else {
				oM = OperationMode.RIC_NODOWN_SYNC;
				connectorBean.setJobOperation(oM.getCode());
			}
		} else if (RIC_COMPARE) {
			if (DOWNLOAD) {
				oM = OperationMode.RIC_DOWN_COMPARE;
				connectorBean.setJobOperation(oM.getCode());
			} else {
				oM = OperationMode.RIC_NODOWN_COMPARE;
				connectorBean.setJobOperation(oM.getCode());
			}
		}

		try {
			IConnector connectorRemote = (IConnector) InterfaceFactory.getInterface("connector.ConnectorEJB");
			connectorRemote.setConnectorJob(connectorBean, oM, true, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			// Backend failures while setting the reconciliation job map to code 5002.
			logger.error("BackendException during set reconciliation with param " + connectorBean, e);
			throw new ExceptionConsole(new ConnectorException(5002, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during set reconciliation with param " + connectorBean, e);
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
			// The console locale's language tag is sent with the bean, as in the IB sync model;
			// backend failures map to code 4005.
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
		// Stores the bean cast to ConnectorBean. This runs outside any try, so a bean of another
		// type throws ClassCastException directly.
		connectorBean = (ConnectorBean) bean;
	}

}
