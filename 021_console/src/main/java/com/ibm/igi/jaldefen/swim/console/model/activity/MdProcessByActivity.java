/*
 * Lists the processes that use one activity, for a console page. init must run first, because it
 * stores the activity whose id find sends to the process designer remote interface. find looks
 * that interface up on each call and sends the current session's token and working realm along
 * with the id. Every failure is logged and rethrown as ExceptionConsole, so the page only ever
 * receives that type.
 */
package com.ibm.igi.jaldefen.swim.console.model.activity;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.IProcessD;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdProcessByActivity extends Model {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Set only by init; if find runs before init, reading its id throws, and the Throwable branch
	 * reports a generic BackendException(0).
	 */
	private CfgActivityBean activity;

	@Override
	public BeanList<FrontendBean> find(FrontendBean bean, Paging p) throws ExceptionConsole {

		IProcessD iprocess = null;
		try {
			iprocess = (IProcessD) InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IProcessD Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// A missing paging object becomes a first request of 100 rows; a Paging supplied by
			// the caller is forwarded unchanged.
			if (p == null) {
				p = new Paging();
				p.setPageSize(100);
			}
			BeanList<FrontendBean> listProcess = iprocess.findProcessNamesByActivityId(activity.getId(), p,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return listProcess;

		} catch (BackendException e) {

			// A BackendException thrown directly is replaced by process exception code 30000, so
			// its own detail reaches only the log.
			logger.error("BackendException during findProcessNamesByActivityId with param ", e);
			throw new ExceptionConsole(new ProcessException(30000));

		} catch (EJBException t) {

			logger.error("BackendException during findProcessNamesByActivityId with param ", t);
			// The container wraps server-side failures in EJBException; a wrapped BackendException
			// is unwrapped and passed on as is, and anything else becomes BackendException(0).
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during findProcessNamesByActivityId with param ", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void init(FrontendBean activity) {
		// Any bean that is not a CfgActivityBean makes this cast throw ClassCastException.
		this.activity = (CfgActivityBean) activity;
	}


}
