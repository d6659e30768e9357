/*
 * Connects console screens to the remote timer service. Each operation looks up ITimerEJB by its
 * registry key, passes the TimerBean together with the session token and working realm, and turns
 * any failure into a logged ExceptionConsole. The class keeps no fields, so its methods can be
 * called in any order. find also drives the name check in isLogicKeyUsed, and deleteBL repeats
 * delete for each list element.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.interfaces.ITimerEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdTimer extends MdCommon implements IModel {
	public static final String	COPYRIGHT	= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The interface is looked up afresh on every call and nothing is cached in fields. A bean that
	 * is not a TimerBean fails the cast inside the try, so it is reported like any remote error.
	 */
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			ITimerEJB remote = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			remote.delete((TimerBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Deletes elements one remote call at a time. The first failure propagates and stops the loop,
	 * so later elements are not attempted, and the earlier calls are not undone here. An empty
	 * list makes no remote call.
	 */
	public void deleteBL(BeanList blist) throws ExceptionConsole {

		for (int i = 0; i < blist.size(); ++i) {
			AbstractBean entity = (AbstractBean) blist.get(i);
			this.delete(entity);
		}
	}

	/**
	 * Paging may be null, as isLogicKeyUsed passes it. The list comes back exactly as the remote
	 * find returns it.
	 */
	@Override
	public BeanList<TimerBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
		try {
			ITimerEJB remote = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			return remote.find((TimerBean) ab, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Nothing to prepare, because this model keeps no filter state between calls.
	 */
	@Override
	public void init(AbstractBean ab) {
	}

	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			ITimerEJB remote = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			remote.insert((TimerBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void insertBL(BeanList blist) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean ab) throws ExceptionConsole {
		try {
			ITimerEJB remote = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			remote.modify((TimerBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modifyBL(BeanList ab) throws ExceptionConsole {

	}

	/**
	 * Takes a TimerBean directly, so no cast is needed here. Failures are wrapped the same way as
	 * in the other operations.
	 */
	public void start(TimerBean beanToStart) throws ExceptionConsole {
		try {
			ITimerEJB remote = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			remote.start(beanToStart, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	public void stop(TimerBean beanToStop) throws ExceptionConsole {
		try {
			ITimerEJB remote = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			remote.stop(beanToStop, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	/**
	 * Returns whatever the remote monitor call produced. Because every exception is rethrown, a
	 * null result can only come from the remote side.
	 */
	public TimerBean monitor(TimerBean timerBeanToMonitor) throws ExceptionConsole {
		TimerBean result = null;
		try {
			ITimerEJB remote = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			result = remote.monitor(timerBeanToMonitor, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		return result;
	}
	
	/**
	 * Uses the given bean as the find filter with no paging, then scans every returned timer for a
	 * name that is equal after upper-casing both sides. For example, an existing "Nightly" matches
	 * a new "NIGHTLY". The loop does not stop at the first match. Both names must be non-null,
	 * since toUpperCase is called on each.
	 */
	public boolean isLogicKeyUsed(TimerBean timerBean) throws ExceptionConsole {
		boolean b = false;
		BeanList<TimerBean> beanlist = find(timerBean, null);
		for (TimerBean logicBean : beanlist) {
			if (logicBean.getName().toUpperCase().equals(timerBean.getName().toUpperCase())) {
				b = true;
			}
		}
		return b;
	}

}
