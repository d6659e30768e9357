package com.norterix.rolemining.common.bean.mapbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A user map exchanged with the backend.
 */
public class UserMapBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
