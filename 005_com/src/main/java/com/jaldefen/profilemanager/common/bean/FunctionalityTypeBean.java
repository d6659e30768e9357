/*
 * Carries one functionality type as a name, a description, an id, and application_id and
 * application_name kept as separate fields. Each accessor touches only its own field, so nothing
 * keeps application_id and application_name in step; a caller that changes one must set the other
 * itself.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A functionality type exchanged with the backend.
 */
public class FunctionalityTypeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private Long application_id;
	private String application_name;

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

	public Long getApplication_id() {
		return application_id;
	}

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}

	public String getApplication_name() {
		return application_name;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	/**
	 * A Long, so the id is null until setId is called; unboxing it before then throws
	 * NullPointerException.
	 */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
