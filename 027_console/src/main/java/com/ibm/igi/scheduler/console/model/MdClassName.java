/*
 * Reads and writes class-name records through the remote ClassNameEJB, passing the current token
 * and working realm on every call. Each remote failure is logged and rethrown as ExceptionConsole.
 * The list methods loop over the single-item methods, and isLogicKeyUsed builds a case-insensitive
 * duplicate-name check on top of find.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.ClassNameBean;
import com.norterix.scheduler.common.interfaces.IClassNameEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdClassName extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			IClassNameEJB iClassName = (IClassNameEJB) InterfaceFactory.getInterface("scheduler.ClassNameEJB");
			iClassName.delete((ClassNameBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Deletes one item at a time; an exception stops the loop, so later items are left alone and
	 * earlier deletions are not undone.
	 */
	public void deleteBL (BeanList list) throws ExceptionConsole
	{
		for (int i = 0; i < list.size(); i++) {
			delete((AbstractBean) list.get(i));
		}
	}

	/**
	 * A null Paging is passed straight to the EJB, as isLogicKeyUsed does.
	 */
	public BeanList<ClassNameBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IClassNameEJB iClassName = (IClassNameEJB) InterfaceFactory.getInterface("scheduler.ClassNameEJB");
			return iClassName.find((ClassNameBean) bean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	/**
	 * Like find, but takes no Paging argument.
	 */
	public BeanList<ClassNameBean> findAll(AbstractBean bean) throws ExceptionConsole {
		try {
			IClassNameEJB iClassNameEJB = (IClassNameEJB) InterfaceFactory.getInterface("scheduler.ClassNameEJB");
			return iClassNameEJB.findAll((ClassNameBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			IClassNameEJB iClassName = (IClassNameEJB) InterfaceFactory.getInterface("scheduler.ClassNameEJB");
			iClassName.insert((ClassNameBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Does nothing; saving new items from a list goes through modifyBL.
	 */
	public void insertBL (BeanList list) throws ExceptionConsole
	{
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IClassNameEJB iClassNameEJB = (IClassNameEJB) InterfaceFactory.getInterface("scheduler.ClassNameEJB");
			iClassNameEJB.modify((ClassNameBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	/**
	 * A null id means the row is new and is inserted; any other id is updated. The first failure
	 * stops the loop.
	 */
	public void modifyBL(BeanList list) throws ExceptionConsole {
		for (int i = 0; i < list.size(); i++) {
			if (((ClassNameBean) list.get(i)).getId() == null) {
				insert((AbstractBean) list.get(i));
			} else {
				modify((AbstractBean) list.get(i));
			}
		}		
	}
	
	/**
	 * Uses the bean as a find filter without paging, then compares names ignoring case. Both names
	 * must be non-null. Example: stored "Daily" and new "DAILY" gives true.
	 */
	public boolean isLogicKeyUsed(ClassNameBean classnameBean) throws ExceptionConsole{
		boolean b = false;
		BeanList<ClassNameBean> beanlist = find(classnameBean, null);
		for(ClassNameBean logicBean : beanlist)
		{
			// The loop does not stop at the first match, but the result is the same.
			if (logicBean.getName().toUpperCase().equals(classnameBean.getName().toUpperCase()) )
				b = true;
		}
			return b;
	}
}
