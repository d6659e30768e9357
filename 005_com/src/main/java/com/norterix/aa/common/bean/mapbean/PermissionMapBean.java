package com.norterix.aa.common.bean.mapbean;

/**
 * The key of a permission in the role-mining maps, under the name the access-analytics console uses.
 */
public class PermissionMapBean extends com.norterix.rolemining.common.bean.mapbean.PermissionMapBean {

	private static final long serialVersionUID = 1L;

	public PermissionMapBean() {
	}

	public PermissionMapBean(Integer id) {
		super(id);
	}
}
