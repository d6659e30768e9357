package com.norterix.pd.common.bean.export.activity;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An activity of the process designer, as the backend exchanges it.
 */
public class Activity extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String functionality;

	private String name;

	public String getFunctionality() {
		return functionality;
	}

	public void setFunctionality(String functionality) {
		this.functionality = functionality;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
