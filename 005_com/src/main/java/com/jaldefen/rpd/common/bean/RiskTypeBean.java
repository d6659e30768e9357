/*
 * Holds a risk type's id and name as plain properties; the id is a boxed Long, so it reads null
 * until set.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A risk type exchanged with the backend.
 */
public class RiskTypeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
