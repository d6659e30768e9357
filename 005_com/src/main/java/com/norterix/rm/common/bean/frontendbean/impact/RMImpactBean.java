package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

public class RMImpactBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Integer defaultFlag;
	private BeanList<RMImpactEntitlementBean> entitlementList;
	private String id;
	private String name;
	private BeanList<RMImpactPermissionBean> permissionList;
	private BeanList<RMImpactPersonBean> personList;
	private BeanList<RMImpactRemovableBean> removableList;

	public Integer getDefaultFlag() {
		return defaultFlag;
	}

	public BeanList<RMImpactEntitlementBean> getEntitlementList() {
		return entitlementList;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public BeanList<RMImpactPermissionBean> getPermissionList() {
		return permissionList;
	}

	public BeanList<RMImpactPersonBean> getPersonList() {
		return personList;
	}

	public BeanList<RMImpactRemovableBean> getRemovableList() {
		return removableList;
	}
}
