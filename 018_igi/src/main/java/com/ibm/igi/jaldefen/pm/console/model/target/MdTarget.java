/*
 * Creates, reads, updates and deletes target beans through the remote service looked up by name
 * "profilemanager.TargetEJB". Each operation casts its bean to TargetBean and passes the session
 * token and working realm from Console.getApp().getAuth(). Failures are logged and wrapped in
 * ExceptionConsole. The modify method falls back to insert when the bean has no ID. The two list
 * operations handle failures differently: deleteBL keeps going after a failure, but modifyBL stops
 * at the first one. init and insertBL do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.target;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.interfaces.ITarget;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdTarget extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public MdTarget() {

	}

	/**
	 * Failures are logged and rethrown, so the caller knows the target was not removed.
	 */
	public void delete(AbstractBean abstractbean) throws ExceptionConsole {
		try {
			logger.debug("Starting terget removal");
			ITarget remote = (ITarget) InterfaceFactory
					.getInterface("profilemanager.TargetEJB");

			// The cast is inside the try, so a bean that is not a TargetBean ends up as an
			// ExceptionConsole, not as a raw ClassCastException.
			remote.delete((TargetBean) abstractbean, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());

			// Logged only after the remote delete returns, so this line marks a delete that
			// succeeded.
			logger.debug("Target with id : "
					+ abstractbean.getAttribute("ID") + " deleted");
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		return;
	}

	public BeanList find(AbstractBean abstractbean, Paging p)
			throws ExceptionConsole {
		try {
			ITarget remote = (ITarget) InterfaceFactory
					.getInterface("profilemanager.TargetEJB");

			// Paging is passed through unchanged; which page comes back is decided by the remote
			// service.
			BeanList lista = remote.find((TargetBean) abstractbean, p, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());

			logger.debug("Fouded : " + lista.size() + " records");
			return lista;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);

		}
	}

	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
		try {
			ITarget remote = (ITarget) InterfaceFactory
					.getInterface("profilemanager.TargetEJB");
			remote.insert((TargetBean) abstractbean, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
			// The NAME attribute is read only for the log message; it is not checked before the
			// insert.
			logger.debug("Target " + abstractbean.getAttribute("NAME") + " created");
			return;
		} catch (Exception ex) {
			logger.error(ex);

			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean abstractbean) throws ExceptionConsole {

		// a target without ID has not been stored yet
		if (abstractbean.getAttribute("ID") == null) {
			// The bean is passed on unchanged, so insert's casting and error handling apply to it.
			insert(abstractbean);
			return;
		}
				
		try {
			ITarget remote = (ITarget) InterfaceFactory
					.getInterface("profilemanager.TargetEJB");
			// Reached only when ID is non-null, so updates only go to beans that already have an
			// identifier.
			remote.modify((TargetBean) abstractbean, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Target " + abstractbean.getAttribute("NAME") + " modified");
			return;
		} catch (Exception ex) {
			logger.error(ex);

			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Each bean gets its own remote call inside its own try. A failure is logged and the loop
	 * moves on to the next bean; after the loop the first failure is rethrown to the caller. An
	 * empty list does nothing.
	 */
	public void deleteBL(BeanList beanlist) throws ExceptionConsole {

		// Holds the first failure only; later failures are logged but do not replace it.
		Exception failure = null;
		for (int i = 0; i < beanlist.size(); i++) {
			AbstractBean abstractbean = (AbstractBean) beanlist.get(i);
			try {
				logger.debug("Starting targer removal");
				// The lookup is inside the per-bean try, so a lookup failure counts as that bean's
				// failure and the loop still moves on to the next bean.
				ITarget remote = (ITarget) InterfaceFactory
						.getInterface("profilemanager.TargetEJB");

				remote.delete((TargetBean) abstractbean, Console.getApp()
						.getAuth().getToken(), Console.getApp().getAuth()
						.getWorkingRealm());

				logger.debug("Target with id : "
						+ abstractbean.getAttribute("ID") + " deleted");
			} catch (Exception ex) {
				logger.error(ex);
				// Example: with three beans where the second fails, the first and third are still
				// deleted, and then an ExceptionConsole wrapping the second bean's exception is
				// thrown.
				if (failure == null) {
					failure = ex;
				}
			}

		}

		if (failure != null) {
			throw new ExceptionConsole(failure);
		}
		return;
	}

	public void init(AbstractBean abstractbean) {

	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {

	}

	/**
	 * Unlike deleteBL, one lookup serves the whole list and a single try surrounds the loop, so
	 * the first failure ends it. With three beans where the second fails, the first stays modified
	 * and the third is never sent.
	 */
	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
		try {
			ITarget remote = (ITarget) InterfaceFactory
					.getInterface("profilemanager.TargetEJB");
			for (int i = 0; i < beanlist.size(); i++) {
				remote.modify((TargetBean) beanlist.get(i), Console.getApp()
						.getAuth().getToken(), Console.getApp().getAuth()
						.getWorkingRealm());
			}
			return;
		} catch (Exception ex) {
			logger.error(ex);

			throw new ExceptionConsole(ex);
		}
	}

}
