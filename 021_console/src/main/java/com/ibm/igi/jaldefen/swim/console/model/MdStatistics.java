/*
 * Fetches statistics data and removes unused configuration entries by calling the remote
 * statistics EJB. Each public method looks up the remote interface
 * "accessprovisioning.StatisticsEJB" through InterfaceFactory on every call. It passes the token
 * and working realm of the current console session and returns the remote result unchanged.
 * Failures become ExceptionConsole: a lookup RemoteException, a BackendException caught directly,
 * or any other Throwable becomes a BackendException with code 0. An EJBException whose cause is a
 * BackendException passes that cause through instead. Apart from the inherited logger, the class
 * keeps no state between calls.
 */
package com.ibm.igi.jaldefen.swim.console.model;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.localization.LocalizationStructureBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.bean.statistics.SWDashBoardBean;
import com.norterix.pd.common.interfaces.IStatisitcs;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Extends Model, so the AbstractBean entry points inherited from it route searches to
 * find(FrontendBean, Paging) below. Modify, delete, insert and init stay the inherited no-ops.
 */
public class MdStatistics extends Model {

	public static final String COPYRIGHT =  "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	

	
	public MdStatistics() {
		super();
	}

	
	/**
	 * Returns a new empty list with no paging attached and ignores both arguments. A generic
	 * search through Model.find(AbstractBean, Paging) on this model therefore shows no rows.
	 */
	@Override
	public BeanList<? extends FrontendBean> find(FrontendBean frontendBean, Paging paging) throws ExceptionConsole {
		return new BeanList();
	}


