/*
 * Searches request beans and reads the request dashboard through two remote EJBs. find looks up
 * "accessprovisioning.StatisticsRequestEJB", turns a null bean into an empty SwimRequestBean
 * filter and returns the remote page of results. findRequestDashBoard uses
 * "accessprovisioning.StatisticsEJB" exactly as MdStatistics does. Both methods take the token and
 * working realm from the console session. Both convert failures to ExceptionConsole, passing
 * through a BackendException wrapped in an EJBException and otherwise using code 0.
 */
package com.ibm.igi.jaldefen.swim.console.model;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.interfaces.IStatisticsRequest;
import com.norterix.pd.common.bean.statistics.SWDashBoardBean;
import com.norterix.pd.common.interfaces.IStatisitcs;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdStatisticsRequest extends Model {

	public static final String COPYRIGHT =  "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	

	public MdStatisticsRequest() {
		super();
	}

	/**
	 * Looks up the statistics EJB, queries findRequest4Statistic with the session token and
	 * working realm, and maps failures the same way as the statistics model.
	 */
	public BeanList<SWDashBoardBean> findRequestDashBoard() throws ExceptionConsole {
		IStatisitcs remote = null;
		try {
			remote = (IStatisitcs) InterfaceFactory.getInterface("accessprovisioning.StatisticsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup " + IStatisitcs.class + " Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			return remote.findRequest4Statistic(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException bex) {
			logger.error("BackendException during findRequestDashBoard ", bex);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException ejbEx) {
			logger.error("BackendException during findRequestDashBoard ", ejbEx);
			if (ejbEx.getCause() instanceof BackendException) {
				BackendException be = BackendException.class.cast(ejbEx.getCause());
				throw new ExceptionConsole(be);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Exception during findRequestDashBoard ", ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}


	/**
	 * The lookup runs before the null check, so a failed lookup throws ExceptionConsole even when
	 * no filter bean was given.
	 */
	@Override
	public BeanList<? extends FrontendBean> find(FrontendBean frontendBean, Paging paging) throws ExceptionConsole {


		// Widening to AbstractBean holds the incoming bean in a variable that can be replaced
		// below when it is null.
		AbstractBean bean = frontendBean;


		IStatisticsRequest remote = null;
		try {
			remote = (IStatisticsRequest) InterfaceFactory.getInterface("accessprovisioning.StatisticsRequestEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup " + IStatisticsRequest.class + " Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// A null filter becomes a fresh SwimRequestBean, so the remote search always receives a
		// filter object and never null.
		if (bean == null) {
			bean = new SwimRequestBean();
		}

		// Any bean that is not a SwimRequestBean makes this cast throw ClassCastException. Because
		// the cast sits outside the try block, that exception reaches the caller directly and is
		// not converted to ExceptionConsole.
		SwimRequestBean requestBean = SwimRequestBean.class.cast(bean);

		BeanList<SwimRequestBean> employeeList = new BeanList<SwimRequestBean>();
		try {
			// The paging object is passed to findRequest as received, and the fixed string
			// "ADMIN/ADMIN" is sent as the second argument on every call.
			employeeList = remote.findRequest(requestBean, "ADMIN/ADMIN", paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return employeeList;
		} catch (BackendException bex) {
			logger.error("BackendException during find ", bex);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException ejbEx) {
			logger.error("BackendException during find ", ejbEx);
			if (ejbEx.getCause() instanceof BackendException) {
				BackendException be = BackendException.class.cast(ejbEx.getCause());
				throw new ExceptionConsole(be);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Exception during find ", ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	
	}

}
