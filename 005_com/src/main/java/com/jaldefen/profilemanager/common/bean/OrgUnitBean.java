/*
 * Holds one unit as plain fields whose accessors store and return values unchanged. No method
 * checks or links fields, so parent stays a bare String and nothing here looks up the unit it
 * names.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An organisation unit of the identity data; parent is the code of the unit above it.
 */
public class OrgUnitBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String code;
	private String name;
	/**
	 * A String, not a bean or an id. Nothing here checks that a unit with that code exists or that
	 * following parents never loops back to this unit.
	 */
	private String parent;
	private String attr1;
	private String attr2;
	private String attr3;
	/**
	 * organizationalunittype_id, hierarchy_id and hierarchy_name are set separately, so a caller
	 * changing the hierarchy id must update the name too. All three stay null until set.
	 */
	private Long organizationalunittype_id;
	private Long hierarchy_id;
	private String hierarchy_name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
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

	public Long getOrganizationalunittype_id() {
		return organizationalunittype_id;
	}

	public void setOrganizationalunittype_id(Long organizationalunittype_id) {
		this.organizationalunittype_id = organizationalunittype_id;
	}

	public Long getHierarchy_id() {
		return hierarchy_id;
	}

	public void setHierarchy_id(Long hierarchy_id) {
		this.hierarchy_id = hierarchy_id;
	}

	public String getHierarchy_name() {
		return hierarchy_name;
	}

	public void setHierarchy_name(String hierarchy_name) {
		this.hierarchy_name = hierarchy_name;
	}
}
