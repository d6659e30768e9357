/*
 * Carries one value of an attribute permission mapping: the mapping's name, an id, the attribute
 * value and its right value, Long flags for default and inactive, and attr1. Accessors only store
 * and return fields.
 */
package com.ibm.igi.mapping.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An attribute perm value exchanged with the backend.
 */
public class AttributePermValueBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Refers to the mapping by name, as a String, not as an AttributePermMappingBean reference.
	 */
	private String attributePermMapping_name;
	/**
	 * Boxed, so it stays null until set.
	 */
	private Long id;
	private String attributeValue;
	private String rightValue;
	/**
	 * Long flags, null until set; the setters accept any number.
	 */
	private Long asDefault;
	private Long inactive;
	private String attr1;

	public String getAttributePermMapping_name() {
		return attributePermMapping_name;
	}

	public void setAttributePermMapping_name(String attributePermMapping_name) {
		this.attributePermMapping_name = attributePermMapping_name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public String getRightValue() {
		return rightValue;
	}

	public void setRightValue(String rightValue) {
		this.rightValue = rightValue;
	}

	public Long getAsDefault() {
		return asDefault;
	}

	public void setAsDefault(Long asDefault) {
		this.asDefault = asDefault;
	}

	public Long getInactive() {
		return inactive;
	}

	public void setInactive(Long inactive) {
		this.inactive = inactive;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}
}
