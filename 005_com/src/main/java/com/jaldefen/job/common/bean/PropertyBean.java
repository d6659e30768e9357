/*
 * Holds one job property as a serializable bean with no checks or defaults. The id names the
 * property itself, jobId ties it to its job, and name, description and value travel through
 * matching accessors.
 */
package com.jaldefen.job.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A property of a job (a parameter it runs with), as name, description and value.
 */
public class PropertyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * The id of the job this property belongs to, not the property's own id. It is null until set.
	 */
	private Long jobId;
	private String name;
	private String description;
	/**
	 * Kept as text whatever the parameter stands for, so callers convert it themselves.
	 */
	private String value;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getJobId() {
		return jobId;
	}

	public void setJobId(Long jobId) {
		this.jobId = jobId;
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
