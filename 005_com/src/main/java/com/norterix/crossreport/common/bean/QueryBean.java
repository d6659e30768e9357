/*
 * Describes a query by its SQL text, name, description, id and isProduct value, plus two lists,
 * queryFields and scopes. Both lists start as empty BeanList instances, so a new bean's getters
 * return non-null lists. The setters store whatever reference they receive, null included.
 */
package com.norterix.crossreport.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.FrontendBean;

/**
 * A query of the report designer, as the backend exchanges it.
 */
public class QueryBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	private String description;

	private Long id;

	private Long isProduct;

	private String name;

	/**
	 * This list has no element type argument, so whatever is read from it comes back untyped and
	 * callers cast it themselves.
	 */
	private BeanList queryFields = new BeanList();

	private BeanList<ScopeBean> scopes = new BeanList<ScopeBean>();

	private String sql;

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

	public Long getIsProduct() {
		return isProduct;
	}

	public void setIsProduct(Long isProduct) {
		this.isProduct = isProduct;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BeanList getQueryFields() {
		return queryFields;
	}

	public void setQueryFields(BeanList queryFields) {
		this.queryFields = queryFields;
	}

	public BeanList<ScopeBean> getScopes() {
		return scopes;
	}

	public void setScopes(BeanList<ScopeBean> scopes) {
		this.scopes = scopes;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
