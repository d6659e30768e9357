/*
 * Holds a target's id, name, value, description, connector string and sync setting, plus the id
 * and name of its account configuration, through plain getters and setters with no checks.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A target exchanged with the backend.
 */
public class TargetBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	/**
	 * The configuration id here and the configuration name below are stored independently and
	 * never cross-checked.
	 */
	private Long pwdcfg_id;
	private Long id;
	private String pwdcfg_name;
	private String connector;
	private String description;
	/**
	 * This sync is a String, while the account configuration bean's sync is a Long, so the two
	 * cannot be compared directly.
	 */
	private String sync;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getPwdcfg_id() {
		return pwdcfg_id;
	}

	public void setPwdcfg_id(Long pwdcfg_id) {
		this.pwdcfg_id = pwdcfg_id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPwdcfg_name() {
		return pwdcfg_name;
	}

	public void setPwdcfg_name(String pwdcfg_name) {
		this.pwdcfg_name = pwdcfg_name;
	}

	public String getConnector() {
		return connector;
	}

	public void setConnector(String connector) {
		this.connector = connector;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSync() {
		return sync;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}
}
