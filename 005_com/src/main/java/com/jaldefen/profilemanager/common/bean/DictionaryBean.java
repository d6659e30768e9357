package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A dictionary exchanged with the backend.
 */
public class DictionaryBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private boolean id;

	private String name;

	private String description;

	private String value;

	public boolean getId() {
		return id;
	}

	public void setId(boolean id) {
		this.id = id;
	}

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
