/*
 * Carries one service attribute: its name, description and settings such as required, editable,
 * multiple and lookup, the id and name of its entitlement, a linked configuration id, lookup
 * parameters, and its data as a single value, a list of values, or both. getValue and getValues
 * each fall back to the other field when their own is unset. addValues appends to the list, and
 * cleanValue empties both fields before a refill.
 */
package com.jaldefen.profilemanager.common.bean;

import java.util.ArrayList;
import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.List;
import java.util.Map;

/**
 * A service attribute exchanged with the backend.
 */
public class ServiceAttributeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String content;
	private Long entitlement_attributeBased;
	private Long lookup;
	private String name;
	private String value;
	private Long multiple;
	private Long required;
	private Long id;
	private Long editable;
	private String attr1;
	/**
	 * This list may be null; addValues creates it on first use.
	 */
	private List<String> values;
	private String entitlement_name;
	private Long entitlement_id;
	private String description;
	private Long pwdcfg_id;
	private Long dataLookupType;
	private Map<String,String> lookupParams;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getEntitlement_attributeBased() {
		return entitlement_attributeBased;
	}

	public void setEntitlement_attributeBased(Long entitlement_attributeBased) {
		this.entitlement_attributeBased = entitlement_attributeBased;
	}

	public Long getLookup() {
		return lookup;
	}

	public void setLookup(Long lookup) {
		this.lookup = lookup;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Its value; a bean given values and no value (a multi-valued right the values' editor filled) has its first value as its value.
	 */
	public String getValue() {
		// Example: with value null and values ["A","B"], this returns "A". With value "X" set, "X"
		// is returned whatever the list holds. With both unset, or with an empty list, the result
		// is null.
		return value == null && values != null && !values.isEmpty() ? values.get(0) : value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getMultiple() {
		return multiple;
	}

	public void setMultiple(Long multiple) {
		this.multiple = multiple;
	}

	public Long getRequired() {
		return required;
	}

	public void setRequired(Long required) {
		this.required = required;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEditable() {
		return editable;
	}

	public void setEditable(Long editable) {
		this.editable = editable;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	/**
	 * Its values; a bean given a value and no values (a row the fixed values' editor filled) has that value as its values.
	 */
	public List<String> getValues() {
		// Example: with values null and value "X", each call returns a new list ["X"], so adding
		// to that list leaves the bean unchanged. Once values is set, even to an empty list, the
		// stored list itself is returned, and edits to it change the bean.
		return values == null && value != null ? new ArrayList<String>(List.of(value)) : values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public Long getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_id(Long entitlement_id) {
		this.entitlement_id = entitlement_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getPwdcfg_id() {
		return pwdcfg_id;
	}

	public void setPwdcfg_id(Long pwdcfg_id) {
		this.pwdcfg_id = pwdcfg_id;
	}

	public Long getDataLookupType() {
		return dataLookupType;
	}

	public void setDataLookupType(Long dataLookupType) {
		this.dataLookupType = dataLookupType;
	}

	public Map<String,String> getLookupParams() {
		return lookupParams;
	}

	public void setLookupParams(Map<String,String> lookupParams) {
		this.lookupParams = lookupParams;
	}

	public void addValues(String value) {
		// The list is created lazily, so a bean that never receives values keeps a null list.
		if (values == null) {
			values = new ArrayList<String>();
		}
		// Entries are appended with no duplicate check, and null is accepted. If only value had
		// been set, the new list does not include it: after addValues("Y") on a bean holding value
		// "X", getValues returns ["Y"] while getValue still returns "X".
		values.add(value);
	}

	/**
	 * Drops the attribute's value and values, before they are filled again.
	 */
	public void cleanValue() {
		value = null;
		values = null;
	}
}
