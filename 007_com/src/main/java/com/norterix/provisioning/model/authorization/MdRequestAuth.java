/*
 * Holds the authorizations of one access request and updates them one at a time through the
 * request EJB. init stores the request, and find copies its authorizations into a cached list the
 * first time it is used. raiseApproversCalculation and refreshAuthorizationForOnDemand each send
 * one authorization to the backend and put the returned copy back into that list. Both update
 * methods index into the cached list, so find must have run before them.
 */
package com.norterix.provisioning.model.authorization;

import com.norterix.ap.common.bean.SwimAuthorizationBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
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

public class MdRequestAuth extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -6371597023173248028L;

	private SwimRequestBean requestBean;
	/**
	 * Filled by find and edited in place by the two update methods. Nothing in this class clears
	 * it.
	 */
	private BeanList<SwimAuthorizationBean> result;

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// The list is filled only while it is empty. Once it holds one request's authorizations, a
		// later init with another request does not change what find returns, and the bean and
		// paging arguments are never used.
		if(result == null){
			result = new BeanList<SwimAuthorizationBean>();
		}
		if(result.isEmpty() && requestBean!=null){
			result.addAll(requestBean.getAuthorizations());
		}
		return result;

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void init(AbstractBean bean) {

		// A null bean keeps the previously stored request.
		if (bean != null) {
			requestBean = (SwimRequestBean)bean;
		}
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {}

	public void raiseApproversCalculation(SwimAuthorizationBean swimAuthorizationBean) throws ExceptionConsole  {
		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
            // The backend returns an updated authorization, which replaces the list entry that
            // indexOf finds equal to it. If no entry matches, the list stays unchanged and the
            // returned copy is dropped.
            swimAuthorizationBean = remote.raiseApproversCalculation(swimAuthorizationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			int index = result.indexOf(swimAuthorizationBean);
			if(index > -1){
				result.set(index, swimAuthorizationBean);
			}
		} catch (BackendException ex) {
			logger.error("Error searching for approvers " + swimAuthorizationBean, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error searching for approvers " + swimAuthorizationBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected searching for approvers " + swimAuthorizationBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void refreshAuthorizationForOnDemand(SwimAuthorizationBean swimAuthorizationBean) throws ExceptionConsole  {

		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
            // Uses the same replace-in-list step as raiseApproversCalculation, this time after the
            // backend refreshes an on-demand authorization.
            swimAuthorizationBean = remote.refreshAuthorizationForOnDemand(swimAuthorizationBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			int index = result.indexOf(swimAuthorizationBean);
			if(index > -1){
				result.set(index, swimAuthorizationBean);
			}
		} catch (BackendException ex) {
			logger.error("Error refreshing the approver " + swimAuthorizationBean, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error refreshing the approver " + swimAuthorizationBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected Error refreshing the approver " + swimAuthorizationBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

}
