/*
 * Console-side model that forwards access-request and activity queries to two remote EJB services,
 * looked up by name through InterfaceFactory on every call. Each query method follows the same
 * path: look up the remote interface, call it with the authentication token and client-info XML
 * taken from Console.getApp().getAuth(), and turn every failure into an ExceptionConsole. The
 * IModel write operations do nothing and find returns an empty list, so only the four named query
 * methods reach the back end.
 */
package com.ibm.igi.norterix.desk.console.model;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.LinkedActivityBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.interfaces.IInfo;
import com.norterix.ap.common.interfaces.IRequest;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJBException;

public class MdAccessRequestInfo extends MainModel implements IModel  {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
	+ "\n5725-T18\n(C)Copyright IBM Corp. 2014-2016."
	+ "\nUS Government Users Restricted Rights - Use, duplication or"
	+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1084217559175957250L;

	/**
	 * The IModel lifecycle and write hooks below have empty bodies, so inserting, deleting or
	 * modifying through this model has no effect.
	 */
	@Override
	public void init(AbstractBean list) {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList beans) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList beans) throws ExceptionConsole {
	}
	
	/**
	 * Returns the remote's context map for the given permissions and activity category; unlike the
	 * other queries it also sends the console locale.
	 */
	public LinkedHashMap<String, LinkedActivityBean> findContextMap(List<String> permissions, String activitycategory) throws ExceptionConsole {
		IInfo remote = null;
		try{
			// A lookup failure is wrapped in a default-constructed BackendException, which differs
			// from the code-0 BackendException used below for unexpected errors.
			remote=(IInfo)InterfaceFactory.getInterface("accessprovisioning.InfoEJB");
		}catch(RemoteException e){
			this.logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException());
		}
		// This empty map is replaced by the remote result; on any failure the method throws
		// instead, so the empty default is never returned.
		LinkedHashMap<String, LinkedActivityBean> result = new LinkedHashMap<String, LinkedActivityBean>();
		try{
			result = remote.findContextMap(permissions, activitycategory, Console.getApp().getLocale(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(BackendException ex){
			this.logger.error("Error searching for context Map ",ex);
			throw new ExceptionConsole(ex);
		}catch(EJBException t){
			this.logger.error("Error searching for context Map ",t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			this.logger.error("Unexpected searching for context Map ",t);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}

	/**
	 * Fetches activity info for one permission. The remote lookup happens first, so a lookup
	 * failure is reported even when permission is null; a null permission then returns a new empty
	 * ActivityInfoBean without calling the service.
	 */
	public ActivityInfoBean getActivityInfo(String permission) throws ExceptionConsole {
		IInfo remote = null;
		try{
			remote=(IInfo)InterfaceFactory.getInterface("accessprovisioning.InfoEJB");
		}catch(RemoteException e){
			this.logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException());
		}
		ActivityInfoBean result = new ActivityInfoBean();
		if(permission!=null){
			try{
				result = remote.getActivityInfo(permission, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}catch(BackendException ex){
				this.logger.error("Error searching for Activity info ",ex);
				throw new ExceptionConsole(ex);
			}catch(EJBException t){
				this.logger.error("Error searching for Activity info ",t);
				if(t.getCause() instanceof BackendException){
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}
				throw new ExceptionConsole(new BackendException(0));
			} catch (Throwable t) {
				this.logger.error("Unexpected searching for Activity info ",t);
				throw new ExceptionConsole(new BackendException(0));
			}
		}else{
			return result;
		} 
		return result;
	}

	
	/**
	 * Pages through the daily work list for an admin role. A null filter or paging becomes a fresh
	 * default instance before the call, so the remote never receives null for them; adminRoleName
	 * is passed through unchecked.
	 */
	public BeanList<SwimRequestBean> findDailyRequests(SwimRequestBean filter, String adminRoleName, Paging p) throws ExceptionConsole {
		if(filter==null)filter=new SwimRequestBean();
		if(p==null)p=new Paging();
		IRequest remote = null;
		try{
			remote=(IRequest)InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		}catch(RemoteException e){
			this.logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException());
		}
		BeanList<SwimRequestBean> result = new BeanList<SwimRequestBean>();
		try{
			// Errors are handled as in findContextMap: a BackendException passes through, an
			// EJBException is unwrapped when its cause is a BackendException, and everything else
			// becomes BackendException(0).
			result = remote.findDailyWork(filter, adminRoleName, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(BackendException ex){
			this.logger.error("Error finding daily request " +filter,ex);
			throw new ExceptionConsole(ex);
		}catch(EJBException t){
			this.logger.error("Error  finding daily request " +filter,t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			this.logger.error("Unexpected Error finding daily request " +filter,t);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}
	
	/**
	 * Same flow as findDailyRequests, but it calls findRequestToOperate with a permissions string
	 * in place of a role name.
	 */
	public BeanList<SwimRequestBean> findRequests(SwimRequestBean filter, String permissions, Paging p) throws ExceptionConsole {
		if(filter==null)filter=new SwimRequestBean();
		if(p==null)p=new Paging();
		IRequest remote = null;
		try{
			remote=(IRequest)InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		}catch(RemoteException e){
			this.logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException());
		}
		BeanList<SwimRequestBean> result = new BeanList<SwimRequestBean>();
		try{
			result = remote.findRequestToOperate(filter, permissions, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(BackendException ex){
			this.logger.error("Error finding request to operate " +filter,ex);
			throw new ExceptionConsole(ex);
		}catch(EJBException t){
			this.logger.error("Error  finding request to operate " +filter,t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			this.logger.error("Unexpected Error finding request to operate " +filter,t);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}
	
	/**
	 * Generic IModel find is not backed by any service and returns a new empty BeanList whatever
	 * bean and paging are passed.
	 */
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return new BeanList();
	}

	
}
