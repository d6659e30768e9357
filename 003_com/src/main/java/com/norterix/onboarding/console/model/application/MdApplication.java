/*
 * Builds the list of applications the current user may see or edit, for the console's application
 * model. find asks the security context for the APPLICATION resources granted by the view and edit
 * permissions and merges them without repeating view entries. It turns each resource path into an
 * ApplicationBean holding only a name, then queries the remote application service once per name.
 * Every returned bean goes into one list whose paging count is set to its size. The other IModel
 * operations have empty bodies; the dashboard and permission models call find(null, null) to get
 * the user's applications.
 */
package com.norterix.onboarding.console.model.application;

import com.norterix.onboarding.console.model.MainModel;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.norterix.onboarding.console.util.Permissions;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

/**
 * Classe relativa al model dell'entity Application.
 */


public class MdApplication extends MainModel implements IModel
{
	/**
	 * Copyright banner
	 */
	public static final String COPYRIGHT =
	 "Licensed Materials - Property of Northwind Systems\n5725-T18\n(C)Copyright Northwind Systems 2014-2016.\n"+
	 "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by"+
	 " GSA ADP Schedule Contract with Northwind Systems.\n\n";

	private static final long serialVersionUID = 646323530184618642L;
	
	/**
	 * Constructor
	 */
	public MdApplication()
	{
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 * 	
	 */
	@Override
	public void init(AbstractBean bean) {}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 * 	
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	public BeanList<ApplicationBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
		try
		{
			// With no paging given, a new one with page size 100 is used. The same Paging object
			// is then passed to every per-application remote call and finally has its count
			// overwritten.
			if(paging==null){
				paging=new Paging();
				paging.setPageSize(100);
			}
			// The lists start empty, so a permission the user lacks contributes nothing and the
			// merge below still works.
			List<String> userApplications = new ArrayList<String>();
			List<String> view = new ArrayList<String>();
			List<String> edit = new ArrayList<String>();
			
			// Each list is filled only if the user holds that permission, by asking for resources
			// of type APPLICATION under the permission's profile.
			if (Permissions.hasViewPermission())
				view=Console.getApp().getAuth().getSecCtx().getResourcesByProfile(Permissions.getViewPermission(), "APPLICATION", null, null);
			if (Permissions.hasEditPermission())
				edit=Console.getApp().getAuth().getSecCtx().getResourcesByProfile(Permissions.getEditPermission(), "APPLICATION", null, null);
			
			
			// Edit resources go first, then only view resources not yet present, so a resource
			// granted by both appears once; for example, edit [a] and view [a, b] give [a, b].
			userApplications.addAll(edit);
			for(String viewResource:view)			
				if (!userApplications.contains(viewResource))
					userApplications.add(viewResource);

			
			BeanList<ApplicationBean> applications = new BeanList<ApplicationBean>();
			for(String name:userApplications)
			{
				// Each bean carries only the parsed name and serves as the filter for one remote
				// lookup below.
				ApplicationBean applicationBean = parseResInternal(name);
				applications.add(applicationBean);
			}
			
			IApplication remote = null;
			try 
			{
				remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
			} 
			catch (RemoteException e) 
			{
				logger.error("Error during lookup ISwimApplication Remote", e);
				throw new ExceptionConsole( Messages.getCommonString("ERROR_0") ); 
			}
			
			BeanList<ApplicationBean> result = new BeanList<ApplicationBean>();
			
			// There is one remote find per application. Results are concatenated in order, so the
			// list is empty when the user has no application grants.
			for(ApplicationBean application:applications)
				result.addAll(remote.find(application, null, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml()));
			
	
			// The count is the size of the merged list, not a total reported by the service.
			paging.setCount(result.size());
			result.setPaging(paging);
	
			return result;
		}
		catch (BackendException ex)
		{
			logger.error("Error finding applications ",ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			logger.error("Error finding applications "+bean, t);

			// An EJBException wrapping a BackendException is unwrapped so the caller sees the
			// backend's own error; any other cause becomes a BackendException with code 0.
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			// Failures not caught above, such as an unparsable resource path, are logged and
			// rethrown with code 0.
			logger.error("Unexpected error finding applications  ", t);

			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Builds an application bean from a resource path, keeping everything after the second "/" as the name.
	 */
	private ApplicationBean parseResInternal(String resInt)
	{
		ApplicationBean appBean = new ApplicationBean();
		
		// For example, "x/y/app/v1" splits into [x, y, app, v1], and the loop joins parts from
		// index 2 as "app/v1/"; the last character is then cut off, giving "app/v1".
		String [] parts = resInt.split("/");
		
		String appOnly = "";
		for(int i=2; i<parts.length; i++)
			appOnly+=parts[i]+"/";
		
		// A path with fewer than three parts leaves appOnly empty, so substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		String appName = appOnly.substring(0,(appOnly.length()-1));

		appBean.setName(appName);
		
		return appBean;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void deleteBL(BeanList beanList) throws ExceptionConsole {}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void insertBL(BeanList beanList) throws ExceptionConsole {}


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void modifyBL(BeanList beanList) throws ExceptionConsole {}
}
