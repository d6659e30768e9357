package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A attestation prop exchanged with the backend.
 */
public class AttestationPropBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String value;

	private String name;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
