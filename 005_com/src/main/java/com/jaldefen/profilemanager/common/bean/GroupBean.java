/*
 * Holds one group: its own fields plus hierarchy, organizational unit type and person fields, all
 * stored side by side with plain accessors. No method derives one field from another or checks a
 * value, so the caller keeps pairs such as hierarchy_id and hierarchy_name consistent. Every
 * reference field starts null, and sodMax, the only primitive field, starts at 0.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.entity.BeanList;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A group of a group hierarchy.
 */
public class GroupBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;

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

	private String code;
	private Long hierarchy_id;
	/**
	 * Primitive int, so a group that never had a value set reports 0, the same as one explicitly
	 * set to 0.
	 */
	private int sodMax;
	/**
	 * The three incomp flags are boxed Boolean, so each can be true, false or null (never set).
	 * Using a null one in a condition unboxes it and throws NullPointerException.
	 */
	private Boolean incompHigh;
	private Boolean incompLow;
	private Boolean incompMedium;
	/**
	 * The setter stores and the getter returns this same BeanList reference, not a copy, so any
	 * change made through the returned reference is seen by this bean.
	 */
	private BeanList adminList;
	private String attr1;
	private Long organizationalunittype_id;
	private String hierarchy_name;
	private String description;
	private String organizationalunittype_name;
	/**
	 * Typed Object, unlike the String organizationalunittype_name, so it can hold any class; a
	 * reader must check its type before casting.
	 */
	private Object organizationalunittype_description;
	/**
	 * A Long rather than a Boolean. Its value isn't checked here, and null means it was never set.
	 */
	private Long enableSOD;
	private Long person_id;
	private String person_name;
	private String person_code;
	private String person_surname;
	private String person_email;
	private String attr5;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setHierarchy_id(Long hierarchy_id) {
		this.hierarchy_id = hierarchy_id;
	}

	public Long getHierarchy_id() {
		return hierarchy_id;
	}

	public int getSodMax() {
		return sodMax;
	}

	public void setSodMax(int sodMax) {
		this.sodMax = sodMax;
	}

	public void setIncompHigh(Boolean incompHigh) {
		this.incompHigh = incompHigh;
	}

	public void setIncompLow(Boolean incompLow) {
		this.incompLow = incompLow;
	}

	public void setIncompMedium(Boolean incompMedium) {
		this.incompMedium = incompMedium;
	}

	public BeanList getAdminList() {
		return adminList;
	}

	public void setAdminList(BeanList adminList) {
		this.adminList = adminList;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public Long getOrganizationalunittype_id() {
		return organizationalunittype_id;
	}

	public void setOrganizationalunittype_id(Long organizationalunittype_id) {
		this.organizationalunittype_id = organizationalunittype_id;
	}

	public String getHierarchy_name() {
		return hierarchy_name;
	}

	public void setHierarchy_name(String hierarchy_name) {
		this.hierarchy_name = hierarchy_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOrganizationalunittype_name() {
		return organizationalunittype_name;
	}

	public void setOrganizationalunittype_name(String organizationalunittype_name) {
		this.organizationalunittype_name = organizationalunittype_name;
	}

	public Object getOrganizationalunittype_description() {
		return organizationalunittype_description;
	}

	public void setOrganizationalunittype_description(Object organizationalunittype_description) {
		this.organizationalunittype_description = organizationalunittype_description;
	}

	public Long getEnableSOD() {
		return enableSOD;
	}

	public void setEnableSOD(Long enableSOD) {
		this.enableSOD = enableSOD;
	}

	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getPerson_code() {
		return person_code;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}

	public String getPerson_surname() {
		return person_surname;
	}

	public void setPerson_surname(String person_surname) {
		this.person_surname = person_surname;
	}

	public String getPerson_email() {
		return person_email;
	}

	public void setPerson_email(String person_email) {
		this.person_email = person_email;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}
}
