/*
 * Links an activity, held only by its name, to a role given by its id and name. All three fields
 * start null.
 */
package com.norterix.pd.common.bean.menu;

import com.jaldefen.toolkit.common.FrontendBean;

/**
 * An MN link of the process designer, as the backend exchanges it.
 */
public class MNLinkBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The activity is held by name, not as a CfgActivityBean, so it matches an activity only by
	 * string equality.
	 */
	private String cfgActivityName;

	private Long roleId;

	private String roleName;

	public String getCfgActivityName() {
		return cfgActivityName;
	}

	public void setCfgActivityName(String cfgActivityName) {
		this.cfgActivityName = cfgActivityName;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
