/*
 * Holds one parameter of a criteria: an Integer type, a name, a String value and a criteria
 * number.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An AA criteria param exchanged with the backend.
 */
public class AACriteriaParamBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Integer type;
	private String name;
	private String value;
	/**
	 * A Long, the same type as AACriteriaBean.getId(), not a criteria bean.
	 */
	private Long criteria;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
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

	public Long getCriteria() {
		return criteria;
	}

	public void setCriteria(Long criteria) {
		this.criteria = criteria;
	}
}
