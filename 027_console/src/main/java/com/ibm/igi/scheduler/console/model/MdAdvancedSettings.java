/*
 * Reads and saves scheduler configuration through the remote SchedulerEJB. Each call passes the
 * current user's token and working realm from Console.getApp().getAuth(). Only find and modifyBL
 * reach the backend; the other IModel methods do nothing.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.ConfigurationBean;
import com.norterix.scheduler.common.interfaces.ISchedulerEJB;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import javax.ejb.EJBException;

public class MdAdvancedSettings extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Marked transient, so the logger is left out when the model is serialized.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	

	public MdAdvancedSettings()
	{
	}
	@Override
	public BeanList find(AbstractBean bean, Paging p)
			throws ExceptionConsole {
		// Errors are mapped in order: a BackendException is wrapped directly; an EJBException is
		// unwrapped when its cause is a BackendException; anything else becomes a BackendException
		// built with 0. Each case is logged first.
		try {
			ISchedulerEJB iTimer = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			return iTimer.findConfiguration((ConfigurationBean) bean, p, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error searching for Configuration " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for Configuration " + bean, t);
			// The remote layer may wrap the backend error in EJBException, so the cause is checked
			// to keep the original BackendException.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable t)
		{
			// Throwable also catches Errors, so no failure escapes this method other than as
			// ExceptionConsole.
			logger.error("Unexpected searching for Configuration " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole
	{
		// Single-bean changes are ignored; saving goes through modifyBL only.
		return;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {
		try
		{
			ISchedulerEJB iTimer = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			// The whole list goes to the backend in one call rather than item by item.
			iTimer.modifyConfiguration(list, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(Exception e)
		{
			// Unlike find, this path wraps the exception without logging it.
			throw new ExceptionConsole(e);
		}
	}
	
	public void deleteBL(BeanList bean) throws ExceptionConsole
	{
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole
	{
		
	}	
	
	
}
