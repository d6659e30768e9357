/*
 * Carries a risk record as flat properties. These are its name, description, level, type and
 * creation date, the impact, likelihood, tolerance, trend and acceptance rationale texts, and the
 * responsible person's id, code, name, surname and email as prefixed fields. Setters store and
 * getters return values unchanged.
 */
package com.jaldefen.rpd.common.bean;

import java.util.Date;

import com.jaldefen.pm.web.bean.AbstractBean;

public class RiskBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Date creationDate;
	private String description;
	/**
	 * Typed as Object, so any kind of id fits; code reading it must check its runtime type.
	 */
	private Object id;
	private String name;
	/**
	 * A boxed Long that is null until setRiskLevel is called. Compare levels with equals, not ==,
	 * because Long values outside the small cached range are distinct objects.
	 */
	private Long riskLevel;
	/**
	 * The risk type is held as a separate id and name rather than as a reference to a type bean,
	 * so whoever sets them must keep the two consistent.
	 */
	private Long riskType_id;
	private String riskType_name;

	public Date getCreationDate() {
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

	private String acceptRational;
	/**
	 * Stored as text, so any ordering or scoring must parse these values.
	 */
	private String impact;
	private String likelihood;
	private String person_code;
	private Long person_id;
	private String person_name;
	private String person_surname;
	private String tolerance;
	private String trend;
	private String person_email;

	public void setAcceptRational(String acceptRational) {
		this.acceptRational = acceptRational;
	}

	public String getAcceptRational() {
		return acceptRational;
	}

	public String getDescription() {
		return description;
	}

	public void setImpact(String impact) {
		this.impact = impact;
	}

	public String getImpact() {
		return impact;
	}

	public void setLikelihood(String likelihood) {
		this.likelihood = likelihood;
	}

	public String getLikelihood() {
		return likelihood;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}

	public String getPerson_code() {
		return person_code;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_surname(String person_surname) {
		this.person_surname = person_surname;
	}

	public String getPerson_surname() {
		return person_surname;
	}

	public void setTolerance(String tolerance) {
		this.tolerance = tolerance;
	}

	public String getTolerance() {
		return tolerance;
	}

	public void setTrend(String trend) {
		this.trend = trend;
	}

	public String getTrend() {
		return trend;
	}

	public void setPerson_email(String person_email) {
		this.person_email = person_email;
	}

	public void setRiskLevel(Long riskLevel) {
		this.riskLevel = riskLevel;
	}
}
