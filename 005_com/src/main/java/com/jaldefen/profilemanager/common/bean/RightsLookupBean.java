/*
 * Carries one rights lookup: its id, content, description, a lookup type number, a map of lookup
 * parameters, and both a displayed value and an internal value. Every getter and setter passes its
 * field through unchanged.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Map;

/**
 * A rights lookup exchanged with the backend.
 */
public class RightsLookupBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String content;
	private Long dataLookupType;
	/**
	 * The setter stores this map by reference and the getter returns that same reference. Changes
	 * made to the map after setLookupParams, or to the map getLookupParams returns, therefore show
	 * up in this bean.
	 */
	private Map<String, String> lookupParams;
	private String value;
	private String internalValue;
	private String description;
	private Long id;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getDataLookupType() {
		return dataLookupType;
	}

	public void setDataLookupType(Long dataLookupType) {
		this.dataLookupType = dataLookupType;
	}

	public Map<String, String> getLookupParams() {
		return lookupParams;
	}

	public void setLookupParams(Map<String, String> lookupParams) {
		this.lookupParams = lookupParams;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getInternalValue() {
		return internalValue;
	}

	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
