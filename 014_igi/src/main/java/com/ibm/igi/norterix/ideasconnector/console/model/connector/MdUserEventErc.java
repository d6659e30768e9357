/*
 * Console model that reads and updates UserEventErcBean records through the remote
 * UserEventErcEJB, which is looked up on each call and given the session token and working realm.
 * find queries with the bean the model holds, which is set by the one-argument constructor or by
 * init, rather than with its own argument. modify sends the given bean with a null second
 * argument. Failures are logged and rethrown as ExceptionConsole: code 5006 with the backend
 * message for backend errors, and the generic ERROR_0 text otherwise.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector;

import com.norterix.ideasconnector.common.bean.UserEventErcBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IUserEventErc;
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

public class MdUserEventErc extends MdCommon implements IModel,Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7680708366139161394L;


	/**
	 * Logger di classe.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Filter for every find. The no-argument constructor leaves it null until init is called.
	 */
	private UserEventErcBean userEventErcBean;
	
	public MdUserEventErc() {
	}
	
	public MdUserEventErc(UserEventErcBean userEventErcBean) {
		this.userEventErcBean = userEventErcBean;
	}
	
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			IUserEventErc iUserEventErc = (IUserEventErc) InterfaceFactory.getInterface("connector.UserEventErcEJB");
			// The stored bean, not the argument, is sent as the filter. The argument appears only
			// in the log messages.
			return iUserEventErc.find(userEventErcBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			// Any other throwable, including a failed lookup, becomes the generic message, and its
			// detail reaches only the log.
			logger.error("BackendException during find with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(5006, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during find with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IUserEventErc iUserEventErc = (IUserEventErc) InterfaceFactory.getInterface("connector.UserEventErcEJB");
			// The bean must be a UserEventErcBean. The cast is inside the try, so a wrong type
			// ends in the generic ERROR_0 branch. The second argument is always null.
			iUserEventErc.modify((UserEventErcBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			// Errors are mapped the same way as in find.
			logger.error("BackendException during find with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(5006, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during find with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean bean) {
		// Unchecked cast. A null bean is accepted and replaces the stored filter with null.
		this.userEventErcBean = (UserEventErcBean)bean;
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
