/*
 * Fetches warning statistics for the console's current application by looking up the remote
 * ISapRole service and calling findWarningStat with the session token and working realm, then
 * returns its row list. Every failure is logged and rethrown as an ExceptionConsole, keeping a
 * BackendException's own code when one can be found.
 */
package com.ibm.igi.jaldefen.ccs.common.model.cnm;

import com.jaldefen.ccs.common.interfaces.ISapRole;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IDashBrdModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * Class to get warning info.
 *
 */
public class MdWarningStat extends MdCommon implements IDashBrdModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n5725-T18\n(C)Copyright Contoso Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n"
			+ "\n";

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IDashBrdModel#find(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public ArrayList<String[]> find(AbstractBean bean) throws ExceptionConsole {
		// The bean argument only appears in log messages; the query itself is driven by the
		// console's application bean and authentication.
		ISapRole sr = null;
		ArrayList<String[]> res = null;
		try {
			sr = (ISapRole) InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			res = sr.findWarningStat(CCSConsole.getApp().getApplicationBean(),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error find warning stat " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error find warning stat " + bean, t);
			// An EJB wrapper whose cause is a BackendException is unwrapped so the caller sees the
			// backend's error; any other cause gets the generic code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			// Anything else, including runtime errors, also maps to code 0.
			logger.error("Unexpected find warning stat " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		return res;

	}

	/**
	 * Nothing is prepared here; find reads all its inputs at call time.
	 */
	public void init(AbstractBean bean) {

	}

}
