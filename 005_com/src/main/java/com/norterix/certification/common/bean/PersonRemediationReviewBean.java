/*
 * Carries one remediation item for a person under review: the risk it answers, the remediation
 * chosen and the type of the risk, on top of the person and review fields it inherits from
 * ReviewUserBean and ReviewBean. Every field is a plain property whose setter stores the value as
 * given, with no checks, so any of them may be null. The class declares no equals or hashCode, so
 * equality is ReviewBean's: the same concrete class and equal values from getAttribute("id").
 */
package com.norterix.certification.common.bean;

import com.norterix.certification.common.bean.abs.ReviewUserBean;

public class PersonRemediationReviewBean extends ReviewUserBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Five Long ids sit side by side here (id, risk_id, personRemediation_id, remediation_id,
	 * riskType_id); they are independent fields, so a caller must set each one it needs and
	 * setting one never fills another.
	 */
	private Long id;
	private Long risk_id;
	private Long personRemediation_id;
	private String remediation_code;
	private Long remediation_id;
	private String remediation_name;
	private Long riskType_id;
	private String riskType_name;
	private String risk_description;
	private Long risk_level;
	/**
	 * risk_level above is a Long, not a String, so a level read as text must be parsed before it
	 * is set.
	 */
	private String risk_name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRisk_id() {
		return risk_id;
	}

	public void setRisk_id(Long risk_id) {
		this.risk_id = risk_id;
	}

	public Long getPersonRemediation_id() {
		return personRemediation_id;
	}

	public void setPersonRemediation_id(Long personRemediation_id) {
		this.personRemediation_id = personRemediation_id;
	}

	public String getRemediation_code() {
		return remediation_code;
	}

	public void setRemediation_code(String remediation_code) {
		this.remediation_code = remediation_code;
	}

	public Long getRemediation_id() {
		return remediation_id;
	}

	public void setRemediation_id(Long remediation_id) {
		this.remediation_id = remediation_id;
	}

	public String getRemediation_name() {
		return remediation_name;
	}

	public void setRemediation_name(String remediation_name) {
		this.remediation_name = remediation_name;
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

	public String getRisk_description() {
		return risk_description;
	}

	public void setRisk_description(String risk_description) {
		this.risk_description = risk_description;
	}

	public Long getRisk_level() {
		return risk_level;
	}

	public void setRisk_level(Long risk_level) {
		this.risk_level = risk_level;
	}

	public String getRisk_name() {
		return risk_name;
	}

	public void setRisk_name(String risk_name) {
		this.risk_name = risk_name;
	}
}
