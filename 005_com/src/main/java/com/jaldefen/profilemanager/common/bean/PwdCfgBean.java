package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An account configuration (password configuration) of a target, e.g. "Ideas", with the password policy it uses.
 */
public class PwdCfgBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private Long pwdPolicy_id;
	private Long pwdPolicy_isPwdSync;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getPwdPolicy_id() {
		return pwdPolicy_id;
	}

	public void setPwdPolicy_id(Long pwdPolicy_id) {
		this.pwdPolicy_id = pwdPolicy_id;
	}

	public Long getPwdPolicy_isPwdSync() {
		return pwdPolicy_isPwdSync;
	}

	public void setPwdPolicy_isPwdSync(Long pwdPolicy_isPwdSync) {
		this.pwdPolicy_isPwdSync = pwdPolicy_isPwdSync;
	}
}
