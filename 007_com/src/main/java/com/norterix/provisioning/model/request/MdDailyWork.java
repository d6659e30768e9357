/*
 * Console model that fetches the daily work of an administrative role from the remote request
 * service. initAdminRoleName sets the role before find is called. find passes that role, the
 * filter bean, the paging, the session token and the client info to findDailyWork, and any backend
 * failure is raised as an ExceptionConsole error.
 */
package com.norterix.provisioning.model.request;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdDailyWork extends MdRequest implements
		IModel {
	private static final long serialVersionUID = 950208630677442499L;
	protected transient ILogger logger = ApplicationLogger.getLogger();
	/**
	 * Role whose work is listed. It stays null until initAdminRoleName is called, and in that case
	 * null is passed to the service unchanged.
	 */
	private String adminRoleName;
	
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		IRequest valSwimRequestEJB = null;
		try {
			valSwimRequestEJB = (IRequest) InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			// A failed lookup is reported with the generic localized ERROR_0 message rather than
			// the cause.
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole (Messages.getCommonString("ERROR_0"));
		}
		//If it's null search with an empty filter
		if (bean == null)
			bean = new SwimRequestBean();

		BeanList<SwimRequestBean> bl = new BeanList();
		// Only the filter gets a default. The paging is not replaced, so a null p reaches
		// findDailyWork as null.
		try {
			//Finds the daily work of the administrative role
			bl = valSwimRequestEJB.findDailyWork(SwimRequestBean.class.cast(bean), adminRoleName, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error finding  daily work " + bean, ex);
			throw new ExceptionConsole (ex);
		}
		catch (EJBException t) {
			logger.error("Error finding  daily work " + bean, t);
			// An EJBException that wraps a BackendException is unwrapped so the backend error
			// reaches the console. Any other cause is replaced by a generic BackendException with
			// code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole (ex);
			}
			else
				throw new ExceptionConsole (new BackendException (0));
		}
		catch (Throwable t) {
			logger.error("Unexpected Error finding  daily work " + bean, t);
			throw new ExceptionConsole (new BackendException (0));
		}

		return bl;
	}
	
	public void initAdminRoleName (String adminRoleNameIn){
		adminRoleName = adminRoleNameIn;
		return;
	}
}
