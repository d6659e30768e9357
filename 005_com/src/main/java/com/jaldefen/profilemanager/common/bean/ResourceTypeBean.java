/*
 * Holds a resource type's name, description and id, together with the id and name of the family it
 * belongs to, as plain getters and setters with no checks.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A resource type of the identity data.
 */
public class ResourceTypeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	private String description;

	private Long id;

	/**
	 * The family id and the family name below are stored separately and never cross-checked, so a
	 * caller changing the family must set both to keep them consistent.
	 */
	private Long resourcefamily_id;

	private String resourcefamily_name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Long getResourcefamily_id() {
		return resourcefamily_id;
	}

	public void setResourcefamily_id(Long resourcefamily_id) {
		this.resourcefamily_id = resourcefamily_id;
	}

	public String getResourcefamily_name() {
		return resourcefamily_name;
	}

	public void setResourcefamily_name(String resourcefamily_name) {
		this.resourcefamily_name = resourcefamily_name;
	}
}
