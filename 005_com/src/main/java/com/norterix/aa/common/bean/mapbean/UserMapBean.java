package com.norterix.aa.common.bean.mapbean;

/**
 * The key of a user in the role-mining maps, under the name the access-analytics console uses.
 */
public class UserMapBean extends com.norterix.rolemining.common.bean.mapbean.UserMapBean {

	private static final long serialVersionUID = 1L;

	public UserMapBean() {
	}

	public UserMapBean(Integer id) {
		super(id);
	}
}
