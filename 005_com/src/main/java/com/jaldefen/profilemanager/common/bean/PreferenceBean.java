package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A stored preference of a user: the JSON text kept under a key (pid), e.g. a table's chosen columns.
 */
public class PreferenceBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String pid;
	private String preferences;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPreferences() {
		return preferences;
	}

	public void setPreferences(String preferences) {
		this.preferences = preferences;
	}
}
