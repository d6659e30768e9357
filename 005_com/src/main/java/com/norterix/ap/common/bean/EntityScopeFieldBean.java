package com.norterix.ap.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.ap.backend.util.enums.EntityRequestType;

public class EntityScopeFieldBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private boolean mandatory;
	private Object attr1;
	private Object attr2;
	private String attr3;
	private Object attr4;
	private Object attr5;
	private Integer columnType;
	private String defaultValue;
	private Long editable;
	private Object entityType;
	private EntityRequestType entityTypeEnum;
	private String field;
	private Object id;
	private String localization;
	private String newValue;
	private String oldValue;
	private Object position;
	private String repository;
	private Object request_id;

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public Object getAttr1() {
		return attr1;
	}

	public void setAttr1(Object attr1) {
		this.attr1 = attr1;
	}

	public Object getAttr2() {
		return attr2;
	}

	public void setAttr2(Object attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public Object getAttr4() {
		return attr4;
	}

	public void setAttr4(Object attr4) {
		this.attr4 = attr4;
	}

	public Object getAttr5() {
		return attr5;
	}

	public void setAttr5(Object attr5) {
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

	public Object getEntityType() {
		return entityType;
	}

	public void setEntityType(Object entityType) {
		this.entityType = entityType;
	}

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

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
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

	public Object getPosition() {
		return position;
	}

	public void setPosition(Object position) {
		this.position = position;
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public Object getRequest_id() {
		return request_id;
	}

	public void setRequest_id(Object request_id) {
		this.request_id = request_id;
	}
}
