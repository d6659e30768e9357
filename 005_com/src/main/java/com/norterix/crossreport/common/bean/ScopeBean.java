/*
 * Describes a scope as mutable properties: an id, name and description, entity_id and entity_name,
 * an SQL text, isProduct and visType. No field is initialised and no setter validates its input,
 * so every property reads null until set.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.toolkit.common.FrontendBean;

/**
 * A scope of the report designer, as the backend exchanges it.
 */
public class ScopeBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	private String description;

	private Long entity_id;

	private String entity_name;

	private Long id;

	/**
	 * isProduct is an Integer here, while QueryBean and ReportBean keep it as a Long, so copying
	 * it between them needs an explicit conversion such as intValue() or longValue().
	 */
	private Integer isProduct;

	private String name;

	private String sqlQuery;

	/**
	 * ScopeType.get(Integer) takes this type directly and returns null both for null and for a
	 * code no constant has, such as 7.
	 */
	private Integer visType;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getEntity_id() {
		return entity_id;
	}

	public void setEntity_id(Long entity_id) {
		this.entity_id = entity_id;
	}

	public String getEntity_name() {
		return entity_name;
	}

	public void setEntity_name(String entity_name) {
		this.entity_name = entity_name;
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

	public Integer getVisType() {
		return visType;
	}

	public void setVisType(Integer visType) {
		this.visType = visType;
	}
}
