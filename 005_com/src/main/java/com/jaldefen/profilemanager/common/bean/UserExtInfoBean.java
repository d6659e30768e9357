/*
 * Holds one extra user information entry: a name, a type number, a string value and a separate
 * Object value, a rendering setting and a localization setting, each passed through a plain getter
 * and setter.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An user ext info exchanged with the backend.
 */
public class UserExtInfoBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long type;
	private String value;
	/**
	 * This Object value is kept apart from the string value, and setting one never updates the
	 * other, so readers must know which of the two was filled.
	 */
	private Object objectValue;
	private Long uiRendering;
	private String name;
	private Long localization;

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Object getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(Object objectValue) {
		this.objectValue = objectValue;
	}

	public Long getUiRendering() {
		return uiRendering;
	}

	public void setUiRendering(Long uiRendering) {
		this.uiRendering = uiRendering;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getLocalization() {
		return localization;
	}

	public void setLocalization(Long localization) {
		this.localization = localization;
	}
}
