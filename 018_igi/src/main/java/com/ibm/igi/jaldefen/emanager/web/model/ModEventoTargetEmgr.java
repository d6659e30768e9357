/*
 * Connects console screens to the remote event-target service, which each method looks up by the
 * name "emanager.EventTargetEJB" through InterfaceFactory. Every call passes the session token and
 * working realm from Console.getApp().getAuth(). The eventType field, set by initEventType, is
 * forwarded to find and deleteByCriteria to choose which kind of target is searched or deleted.
 * Subclasses can replace it with a constant. Failures are logged and turned into ExceptionConsole.
 * Most methods keep a BackendException's own code, or unwrap it from an EJBException, and use code
 * 0 otherwise. deleteByCriteria always reports a BackendException as code 704.
 */
package com.ibm.igi.jaldefen.emanager.web.model;

import com.jaldefen.emanager.common.interfaces.IEventTarget;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import javax.ejb.EJBException;

public class ModEventoTargetEmgr extends MdCommon implements IModel {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + 
    	    "\n" + "5725-T18" + 
    	    "\n" + "(C)Copyright IBM Corp. 2014-2016." + 
    	    "\n" + "US Government Users Restricted Rights - Use, duplication or" + 
    	    "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + 
    	    "\n" + "\n";	
	/**
	 * Null until initEventType is called. It is forwarded as is, so a null value reaches the
	 * remote find and deletebyCriteria calls unchanged.
	 */
	protected Integer eventType;
	protected ILogger logger = LogConsole.getLogger();
	
	
	/**
	 * Builds a one-element list so the list-based remote delete can be reused. The EventTargetBean
	 * cast runs before the try, so a wrong type throws ClassCastException directly rather than
	 * ExceptionConsole.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		BeanList<EventTargetBean> b=new BeanList();
		b.add((EventTargetBean)bean);
		try{
			if(b==null||b.isEmpty()) return;
			IEventTarget remote=(IEventTarget) InterfaceFactory.getInterface("emanager.EventTargetEJB");
			// With exactly one element in the list, the loop makes a single remote delete call,
			// passing the list.
			for(int i=0;i<b.size();i++){
				remote.delete(b, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		}catch(BackendException ex){			
			logger.error("Error delete event target "+bean, ex);						
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error delete event target "+bean, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){						
			logger.error("Unexpected delete event target "+bean, t);						
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * A null bean returns without a remote call. Both a direct BackendException and one wrapped in
	 * an EJBException are reported as code 704, not their own code. Other EJB causes give code 0,
	 * and any other Throwable gives the no-argument BackendException.
	 */
	public void deleteByCriteria(AbstractBean bean) throws ExceptionConsole {
		try {
			if (bean == null)
				return;
			IEventTarget remote = (IEventTarget) InterfaceFactory
					.getInterface("emanager.EventTargetEJB");
			remote.deletebyCriteria(EventTargetBean.class.cast(bean),eventType,
					Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Exception during delete Event out " + bean, e);
			throw new ExceptionConsole(new BackendException(704));
		}
		catch (EJBException t) {
			logger.error("Exception during delete Event out " + bean, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new BackendException(704));
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable e) {
			logger.error("BackendException during delete Event out "
					+ bean, e);
			throw new ExceptionConsole(new BackendException());
		}
	}

	
	/**
	 * A null or empty list returns without looking up the service. Otherwise the whole list is
	 * deleted in one remote call.
	 */
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		try{
			if(bl==null||bl.isEmpty()) return;
			IEventTarget remote=(IEventTarget) InterfaceFactory.getInterface("emanager.EventTargetEJB");
			remote.delete(bl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(BackendException ex){			
			logger.error("Error delete event target "+bl, ex);						
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error delete event target "+bl, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){						
			logger.error("Unexpected delete event target "+bl, t);						
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * A null bean becomes a new EventTargetBean, so the remote side always gets a criteria object
	 * along with the current eventType and paging. The resulting list is returned unchanged.
	 */
	public BeanList find(AbstractBean bean,Paging paging) throws ExceptionConsole {
	 	try{
    		if(bean==null) 
    		    bean=new EventTargetBean();
			IEventTarget remote=(IEventTarget) InterfaceFactory.getInterface("emanager.EventTargetEJB");
				BeanList<EventTargetBean> bl=remote.find((EventTargetBean)bean, eventType,paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
			return bl;
		}catch(BackendException ex){			
			logger.error("Error find event target "+bean, ex);						
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error find event target "+bean, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){						
			logger.error("Unexpected find event target "+bean, t);						
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	 
	/**
	 * Does nothing. Unlike the event-out model, this model takes its filter through initEventType,
	 * not init.
	 */
	public void init(AbstractBean bean) {
	}	
	/**
	 * Must be called before find or deleteByCriteria for those calls to use a specific type. Later
	 * calls overwrite the value.
	 */
	public void initEventType(Integer eventType) {
		this.eventType=eventType;
	}
	/**
	 * Required by IModel; both insert methods are left empty and do nothing.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {		
	}
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
	
	/**
	 * A null bean returns silently. The cast is inside the try, so a non-EventTargetBean ends up
	 * in the Throwable clause as BackendException(0).
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try{
			if(bean==null) return;
			IEventTarget remote=(IEventTarget) InterfaceFactory.getInterface("emanager.EventTargetEJB");
			remote.update((EventTargetBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(BackendException ex){			
			logger.error("Error update event target "+bean, ex);						
			throw new ExceptionConsole(ex);
		}catch (EJBException t) {
			logger.error("Error update event target "+bean, t);						
			if(t.getCause() instanceof BackendException){
				BackendException ex =BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);	
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){						
			logger.error("Unexpected update event target "+bean, t);						
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Runs one remote update per element, in order, through modify. The first failure stops the
	 * loop, and elements already updated stay updated.
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		if(bean==null||bean.isEmpty()) return;
		for(int i=0;i<bean.size();i++){
			modify((EventTargetBean)(bean.get(i)));
		}
	}	

}
