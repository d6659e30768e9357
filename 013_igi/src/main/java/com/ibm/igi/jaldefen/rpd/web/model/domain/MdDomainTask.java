/*
 * Serves the domains linked to one task for console list views, fetched through the remote task
 * service. init stores the task bean, and find later passes it to findDomain along with the search
 * bean, the console's current environment, paging, and the session's token and working realm. The
 * insert, modify and delete methods, for single beans and lists, have empty bodies. find reads the
 * stored task, so init must run before it.
 */
package com.ibm.igi.jaldefen.rpd.web.model.domain;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import common.errorhandling.PMSecurityException;

import java.rmi.RemoteException;

public class MdDomainTask extends MdCommon implements IModel{

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme Ltd.\n"
		+ "5725-T18\n"
		+ "(C)Copyright Acme Ltd. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	/**
	 * Task whose domains are listed: init sets it and find reads it.
	 */
	TaskBean taskBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public BeanList<DomainBean> find(AbstractBean bean, Paging p)
			throws ExceptionConsole {
		// A failure of the remote call reaches the caller wrapped in ExceptionConsole.
		BeanList<DomainBean> bl = null;
		// The cast of bean to DomainBean is inside the try, so a bean of the wrong type is also
		// logged and rethrown as ExceptionConsole.
		try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB"); 
			// find does not check taskBean for null: whatever init stored, null included, goes to
			// findDomain unchanged.
			bl = remote.findDomain((DomainBean)bean, this.taskBean, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch (RemoteException e1){
			logger.error(e1);
			throw new ExceptionConsole(e1);
		}catch (PMSecurityException e2){
			logger.error(e2);
			throw new ExceptionConsole(e2);
		}catch (Exception e3){
			logger.error(e3);
			throw new ExceptionConsole(e3);
		}
		
		return bl;
	}

	@Override
	public void init(AbstractBean bean) {
		// This cast is outside any try, so a bean that is not a TaskBean throws ClassCastException
		// straight to the caller.
		this.taskBean = (TaskBean)bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
