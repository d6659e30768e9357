/*
 * Carries one report-designer filter between layers as a plain bean holding an id, a name, a
 * description, an Integer isProduct flag and a sqlQuery string.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A filter of the report designer, as the backend exchanges it.
 */
public class FilterBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String description;

	private Long id;

	/**
	 * Held as an Integer rather than a boolean, so it starts null and may carry any integer a
	 * caller sets.
	 */
	private Integer isProduct;

	private String name;

	private String sqlQuery;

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

	public Integer getIsProduct() {
		return isProduct;
	}

	public void setIsProduct(Integer isProduct) {
		this.isProduct = isProduct;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSqlQuery() {
		return sqlQuery;
	}

	public void setSqlQuery(String sqlQuery) {
		this.sqlQuery = sqlQuery;
	}
}
