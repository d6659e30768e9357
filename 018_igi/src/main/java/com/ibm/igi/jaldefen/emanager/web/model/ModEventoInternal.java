/*
 * Console model for internal events that sends operations to the remote emanager.EventInternalEJB
 * interface, with no user filter. find, modify, deleteBL and deleteByCriteria each look up the
 * interface, pass the session token and working realm, and turn failures into ExceptionConsole. A
 * BackendException, thrown directly or as the cause of an EJBException, keeps its code; other
 * failures get code 0, and deleteByCriteria reports backend errors as 704. The event type set
 * through initEventType is read only by find. modifyBL loops over modify, while delete, insert,
 * insertBL and init do nothing.
 */
package com.ibm.igi.jaldefen.emanager.web.model;

import com.jaldefen.emanager.common.interfaces.IEventInternal;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventInternalBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import javax.ejb.EJBException;

/**
 * The ModEventoInternal is the Model used to manage the EventInternal.
 * 
 * 
 */
public class ModEventoInternal implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * Null until initEventType is called; only find passes it to the EJB, and deleteByCriteria
	 * does not.
	 */
	private Integer eventType;

	/**
	 * find event internal
	 */
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			if (bean == null) {
				// Ensures the remote find always gets a non-null criteria bean.
				bean = new EventInternalBean();
			}
			IEventInternal remote = (IEventInternal) InterfaceFactory.getInterface("emanager.EventInternalEJB");
			// A bean that is not an EventInternalBean fails this cast inside the try and ends in
			// the Throwable handler with code 0.
			BeanList bl = remote.find((EventInternalBean) bean, eventType, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return bl;
		} catch (BackendException ex) {
			logger.error("Error searching for event internal " + bean, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error searching for event internal " + bean, t);
			// A BackendException carried as the cause is unwrapped so its code reaches the
			// console; any other cause is reported as code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable t) {
			logger.error("Unexpected searching for event internal " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Update an specific Event of Event.
	 * 
	 * @param bean
	 *            the Event to update in easy mode
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			if (bean == null) {
				// A null bean returns without contacting the EJB.
				return;
			}
			IEventInternal remote = (IEventInternal) InterfaceFactory.getInterface("emanager.EventInternalEJB");
			remote.update((EventInternalBean) bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException ex) {
			logger.error("Error update event internal " + bean, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error update event internal " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable t) {
			logger.error("Unexpected update event internal " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Deleting a single Event Internal is not supported: does nothing.
	 * 
	 * @param bean
	 *            the Event Internal to delete
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	/**
	 * Inserting is not supported: does nothing.
	 * 
	 * @param bean
	 *            the Event Internal to insert
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	/**
	 * Nothing to initialize.
	 * 
	 */
	@Override
	public void init(AbstractBean bean) {

	}

	/**
	 * Update a BeanList of Event Internal.
	 * 
	 * @param beanList
	 *            the list of Event Internal to update in easy mode
	 */
	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		// A null or empty list makes no remote calls. Otherwise each element is sent as its own
		// remote update, and an exception stops the loop, so later elements are not sent.
		if (beanList != null && !beanList.isEmpty()) {
			for (int i = 0; i < beanList.size(); i++) {
				// This cast runs outside modify's try, so an element of another type escapes as a
				// ClassCastException rather than an ExceptionConsole.
				this.modify((EventInternalBean) beanList.get(i));

			}
		} else {
			return;
		}

	}

	/**
	 * Delete a BeanList of Event Internal.
	 * 
	 * @param beanList
	 *            the list of Event Internal to delete in easy mode
	 */
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		try {
			// A null or empty list returns without contacting the EJB.
			if (beanList == null || beanList.isEmpty()) {
				return;
			}
			IEventInternal remote = (IEventInternal) InterfaceFactory.getInterface("emanager.EventInternalEJB");
			// The whole list is deleted in one remote call.
			remote.delete(beanList, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException ex) {
			logger.error("Error delete event internal " + beanList, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error delete event internal " + beanList, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable t) {
			logger.error("Unexpected delete event internal " + beanList, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Inserting is not supported: does nothing.
	 * 
	 * @param beanList
	 *            the list of Event Internal to insert
	 */
	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	public void initEventType(Integer eventType) {
		this.eventType = eventType;
	}

	public void deleteByCriteria(AbstractBean bean) throws ExceptionConsole {
		try {
			if (bean == null) {
				return;
			}
			IEventInternal remote = (IEventInternal) InterfaceFactory.getInterface("emanager.EventInternalEJB");
			// Only the criteria bean, token and realm are sent; the stored event type is not
			// passed.
			remote.deletebyCriteria(EventInternalBean.class.cast(bean),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException e) {
			logger.error("Exception during delete Event internal " + bean, e);
			// The backend's own code is dropped here and code 704 is reported instead.
			throw new ExceptionConsole(new BackendException(704));

		} catch (EJBException t) {
			logger.error("Exception during delete Event internal " + bean, t);
			// A BackendException cause is also reported as 704; any other cause as 0.
			if (t.getCause() instanceof BackendException) {
				BackendException e = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new BackendException(704));

			} else
				throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable e) {
			logger.error("BackendException during delete Event internal " + bean, e);
			// Wraps a BackendException built with no code argument, unlike the handlers above.
			throw new ExceptionConsole(new BackendException());

		}

	}

}
