/*
 * Searches event targets through the remote event-target service. find converts a non-null search
 * bean with convertEventTARGETLocal_EventTARGET, then queries with the stored eventType, which
 * stays null until initEventType is called, so that call must come first for a typed search. The
 * conversion compares the bean's state and operation with message texts read by key and, on a
 * match, writes the corresponding code back. Lookup, backend and unexpected errors are logged and
 * rethrown as ExceptionConsole.
 */
package com.norterix.am.model.matching;

import com.norterix.am.console.common.util.EventTargetStatus;
import com.norterix.am.model.MainModel;
import com.jaldefen.emanager.common.interfaces.IEventTarget;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

public class MdEventTarget extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 8133390215786687268L;

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		IEventTarget remote = null;
		try {
			remote = (IEventTarget) InterfaceFactory.getInterface("emanager.EventTargetEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEventTarget Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// gestisco la traduzione da local a interno..
		if (bean == null) {
			// With no bean, an empty EventTargetBean is sent as the search filter.
			bean = new EventTargetBean();
		} else {

			// A non-null bean must be an EventTargetBean; another type makes this cast throw
			// ClassCastException, which the try below does not catch.
			bean = (convertEventTARGETLocal_EventTARGET((EventTargetBean) bean));
		}

		// eseguo la chiamata

		BeanList<EventTargetBean> result = new BeanList();
		try {
			// Both branches above leave an EventTargetBean, so this cast succeeds.
			EventTargetBean eventTargetBean = EventTargetBean.class.cast(bean);

			// search For Event
			result = remote.find(eventTargetBean, eventType, new Paging(Integer.MAX_VALUE),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Fouded : " + result.size() + " records");

			return result;
		} catch (BackendException ex) {
			logger.error("Error during find event target " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (Throwable ex) {
			logger.error("Unexpected error during find event target " + bean, ex);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Index-aligned with TARGET_OPERATION_POS: entry i is the message key for operation code
	 * TARGET_OPERATION_POS[i]; both hold ten entries and skip codes 4 and 5.
	 */
	private static String[] TARGET_OPERATION = { "emanager.operazione.eventotarget.1",
			"emanager.operazione.eventotarget.2", "emanager.operazione.eventotarget.3",
			"emanager.operazione.eventotarget.6", "emanager.operazione.eventotarget.7",
			"emanager.operazione.eventotarget.8", "emanager.operazione.eventotarget.9",
			"emanager.operazione.eventotarget.10", "emanager.operazione.eventotarget.11",
			"emanager.operazione.eventotarget.12" };
	private static String[] TARGET_OPERATION_POS = { "1", "2", "3", "6", "7", "8", "9", "10", "11", "12" };

	/**
	 * Changes and returns the same bean instance. A null state or operation is left alone; each
	 * loop stops at the first equal text and leaves the field unchanged when none is equal.
	 */
	private static AbstractBean convertEventTARGETLocal_EventTARGET(EventTargetBean eventTARGETLocal) {

		Long localState = eventTARGETLocal.getState();

		if (localState != null) {
			// Status codes are read from EventTargetStatus, with each code appended to the
			// "emanager.stato." key prefix.
			for (int i = 0; i < EventTargetStatus.values().length; i++) {

				if (Messages.getString("emanager.stato." + EventTargetStatus.values()[i].getCode())
						.equals(localState)) {
					eventTARGETLocal.setState(EventTargetStatus.values()[i].getCode());
					break;
				}

			}
		}

		Long localOperation = eventTARGETLocal.getOperation();

		if (localOperation != null) {
			for (int i = 0; i < TARGET_OPERATION.length; i++) {

				if (Messages.getString(TARGET_OPERATION[i]).equals(localOperation)) {
					eventTARGETLocal.setOperation(Long.valueOf(TARGET_OPERATION_POS[i]));
					break;
				}

			}

		}

		return eventTARGETLocal;
	}

	/**
	 * Event type passed to every remote find.
	 */
	private Integer eventType;

	public void initEventType(Integer eventType) {
		this.eventType = eventType;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList beanList) {

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean bean) {

	}

	public void delete(AbstractBean bean) {

	}

}
