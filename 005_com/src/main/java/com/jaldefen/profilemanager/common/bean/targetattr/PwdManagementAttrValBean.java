/*
 * Holds one value of an attribute key for one password-management record: its own id, the key by
 * id and name, the value, and the owning record's id. IAccount.findAttrValue returns such beans
 * grouped in a map keyed by String.
 */
package com.jaldefen.profilemanager.common.bean.targetattr;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A pwd management attr val exchanged with the backend.
 */
public class PwdManagementAttrValBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long pwdCfgAttrKey_id;
	private String pwdCfgAttrKey_name;
	/**
	 * A String whatever the key's column type, so callers convert it themselves.
	 */
	private String value;
	private Long pwdManagement_id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPwdCfgAttrKey_id() {
		return pwdCfgAttrKey_id;
	}

	public void setPwdCfgAttrKey_id(Long pwdCfgAttrKey_id) {
		this.pwdCfgAttrKey_id = pwdCfgAttrKey_id;
	}

	public String getPwdCfgAttrKey_name() {
		return pwdCfgAttrKey_name;
	}

	public void setPwdCfgAttrKey_name(String pwdCfgAttrKey_name) {
		this.pwdCfgAttrKey_name = pwdCfgAttrKey_name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getPwdManagement_id() {
		return pwdManagement_id;
	}

	public void setPwdManagement_id(Long pwdManagement_id) {
		this.pwdManagement_id = pwdManagement_id;
	}
}
