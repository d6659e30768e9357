package com.norterix.rm.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class RMRoleBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Integer requestId;

	public Long getId() {
		return id;
	}

	public Integer getRequestId() {
		return requestId;
	}
}
