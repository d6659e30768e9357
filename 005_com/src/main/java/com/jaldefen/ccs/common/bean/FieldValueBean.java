package com.jaldefen.ccs.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A value (or range of values) of a field of a SAP authorization object.
 */
public class FieldValueBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String value;

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	private Long profileAOField_id;

	public void setProfileAOField_id(Long profileAOField_id) {
		this.profileAOField_id = profileAOField_id;
	}
}
