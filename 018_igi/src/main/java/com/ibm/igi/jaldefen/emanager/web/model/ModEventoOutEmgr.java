/*
 * Connects console screens to the remote event-out service, which each method looks up by the name
 * "emanager.EventOutEJB" through InterfaceFactory. Every remote call also passes the session token
 * and working realm taken from Console.getApp().getAuth(). Each failure is logged and then
 * rethrown as ExceptionConsole. A BackendException is kept as it is, an EJBException is unwrapped
 * when its cause is a BackendException, and anything else becomes BackendException(0). The only
 * state is userBean, set by init. find uses it to choose between two remote search overloads, and
 * deleteByCriteria forwards it. insert and insertBL do nothing.
 */
package com.ibm.igi.jaldefen.emanager.web.model;

import com.jaldefen.emanager.common.interfaces.IEventOut;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.event.EventOutBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import javax.ejb.EJBException;

public  class ModEventoOutEmgr  extends MdCommon implements IModel{
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + 
    	    "\n" + "5725-T18" + 
    	    "\n" + "(C)Copyright IBM Corp. 2014-2016." + 
    	    "\n" + "US Government Users Restricted Rights - Use, duplication or" + 
    	    "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + 
    	    "\n" + "\n";	
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * Null until init is called with a UserBean; while null, find uses the remote overload that
	 * takes no user.
	 */
	private UserBean userBean;

	/**
	 * Sends the whole list to the remote rework call at once. There is no null or empty check
	 * here, so the list is forwarded exactly as the caller gave it.
	 */
	public void rielaboraEventi(BeanList<AbstractBean> bl) throws ExceptionConsole{				
		IEventOut remote=null;
		try{
			remote=(IEventOut) InterfaceFactory.getInterface("emanager.EventOutEJB");	
			remote.rielaboraEventi(bl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return;	
		}catch(BackendException ex){			
			logger.error("Error events rework "+bl, ex);						
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error events rework "+bl, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){						
			logger.error("Unexpected events rework "+bl, t);						
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Wraps the single bean in a one-element list so the list-based remote delete can be reused.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		BeanList<EventOutBean> b=new BeanList();
		// The cast runs before the try, so a bean that is not an EventOutBean throws
		// ClassCastException straight to the caller instead of ExceptionConsole.
		b.add((EventOutBean)bean);
		try{
			if(b==null||b.isEmpty()) return;
			IEventOut remote=(IEventOut) InterfaceFactory.getInterface("emanager.EventOutEJB");
			// The list holds exactly one element here, so the loop makes one remote call, passing
			// the one-element list.
			for(int i=0;i<b.size();i++){
				remote.deleteEventOutWithoutErcStatus(b, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		}catch(BackendException ex){			
			logger.error("Error delete event out "+bean, ex);						
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error delete event out "+bean, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){						
			logger.error("Unexpected delete event out "+bean, t);						
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * A null or empty list returns without looking up the remote service. Otherwise the whole list
	 * goes to the remote side in a single call.
	 */
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		try{
			if(bl==null||bl.isEmpty()) return;
			IEventOut remote=(IEventOut) InterfaceFactory.getInterface("emanager.EventOutEJB");
			remote.deleteEventOutWithoutErcStatus(bl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(BackendException ex){			
			logger.error("Error delete event out "+bl, ex);						
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error delete event out "+bl, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){						
			logger.error("Unexpected delete event out "+bl, t);						
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * The result is returned exactly as the remote find gives it. The paging argument is passed
	 * through unchanged.
	 */
	public BeanList find(AbstractBean bean,Paging paging) throws ExceptionConsole {
	 	try{
    		// A null bean is replaced by a new EventOutBean, so the remote search always receives
    		// a criteria object.
    		if(bean==null) 
    		    bean=new EventOutBean();
			IEventOut remote=(IEventOut) InterfaceFactory.getInterface("emanager.EventOutEJB");
			BeanList bl=null;
			// The overload depends on whether init has set a user. For example, after
			// init(someUser) the five-argument overload is called; after init(null) the
			// four-argument one is used again.
			if(userBean==null){
				bl=remote.find((EventOutBean)bean,paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			else{
				bl=remote.find((EventOutBean)bean,userBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}

			return bl;
		}catch(BackendException ex){			
			logger.error("Error find event out "+bean, ex);						
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error find event out "+bean, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){						
			logger.error("Unexpected find event out "+bean, t);						
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	 
	/**
	 * The cast means a non-UserBean argument throws ClassCastException. Passing null clears the
	 * user filter for later find calls.
	 */
	public void init(AbstractBean bean) {
		userBean=(UserBean)bean;
	}	
	/**
	 * Required by IModel; both insert methods are left empty and do nothing.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {		
	}
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
	
	/**
	 * A null bean returns silently. The EventOutBean cast sits inside the try, so a wrong type is
	 * caught by the Throwable clause and reported as BackendException(0).
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try{
			if(bean==null) return;
			IEventOut remote=(IEventOut) InterfaceFactory.getInterface("emanager.EventOutEJB");
			remote.update((EventOutBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(BackendException ex){			
			logger.error("Error update event out "+bean, ex);						
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error update event out "+bean, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){						
			logger.error("Unexpected update event out "+bean, t);						
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Calls modify once per element, in list order, each as a separate remote update. The first
	 * failure stops the loop, and updates already sent for earlier elements are not undone here.
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		if(bean==null||bean.isEmpty()) return;
		for(int i=0;i<bean.size();i++){
			modify((EventOutBean)(bean.get(i)));
		}
	}	
	
	/**
	 * Forwards userBean, which is null unless init has set it. Its error mapping differs from the
	 * other methods: a direct BackendException is replaced by code 704, while one wrapped in an
	 * EJBException keeps its own code.
	 */
	public void deleteByCriteria(AbstractBean bean) throws ExceptionConsole {
		try {
			if (bean == null)
				return;
			IEventOut remote = (IEventOut) InterfaceFactory
					.getInterface("emanager.EventOutEJB");
			remote.deleteEventOutByCriteriaWithoutErcStatus(EventOutBean.class.cast(bean),userBean,
					Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Exception during delete Event target " + bean, e);
			throw new ExceptionConsole(new BackendException(704));
		}
		catch (EJBException t) {
			logger.error("Exception during delete Event target " + bean, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable e) {
			logger.error("BackendException during delete Event target "
					+ bean, e);
			// Unlike the other catch-alls, which pass code 0, this one uses the no-argument
			// BackendException constructor.
			throw new ExceptionConsole(new BackendException());
		}
	}
	
}
