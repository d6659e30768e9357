/*
 * Model for workflow priority settings backed by the remote system configuration service. find
 * builds the list of priority types locally from the WorkflowPriority enum, with no remote call.
 * findPriorityDetails, modify, saveConfig and isReminderEnabled each look up the service again and
 * send the session token and working realm. Errors become ExceptionConsole: a BackendException
 * inside an EJBException is unwrapped, and anything else uses a generic BackendException(0).
 * Insert, delete, the list variants and init do nothing.
 */
package com.norterix.provisioning.model.priority;

import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.norterix.pd.common.interfaces.ISystemConfig;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJBException;

public class MdPriority implements IModel 
{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
										 	+ "5725-T18\n"
										 	+ "(C)Copyright IBM Corp. 2014-2016.\n"
									 		+ "US Government Users Restricted Rights - Use, duplication or\n"
									 		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private transient ILogger logger = LogConsole.getLogger();
	private Long priority;
	
	public MdPriority() 
	{
	}
	
	public void initPriority(Long priority) 
	{
		this.priority = priority;
	}
	
	/**
	 * Ignores bean and paging and returns one CfgPriorityBean per WorkflowPriority constant, in
	 * declaration order, with only the type set to the constant's code. An enum with three
	 * constants gives a list of three beans.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<CfgPriorityBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole 
	{
		BeanList<CfgPriorityBean> result = new BeanList<CfgPriorityBean>();
		List<WorkflowPriority> priorities = Arrays.asList(WorkflowPriority.values());
		for(WorkflowPriority workflowPriority : priorities)
		{
			CfgPriorityBean element = new CfgPriorityBean();
			element.setType(workflowPriority.getCode());
			result.add(element);
		}
		return result;
	}
	
	public CfgPriorityBean findPriorityDetails(Long priority, Paging paging) throws ExceptionConsole 
	{
		ISystemConfig remote = null;
		try 
		{
			remote = (ISystemConfig) InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
		} 
		catch (RemoteException e) 
		{
			// A lookup failure is logged and reported as a generic BackendException(0), not with a
			// localized message.
			logger.error("Error during lookup ISystemConfig Remote ", e);
			throw  new ExceptionConsole(new BackendException(0));
		}
		// Either replaced by the remote result or abandoned when an exception is thrown, so a null
		// returned by the service reaches the caller as null.
		CfgPriorityBean result = new CfgPriorityBean();
		try 
		{
			// Unlike the other calls in this class, this one takes the token from the auth's
			// security context, and it sends the working realm rather than client info.
			result = remote.findPriorityDetails(priority, 
					Console.getApp().getAuth().getSecCtx().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} 
		catch (BackendException e)
		{
			logger.error("Error finding details for the priority " + priority,e);
			throw new ExceptionConsole(e);
		} 
		catch (EJBException t)
		{
			logger.error("Error finding details for the priority " + priority,t);
			if (t.getCause() instanceof BackendException) 
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} 
			else 
			{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable e) 
		{
			logger.error("Unexpected Exception Error finding details for the priority " + priority, e);
			throw  new ExceptionConsole(new BackendException(0));
		}
		return result;
	}

	/**
	 * Sends the reminder flag to the configuration service. Nothing is returned, so success is
	 * shown only by the absence of an ExceptionConsole.
	 */
	public void saveConfig(boolean isEnabled) throws ExceptionConsole 
	{
		ISystemConfig configuration = null;
		try 
		{
			configuration = (ISystemConfig) InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
		} 
		catch (RemoteException e) 
		{
			logger.error("Error during lookup ISystemConfig Remote ", e);
			throw  new ExceptionConsole(new BackendException(0));
		}
		try 
		{
			configuration.setReminderEnabled(isEnabled, 
					Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getWorkingRealm());
		} 
		catch (BackendException e) 
		{
			logger.error("Error saving configurations with params " + isEnabled, e);
			throw new ExceptionConsole(e);
		} 
		catch (EJBException t)
		{
			logger.error("Error saving configurations with params " + isEnabled, t);
			if (t.getCause() instanceof BackendException) 
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} 
			else 
			{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable e) 
		{
			logger.error("Unexpected error saving configurations with params " + isEnabled, e);
			throw  new ExceptionConsole(new BackendException(0));
		}
	}
	
	public boolean isReminderEnabled() throws ExceptionConsole 
	{
		// Keeps its false default only until the remote call returns. Any failure throws instead
		// of returning the default.
		boolean isReminderEnabled = false;
		ISystemConfig configuration = null;
		try 
		{
			configuration = (ISystemConfig) InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
		} 
		catch (RemoteException e) 
		{
			logger.error("Error during lookup ISystemConfig Remote ", e);
			throw  new ExceptionConsole(new BackendException(0));
		}
		try 
		{
			isReminderEnabled = configuration.isReminderEnabled(
					Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getWorkingRealm());
		} 
		catch (BackendException e) 
		{
			logger.error("Error saving configurations with params " + isReminderEnabled, e);
			throw new ExceptionConsole(e);
		} 
		catch (EJBException t)
		{
			logger.error("Error saving configurations with params " + isReminderEnabled, t);
			if (t.getCause() instanceof BackendException) 
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} 
			else 
			{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable e) 
		{
			logger.error("Unexpected error saving configurations with params " + isReminderEnabled, e);
			throw  new ExceptionConsole(new BackendException(0));
		}
			
		return isReminderEnabled;
	}
	
	/**
	 * Empty: this model keeps no state from the bean it is given.
	 */
	@Override
	public void init(AbstractBean bean) 
	{
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole 
	{
	}

	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole 
	{
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole 
	{
		ISystemConfig configuration = null;
		try 
		{
			configuration = (ISystemConfig) InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
		}
		catch (RemoteException e) 
		{
			logger.error("Error during lookup ISystemConfig Remote ", e);
			throw  new ExceptionConsole(new BackendException(0));
		}
		try 
		{
		    // The cast to CfgPriorityBean sits inside the try block. A bean of any other type
		    // therefore ends in the Throwable branch and surfaces as the generic
		    // BackendException(0).
		    configuration.updatePriority(CfgPriorityBean.class.cast(bean), 
		    		Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} 
		catch (BackendException e) 
		{
		    logger.error("Error updating the priority bean " + bean,e);
			throw new ExceptionConsole(e);
		} 
		catch (EJBException t)
		{
			logger.error("Error updating the priority bean " + bean,t);
			if (t.getCause() instanceof BackendException) 
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} 
			else 
			{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable e) 
		{
			logger.error("Unexpected error updating the priority bean  " + bean, e);
			throw  new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole 
	{
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole 
	{
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole 
	{
	}
}
