/*
 * Carries one profile group row as flat properties, with related entitlement and service attribute
 * values held as separate prefixed fields rather than nested objects; setters store and getters
 * return values unchanged.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A profile group exchanged with the backend.
 */
public class ProfileGroupBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The numeric codes are boxed Longs, so each reads null until it is set, not 0.
	 */
	private Long type;
	private Long entitlement_id;
	private Long id;
	private String name;
	private String serviceAttribute_name;
	private String value;
	private String entitlement_name;
	private Long serviceAttribute_required;
	private Long condition;
	/**
	 * A primitive boolean, so getRoot returns false for a bean whose root value was never set.
	 */
	private boolean root;
	private String entitlement_application_name;
	/**
	 * Holds the parent group's id as a plain Long, not a reference to another bean, so walking up
	 * the hierarchy needs a lookup by that id.
	 */
	private Long parent;

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public Long getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_id(Long entitlement_id) {
		this.entitlement_id = entitlement_id;
	}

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

	public String getServiceAttribute_name() {
		return serviceAttribute_name;
	}

	public void setServiceAttribute_name(String serviceAttribute_name) {
		this.serviceAttribute_name = serviceAttribute_name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public Long getServiceAttribute_required() {
		return serviceAttribute_required;
	}

	public void setServiceAttribute_required(Long serviceAttribute_required) {
		this.serviceAttribute_required = serviceAttribute_required;
	}

	public Long getCondition() {
		return condition;
	}

	public void setCondition(Long condition) {
		this.condition = condition;
	}

	public boolean getRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public String getEntitlement_application_name() {
		return entitlement_application_name;
	}

	public void setEntitlement_application_name(String entitlement_application_name) {
		this.entitlement_application_name = entitlement_application_name;
	}

	public Long getParent() {
		return parent;
	}

	public void setParent(Long parent) {
		this.parent = parent;
	}

	/**
	 * Id of the related service attribute, kept alongside serviceAttribute_name and
	 * serviceAttribute_required.
	 */
	private Long serviceAttribute_id;

	public void setServiceAttribute_id(Long serviceAttribute_id) {
		this.serviceAttribute_id = serviceAttribute_id;
	}
}
