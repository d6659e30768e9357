/*
 * Describes a resource scope by its family and type strings together with four Integer settings: a
 * filter and three visibility values. The Integer settings start at 0 instead of null, so a
 * freshly built bean reports definite values.
 */
package com.norterix.pd.common.bean.contract;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A resource scope of the process designer, as the backend exchanges it.
 */
public class CfgResourceScopeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String resourceFamily;

	/**
	 * Defaults to 0, so getResourceFilter can be unboxed on a new bean. Passing null to the setter
	 * removes that guarantee.
	 */
	private Integer resourceFilter = 0;

	private String resourceType;

	/**
	 * The three visibility values also default to 0 and accept any Integer; nothing here limits
	 * them to 0 or 1 or ties them to one another.
	 */
	private Integer visibilityAdmin = 0;

	private Integer visibilityFixed = 0;

	private Integer visibilityFull = 0;

	public String getResourceFamily() {
		return resourceFamily;
	}

	public void setResourceFamily(String resourceFamily) {
		this.resourceFamily = resourceFamily;
	}

	public Integer getResourceFilter() {
		return resourceFilter;
	}

	public void setResourceFilter(Integer resourceFilter) {
		this.resourceFilter = resourceFilter;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public Integer getVisibilityAdmin() {
		return visibilityAdmin;
	}

	public void setVisibilityAdmin(Integer visibilityAdmin) {
		this.visibilityAdmin = visibilityAdmin;
	}

	public Integer getVisibilityFixed() {
		return visibilityFixed;
	}

	public void setVisibilityFixed(Integer visibilityFixed) {
		this.visibilityFixed = visibilityFixed;
	}

	public Integer getVisibilityFull() {
		return visibilityFull;
	}

	public void setVisibilityFull(Integer visibilityFull) {
		this.visibilityFull = visibilityFull;
	}
}
