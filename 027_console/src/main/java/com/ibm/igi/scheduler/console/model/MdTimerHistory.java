/*
 * Passes timer history operations from the console to the remote history service. Each call looks
 * up ITimerHistoryEJB and supplies the session token and working realm. The class holds no fields,
 * so calls can come in any order. Every failure is logged and rethrown as ExceptionConsole, and
 * deleteBL repeats delete for each list element.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.interfaces.ITimerHistoryEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdTimerHistory extends MdCommon implements IModel {

	public static final String	COPYRIGHT	= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Nothing to set up, because filters arrive with each call to find.
	 */
	@Override
	public void init(AbstractBean ab) {
	}

	/**
	 * A bean that is not a TimerHistoryBean fails the cast inside the try, so it is wrapped like a
	 * remote error.
	 */
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			remote.delete((TimerHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Stops at the first failing element and leaves the later ones untouched. An empty list makes
	 * no remote call.
	 */
	public void deleteBL(BeanList blist) throws ExceptionConsole {

		for (int i = 0; i < blist.size(); ++i) {
			AbstractBean entity = (AbstractBean) blist.get(i);
			this.delete(entity);
		}
	}

	/**
	 * Unlike the chart model, this passes the paging argument through to the remote find. The
	 * filter is cast to TimerHistoryBean first.
	 */
	@Override
	public BeanList<TimerHistoryBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
		try {
			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			return remote.find((TimerHistoryBean) ab, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Same lookup, session arguments and error wrapping as delete. Only the remote operation
	 * differs.
	 */
	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			remote.insert((TimerHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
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
			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			remote.modify((TimerHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modifyBL(BeanList ab) throws ExceptionConsole {

	}

}
