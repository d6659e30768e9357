/*
 * Carries one resource: its own id, name, description, value and inheritable setting, plus the id
 * and name of both its resource type and its resource family. Every access is a plain getter or
 * setter, and no field is checked against another.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A resource of the identity data.
 */
public class ResourceBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The type id and the type name further down are set independently. Nothing here keeps them
	 * matching, so whoever fills the bean must set both.
	 */
	private Long resourcetype_id;

	private String name;

	/**
	 * The family id and the family name further down are likewise stored exactly as given, each
	 * through its own setter.
	 */
	private Long resourcefamily_id;

	private String description;

	private String resourcefamily_name;

	private String value;

	private String resourcetype_name;

	private Long isinheritable;

	private Long id;

	public Long getResourcetype_id() {
		return resourcetype_id;
	}

	public void setResourcetype_id(Long resourcetype_id) {
		this.resourcetype_id = resourcetype_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getResourcefamily_id() {
		return resourcefamily_id;
	}

	public void setResourcefamily_id(Long resourcefamily_id) {
		this.resourcefamily_id = resourcefamily_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getResourcefamily_name() {
		return resourcefamily_name;
	}

	public void setResourcefamily_name(String resourcefamily_name) {
		this.resourcefamily_name = resourcefamily_name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getResourcetype_name() {
		return resourcetype_name;
	}

	public void setResourcetype_name(String resourcetype_name) {
		this.resourcetype_name = resourcetype_name;
	}

	public Long getIsinheritable() {
		return isinheritable;
	}

	public void setIsinheritable(Long isinheritable) {
		this.isinheritable = isinheritable;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
