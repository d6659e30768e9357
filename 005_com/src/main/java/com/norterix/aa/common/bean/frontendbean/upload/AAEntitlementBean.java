/*
 * Describes an entitlement by its id, name, type and owning application, plus tree-view state: a
 * list of entitlement beans along its path, open and collapsed flags, and a parent marker.
 * IAAEntitlementEJB finds, inserts, modifies and deletes this bean.
 */
package com.norterix.aa.common.bean.frontendbean.upload;

import com.jaldefen.pm.entity.BeanList;
import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;

/**
 * An AA entitlement exchanged with the backend.
 */
public class AAEntitlementBean extends AAFrontendBean {

	private static final long serialVersionUID = 1L;

	private Boolean nowCollapsed;
	/**
	 * A list of beans of this same type, so a path entry can carry its own path; the reference is
	 * stored and returned as is.
	 */
	private BeanList<AAEntitlementBean> path;
	private Long id;
	private Boolean opened;
	private String name;
	/**
	 * A String rather than a Boolean, so callers compare its text; its allowed values are not
	 * fixed here.
	 */
	private String isParent;
	private Integer entitlementType;
	private String application_name;
	private Long application_id;

	public Boolean getNowCollapsed() {
		return nowCollapsed;
	}

	public void setNowCollapsed(Boolean nowCollapsed) {
		this.nowCollapsed = nowCollapsed;
	}

	public BeanList<AAEntitlementBean> getPath() {
		return path;
	}

	public void setPath(BeanList<AAEntitlementBean> path) {
		this.path = path;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getOpened() {
		return opened;
	}

	public void setOpened(Boolean opened) {
		this.opened = opened;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsParent() {
		return isParent;
	}

	public void setIsParent(String isParent) {
		this.isParent = isParent;
	}

	public Integer getEntitlementType() {
		return entitlementType;
	}

	public void setEntitlementType(Integer entitlementType) {
		this.entitlementType = entitlementType;
	}

	public String getApplication_name() {
		return application_name;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	public Long getApplication_id() {
		return application_id;
	}

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}
}
