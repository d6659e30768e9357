package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class RiskBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Object creationDate;
	private String description;
	private Object id;
	private String name;
	private Long riskLevel;
	private Long riskType_id;
	private String riskType_name;

	public Object getCreationDate() {
		return creationDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(Object id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getRiskLevel() {
		return riskLevel;
	}

	public Long getRiskType_id() {
		return riskType_id;
	}

	public void setRiskType_id(Long riskType_id) {
		this.riskType_id = riskType_id;
	}

	public String getRiskType_name() {
		return riskType_name;
	}

	public void setRiskType_name(String riskType_name) {
		this.riskType_name = riskType_name;
	}
}
