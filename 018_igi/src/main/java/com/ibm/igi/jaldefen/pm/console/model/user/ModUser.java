/*
 * Backs a console user list by searching, updating, deleting and inserting users through remote
 * profile manager services. The constructor loads the attribute mapping configuration for the
 * console language. find chooses its search from the state set by setInit and initTask: with no
 * task it runs an advanced attribute search, and with a task it runs a member search on a group or
 * on an org unit. Every remote call carries the current session token and client info, and most
 * failures are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserAttributeMappings;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AUser;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;

public class ModUser extends AUser {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Inc."
			+ "\n"
			+ "5725-T18"
			+ "\n"
			+ "(C)Copyright Sample Vendor Inc. 2014-2016."
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc."
			+ "\n\n";
	
	private static final long serialVersionUID = -4373162005226235888L;
	
	protected ILogger logger = LogConsole.getLogger();

	/**
	 * hier and taskHier both start true. setInit and initTask replace them, and find passes them
	 * to the remote searches.
	 */
	private boolean hier = true;
	private boolean taskHier = true;

	/**
	 * The search scope, null until setInit is called. It is cast to GroupBean for the advanced
	 * search and the group branch, and to OrgUnitBean otherwise.
	 */
	private AbstractBean orgUnit = null;
	private TaskBean task = null;

	/**
	 * The constructor replaces this with the remote configuration. If that lookup fails with
	 * RemoteException or BackendException, the error is logged and this empty default stays.
	 * Unchecked exceptions leave the constructor.
	 */
	private UserAttributeMappings userAttributes = new UserAttributeMappings();

	public UserAttributeMappings getUserAttributes() {
		return userAttributes;
	}


	
	public ModUser() 
	{
		try
		{
			IUser remote =(IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");
            userAttributes = remote.findUserAttributesConfig(Console.getApp().getLocale().getLanguage(),Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		}
		catch (RemoteException e){logger.error(e);}
		catch (BackendException e){logger.error(e);}
		

	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
	
		UserBean uB = (UserBean) bean;
		
		// A null bean becomes an empty UserBean, so the filter reads below see default values.
		if (uB == null)
			uB = new UserBean();

		try {
			BeanList result = new BeanList();
			
			// With no task set, the search goes through the attribute mappings and the generic
			// filter text.
			if (this.task==null)
			{
				userAttributes.setUserBean((UserBean)bean);
				if(uB.getUmeType() != UmeType.NONE){
					
					// Any UME type other than NONE sets the UME attribute's search operator to 5.
					// The change is made on the shared userAttributes instance.
					userAttributes.getPersonAttributeByName("UME").setSearchOperator(5);
					
				}

				String genericFilterValue=uB.getGenericFilter();
					
				
				IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
				result = remote.findAdvanced( userAttributes.getAllAttributesMappings(),genericFilterValue,(GroupBean)this.orgUnit,hier, p,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

			}
			else
			{
				// With a task set, a GroupBean scope searches the group within its hierarchy along
				// with the task and taskHier. Any other scope runs an org unit search, which
				// receives neither the task nor taskHier.
				if (this.orgUnit instanceof GroupBean )
				{
					IGroup remote = (IGroup) InterfaceFactory
								.getInterface("profilemanager.GroupEJB");

					result = remote.findUser(uB, null, (GroupBean)this.orgUnit,new HierarchyBean(((GroupBean)this.orgUnit).getHierarchy_id()),hier,task, taskHier,p,
							Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml());
				}
				else
				{
					IOrgUnit remote = (IOrgUnit) InterfaceFactory
							.getInterface("profilemanager.OrgUnitEJB");
					result = remote.findUser(uB, (OrgUnitBean)this.orgUnit,hier,
							p, Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml());
				}
			}
			return result;
		} 
		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * A null bean is rejected before the service is contacted. The update passes no external-info
	 * list, unlike ModExtDati.modifyBL, which sends one.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
		UserBean uB = (UserBean) bean;
		if (uB == null)
			throw new ExceptionConsole(new Exception("User required"));

		logger.debug("Update user - id: " + bean.getAttribute("ID"));
		try {
			IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
			remote.update(uB, null, 
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
		UserBean uB = (UserBean) bean;
		if (uB == null)
			throw new ExceptionConsole(new Exception("User required"));

		try {
			IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
			logger.debug("Delete user : " + uB);
			remote.delete(uB, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) {
			// Unlike modify and insert, a failure here is wrapped without being logged.
			throw new ExceptionConsole(ex);
		}
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}
	
	/**
	 * Creates the user inside group ou and returns the bean from the service, not the caller's
	 * instance.
	 */
	public UserBean insert(AbstractBean bean,GroupBean ou) throws ExceptionConsole {
		UserBean uB = (UserBean) bean;
		if (uB == null)
			throw new ExceptionConsole(new Exception("User required"));

		try {
			IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
			logger.debug("Insert user : " + uB);
			uB = remote.insertInGroup(uB,null, ou,Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			
			return uB;
		} 
		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}


	public void init(AbstractBean bean) {
		
	}

	public BeanList getUserType() {
		return null;		
	}

	/**
	 * Users are deleted one at a time. A failure on one user is logged and the loop continues, so
	 * some users may be deleted while no error reaches the caller. The outer handler covers the
	 * service lookup and the list itself, for example a null list.
	 */
	public void deleteBL(BeanList list) throws ExceptionConsole {
		try {
			IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");
			logger.debug("Remove user");
			
			for (int i=0;i<list.size();i++){
			    try {remote.delete((UserBean)list.get(i), Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml());}
			    catch (Exception ex) {logger.error("Error user remove.",ex);}
				
            }
			
		} 
		catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}
	
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}
	
	@Override
	public void setInit(AbstractBean ou, boolean hier) {
		this.hier = hier;
		this.orgUnit = ou;
		
	}

	/**
	 * A non-null task switches find to the member-search branch, and null returns it to the
	 * advanced search.
	 */
	public void initTask(TaskBean task,boolean taskHier)
	{
		this.taskHier=taskHier;
		this.task=task;
	}
	
	@Override
	public AbstractBean getOUUser(AbstractBean utente) {
		return new AbstractBean();
		
	}


}
