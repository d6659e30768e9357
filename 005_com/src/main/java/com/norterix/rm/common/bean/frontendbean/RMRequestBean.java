package com.norterix.rm.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class RMRequestBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Integer id;

	public Integer getId() {
		return id;
	}
}
