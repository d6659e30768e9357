/*
 * Specialises the event-target model so that searches and criteria deletes always use the fixed
 * event type 3 instead of the inherited eventType field. delete, deleteBL, modify, modifyBL and
 * initEventType are inherited unchanged and still use the parent's remote calls. The error mapping
 * in find matches the parent. deleteByCriteria reports every BackendException, direct or wrapped,
 * as code 704.
 */
package com.ibm.igi.jaldefen.emanager.web.model;

import com.jaldefen.emanager.common.interfaces.IEventTarget;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventTargetBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ResourceBundle;

import javax.ejb.EJBException;

public class ModEventoRoleStructure  extends ModEventoTargetEmgr {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n"
			+ "5725-T18"
			+ "\n"
			+ "(C)Copyright IBM Corp. 2014-2016."
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";

	/**
	 * Only calls the parent's no-argument constructor, so eventType stays null until initEventType
	 * is called. Neither override in this class reads that field.
	 */
	public ModEventoRoleStructure(ResourceBundle rB) {
		super();
	}

	/**
	 * Same flow as the parent's find: a null bean becomes a new EventTargetBean, and the remote
	 * result is returned unchanged. The difference is that the constant 3 is passed where the
	 * parent passes eventType.
	 */
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try {
			if (bean == null)
				bean = new EventTargetBean();
			IEventTarget remote = (IEventTarget) InterfaceFactory
					.getInterface("emanager.EventTargetEJB");
			BeanList<EventTargetBean> bl = remote.find(
					(EventTargetBean) bean, 3,
					paging, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getWorkingRealm());

			return bl;
		} catch (BackendException ex) {
			logger.error("Error find event target " + bean, ex);
			throw new ExceptionConsole(ex);
		}

		catch (EJBException t) {
			logger.error("Error find event target " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected find event target " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * A null bean returns without a remote call. Both a direct BackendException and one wrapped in
	 * an EJBException become code 704. Other EJB causes become code 0, and any other Throwable
	 * becomes the no-argument BackendException.
	 */
	public void deleteByCriteria(AbstractBean bean) throws ExceptionConsole {
		try {
			if (bean == null)
				return;
			IEventTarget remote = (IEventTarget) InterfaceFactory
					.getInterface("emanager.EventTargetEJB");
			remote.deletebyCriteria(EventTargetBean.class
					.cast(bean), 3, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Exception during delete Event out " + bean, e);
			throw new ExceptionConsole(new BackendException(704));
		} catch (EJBException t) {
			logger.error("Exception during delete Event out " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(new BackendException(704));
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("BackendException during delete Event out " + bean, e);
			throw new ExceptionConsole(new BackendException());
		}
	}

}
