/*
 * Lists the users who may approve a given authorization, fetched through the request EJB. init
 * stores the authorization. find then pages through its candidate approvers, optionally narrowed
 * by a user bean, under the console's selected permission, session token and client info. Lookup
 * and backend errors reach the caller as ExceptionConsole.
 */
package com.norterix.provisioning.model.authorization;

import com.norterix.ap.common.bean.SwimAuthUserBean;
import com.norterix.ap.common.bean.SwimAuthorizationBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdNextApprover extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7652118449614992298L;

	/**
	 * Set by init. While it is null, find returns an empty list without calling the backend.
	 */
	private SwimAuthorizationBean swimAuthorizationBean;

	@Override
	public BeanList<SwimAuthUserBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		// The EJB lookup runs before the authorization check, so a failed lookup raises the
		// localized common error even when there is nothing to search.
		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		BeanList<SwimAuthUserBean> result = new BeanList<SwimAuthUserBean>();
		if (swimAuthorizationBean == null) {
			return result;
		}

		SwimUserBean swimUserBean = null;
		if (bean != null) {
			swimUserBean = (SwimUserBean) bean;

		}

		// A missing paging argument is replaced by a default Paging, so the remote call always
		// receives one.
		if (paging == null){
			paging = new Paging();
		}
		try {
            result = remote.findNextApprover(swimUserBean, swimAuthorizationBean, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error searching for approvers " + bean, ex);
			throw new ExceptionConsole(ex);

		} catch (EJBException t) {
			logger.error("Error searching for approvers " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected searching for approvers " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {}

	/**
	 * Class.cast passes null through, so init(null) clears the authorization and the next find
	 * returns an empty list.
	 */
	@Override
	public void init(AbstractBean bean) {
		swimAuthorizationBean = SwimAuthorizationBean.class.cast(bean);	
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {}

	public SwimAuthorizationBean getSwimAuthorizationBean() {
		return swimAuthorizationBean;
	}

}
