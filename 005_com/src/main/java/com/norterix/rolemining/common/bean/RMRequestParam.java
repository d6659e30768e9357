/*
 * Holds one request parameter as a NAME and VALUE pair of strings, stored and returned unchanged;
 * grouped under Integer keys, these form the HASH_PARAM lists of RMRequest.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM request param exchanged with the backend.
 */
public class RMRequestParam extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String NAME;
	private String VALUE;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getVALUE() {
		return VALUE;
	}

	public void setVALUE(String VALUE) {
		this.VALUE = VALUE;
	}
}
