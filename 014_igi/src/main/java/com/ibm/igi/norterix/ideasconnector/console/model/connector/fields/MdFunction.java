/*
 * Loads function records for a console view by querying the remote function service, which it
 * looks up by name on every call, for beans matching a FunctionBean filter. Each query carries the
 * session token and the working realm taken from the console application. A backend failure is
 * logged and becomes a console exception with code 4128 and the backend message. Any other failure
 * is logged and becomes the common ERROR_0 message. The other model operations have empty bodies.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector.fields;

import com.norterix.ideasconnector.common.bean.FunctionBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IFunction;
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

public class MdFunction extends MdCommon implements IModel 
{
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme\n" +
		"5725-T18\n" +
		"(C)Copyright Acme Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	/**
	 * Transient, so the logger is left out when the model is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	public MdFunction() {
		super();
	}

	public BeanList<FunctionBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// The service is resolved on each call rather than held in a field, so a failed lookup
			// is caught and reported by the handlers below like any other failure.
			IFunction functionRemote = (IFunction) InterfaceFactory.getInterface("connector.FunctionEJB");
			// Callers must pass a FunctionBean; any other bean type throws ClassCastException,
			// which the last handler reports as ERROR_0.
			FunctionBean fc = (FunctionBean) bean;
			// The Paging argument is not forwarded; null goes to the service in its place.
			BeanList<FunctionBean> result = functionRemote.find(fc, null , Console.getApp().getAuth().getToken() , Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during findConnector with param "+bean, e);
			throw new ExceptionConsole(new ConnectorException(4128, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during findConnector with param "+bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	public void init(AbstractBean bean) {	
	}

	public void insert(AbstractBean ab) throws ExceptionConsole {
	}

	public void insertBL(BeanList objectMappingClassList) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList objectClassList) throws ExceptionConsole {

	}

	public void delete(AbstractBean ab) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList objectMappingClassList) throws ExceptionConsole {

	}
}
