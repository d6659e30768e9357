/*
 * Runs a flat task search against the remote "rpd.TaskEJB" service, scoped to the parent task that
 * init stores and getInit returns. Each find call queries the backend directly, with no hierarchy
 * mode, one-shot flag or caching, and returns the reply unchanged. The insert, modify and delete
 * methods are empty, so the model only reads. Errors from the lookup or the search all reach the
 * caller as ExceptionConsole.
 */
package com.norterix.onboarding.console.model.activity;

import com.norterix.onboarding.console.model.MainModel;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdTaskSearch extends MainModel implements IModel {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example Vendor\n" +
					"5725-T18\n" +
					"(C)Copyright Example Vendor 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -917808338590974341L;
	/**
	 * All logging in this class goes through this field, which the constructor fills from
	 * MainModel's logger.
	 */
	protected transient ILogger logger;
	/**
	 * Passed to every search as it stands, null included.
	 */
	private TaskBean parent;

	public MdTaskSearch() {
		super();
		// this field hides the inherited logger, so take over its value
		logger = super.logger;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public BeanList<TaskBean> find(AbstractBean bean, Paging p)
			throws ExceptionConsole {
		ITask remote = null;
		try {
			remote = (ITask) InterfaceFactory
					.getInterface("rpd.TaskEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ITask Remote", e);
			// A failed lookup is reported to the console like any other backend error.
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			TaskBean taskBean = (TaskBean) bean;
			// A null bean searches with an empty TaskBean as the criteria.
			if (taskBean == null)
				taskBean = new TaskBean();

			// Paging p and the current user's token and client info are passed straight through.
			BeanList<TaskBean> bl = remote.find(taskBean, parent, null, p,
					Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());
			return bl;
		} catch (BackendException ex) {
			logger.error("Error finding activity " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding activity " + bean, t);
			// A BackendException wrapped by the container is unwrapped; any other failure reaches
			// the console as BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected error finding activity " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		// Null is accepted; a bean that is not a TaskBean fails the cast.
		this.parent = (TaskBean) bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
	}

	public AbstractBean getInit() {
		return parent;
	}
}
