/*
 * Finds and updates permission entitlements for the console. find limits the search to permissions
 * by setting the entitlement type on the caller's filter bean. It picks the applications to
 * search, either the one named in the filter or everything MdApplication.find returns, and
 * forwards both with paging to the onboarding service. modify sends an entitlement to the
 * entitlement service's update. Both look up their remote interface first and map failures to
 * ExceptionConsole; the remaining IModel and IProfile methods have empty bodies.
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
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Classe relativa al model dell'entity Permission.
 */


public class MdPermission extends MainModel implements IModel, IProfile
{
	/**
	 * Copyright banner
	 */
	public static final String COPYRIGHT =
	 "Licensed Materials - Property of Northwind Systems\n5725-T18\n(C)Copyright Northwind Systems 2014-2016.\n"+
	 "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by"+
	 " GSA ADP Schedule Contract with Northwind Systems.\n\n";

	private static final long serialVersionUID = -4934784113023519767L;
	
    public MdPermission()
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
          
	
	/* (non-Javadoc)
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
     */
    public BeanList<EntitlementBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole
    {
    	
    	// The lookup is outside the try, so a failed lookup reaches the caller as an
    	// ExceptionConsole carrying the ERROR_0 message.
    	IEasyOnBoarding remote = null;
	    try 
	    {
	    	remote = (IEasyOnBoarding) InterfaceFactory.getInterface("easyonboarding.ApplicationEJB");
	    } 
	    catch (RemoteException e) 
	    {
	    	logger.error("Error during lookup IEasyOnBoarding Remote", e);
	        throw new ExceptionConsole( Messages.getCommonString("ERROR_0") ); 
	    }

	    // The cast and the name check below run before the try, so bean must be a non-null
	    // EntitlementBean. A null or another type escapes as an unchecked exception rather than an
	    // ExceptionConsole.
	    EntitlementBean entitlementBean = (EntitlementBean) bean;

	    BeanList<ApplicationBean> applications = new BeanList<ApplicationBean>();
	    // A named application narrows the search to that one name. Otherwise all applications the
	    // user may view or edit are searched, and any ExceptionConsole from that lookup propagates
	    // directly.
	    if(entitlementBean.getApplication_name()!=null)
	    {
		    ApplicationBean applicationBean = new ApplicationBean();
		    applicationBean.setName(entitlementBean.getApplication_name());
		    applications.add(applicationBean);
	    }
	    else
	    {
	    	MdApplication mdApplication = new MdApplication();
	    	applications = mdApplication.find(null, null);
	    }
	    
		BeanList<EntitlementBean> bl = new BeanList<EntitlementBean>();
		try
		{
			// The type is written into the caller's own bean, so after the call its filter stays
			// set to the PERMISSION code; the same object is what findPermission receives.
			entitlementBean.setType(EntitlementType.PERMISSION.getCode());
			
			bl = remote.findPermission((EntitlementBean) bean, applications, paging,  Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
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

			// An EJBException caused by a BackendException is unwrapped so the backend's own error
			// reaches the console; any other cause becomes code 0.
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
	
    /* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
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
	    	// The update is called with null as its second argument and returns nothing here, so
	    	// success is signalled only by the absence of an exception.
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

			// Same unwrapping as in find: the backend error code is kept when it is the cause,
			// otherwise code 0 is used.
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
    
    
	/* (non-Javadoc)
	 * @see com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile#setHierarchy(boolean)
	 */
	public void setHierarchy(boolean isInHierarchy)
	{}

	/* 
	 * @see com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile#setAssigned(java.lang.Boolean)
	 */
	public void setAssigned(Boolean assigned)
	{}

	
    
    /**
     * Deleting has no effect, and the list operations below are empty as well.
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
