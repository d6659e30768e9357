/*
 * Carries one dictionary entry as an id, a name, a description and a value. Each accessor stores
 * or returns only its own field with no checks, so every field stays null until its setter is
 * called.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A dictionary exchanged with the backend.
 */
public class DictionaryBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;
	/**
	 * Typed Object, so the value can be of any class; a reader must check its type before casting,
	 * or the cast throws ClassCastException.
	 */
	private Object value;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