	/**
	 * The activity bean is forwarded unchanged to findActivity4Statistic as the filter; this
	 * method does no null check on it.
	 */
	public BeanList<FrontendBean> findActivity(CfgActivityBean activitybean) throws ExceptionConsole {
		IStatisitcs remote = null;
		try {
			// The lookup is repeated on every call instead of being stored in a field. A
			// RemoteException here ends the call before any remote method runs.
			remote = (IStatisitcs) InterfaceFactory.getInterface("accessprovisioning.StatisticsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup " + IStatisitcs.class + " Remote", e);
			// The lookup error is logged with its stack trace, but the caller only receives a new
			// BackendException with code 0.
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			// Token and working realm are read from Console.getApp().getAuth() at call time, so
			// the query runs under the session that is current when the method is invoked.
			return remote.findActivity4Statistic(activitybean , Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException bex) {
			logger.error("BackendException during findActivity4Statistic with param " + bex);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException ejbEx) {
			logger.error("BackendException during findActivity4Statistic with param " + ejbEx);
			// The container can wrap the service's own BackendException in an EJBException.
			// Unwrapping it here keeps that exception for the console, whereas a BackendException
			// caught directly above is replaced by code 0.
			if (ejbEx.getCause() instanceof BackendException) {
				BackendException be = BackendException.class.cast(ejbEx.getCause());
				throw new ExceptionConsole(be);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Exception during findActivity4Statistic with param " + ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Follows the same lookup, call and error mapping as findActivity, but uses
	 * findProcess4Statistics. Its log lines include the process bean's string form and the stack
	 * trace.
	 */
	public BeanList<FrontendBean> findProcess(CfgProcessBean processBean) throws ExceptionConsole {
		IStatisitcs remote = null;
		try {
			remote = (IStatisitcs) InterfaceFactory.getInterface("accessprovisioning.StatisticsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup " + IStatisitcs.class + " Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			return remote.findProcess4Statistics(processBean , Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException bex) {
			logger.error("BackendException during findProcess with param " + processBean, bex);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException ejbEx) {
			logger.error("BackendException during findProcess with param " + processBean, ejbEx);
			if (ejbEx.getCause() instanceof BackendException) {
				BackendException be = BackendException.class.cast(ejbEx.getCause());
				throw new ExceptionConsole(be);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Exception during findProcess with param " + processBean, ex);
			throw new ExceptionConsole(new BackendException(0));
		}
		
	}

	

	/**
	 * Forwards the localization bean as the filter to findLocalizationCode4Statistics, together
	 * with the session token and working realm.
	 */
	public BeanList<FrontendBean> findLocalizationCode(LocalizationStructureBean localizationBean, String realm) throws ExceptionConsole {
		IStatisitcs remote = null;
		try {
			remote = (IStatisitcs) InterfaceFactory.getInterface("accessprovisioning.StatisticsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup " + IStatisitcs.class + " Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			return remote.findLocalizationCode4Statistics(localizationBean , Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException bex) {
			logger.error("BackendException during findLocalizationCode with param " + localizationBean, bex);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException ejbEx) {
			logger.error("BackendException during findLocalizationCode with param " + localizationBean, ejbEx);
			if (ejbEx.getCause() instanceof BackendException) {
				BackendException be = BackendException.class.cast(ejbEx.getCause());
				throw new ExceptionConsole(be);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Exception during findLocalizationCode with param " + localizationBean, ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Passes null as the first argument of findFunctionality4Statistics, so no filter bean is sent
	 * with the token and working realm.
	 */
	public BeanList<FrontendBean> findFunctionality(String realm) throws ExceptionConsole {
		IStatisitcs remote = null;
		try {
			remote = (IStatisitcs) InterfaceFactory.getInterface("accessprovisioning.StatisticsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup " + IStatisitcs.class + " Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			return remote.findFunctionality4Statistics(null , Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException bex) {
			logger.error("BackendException during findFunctionality ", bex);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException ejbEx) {
			logger.error("BackendException during findFunctionality ", ejbEx);
			if (ejbEx.getCause() instanceof BackendException) {
				BackendException be = BackendException.class.cast(ejbEx.getCause());
				throw new ExceptionConsole(be);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Exception during findFunctionality ", ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Reads dashboard beans from findRequest4Statistic, which takes only the token and working
	 * realm. MdStatisticsRequest has an identical method.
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
	 * Calls the remote deleteUnusedActivity with the session token and working realm. Nothing is
	 * returned, so success is known only because no ExceptionConsole is thrown.
	 */
	public void deleteUnusedActivity(String realm) throws ExceptionConsole {
		IStatisitcs remote = null;
		try {
			remote = (IStatisitcs) InterfaceFactory.getInterface("accessprovisioning.StatisticsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup " + IStatisitcs.class + " Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			remote.deleteUnusedActivity(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException bex) {
			logger.error("BackendException during deleteUnusedActivity ", bex);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException ejbEx) {
			logger.error("BackendException during deleteUnusedActivity ", ejbEx);
			if (ejbEx.getCause() instanceof BackendException) {
				BackendException be = BackendException.class.cast(ejbEx.getCause());
				throw new ExceptionConsole(be);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Exception during deleteUnusedActivity ", ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Calls the remote deleteUnusedCustomLocalizationCode in the same way as deleteUnusedActivity.
	 * The outcome is likewise reported only through ExceptionConsole.
	 */
	public void deleteUnusedCustomLocalizationCode(String realm) throws ExceptionConsole {
		IStatisitcs remote = null;
		try {
			remote = (IStatisitcs) InterfaceFactory.getInterface("accessprovisioning.StatisticsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup " + IStatisitcs.class + " Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			remote.deleteUnusedCustomLocalizationCode(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException bex) {
			logger.error("BackendException during deleteUnusedCustomLocalizationCode ", bex);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException ejbEx) {
			logger.error("BackendException during deleteUnusedCustomLocalizationCode ", ejbEx);
			if (ejbEx.getCause() instanceof BackendException) {
				BackendException be = BackendException.class.cast(ejbEx.getCause());
				throw new ExceptionConsole(be);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Exception during deleteUnusedCustomLocalizationCode ", ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	

	
}
