/*
 * Holds one name/value pair of strings; each setter stores its argument as given, without checks.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A property of a business activity.
 */
public class TaskPropertyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
