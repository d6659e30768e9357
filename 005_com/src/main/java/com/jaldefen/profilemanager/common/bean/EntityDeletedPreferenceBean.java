package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An entity deleted preference of the profile manager, as the backend exchanges it.
 */
public class EntityDeletedPreferenceBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String param1;

	private String pid;

	private String type;

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
