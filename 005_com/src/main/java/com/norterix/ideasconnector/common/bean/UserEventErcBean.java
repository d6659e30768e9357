package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An user event erc of the enterprise connectors, as the backend exchanges it.
 */
public class UserEventErcBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String operation;

	private String status;

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
