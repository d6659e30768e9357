/*
 * Forwards criteria insert, modify, delete and find requests to the remote criteria service. The
 * service is looked up by name on every call and is passed the current session's token and working
 * realm. The IModel operations log failures and rethrow them as ExceptionConsole, while the two
 * boolean queries log failures and return false. The list variants call the single-bean method for
 * each element in order. init is empty, so no state is kept between calls.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.interfaces.ICriteriaEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdCriteria extends MdCommon implements IModel {

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			// The lookup runs inside the try, so a failed lookup is logged and wrapped just like a
			// failed remote call.
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			remote.insert((AACriteriaBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			remote.modify((AACriteriaBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			remote.delete((AACriteriaBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Sends beans one at a time through insert. The first failure throws and ends the loop, and
	 * the beans before it have already been sent.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void insertBL(BeanList list) throws ExceptionConsole {
		for (int i = 0; i < list.size(); i++) {
			this.insert((AbstractBean) list.get(i));
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {
		// Same rule as insertBL: processing stops at the first bean that fails, and earlier
		// modifications stay applied.
		for (int i = 0; i < list.size(); i++) {
			this.modify((AbstractBean) list.get(i));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// Same rule again: the beans deleted before a failing one stay deleted.
		for (int i = 0; i < list.size(); i++) {
			this.delete((AbstractBean) list.get(i));
		}
	}

	/**
	 * Passes the caller's Paging straight to the remote find and returns the remote list
	 * unchanged.
	 */
	@Override
	public BeanList<AACriteriaBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			return remote.find((AACriteriaBean) bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Any failure, including the service lookup, is logged and reported as false, so a false
	 * return can mean either a negative answer or an error.
	 */
	public boolean findCompleteRiskAnalysis(AACriteriaBean bean) {
		try {
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			return remote.findCompleteRiskAnalysis(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false; 
		}
	}
	
	/**
	 * As with findCompleteRiskAnalysis, a failure reads as false and cannot be told apart from a
	 * real false answer.
	 */
	public boolean checkNameExistance(AACriteriaBean bean) {
		try {
			ICriteriaEJB remote = (ICriteriaEJB) InterfaceFactory.getInterface("aa.CriteriaEJB");
			return remote.checkNameExistance(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false; 
		}
	}
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
}
