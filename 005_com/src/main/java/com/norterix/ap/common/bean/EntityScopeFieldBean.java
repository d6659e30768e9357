/*
 * Holds one field of an entity within a request's scope as plain properties: its name, repository,
 * localization, position, column type, default, old and new values, and flags. Every setter stores
 * its argument as given with no check, so null is accepted everywhere except mandatory, which is
 * primitive and starts false.
 */
package com.norterix.ap.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.ap.backend.util.enums.EntityRequestType;

public class EntityScopeFieldBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private boolean mandatory;
	private String attr1;
	private String attr2;
	private String attr3;
	private String attr4;
	private String attr5;
	private Integer columnType;
	private String defaultValue;
	/**
	 * Editable is a Long rather than a boolean flag, so it can be null or any number; nothing in
	 * this class maps its values to meanings.
	 */
	private Long editable;
	/**
	 * The entity kind is kept twice, as this raw Long and as entityTypeEnum below. Each setter
	 * touches only its own field, so nothing keeps the two in step, and reading one tells nothing
	 * about the other.
	 */
	private Long entityType;
	private EntityRequestType entityTypeEnum;
	private String field;
	private Long id;
	private String localization;
	private String newValue;
	private String oldValue;
	private Integer position;
	private String repository;
	private Long request_id;

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public Integer getColumnType() {
		return columnType;
	}

	public void setColumnType(Integer columnType) {
		this.columnType = columnType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Long getEditable() {
		return editable;
	}

	public void setEditable(Long editable) {
		this.editable = editable;
	}

	public Long getEntityType() {
		return entityType;
	}

	public void setEntityType(Long entityType) {
		this.entityType = entityType;
	}

	/**
	 * The stored constant can be passed to EntityRequestType.getClazz, which gives the name of the
	 * bean class for its kind; the entitlement kinds fall back to EntitlementBean.
	 */
	public EntityRequestType getEntityTypeEnum() {
		return entityTypeEnum;
	}

	public void setEntityTypeEnum(EntityRequestType entityTypeEnum) {
		this.entityTypeEnum = entityTypeEnum;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLocalization() {
		return localization;
	}

	public void setLocalization(String localization) {
		this.localization = localization;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public Long getRequest_id() {
		return request_id;
	}

	public void setRequest_id(Long request_id) {
		this.request_id = request_id;
	}
}
