/*
 * Describes one field of an object class: its name, type, description, value and flags, the owning
 * object class, a parent field given by id and name, and a tree node name. Each accessor reads or
 * writes its field directly with no validation. Related pairs such as parent_id and parent_name
 * therefore stay consistent only if callers set both.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An object class field of the enterprise connectors, as the backend exchanges it.
 */
public class ObjectClassFieldBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String attr1;

	private String description;

	private Long id;

	/**
	 * This Boolean, like readOnly and required below, may be null. Boolean.TRUE.equals reads null
	 * as false without the NullPointerException that unboxing would throw.
	 */
	private Boolean multivalue;

	private String name;

	private Long objectClass_id;

	private String objectClass_name;

	/**
	 * Null until set. Nothing here stops parent_id from equalling id.
	 */
	private Long parent_id;

	private String parent_name;

	private Boolean readOnly;

	private Boolean required;

	private String treeNodeName;

	/**
	 * The type is kept as free text. Nothing here parses it or checks value against it.
	 */
	private String type;

	private String value;

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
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

	public Boolean getMultivalue() {
		return multivalue;
	}

	public void setMultivalue(Boolean multivalue) {
		this.multivalue = multivalue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getObjectClass_id() {
		return objectClass_id;
	}

	public void setObjectClass_id(Long objectClass_id) {
		this.objectClass_id = objectClass_id;
	}

	public String getObjectClass_name() {
		return objectClass_name;
	}

	public void setObjectClass_name(String objectClass_name) {
		this.objectClass_name = objectClass_name;
	}

	public Long getParent_id() {
		return parent_id;
	}

	public void setParent_id(Long parent_id) {
		this.parent_id = parent_id;
	}

	public String getParent_name() {
		return parent_name;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}

	public Boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public String getTreeNodeName() {
		return treeNodeName;
	}

	public void setTreeNodeName(String treeNodeName) {
		this.treeNodeName = treeNodeName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
