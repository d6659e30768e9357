/*
 * Carries a key's id, name, description, entity_name and attr1 as independent mutable fields
 * behind plain getters and setters. Nothing is initialised, validated or derived, so every field
 * reads null until it is set.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A key of the report designer, as the backend exchanges it.
 */
public class KeyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String attr1;

	private String description;

	private String entity_name;

	/**
	 * This is a boxed Long, so compare it with equals: == compares references, and Long caches
	 * only the values from -128 to 127.
	 */
	private Long id;

	private String name;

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

	public String getEntity_name() {
		return entity_name;
	}

	public void setEntity_name(String entity_name) {
		this.entity_name = entity_name;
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
}
