/*
 * Holds the request scope of an activity in two forms: fixed request statuses and types as string
 * lists, and the same kinds as typed enum lists. The bean only stores what it is given and never
 * converts between the two forms or keeps them in step.
 */
package com.norterix.pd.common.bean.activity;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;

import java.util.List;

/**
 * A request scope of the process designer, as the backend exchanges it.
 */
public class CfgRequestScopeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty BeanList, so the getter returns a list that can be added to at once,
	 * unless a setter later replaces it with null.
	 */
	private BeanList<String> fixedRequestStatus = new BeanList<String>();

	private BeanList<String> fixedRequestType = new BeanList<String>();

	/**
	 * Unlike the fixed lists, the typed lists start null and stay null until their setters run.
	 */
	private List<RequestStatus> requestStatuses;

	private List<RequestType> requestTypes;

	public BeanList<String> getFixedRequestStatus() {
		return fixedRequestStatus;
	}

	public void setFixedRequestStatus(BeanList<String> fixedRequestStatus) {
		this.fixedRequestStatus = fixedRequestStatus;
	}

	public BeanList<String> getFixedRequestType() {
		return fixedRequestType;
	}

	public void setFixedRequestType(BeanList<String> fixedRequestType) {
		this.fixedRequestType = fixedRequestType;
	}

	public List<RequestStatus> getRequestStatuses() {
		return requestStatuses;
	}

	public void setRequestStatuses(List<RequestStatus> requestStatuses) {
		this.requestStatuses = requestStatuses;
	}

	public List<RequestType> getRequestTypes() {
		return requestTypes;
	}

	public void setRequestTypes(List<RequestType> requestTypes) {
		this.requestTypes = requestTypes;
	}
}
