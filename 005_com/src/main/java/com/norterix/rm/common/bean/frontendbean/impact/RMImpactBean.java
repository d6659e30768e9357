package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

public class RMImpactBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private int defaultFlag;
	private BeanList<RMImpactEntitlementBean> entitlementList;
	private Integer exportStatus;
	private String id;
	private String name;
	private Object permissionList;
	private Object personList;
	private Object RMRole_id;
	private Object RMRole_requestId;
	private Object removableList;
	private long requestId;
	private Integer roleId;
	private Object saving;
	private Long state;
	private String userId;

	public int getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public BeanList<RMImpactEntitlementBean> getEntitlementList() {
		return entitlementList;
	}

	public void setEntitlementList(BeanList<RMImpactEntitlementBean> entitlementList) {
		this.entitlementList = entitlementList;
	}

	public Integer getExportStatus() {
		return exportStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getPermissionList() {
		return permissionList;
	}

	public Object getPersonList() {
		return personList;
	}

	public void setRMRole_id(Object RMRole_id) {
		this.RMRole_id = RMRole_id;
	}

	public void setRMRole_requestId(Object RMRole_requestId) {
		this.RMRole_requestId = RMRole_requestId;
	}

	public Object getRemovableList() {
		return removableList;
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public Object getSaving() {
		return saving;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
