package com.norterix.rm.common.bean.mapbean;

/**
 * The key of an application in the role-mining maps, under the name the role-mining console uses.
 */
public class ApplicationMapBean extends com.norterix.rolemining.common.bean.mapbean.ApplicationMapBean {

	private static final long serialVersionUID = 1L;

	public ApplicationMapBean() {
	}

	public ApplicationMapBean(Integer id) {
		super(id);
	}
}
