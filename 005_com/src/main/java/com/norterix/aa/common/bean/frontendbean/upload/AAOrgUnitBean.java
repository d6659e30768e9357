/*
 * Holds an org unit's id, name and code on top of the shared frontend-bean base; IAAOrgUnitEJB
 * uses it for lookups, hierarchy queries and edits.
 */
package com.norterix.aa.common.bean.frontendbean.upload;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;

/**
 * An AA org unit exchanged with the backend.
 */
public class AAOrgUnitBean extends AAFrontendBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Long id, null until the bean is filled.
	 */
	private Long id;
	private String name;
	private String code;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
