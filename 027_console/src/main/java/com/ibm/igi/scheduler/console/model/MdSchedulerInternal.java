/*
 * Variant of the scheduler model whose search asks the remote service for all schedulers instead
 * of the filtered find; every other operation is inherited unchanged.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.interfaces.ISchedulerEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdSchedulerInternal extends MdScheduler {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
										 + "5725-T18\n"
										 + "(C)Copyright IBM Corp. 2014-2016.\n"
										 + "US Government Users Restricted Rights - Use, duplication or\n"
										 + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public BeanList<SchedulerBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// A null filter becomes an empty SchedulerBean so the service always receives a filter
		// object.
		SchedulerBean filterBean = null;
		if (bean != null) {
			filterBean = (SchedulerBean)bean;
		} else {
			filterBean = new SchedulerBean();
		}
		try {
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			return remote.findAllSchedulers(filterBean, p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			// The failure is both printed to standard error and logged before being wrapped.
			e.printStackTrace();
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	
	}
	
}
