package com.norterix.ap.common.bean.display;

import com.jaldefen.pm.web.bean.AbstractBean;

public class CfgDisplayEntityFieldBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private int catalogStatus;
	private Object mandatory;
	private String name;
	private int status;

	public int getCatalogStatus() {
		return catalogStatus;
	}

	public Object getMandatory() {
		return mandatory;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}
}
