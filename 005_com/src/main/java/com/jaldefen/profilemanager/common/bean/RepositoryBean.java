/*
 * Plain holder for a repository's name, description, enable setting, type, id and one extra
 * string, with one getter and setter per field. Nothing is checked or derived, and any unset field
 * reads null.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A repository exchanged with the backend.
 */
public class RepositoryBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private Long enable;
	/**
	 * This is an Integer, not a Long like the other numeric fields, so a caller comparing it with
	 * a Long must convert first.
	 */
	private Integer type;
	private Long id;
	private String attr1;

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

	public Long getEnable() {
		return enable;
	}

	public void setEnable(Long enable) {
		this.enable = enable;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}
}
