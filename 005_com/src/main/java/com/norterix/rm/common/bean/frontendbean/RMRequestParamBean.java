/*
 * Holds one name and string value pair, both null until set and stored as given. RMRequestBean
 * keeps lists of these in paramBackend and, per Integer key, in hashParam.
 */
package com.norterix.rm.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM request param exchanged with the backend.
 */
public class RMRequestParamBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
