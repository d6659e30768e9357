/*
 * Describes one password policy for exchange with the backend: its id, name and description, two
 * flags and the PwdCfgBean list it applies to. The flags are typed as Object, so a caller must
 * check their runtime type before using them. No field has a default, so each is null until set.
 */
package com.jaldefen.passwordservice.common.bean;

import java.util.List;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;

/**
 * A password policy (password synchronisation configuration), by id.
 */
public class PwdPolicyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String name;
	/**
	 * Typed Object like isAccountCfgPolicy; the value is stored and returned exactly as given.
	 */
	private Object isPwdSync;
	private Object isAccountCfgPolicy;
	private String description;
	/**
	 * Stored by reference. The getter hands back the same list, so changing that list changes this
	 * bean.
	 */
	private List<PwdCfgBean> pwdCfg;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getIsPwdSync() {
		return isPwdSync;
	}

	public void setIsPwdSync(Object isPwdSync) {
		this.isPwdSync = isPwdSync;
	}

	public Object getIsAccountCfgPolicy() {
		return isAccountCfgPolicy;
	}

	public void setIsAccountCfgPolicy(Object isAccountCfgPolicy) {
		this.isAccountCfgPolicy = isAccountCfgPolicy;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The account configurations the policy synchronises.
	 */
	public List<PwdCfgBean> getPwdCfg() {
		return pwdCfg;
	}

	public void setPwdCfg(List<PwdCfgBean> pwdCfg) {
		this.pwdCfg = pwdCfg;
	}
}
