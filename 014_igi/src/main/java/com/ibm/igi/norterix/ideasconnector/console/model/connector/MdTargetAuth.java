/*
 * Console model that finds the target authentication entries of one connector through the remote
 * TargetAuthEJB, using the session token and working realm. init stores the connector, and find
 * narrows the caller's filter to that connector's id before querying. Only find reaches the
 * backend. Errors are logged and rethrown as ExceptionConsole: code 5006 with the backend message
 * for backend errors, and the generic ERROR_0 text otherwise.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.TargetAuthBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.ITargetAuth;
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

public class MdTargetAuth extends MdCommon implements IModel,Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7459601119667260944L;
	
	/**
	 * Logger di classe.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	/**
	 * Connector whose id scopes every find.
	 */
	private ConnectorBean connectorBean;

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			// The lookup, the cast and the id stamping all sit inside the try. A missing
			// connector, a null filter or a filter that is not a TargetAuthBean therefore ends in
			// the generic ERROR_0 branch rather than escaping as an unchecked exception. The
			// caller's filter object is modified in place.
			ITargetAuth iTargetAuth = (ITargetAuth) InterfaceFactory.getInterface( "connector.TargetAuthEJB");
			((TargetAuthBean)bean).setConnectorId(this.connectorBean.getId());
			return iTargetAuth.find((TargetAuthBean) bean, paging, Console.getApp().getAuth().getToken(),  Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during find with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(5006,e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during find with param " + bean, e);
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
		// A null bean is ignored, so a connector set earlier is kept. Class.cast throws
		// ClassCastException for anything that is not a ConnectorBean.
		if (bean != null) {
			this.connectorBean = ConnectorBean.class.cast(bean);
		}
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
