/*
 * Lists the logged-in user's own password-change requests for the self-care console. find takes
 * the search bean, renames a lower-case sort key to the backend property name, and sets the
 * request type and beneficiary to the current user. It then calls the request REST service with
 * the session token and a ClientInfo that carries the login realm. init stores the bean that
 * getInitBean later hands back.
 */
package com.ibm.igi.selfcare.console.model.requests.user;

import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.selfcare.console.model.MainModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.interfaces.IRequestServices;

import java.util.HashMap;
import java.util.Map;

public class UserViewRequests extends MainModel implements IModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n" + "US Government Users Restricted Rights - Use, duplication or" + "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n" + "\n";
	private static final long serialVersionUID = 2920691660297508268L;
	/**
	 * Resolved once at class load; find writes this code into every search bean, so only
	 * password-change requests are asked for.
	 */
	private static final Integer CHANGE_PASSWORD_REQUEST = RequestType.PASSWORD_CHANGE.getCode();

	/**
	 * Set only by init and null until then; getInitBean returns it as is.
	 */
	private SwimRequestBean swimRequestBean;



	@Override
	public AbstractBean getInitBean() {
		return swimRequestBean;
	}

	@Override
	public void modifyBL(@SuppressWarnings("rawtypes") BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean abstractBean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(@SuppressWarnings("rawtypes") BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean abstractBean) throws ExceptionConsole {
	}

	@Override
	public void insert(AbstractBean abstractBean) throws ExceptionConsole {
	}

	@Override
	public BeanList<SwimRequestBean> find(AbstractBean abstractBean, Paging paging) throws ExceptionConsole {
		// The realm is sent in ClientInfo so the service can scope the lookup to the realm the
		// user logged in to.
		String realm = Console.getApp().getAuth().getLoginRealm();
		IRequestServices client = RestClientFactory.getClient(IRequestServices.class);
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setRealm(realm);
		BeanList<SwimRequestBean> requestList = new BeanList();

		try {
			// A bean of any other type throws ClassCastException here, which the BackendException
			// handler does not catch.
			SwimRequestBean requestBean = (SwimRequestBean) abstractBean;
			Map<String, Integer> orderBy = requestBean.getOrderByClause();
			// Holds at most one entry, and the clause is replaced only when a known key is
			// present; for example {"createdon":1} becomes {"createdOn":1}. If both keys are
			// present only createdOn survives, because the first branch wins and the whole clause
			// is swapped. Any other key leaves the clause untouched.
			Map<String, Integer> newOrderBy = new HashMap<String, Integer>(1);

			// map the lower-case column names to the backend property names
			if(orderBy != null && orderBy.size() > 0) {
				if(orderBy.get("createdon") != null) {
					newOrderBy.put("createdOn", orderBy.get("createdon"));
					requestBean.setOrderByClause(newOrderBy);
				} else if(orderBy.get("completedon") != null) {
					newOrderBy.put("completedOn", orderBy.get("completedon"));
					requestBean.setOrderByClause(newOrderBy);
				}
			}

			// These two setters overwrite whatever the caller put in the bean, so results cannot
			// be widened to other types or users; the caller's bean is changed in place.
			requestBean.setReqtype(CHANGE_PASSWORD_REQUEST);
			requestBean.setBeneficiary_userid(Console.getApp().getAuth().getUserParameter("CODE"));

			RestResponse<BeanList<SwimRequestBean>> findRequests = client.findRequestSelf(
				requestBean,
				paging,
				Console.getApp().getAuth().getToken(),
				clientInfo);

			// The empty list made above is replaced by whatever the response holds, so the result
			// is exactly the service payload.
			requestList = findRequests.getResponse();

		} catch (BackendException e) {
			// The backend failure is logged with its stack and rethrown wrapped, so the console's
			// error handling sees an ExceptionConsole.
			logger.error(e.getMessage(), e);
			throw new ExceptionConsole(e);
		}

		return requestList;
	}

	@Override
	public void insertBL(@SuppressWarnings("rawtypes") BeanList beanList) throws ExceptionConsole {
	}



	@Override
	public void init(AbstractBean initBean) {
		// The cast fixes the init bean's type; a bean of another type fails here with
		// ClassCastException.
		swimRequestBean =  (SwimRequestBean) initBean;
	}

}
