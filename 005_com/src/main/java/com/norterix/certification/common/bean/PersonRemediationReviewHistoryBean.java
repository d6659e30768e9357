/*
 * Adds to a ReviewHistoryBean the person id, risk type and risk texts of a remediation review, as
 * four plain nullable properties with no checks. It declares no equals or hashCode of its own.
 */
package com.norterix.certification.common.bean;

/**
 * A past review of an item: who reviewed it, when, and with which outcome.
 */
public class PersonRemediationReviewHistoryBean extends ReviewHistoryBean {

	private static final long serialVersionUID = 1L;

	/**
	 * person_id is a Long id, while the person's code and names come from the inherited
	 * personToReview_ fields.
	 */
	private Long person_id;
	private Long riskType_id;
	private String risk_description;
	private String risk_name;

	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public Long getRiskType_id() {
		return riskType_id;
	}

	public void setRiskType_id(Long riskType_id) {
		this.riskType_id = riskType_id;
	}

	public String getRisk_description() {
		return risk_description;
	}

	public void setRisk_description(String risk_description) {
		this.risk_description = risk_description;
	}

	public String getRisk_name() {
		return risk_name;
	}

	public void setRisk_name(String risk_name) {
		this.risk_name = risk_name;
	}
}
