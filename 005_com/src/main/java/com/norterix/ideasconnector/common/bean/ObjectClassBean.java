/*
 * Describes one object class and its driver as a plain JavaBean: id, name, description, and the
 * driver's id and name. Each is read and written directly and is null until set.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An object class of the enterprise connectors, as the backend exchanges it.
 */
public class ObjectClassBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * An Integer, null until set. Because getTREE_LEVEL begins with two capitals,
	 * java.beans.Introspector keeps the property name TREE_LEVEL as written.
	 */
	private Integer TREE_LEVEL;

	private String description;

	private Long driver_id;

	private String driver_name;

	private Long id;

	private String name;

	public Integer getTREE_LEVEL() {
		return TREE_LEVEL;
	}

	public void setTREE_LEVEL(Integer TREE_LEVEL) {
		this.TREE_LEVEL = TREE_LEVEL;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(Long driver_id) {
		this.driver_id = driver_id;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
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
