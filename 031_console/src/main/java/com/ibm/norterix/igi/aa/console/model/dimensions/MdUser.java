/*
 * Console model for persons that forwards insert, modify, delete and find to the remote interface
 * registered as "aa.PersonEJB", passing the session token and working realm from
 * Console.getApp().getAuth(). Each remote call logs any exception and rethrows it wrapped in
 * ExceptionConsole. deleteBL repeats delete for each list item.
 */
package com.ibm.norterix.igi.aa.console.model.dimensions;

import com.norterix.aa.common.bean.frontendbean.upload.AAPersonBean;
import com.norterix.aa.common.interfaces.upload.IAAPersonEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * The Model of the Users
 */
public class MdUser extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The cast to AAPersonBean happens inside the try, so a wrong bean type is logged and wrapped
	 * like a remote failure.
	 */
	@Override
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			IAAPersonEJB remote = (IAAPersonEJB) InterfaceFactory
					.getInterface("aa.PersonEJB");
			remote.delete((AAPersonBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Items are deleted one at a time in list order. The first exception stops the loop after the
	 * earlier deletes have already gone through.
	 */
	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		for (int i = 0; i < bl.size(); i++) {
			delete((AbstractBean) bl.get(i));
		}
	}

	/**
	 * Paging is passed through as it is, and the remote result is returned as
	 * BeanList<AAPersonBean> under the unchecked suppression.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<AAPersonBean> find(AbstractBean bean, Paging p)
			throws ExceptionConsole {
		try {
			IAAPersonEJB remote = (IAAPersonEJB) InterfaceFactory
					.getInterface("aa.PersonEJB");
			return remote.find((AAPersonBean)bean,p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void init(AbstractBean bean) {
	}

	/**
	 * Same steps as delete: look up the interface, cast the bean, then send it with the token and
	 * working realm.
	 */
	@Override
	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			IAAPersonEJB remote = (IAAPersonEJB) InterfaceFactory
					.getInterface("aa.PersonEJB");
			remote.insert((AAPersonBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {
	}

	/**
	 * Any failure, including a bean that is not an AAPersonBean, is logged and rethrown as
	 * ExceptionConsole.
	 */
	@Override
	public void modify(AbstractBean ab) throws ExceptionConsole {
		try {
			IAAPersonEJB remote = (IAAPersonEJB) InterfaceFactory
					.getInterface("aa.PersonEJB");
			remote.modify((AAPersonBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
}
