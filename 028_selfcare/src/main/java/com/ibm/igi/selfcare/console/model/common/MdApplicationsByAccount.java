/*
 * Fetches the applications that match a filter bean through a REST password-configuration client,
 * scoped by the password configuration handed to init. The caller runs init first to store a
 * PwdCfgBean. find then sends that bean, the filter, the session token and the login realm in one
 * request and returns the response list. The write operations do nothing.
 */
package com.ibm.igi.selfcare.console.model.common;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.selfcare.ApplicationLogger;
import com.ibm.igi.selfcare.console.model.MainModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.interfaces.IPwdCfgServices;

public class MdApplicationsByAccount extends MainModel implements IModel {

	private static final long serialVersionUID = 5309928015263444471L;


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5725-T18\n"
	    + "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * Set only by init. find passes it on as it is, so it is null if init has not run before find.
	 */
	private PwdCfgBean pwdCfgBean;

	public BeanList find(AbstractBean bean, Paging bl)
			throws ExceptionConsole {

		// The realm goes into ClientInfo so the backend call is scoped to the realm the user
		// logged in with.
		String realm = Console.getApp().getAuth().getLoginRealm();

		IPwdCfgServices client = RestClientFactory
				.getClient(IPwdCfgServices.class);
		ClientInfo client_info = new ClientInfo();
		client_info.setRealm(realm);
		BeanList<ApplicationBean> lst = new BeanList();
		try {
			// The caller must pass an ApplicationBean. Any other type fails this cast with
			// ClassCastException, which the catch below does not handle.
			ApplicationBean appBean = (ApplicationBean) bean;
			// Paging with Integer.MAX_VALUE asks for every match in one page, so the bl paging
			// argument is ignored.
			RestResponse<BeanList<ApplicationBean>> resp = client
					.findApplication(appBean, pwdCfgBean, new Paging(
							Integer.MAX_VALUE), Console.getApp().getAuth()
							.getToken(), client_info);
			lst = resp.getResponse();
			return lst;

		} catch (BackendException e) {
			// Backend failures are logged and rethrown as ExceptionConsole, the only checked
			// exception find declares.
			logger.error(e.getMessage(), e);
			throw new ExceptionConsole(e);
		}

	}

	/**
	 * Constructor.
	 */
	public MdApplicationsByAccount() {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void init(AbstractBean bean) {
		pwdCfgBean = (PwdCfgBean) bean;

	}

	public void modifyBL(BeanList bl) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bl) throws ExceptionConsole {
	}

	public void insertBL(BeanList bl) throws ExceptionConsole {
	}

}
