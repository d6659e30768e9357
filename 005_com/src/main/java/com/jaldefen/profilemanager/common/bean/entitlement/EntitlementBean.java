package com.jaldefen.profilemanager.common.bean.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An entitlement (role, permission ...) of the identity data.
 */
public class EntitlementBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String name;

	private String description;

	private Long type;

	private Long attributeBased;

	private Long required;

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

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public Long getAttributeBased() {
		return attributeBased;
	}

	public void setAttributeBased(Long attributeBased) {
		this.attributeBased = attributeBased;
	}

	public Long getRequired() {
		return required;
	}

	public void setRequired(Long required) {
		this.required = required;
	}
}
