/*
 * Holds a property key as plain fields: name, description, two Long settings, an entity number and
 * an id. Each field has one getter and one setter and no logic, so a getter always returns exactly
 * what its setter last stored.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A property key exchanged with the backend.
 */
public class PropertyKeyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private Long searchable;
	private Long multiple;
	/**
	 * This is a primitive long, unlike the other numeric fields, so it can never be null and reads
	 * 0 until setEntity is called.
	 */
	private long entity;
	private Long id;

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

	public Long getSearchable() {
		return searchable;
	}

	public void setSearchable(Long searchable) {
		this.searchable = searchable;
	}

	public Long getMultiple() {
		return multiple;
	}

	public void setMultiple(Long multiple) {
		this.multiple = multiple;
	}

	public long getEntity() {
		return entity;
	}

	public void setEntity(long entity) {
		this.entity = entity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
