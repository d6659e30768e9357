/*
 * Read-only console model that lists the properties of the connector given to init, fetched from
 * the remote ConnectorEJB with the session token and working realm. Of the model methods, only
 * find reaches the backend. Errors are logged and turned into ExceptionConsole. A backend error
 * keeps its message inside a ConnectorException with code 4201, and any other error is shown as
 * the generic ERROR_0 text.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.ConnectorPropertyBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IConnector;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdConnectorProp extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -5568793280295044739L;


	/**
	 * Logger di classe.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Set by init. Until it holds a connector with a nonzero id, find returns an empty list.
	 */
	private ConnectorBean connectorBean;

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		IConnector connectorRemote = null;
		try {
			// The lookup happens before the connector check, so a lookup failure is reported even
			// when there is nothing to query. The user sees only ERROR_0, and the cause goes to
			// the log.
			connectorRemote = (IConnector) InterfaceFactory.getInterface( "connector.ConnectorEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IConnector Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		// An id of 0 is handled the same as no connector at all.
		if (connectorBean == null || connectorBean.getId()==0) {
			return new BeanList();
		}

		try {
			// The filter must be a ConnectorPropertyBean or null. The filter and the owning
			// connector are passed separately, together with the caller's paging as is.
			BeanList result = connectorRemote.findProperties((ConnectorPropertyBean)bean,connectorBean, paging,  Console.getApp().getAuth().getToken(),  Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during findConnector with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4201,e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during findConnector with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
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
		// Unchecked cast. A null bean is accepted and makes find return an empty list.
		this.connectorBean = (ConnectorBean)bean;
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
