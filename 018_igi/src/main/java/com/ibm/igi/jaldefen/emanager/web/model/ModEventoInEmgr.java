/*
 * Console model for incoming events that sends each operation to the remote emanager.EventInEJB
 * interface, passing the session token and working realm from Console.getApp().getAuth(). Two
 * fields shape queries: the user set through init and the event type set through initEventType.
 * find and deleteByCriteria read both, so they should be set before those calls. Remote failures
 * become ExceptionConsole: a BackendException thrown directly, or carried as the cause of an
 * EJBException, keeps its own code, and anything else is logged and reported with code 0, except
 * in deleteByCriteria, which reports backend errors as 704. Inserts do nothing, and modifyBL
 * updates beans one at a time through modify.
 */
package com.ibm.igi.jaldefen.emanager.web.model;

import com.jaldefen.emanager.common.interfaces.IEvent;
import com.jaldefen.emanager.common.interfaces.IEventIn;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import javax.ejb.EJBException;

/**
 * The ModEventoInEmgr is the Model used to manage the EventIn .
 * 
 * 
 */
public class ModEventoInEmgr extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * Null until initEventType is called; find and deleteByCriteria pass it to the EJB as is.
	 */
	private Integer eventType;
	/**
	 * Set by init; when null, find calls the remote overload without a user.
	 */
	private UserBean userBean;

	/**
	 * rielabora eventi
	 * 
	 * @param bl
	 * @throws ExceptionConsole
	 */
	public void rielaboraEventi(BeanList<AbstractBean> bl) throws ExceptionConsole {

		try {
			IEvent remote = null;
			// Only the IEvent method rielaboraEventi is needed, so the lookup result is cast to
			// IEventIn and held as IEvent.
			remote = (IEventIn) InterfaceFactory.getInterface("emanager.EventInEJB");
			// The whole list goes to the backend in a single remote call.
			remote.rielaboraEventi(bl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error events rework " + bl, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error events rework " + bl, t);
			// A BackendException carried as the cause is unwrapped so the console shows its own
			// code; any other cause is reported as code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable t) {
			// This catch-all comes after the narrower handlers, so it only sees other failures,
			// including runtime errors, and reports them with code 0.
			logger.error("Unexpected events rework " + bl, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Delete an specific Event of EventIn.
	 * 
	 * @param bean
	 *            the EventIn to delete in easy mode
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// The remote delete takes a list, so the single bean is wrapped in a one-element list.
		BeanList<EventInBean> b = new BeanList<EventInBean>();
		// This cast runs before the try, so a bean that is not an EventInBean escapes as a
		// ClassCastException instead of an ExceptionConsole.
		b.add((EventInBean)bean);
		try {
			if (b == null || b.isEmpty()) {
				return;
			}
			IEventIn remote = (IEventIn) InterfaceFactory.getInterface("emanager.EventInEJB");
			// The list holds exactly one bean, so this loop makes a single remote delete call.
			for (int i = 0; i < b.size(); i++) {
				remote.delete(b, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

			}
		} catch (BackendException ex) {
			logger.error("Error delete event in " + bean, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error delete event in " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable t) {
			logger.error("Unexpected delete event in " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Delete a BeanList of EventIn.
	 * 
	 * @param bl
	 *            the list of event to delete in easy mode
	 */
	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		try {
			// A null or empty list returns without contacting the EJB.
			if (bl == null || bl.isEmpty()) {
				return;
			}
			IEventIn remote = (IEventIn) InterfaceFactory.getInterface("emanager.EventInEJB");
			// The whole list is deleted in one remote call, unlike modifyBL, which calls the
			// backend once per bean.
			remote.delete(bl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException ex) {
			logger.error("Error delete event in " + bl, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error delete event in " + bl, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable t) {
			logger.error("Unexpected delete event in " + bl, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Returns the EventIn matching the given bean, using the given paging
	 * 
	 * @return the list of the EventIn easy
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			if (bean == null) {
				// Ensures the remote find always gets a non-null criteria bean.
				bean = new EventInBean();
			}
			BeanList bl = null;
			IEventIn remote = (IEventIn) InterfaceFactory.getInterface("emanager.EventInEJB");
			//the search is restricted to the user's events when a user is set
			if (userBean == null) {
				// Example: before init, with initEventType(3), this overload runs with type 3
				// only; after init(user) the else branch passes the user as well.
				bl = remote.find((EventInBean) bean,  eventType, p, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());
			}
			else{
				bl = remote.find((EventInBean) bean,userBean,  eventType, p, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());
			}
			return bl;
		} catch (BackendException ex) {
			logger.error("Error searching for event in " + bean, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error searching for event in " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for event in " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Initializes the model with the user whose events are handled
	 * 
	 * @param bean
	 */
	@Override
	public void init(AbstractBean bean) {
		// A bean that is not a UserBean throws ClassCastException here. Passing null clears the
		// user, so find goes back to the overload without a user.
		userBean = (UserBean) bean;
	}

	/**
	 * Inserting is not supported: does nothing.
	 * 
	 * @param bean
	 *            the EventIn to insert
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}
	/**
	 * Inserting is not supported: does nothing.
	 * 
	 * @param bean
	 *            the list of event to insert
	 */
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}
	//Sets the event type used by find and deleteByCriteria
	public void initEventType(Integer eventType){
		this.eventType=eventType;
	}
	
	/**
	 * Update an specific Event of EventIn.
	 * 
	 * @param bean
	 *            the EventIn to update in easy mode
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			if (bean == null) {
				return;
			}
			IEventIn remote = (IEventIn) InterfaceFactory.getInterface("emanager.EventInEJB");
			// The cast sits inside the try, so a bean that is not an EventInBean ends in the
			// Throwable handler with code 0.
			remote.update((EventInBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException ex) {
			logger.error("Error update event in " + bean, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error update event in " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable t) {
			logger.error("Unexpected update event in " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Update an a BeanList of an EventIn.
	 * 
	 * @param bean
	 *            the list of event to update in easy mode
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// Each bean goes through modify as a separate remote call. An exception on one bean stops
		// the loop, so later beans are not sent.
		if (bean == null || bean.isEmpty()) {
			return;
		}
		for (int i = 0; i < bean.size(); i++) {
			modify((EventInBean) bean.get(i));

		}

	}

	public void deleteByCriteria (AbstractBean bean) throws ExceptionConsole {

		try {
			if (bean == null) {
				return;
			}
			IEventIn remote = (IEventIn) InterfaceFactory.getInterface("emanager.EventInEJB");
			// Unlike find, this always passes userBean, even when it is null, together with the
			// current event type.
			remote.deletebyCriteria(EventInBean.class.cast(bean), userBean, eventType, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException e) {
			logger.error("Exception during delete Event in " + bean,
					e);
			// The backend's own code is dropped here and code 704 is reported instead.
			throw new ExceptionConsole(
					new BackendException(704));
			
		} catch (EJBException t) {
			logger.error("Exception during delete Event in " + bean, t);
			// A BackendException cause also becomes 704; any other cause becomes 0.
			if(t.getCause() instanceof BackendException){
				throw new ExceptionConsole(new BackendException(704));
			
				
			}else
				throw new ExceptionConsole(new BackendException(
						0));

		} catch (Throwable  e) {
			logger.error("BackendException during delete Event in "
					+ bean, e);
			// Unlike the other handlers in this class, this wraps a BackendException built with no
			// code argument.
			throw new ExceptionConsole(new BackendException());

		}

	}

}
