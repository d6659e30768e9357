/*
 * Carries an account configuration: its id, name and description, the linked password policy's id,
 * name and sync setting, a user-account cardinality, and further Long and String settings.
 * Identity rests on the id alone, because equals and hashCode both key on it, so two beans with
 * equal ids count as one in sets and maps whatever their other fields hold.
 */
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

	/**
	 * Two account configurations are the same when they have the same id.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// A bean with a null id equals only itself, even when compared with another null-id bean,
		// which keeps equals consistent with the identity hash below.
		if (!(o instanceof PwdCfgBean) || id == null)
			return false;
		return id.equals(((PwdCfgBean) o).id);
	}

	public int hashCode() {
		// While the id is null this uses the identity hash, matching equals. Setting the id later
		// changes the hash, so a bean already in a HashSet or HashMap must be removed before setId
		// and added again after.
		return id == null ? System.identityHashCode(this) : id.hashCode();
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

	private String pwdPolicy_name;
	private Long userAccountCardinality;
	private String attr1;
	private String description;
	private Long sync;

	public String getPwdPolicy_name() {
		return pwdPolicy_name;
	}

	public void setPwdPolicy_name(String pwdPolicy_name) {
		this.pwdPolicy_name = pwdPolicy_name;
	}

	public Long getUserAccountCardinality() {
		return userAccountCardinality;
	}

	public void setUserAccountCardinality(Long userAccountCardinality) {
		this.userAccountCardinality = userAccountCardinality;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getSync() {
		return sync;
	}

	public void setSync(Long sync) {
		this.sync = sync;
	}
}
