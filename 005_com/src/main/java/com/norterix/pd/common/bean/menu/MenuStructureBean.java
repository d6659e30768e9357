/*
 * Carries one role's menu as a role name, the root node of its menu tree and a view flag, with
 * plain getters and setters and no checks.
 */
package com.norterix.pd.common.bean.menu;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A menu structure of the process designer, as the backend exchanges it.
 */
public class MenuStructureBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String roleName;

	private MNTreeBean treeRoot;

	/**
	 * Boxed Boolean, so it is null until set, and unboxing it then throws a NullPointerException.
	 */
	private Boolean viewRole;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public MNTreeBean getTreeRoot() {
		return treeRoot;
	}

	public void setTreeRoot(MNTreeBean treeRoot) {
		this.treeRoot = treeRoot;
	}

	public Boolean getViewRole() {
		return viewRole;
	}

	public void setViewRole(Boolean viewRole) {
		this.viewRole = viewRole;
	}
}
