/*
 * Carries a domain's name, id, descriptions, note and type as plain properties whose getters and
 * setters store and return values unchanged.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A domain exchanged with the backend.
 */
public class DomainBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The boxed Long and Integer fields start as null, so a partly filled bean has no id or type
	 * rather than zero.
	 */
	private Long id;
	private String description;
	private String long_description;
	private String note;
	private Integer type;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setLong_description(String long_description) {
		this.long_description = long_description;
	}

	public String getLong_description() {
		return long_description;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}
}
