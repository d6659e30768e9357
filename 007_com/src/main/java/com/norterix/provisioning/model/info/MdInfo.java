/*
 * Client-side model that fetches provisioning information from the remote info service. It returns
 * context maps of linked activities for a set of permissions and a role, the workflow permissions
 * of a process activity, the permissions matching a filter bean, and the activity info for one
 * permission. Each query method looks up the remote interface again, sends the token and client
 * info from the console's current auth, and returns the remote result directly. Every failure is
 * turned into an ExceptionConsole, and a BackendException carried inside an EJBException is
 * unwrapped first. The generic create, modify, delete and find operations of the model contract
 * are left empty.
 */
package com.norterix.provisioning.model.info;

import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.LinkedActivityBean;
import com.norterix.ap.common.bean.SwimProcessactivityBean;
import com.norterix.ap.common.interfaces.IInfo;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.ejb.EJBException;

/**
 * Holds no state besides the logger, so the query methods can be called in any order and do not
 * depend on each other.
 */
public class MdInfo extends MainModel implements IModel 
{


	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
			                             + "5725-T18\n"
			                             + "(C)Copyright IBM Corp. 2014-2016.\n"
	                                     + "US Government Users Restricted Rights - Use, duplication or\n"
	                                     + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private static final long serialVersionUID = 1084217559175957250L;
	
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * Find context starting from permission
	 * 
	 * @param [in]permissions - permission list to find context for
	 * @param [in]roleName    - the role name to search for
	 * 
	 * @return linked activities for the given permissions and role
	 * 
	 */
	public LinkedHashMap<String,LinkedActivityBean> findContextMap(List<String> permissions,String roleName)throws ExceptionConsole{

		IInfo remote = null;
		try {
			// The remote is looked up on every call and never cached. A RemoteException during
			// lookup is reported with the localized common message ERROR_0, and the original cause
			// is only logged.
			remote = (IInfo) InterfaceFactory.getInterface("accessprovisioning.InfoEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// This empty map is either replaced by the remote result or abandoned when an exception is
		// thrown, so a null returned by the remote reaches the caller as null.
		LinkedHashMap<String,LinkedActivityBean> result = new LinkedHashMap<String,LinkedActivityBean>();

		try {
			// Locale, token and client info are read from the console's current application and
			// auth on each call, so they reflect the session at the moment of the call.
			result = remote.findContextMap(permissions,roleName,Console.getApp().getLocale(),Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml()); 

		} catch (BackendException ex) {
			logger.error("Error searching for context Map ", ex);
			throw new ExceptionConsole(ex);

		}catch (EJBException t){
			logger.error("Error searching for context Map ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch(Throwable t){
			logger.error("Unexpected searching for context Map ", t);
			throw new ExceptionConsole(new BackendException(0));
		}

		return result;

	}
	
	
	/**
	 * Get permission list by type for a process activity
	 * 
	 * @param [in]type              - Type of the permission to find: if null all permissions will be found
	 * @param [in]processActivityId - Process activity ID
	 * 
	 * @return Permission list for given type and process activity
	 * 
	 */
	public LinkedList<String> findWorkflowPermissions(Mode type, Long processActivityId) throws SecurityFWException, Exception
	{

		IInfo remote = null;
		try {
			remote = (IInfo) InterfaceFactory.getInterface("accessprovisioning.InfoEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IInfo Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		LinkedList<String> result = new LinkedList<String>();

		try {
			// The remote returns permission lists keyed by type value. Unlike findContextMap, no
			// locale is sent with this call.
			LinkedHashMap<String,LinkedList<String>> list =
					remote.findWorkflowPermissions(processActivityId,Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml()); 

            // A null type merges every list in the map's iteration order. For example, {"A": [p1,
            // p2], "B": [p3]} yields [p1, p2, p3], and duplicates across lists are kept.
            if(type == null)
            {
            	Collection<LinkedList<String>> values = list.values();
                for (LinkedList<String> linkedList : values) 
                {
                	result.addAll(linkedList);                     
                }
            }
            else
            {
            	// Otherwise only the list stored under the type's value is copied. With the map
            	// above and a type whose value is "B", the result is [p3].
            	result.addAll(list.get(type.getValue()));
            }
            
		} catch (BackendException ex) {
			logger.error("Error searching for request permissions ", ex);
			throw new ExceptionConsole(ex);

		}catch (EJBException t){
			logger.error("Error searching for request permissions ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch(Throwable t){
			logger.error("Error searching for request permissions ", t);
			throw new ExceptionConsole(new BackendException(0));
		}

		return result;
	}
	
	/**
	 * Find permissions by user code
	 * 
	 * @param [in]filterBean - filter bean
	 * 
	 * @return BeanList with permissions
	 */
	public BeanList<SwimProcessactivityBean> findPermissionsByUserCode(SwimProcessactivityBean filterBean)throws ExceptionConsole{

		IInfo remote = null;
		try {
			remote = (IInfo) InterfaceFactory.getInterface("accessprovisioning.InfoEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		BeanList<SwimProcessactivityBean> result = new BeanList<SwimProcessactivityBean>();

		try {
			// The filter bean is passed to the remote unchanged, together with the session token
			// and client info.
			result = remote.findPermissionsByUserCode(filterBean,Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml()); 

		} catch (BackendException ex) {
			logger.error("Error searching for context Map ", ex);
			throw new ExceptionConsole(ex);

		}catch (EJBException t){
			logger.error("Error searching for context Map ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch(Throwable t){
			logger.error("Unexpected searching for context Map ", t);
			throw new ExceptionConsole(new BackendException(0));
		}

		return result;

	}
	
	
	/**
	 * Get activity info for a permission
	 * 
	 * @param [in]permission - permission name
	 * 
	 * @return ActivityInfoBean for given permission
	 */
	public ActivityInfoBean getActivityInfo(String permission) throws ExceptionConsole{

		IInfo remote = null;
		try {
			remote = (IInfo) InterfaceFactory.getInterface("accessprovisioning.InfoEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		ActivityInfoBean result = new ActivityInfoBean();

		// A null permission skips the remote call entirely and returns the empty bean created
		// above, so the caller still gets a non-null result in that case.
		if(permission != null)
		{
			try {
				result = remote.getActivityInfo(permission,Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml()); 

			} catch (BackendException ex) {
				logger.error("Error searching for Activity info ", ex);
				throw new ExceptionConsole(ex);

			}catch (EJBException t){
				logger.error("Error searching for Activity info ", t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			}
			catch(Throwable t){
				logger.error("Unexpected searching for Activity info ", t);
				throw new ExceptionConsole(new BackendException(0));
			}
		}

		return result;

	}

	/**
	 * The generic model operations below do nothing, and find returns null, so data comes only
	 * from the query methods above.
	 */
	@Override
	public void init(AbstractBean bean) {
		// DO NOTHING

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// DO NOTHING

	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		// DO NOTHING

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// DO NOTHING

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// DO NOTHING

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		// DO NOTHING

	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// DO NOTHING

	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// DO NOTHING
		return null;
	}

}
