package com.norterix.ap.common.bean.display;

import com.jaldefen.pm.web.bean.AbstractBean;

public class CfgDisplayEntityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
