/*
 * Pairs an attribute name with a string value, plus an id. The two-argument constructor fills name
 * and value and leaves id null, while the no-argument constructor leaves all three null for the
 * setters to fill.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A report attribute of the report designer, as the backend exchanges it.
 */
public class ReportAttributeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String name;

	private String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ReportAttributeBean() {
	}

	public ReportAttributeBean(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
