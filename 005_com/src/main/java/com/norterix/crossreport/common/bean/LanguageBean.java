/*
 * Holds one language's id, name, country and status as mutable fields behind plain getters and
 * setters. None of them is initialised, so all read null until set, and status is a bare Long with
 * no range enforced here.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A language of the report designer, as the backend exchanges it.
 */
public class LanguageBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String country;

	private Long id;

	private String name;

	private Long status;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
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

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
}
