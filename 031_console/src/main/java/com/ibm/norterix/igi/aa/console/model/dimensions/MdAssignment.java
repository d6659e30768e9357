/*
 * Assignment model that forwards find, insert, modify and delete to the remote assignment service.
 * Each call passes the bean together with the current console session's token and working realm.
 * deleteBL loops over delete, so deleting a list is a series of single remote calls. Any
 * exception, including a lookup or cast failure, is logged and rethrown wrapped in
 * ExceptionConsole.
 */
package com.ibm.norterix.igi.aa.console.model.dimensions;

import com.norterix.aa.common.bean.frontendbean.upload.AAAssignmentBean;
import com.norterix.aa.common.interfaces.upload.IAAAssignmentEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdAssignment extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			// The lookup sits inside the try, so a missing binding for this key surfaces as
			// ExceptionConsole, the same as a rejected delete.
			IAAAssignmentEJB remote = (IAAAssignmentEJB) InterfaceFactory
					.getInterface("aa.AssignmentEJB");
			remote.delete((AAAssignmentBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// Elements go through delete one at a time in list order. If one throws, the rest are
		// skipped and the earlier ones stay deleted; a null list throws NullPointerException
		// without being wrapped.
		for (int i = 0; i < list.size(); i++)
			delete((AbstractBean) list.get(i));

	}

	@SuppressWarnings("unchecked")
	@Override
	public BeanList<AAAssignmentBean> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try {
			IAAAssignmentEJB remote = (IAAAssignmentEJB) InterfaceFactory
					.getInterface("aa.AssignmentEJB");
			// The paging object is passed through unchanged, and the remote list is returned
			// without further processing.
			return remote.find((AAAssignmentBean) bean, paging, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}



	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			IAAAssignmentEJB remote = (IAAAssignmentEJB) InterfaceFactory
					.getInterface("aa.AssignmentEJB");
			remote.insert((AAAssignmentBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception exc) {
			logger.error(exc);
			throw new ExceptionConsole(exc);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void insertBL(BeanList list) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IAAAssignmentEJB remote = (IAAAssignmentEJB) InterfaceFactory
					.getInterface("aa.AssignmentEJB");
			// A bean that is not an AAAssignmentBean fails this cast inside the try and is
			// reported as ExceptionConsole.
			remote.modify((AAAssignmentBean) bean, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception exc) {
			logger.error(exc);
			throw new ExceptionConsole(exc);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
