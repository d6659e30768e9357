package com.ibm.igi.mapping.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A attribute perm mapping exchanged with the backend.
 */
public class AttributePermMappingBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	private String permissionName;

	private String type;

	private Boolean enabled;

	private Boolean singleValue;

	private Boolean required;

	private long useValue;

	private long autoUpdate;

	private String lookupRef;

	private Object lookupType;

	private String target;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getSingleValue() {
		return singleValue;
	}

	public void setSingleValue(Boolean singleValue) {
		this.singleValue = singleValue;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public long getUseValue() {
		return useValue;
	}

	public void setUseValue(long useValue) {
		this.useValue = useValue;
	}

	public long getAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(long autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public String getLookupRef() {
		return lookupRef;
	}

	public void setLookupRef(String lookupRef) {
		this.lookupRef = lookupRef;
	}

	public Object getLookupType() {
		return lookupType;
	}

	public void setLookupType(Object lookupType) {
		this.lookupType = lookupType;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
