/*
 * Finds the environment flagged as working through the remote environment interface, sending the
 * current session's token and client info. It returns the first match, or null when there is none.
 * Every failure is logged and rethrown as an ExceptionConsole.
 */
package com.norterix.onboarding.console.model;

import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.interfaces.IEnvironment;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;
import java.rmi.RemoteException;

public class MainModel implements Serializable {
    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so the logger is left out when the model is serialized.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	public EnvironmentBean getWorkingEnviroment() throws ExceptionConsole {

		IEnvironment remote = null;
		try {
			remote = (IEnvironment) InterfaceFactory.getInterface("rpd.EnvironmentEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEnvironment Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		EnvironmentBean bean = new EnvironmentBean();
        // The query bean acts as a filter, so only environments with working set to 1 match.
        bean.setWorking(1L);
		
		
		try {
			BeanList result = remote.find(bean, new Paging(1), Console.getApp().getAuth().getToken(), Console
					.getApp().getAuth().getClientInfoXml());

			// No working environment gives null rather than an exception, so callers must handle
			// null.
			if (result.isEmpty()) {
				return null;
			}
			
			bean = (EnvironmentBean) result.get(0);
			return bean;

		} catch (BackendException ex) {
			logger.error("Error during finding task profile " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (Throwable t) {
			logger.error("Unexpected error during finding task profile " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

}
