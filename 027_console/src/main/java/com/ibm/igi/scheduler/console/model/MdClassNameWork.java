/*
 * Lists the works linked to one chosen class name through ClassNameEJB.findClassNameWork; all
 * other IModel operations do nothing. setClassName must be called before find, or find returns an
 * empty list.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.ClassNameBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.norterix.scheduler.common.interfaces.IClassNameEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdClassNameWork extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * The class name whose works find returns; it stays null until setClassName is called.
	 */
	private ClassNameBean className;
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList list) throws ExceptionConsole {
	}

	@Override
	public BeanList<WorkBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// No class name chosen yet gives an empty list without a backend call.
		if(className == null)
		{
			return new BeanList<WorkBean>();
		}
		// A default Paging replaces a missing one, so the EJB never receives null paging.
		if(paging == null)
		{
			paging = new Paging();
		}
		try {
			IClassNameEJB iClassName = (IClassNameEJB) InterfaceFactory.getInterface("scheduler.ClassNameEJB");
			return iClassName.findClassNameWork((WorkBean) bean, className, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	public ClassNameBean getClassName() {
		return className;
	}

	/**
	 * Later find calls use this value until it is set again.
	 */
	public void setClassName(ClassNameBean className) {
		this.className = className;
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	
	public void insertBL (BeanList list) throws ExceptionConsole
	{
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
}
