/*
 * Supplies the console dashboard with task profiles, permission counts and entitlements by
 * forwarding to two remote services. find and countInfo use the onboarding service restricted to a
 * set of applications. find uses the one application named in the task profile filter or, failing
 * that, everything MdApplication.find returns, while countInfo always uses the full set.
 * findEntitlement and modify go to the entitlement service instead. Each working method first
 * looks up its remote interface and maps BackendException, EJBException and other failures to
 * ExceptionConsole; the other IModel methods do nothing.
 */
package com.norterix.onboarding.console.model.permission;

import com.norterix.onboarding.console.model.MainModel;
import com.norterix.onboarding.console.model.application.MdApplication;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.easyonboarding.common.interfaces.IEasyOnBoarding;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.bean.TaskProfileBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBException;

/**
 * Classe relativa al model della Dashboard.
 */


public class MdDashboard extends MainModel implements IModel
{
	/**
	 * Copyright banner
	 */
	public static final String COPYRIGHT =
	 "Licensed Materials - Property of Northwind Systems\n5725-T18\n(C)Copyright Northwind Systems 2014-2016.\n"+
	 "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by"+
	 " GSA ADP Schedule Contract with Northwind Systems.\n\n";

	private static final long serialVersionUID = -4934784113023519767L;
	
    public MdDashboard()
    {
        super();
    }
			
	@Override
	public void init(AbstractBean bean) 
    {
    }
	
	public void insert(AbstractBean bean) throws ExceptionConsole 
    {
    }
          
	
	/**
	 * Returns the task profiles matching the filter, limited to the chosen applications, using the
	 * caller's paging as given.
	 */
	@SuppressWarnings("rawtypes")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole 
	{
		IEasyOnBoarding remote = null;
    	// The lookup sits outside the main try, so its ExceptionConsole reaches the caller with
    	// the ERROR_0 message unchanged.
    	try 
    	{
    		remote = (IEasyOnBoarding) InterfaceFactory.getInterface("easyonboarding.ApplicationEJB");
    	} 
    	catch (RemoteException e) 
    	{
    		logger.error("Error during lookup ITask Remote", e);
    		throw new ExceptionConsole( Messages.getCommonString("ERROR_0") ); 
    	}
    	
    	try
    	{
			TaskProfileBean taskProfileBean=null;
			// A null bean means no filter, and an empty TaskProfileBean is used. A non-null bean
			// must be a TaskProfileBean; otherwise the ClassCastException lands in the Throwable
			// handler and becomes code 0.
			if(bean!=null)
				taskProfileBean =TaskProfileBean.class.cast(bean);
			else
				taskProfileBean =new TaskProfileBean();
			
			BeanList<ApplicationBean> appl = new BeanList();
			// A named application narrows the search to that one name. Otherwise every application
			// the user can view or edit is passed, fetched with MdApplication's default paging of
			// 100.
			if(taskProfileBean.getApplication_name()!=null)
			{
				ApplicationBean applicationBean = new ApplicationBean();
				applicationBean.setName(taskProfileBean.getApplication_name());
				appl.add(applicationBean);
			}
			else
			{
				MdApplication mdApplication = new MdApplication();
				appl = mdApplication.find(null, null);
			}
			// The filter bean, the application list and the caller's paging go to the service in
			// one call; the second argument is always null here.
			BeanList<TaskProfileBean> result = remote.findTaskProfile(taskProfileBean, null, appl, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
									
			return result;
		}
		catch (BackendException ex)
		{
			logger.error("Error finding task profiles "+bean, ex);

			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			logger.error("Error finding task profiles "+bean, t);

			// An EJBException caused by a BackendException is unwrapped so the backend's error
			// code survives; other causes become code 0.
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			logger.error("Unexpected error finding task profiles "+bean, t);

			throw new ExceptionConsole(new BackendException(0));
		}
    }
	
	/**
	 * Returns a count per PermissionStatus from the onboarding service over every application the
	 * user can see; it takes no filter argument.
	 */
	public HashMap<PermissionStatus,Long> countInfo() throws ExceptionConsole 
	{
		IEasyOnBoarding remote = null;
	    try 
	    {
	    	remote = (IEasyOnBoarding) InterfaceFactory.getInterface("easyonboarding.ApplicationEJB");
	    } 
	    catch (RemoteException e) 
	    {
	    	logger.error("Error during lookup IEntitlement Remote", e);
	        throw new ExceptionConsole( Messages.getCommonString("ERROR_0") ); 
	    }
	 
	    HashMap<PermissionStatus,Long> result = new HashMap<PermissionStatus,Long>();
	    try
		{
	    	MdApplication mdApplication = new MdApplication();
			// The application list is rebuilt on every call through a fresh MdApplication, so each
			// count costs one security-context query plus one remote find per application.
			result = remote.countPermissionInfo(mdApplication.find(null, null), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		}
		catch (BackendException ex)
		{
			logger.error("Error counting entitlement number "+ex);

			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			logger.error("Error counting entitlement number "+t);

			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			logger.error("Unexpected error counting entitlement number "+t);

			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
    /**
     * Forwards the filter, cast to EntitlementBean, and the caller's paging to the entitlement
     * service. Unlike find, it adds no application set.
     */
    public BeanList<EntitlementBean> findEntitlement(AbstractBean bean, Paging paging) throws ExceptionConsole
    {
    	IEntitlement remote = null;
	    try 
	    {
	    	remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
	    } 
	    catch (RemoteException e) 
	    {
	    	logger.error("Error during lookup IEntitlement Remote", e);
	        throw new ExceptionConsole( Messages.getCommonString("ERROR_0") ); 
	    }
	    
	    BeanList<EntitlementBean> bl = new BeanList<EntitlementBean>();
		try
		{
			// A bean that is not an EntitlementBean fails the cast inside the try and is reported
			// as code 0.
			bl = remote.findEntitlement((EntitlementBean) bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return bl;
		}
		catch (BackendException ex)
		{
			logger.error("Error finding entitlement "+bean, ex);

			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			logger.error("Error finding entitlement "+bean, t);

			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		}
	    catch (Throwable t)
	    {
	    	logger.error("Unexpected finding entitlement "+bean, t);

	    	throw new ExceptionConsole(new BackendException(0));
	    }		
	}
	
	/**
	 * Sends the bean, which must be an EntitlementBean, to the entitlement service's update with
	 * null as the second argument. Success is signalled only by the absence of an exception.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole
	{
		IEntitlement remote = null;
	   	try 
	  	{
	   		remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
	   	} 
	  	catch (RemoteException e) 
	   	{
	   		logger.error("Error during lookup IEntitlement Remote", e);
	       throw new ExceptionConsole( Messages.getCommonString("ERROR_0") ); 
	   	}
	    try
		{
	    	remote.updateEntitlement((EntitlementBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}
		catch (BackendException ex)
		{
			logger.error("Error updating entitlement "+bean, ex);

			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			logger.error("Error updating entitlement "+bean, t);

			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		}
	    catch (Throwable t)
	    {
	    	logger.error("Unexpected error updating entitlement "+bean, t);

	    	throw new ExceptionConsole(new BackendException(0));
	    }
	}
    
    /**
     * Deleting does nothing here, as do the list operations below.
     */
    public void delete(AbstractBean bean) throws ExceptionConsole 
    {
	}
    
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void deleteBL(BeanList beanList) throws ExceptionConsole {}

    public void insertBL(BeanList beanList) throws ExceptionConsole {}

    public void modifyBL(BeanList beanList) throws ExceptionConsole {}
}
