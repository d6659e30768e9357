/*
 * Holds a SAP authorization object. Its id, name and risk condition can be both set and read,
 * while its application id and name, description and profile link have setters and no getters in
 * this class. Every property is a boxed Long or String, so each reads null until it is set.
 */
package com.jaldefen.ccs.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A SAP authorization object.
 */
public class AuthObjBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private Long riskCondition;

	public Long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRiskCondition(Long riskCondition) {
		this.riskCondition = riskCondition;
	}

	public Long getRiskCondition() {
		return riskCondition;
	}

	/**
	 * These four properties are set only; nothing in this class reads them back.
	 */
	private Long application_id;
	private String application_name;
	private String description;
	private Long profileAO_id;

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setProfileAO_id(Long profileAO_id) {
		this.profileAO_id = profileAO_id;
	}
}
