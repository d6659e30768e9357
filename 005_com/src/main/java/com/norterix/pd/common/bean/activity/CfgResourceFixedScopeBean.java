/*
 * Stores a resource fixed scope as three strings: family, name and type. Each one starts null and
 * is kept exactly as set, with no check that the three fit together.
 */
package com.norterix.pd.common.bean.activity;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A resource fixed scope of the process designer, as the backend exchanges it.
 */
public class CfgResourceFixedScopeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String resourceFamily;

	private String resourceName;

	private String resourceType;

	public String getResourceFamily() {
		return resourceFamily;
	}

	public void setResourceFamily(String resourceFamily) {
		this.resourceFamily = resourceFamily;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
}
