/*
 * Describes one source field that feeds a mapping: the object class field's id, name and parent
 * name, a position, a fixedValue and a value. Each is read and written directly by its accessor
 * and is null until set.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A mapping source field of the enterprise connectors, as the backend exchanges it.
 */
public class MappingSourceFieldBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * A Long, not a Boolean, despite the name. No check ties it to value below.
	 */
	private Long fixedValue;

	private Long objectClassField_id;

	private String objectClassField_name;

	private String objectClassField_parent_name;

	/**
	 * A Long position, null until set. Nothing here keeps the positions in a source field list
	 * unique or ordered.
	 */
	private Long position;

	private String value;

	public Long getFixedValue() {
		return fixedValue;
	}

	public void setFixedValue(Long fixedValue) {
		this.fixedValue = fixedValue;
	}

	public Long getObjectClassField_id() {
		return objectClassField_id;
	}

	public void setObjectClassField_id(Long objectClassField_id) {
		this.objectClassField_id = objectClassField_id;
	}

	public String getObjectClassField_name() {
		return objectClassField_name;
	}

	public void setObjectClassField_name(String objectClassField_name) {
		this.objectClassField_name = objectClassField_name;
	}

	public String getObjectClassField_parent_name() {
		return objectClassField_parent_name;
	}

	public void setObjectClassField_parent_name(String objectClassField_parent_name) {
		this.objectClassField_parent_name = objectClassField_parent_name;
	}

	public Long getPosition() {
		return position;
	}

	public void setPosition(Long position) {
		this.position = position;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
