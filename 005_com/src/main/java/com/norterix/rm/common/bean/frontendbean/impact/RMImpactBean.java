/*
 * Carries one impact result for a role: identifiers, a name, a default flag, export and state
 * codes, a saving value and four BeanLists of entitlement, permission, person and removable
 * entries. Each member only stores or returns what it is given, and every field is a boxed type or
 * a reference that starts null.
 */
package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

public class RMImpactBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Integer defaultFlag;
	private BeanList<RMImpactEntitlementBean> entitlementList;
	/**
	 * A String, unlike the numeric ids on the other beans, so it cannot be compared with roleId or
	 * RMRoleBean.id without a conversion.
	 */
	private String id;
	private String name;
	private BeanList<RMImpactPermissionBean> permissionList;
	private BeanList<RMImpactPersonBean> personList;
	private BeanList<RMImpactRemovableBean> removableList;
	/**
	 * RMRole_requestId (Integer) and RMRole_id (Long) have the same types as RMRoleBean's
	 * requestId and id. Their names keep the underscore, so the accessors follow it, as in
	 * getRMRole_requestId.
	 */
	private Integer RMRole_requestId;
	private Long RMRole_id;
	private String userId;
	private Integer exportStatus;
	private Long state;
	/**
	 * A Long, whereas RMRole_requestId and RMRequestBean.id are Integers; the fields are separate,
	 * and nothing here keeps them equal.
	 */
	private Long requestId;
	/**
	 * Boxed Double: null until setSaving runs, and unboxing null throws a NullPointerException.
	 */
	private Double saving;
	private Long roleId;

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

	public void setPermissionList(BeanList<RMImpactPermissionBean> permissionList) {
		this.permissionList = permissionList;
	}

	public BeanList<RMImpactPersonBean> getPersonList() {
		return personList;
	}

	public void setPersonList(BeanList<RMImpactPersonBean> personList) {
		this.personList = personList;
	}

	public BeanList<RMImpactRemovableBean> getRemovableList() {
		return removableList;
	}

	public void setRemovableList(BeanList<RMImpactRemovableBean> removableList) {
		this.removableList = removableList;
	}

	public Integer getRMRole_requestId() {
		return RMRole_requestId;
	}

	public void setRMRole_requestId(Integer RMRole_requestId) {
		this.RMRole_requestId = RMRole_requestId;
	}

	public Long getRMRole_id() {
		return RMRole_id;
	}

	public void setRMRole_id(Long RMRole_id) {
		this.RMRole_id = RMRole_id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEntitlementList(BeanList<RMImpactEntitlementBean> entitlementList) {
		this.entitlementList = entitlementList;
	}

	public Integer getExportStatus() {
		return exportStatus;
	}

	public void setExportStatus(Integer exportStatus) {
		this.exportStatus = exportStatus;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getRequestId() {
		return requestId;
	}

	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	}

	public Double getSaving() {
		return saving;
	}

	public void setSaving(Double saving) {
		this.saving = saving;
	}

	public void setDefaultFlag(Integer defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
}
