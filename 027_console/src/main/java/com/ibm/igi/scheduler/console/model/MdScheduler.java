/*
 * Console model that forwards create, read, update, delete and synchronize requests for scheduler
 * beans to the remote scheduler service. Every working operation looks the service up by name on
 * each call, casts the incoming bean to SchedulerBean, and passes the current session token and
 * working realm from the console's authentication. Any exception inside those calls, including a
 * failed cast or lookup, is logged and rethrown wrapped in ExceptionConsole. The two list
 * operations that do work loop over the single-bean ones, so a failure stops the loop after
 * earlier items were already sent.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.interfaces.ISchedulerEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdScheduler extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
										+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" 
										+ "US Government Users Restricted Rights - Use, duplication or\n" 
										+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			SchedulerBean iSBean = (SchedulerBean)bean;
			remote.delete(iSBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		}catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	@SuppressWarnings("rawtypes")
	public void deleteBL(BeanList list) throws ExceptionConsole {
		//Metodo non utilizzato
	}

	@Override
	public BeanList<SchedulerBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			return remote.find((SchedulerBean)bean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	
	}

	@Override
	public void init(AbstractBean bean) {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			SchedulerBean iSBean = (SchedulerBean)bean;
			remote.insert(iSBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		
		}catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
			
	}

	@SuppressWarnings("rawtypes")
	public void insertBL(BeanList list) throws ExceptionConsole {
		//Metodo non utilizzato 
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			SchedulerBean  iSBean= (SchedulerBean)bean;			
			remote.modify(iSBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
			
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList list) throws ExceptionConsole {
		// Beans are modified one at a time in list order; if one fails, those before it stay
		// modified and the rest are not sent. A null list raises NullPointerException here,
		// outside any try.
		for (int i= 0; i < list.size();i++){
			this.modify((AbstractBean)list.get(i));
		}
	
	}
	
	public void synchronize(AbstractBean bean) throws ExceptionConsole {
		try {
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			SchedulerBean  iSBean= (SchedulerBean)bean;		
			// A bean whose id equals 50 returns early without any call to the service, while a
			// null id skips this check and is synchronized. Long.equals compares values, so any
			// Long holding 50 matches, not just the same instance.
			if (iSBean.getId()!=null){				
				Long reverseTerminator = 50L;
				if (iSBean.getId().equals(reverseTerminator)){				
					return;			
				}
			}
			remote.synchronize(iSBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());	
		}catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}				
	}	
	
	public void synchronizeAll(BeanList<SchedulerBean> list) throws ExceptionConsole {
		// A null or empty list does nothing. Otherwise each bean goes through synchronize, so the
		// id 50 rule applies to each one and the first failure ends the loop.
		if (list!=null && !list.isEmpty()){
			for (SchedulerBean s : list){
				synchronize(s);
			}
		}
	}
	

}
