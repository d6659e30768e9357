/*
 * Supplies the console with the timers of one work. The caller first sets the work with setWork,
 * and find then asks the remote work service for that work's timers, one page at a time, using the
 * current session's token and working realm. Until a work is set, find returns an empty list.
 * Insert, modify and delete, their list forms and init all have empty bodies, so this model only
 * reads.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.norterix.scheduler.common.interfaces.IWorkEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Work timers model retriever
 * 
 */
public class MdWorkTimer extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Set only through setWork and read by find; while it is null, find makes no remote call.
	 */
	private WorkBean work;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean ob) throws ExceptionConsole {
		// empty
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// empty
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList<TimerBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// With no work selected, find returns an empty list at once rather than querying the
		// service.
		if (work == null) {
			return new BeanList<TimerBean>();
		}
		// A null paging is replaced by a default Paging object, so the service always receives a
		// page descriptor.
		if (paging == null) {
			paging = new Paging();
		}
		try {
			// The work service is looked up by name on every call. A failed lookup is handled by
			// the catch below.
			IWorkEJB ejb = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
			// The bean is cast to TimerBean and passed as the filter, so any other AbstractBean
			// subclass throws ClassCastException here. The token and working realm come from the
			// console application's current authentication.
			BeanList<TimerBean> list = ejb.findWorkTimer((TimerBean) bean, work, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return list;
		} catch (Exception ex) {
			// Every exception is logged and then rethrown wrapped, so callers only ever see
			// ExceptionConsole. This covers lookup failures, the cast and service errors.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init(AbstractBean bean) {
		// empty
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// empty
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void insertBL(BeanList bean) throws ExceptionConsole {
		// Empty
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean ob) throws ExceptionConsole {
		// empty
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// empty
	}

	/**
	 * Getter
	 * 
	 * @return workbean
	 */
	public WorkBean getWork() {
		return work;
	}

	/**
	 * Setter
	 * 
	 * @param work WorkBean
	 */
	public void setWork(final WorkBean work) {
		// Changing the work changes which timers the next find returns. Setting null makes find
		// return an empty list again.
		this.work = work;
	}
}
