package com.ibm.igi.wizardlib.component.field.model;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * One entry of a fixed smart-field list: its name (shown in the "_name" column and written into
 * the field) and its value.
 */
public class DataBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public DataBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
