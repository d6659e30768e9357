/*
 * Holds a category's id, name and description. The two-argument constructor takes name before id
 * and leaves description null, and the no-argument constructor leaves everything null for the
 * setters to fill.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A category reports are grouped in.
 */
public class ReportCategoryBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String description;

	private Long id;

	private String name;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public ReportCategoryBean() {
	}

	public ReportCategoryBean(String name, Long id) {
		this.name = name;
		this.id = id;
	}
}
