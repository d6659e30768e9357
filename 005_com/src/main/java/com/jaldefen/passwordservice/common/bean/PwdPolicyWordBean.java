/*
 * Holds one word of a password policy with its value, id, name and description. All fields are
 * plain accessors with no checks or defaults.
 */
package com.jaldefen.passwordservice.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A pwd policy word exchanged with the backend.
 */
public class PwdPolicyWordBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The word text itself, which is separate from name and description.
	 */
	private String value;
	/**
	 * A Long rather than a boolean, so it is null until set.
	 */
	private Long isExactMatch;
	private Long id;
	private String name;
	private String description;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getIsExactMatch() {
		return isExactMatch;
	}

	public void setIsExactMatch(Long isExactMatch) {
		this.isExactMatch = isExactMatch;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
