/*
 * Console model that lists remediations tied to escalated access requests, taken either from a
 * request already held in memory or from the remote request service. setSearchFromRequest picks
 * the source and setRequest supplies the in-memory request. find then either flattens that
 * request's remediations or calls findEscalationRequest with the filter bean, the console's
 * selected permission, the paging and the session credentials.
 */
package com.norterix.provisioning.model.request;

import com.norterix.ap.common.bean.SwimRemediationBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

public class MdEscalationRequest extends MdRequest implements IModel {
	private static final long serialVersionUID = -4563508109609625726L;
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * False by default, so find queries the server unless setSearchFromRequest(true) has been
	 * called.
	 */
	private Boolean searchFromRequest = false;
	
	private SwimRequestBean requestBean = null;

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		BeanList bl = new BeanList();
		//When searching from the request, the remediations are taken from the request
		//already loaded instead of being found in the Server
		if (searchFromRequest) {
			// If there is no request or no remediation groups, the result stays empty. Otherwise
			// every RemediationBean in every group is added in order, so two groups holding 2 and
			// 3 entries yield a list of 5.
			if (swimRequestBean != null && swimRequestBean.getRemediations() != null) {
				for (SwimRemediationBean swimRemediationBean : swimRequestBean.getRemediations()) {
					for (RemediationBean remediationBean : swimRemediationBean.getRemediations()) {
						bl.add(remediationBean);
					}
				}
			}
			// In this mode the bean and paging arguments are ignored, and the whole flattened list
			// is returned at once.
			return bl;
		}
		
		// Server mode expects the filter bean to be a SwimRequestBean.
		SwimRequestBean request = SwimRequestBean.class.cast(bean);
		if (p == null)
			p = new Paging();
		IRequest requestEJB = null;
		try {
			requestEJB = (IRequest) InterfaceFactory
					.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// The service accepts a list of permissions, but only the one currently selected in the
		// console is sent.
		List<String> permissionList = new ArrayList<String>();
		permissionList.add(((APConsole) APConsole.getApp())
				.getSelectedPermission());

		try {
			bl = requestEJB.findEscalationRequest(request, permissionList, p,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error searching for escalation request" + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for escalation request" + bean, t);
			// Same unwrapping as elsewhere: a wrapped BackendException is passed on as is, and any
			// other cause becomes a BackendException with code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(
						0));
		} catch (Throwable t) {
			logger.error(
					"Unexpected searching for escalation request" + bean, t);
			throw new ExceptionConsole(new BackendException(
					0));
		}

		return bl;
	}
	
	public void setSearchFromRequest (Boolean toSearchFromRequest) {
		searchFromRequest = toSearchFromRequest;
		return;
	}
	
	public void setRequest (SwimRequestBean requestBeanIn) {
		// Stores the request in the swimRequestBean field that the in-memory branch of find reads.
		swimRequestBean = requestBeanIn;
		return;
	}

}
