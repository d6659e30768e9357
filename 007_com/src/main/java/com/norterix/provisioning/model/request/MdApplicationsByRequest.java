/*
 * Console model that lists the applications involved in one access request by asking the remote
 * request service. The constructor or initPermission stores the permission, and init stores the
 * request. find then sends both, with the session token and client info, to
 * findRequestApplications. Backend failures become ExceptionConsole errors, and the model's write
 * operations do nothing.
 */
package com.norterix.provisioning.model.request;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdApplicationsByRequest extends MainModel implements
		IModel {
	private static final long serialVersionUID = -154832111954957178L;
	/**
	 * Transient, so the logger is left out when the model is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * The request whose applications are listed; this class sets it only in init, so it is null
	 * until init runs.
	 */
	protected SwimRequestBean swimRequestBean;
	protected String permission;
	
	public MdApplicationsByRequest(String permissionName) {
		permission = permissionName;
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		IRequest valSwimRequestEJB = null;
		try {
			valSwimRequestEJB = (IRequest) InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			// A failed service lookup is reported with the generic localized ERROR_0 message, not
			// with the underlying exception.
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole (Messages.getCommonString("ERROR_0"));
		}
		// A missing page request is replaced by a default Paging before the call, so the service
		// always receives one.
		if (p == null)
			p = new Paging();

		BeanList<ApplicationBean> bl = new BeanList();
		try {
			// The query uses the request stored by init, not the bean argument, which only appears
			// in the log messages below.
			bl = valSwimRequestEJB.findRequestApplications(swimRequestBean, p, permission, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error searching for application by request " + bean, ex);
			throw new ExceptionConsole (ex);
		}
		catch (EJBException t) {
			logger.error("Error searching for application by request " + bean, t);
			// Remote calls can arrive wrapped in EJBException. A BackendException cause is
			// unwrapped so its own error reaches the console, and any other cause becomes a
			// generic BackendException with code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole (ex);
			}
			else
				throw new ExceptionConsole (new BackendException (0));
		}
		catch (Throwable t) {
			logger.error("Unexpected Error searching for application by request " + bean, t);
			throw new ExceptionConsole (new BackendException (0));
		}

		return bl;
	}

	@Override
	public void deleteBL(BeanList deleteRows) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList editRows) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList editRows) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		// Expects a SwimRequestBean: any other bean type throws ClassCastException here, while
		// null is stored as null.
		swimRequestBean=SwimRequestBean.class.cast(bean);
		return;
	}
	
	public void initPermission (String permissionName){
		permission = permissionName;
		return;
	}

	@Override
	public void delete(AbstractBean row) throws ExceptionConsole {
	}

	@Override
	public void insert(AbstractBean row) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean row) throws ExceptionConsole {
	}
}
