package com.norterix.rm.common.bean.mapbean;

/**
 * The key of an organisation unit in the role-mining maps, under the name the role-mining console uses.
 */
public class OrgUnitMapBean extends com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean {

	private static final long serialVersionUID = 1L;

	public OrgUnitMapBean() {
	}

	public OrgUnitMapBean(Integer id) {
		super(id);
	}
}
