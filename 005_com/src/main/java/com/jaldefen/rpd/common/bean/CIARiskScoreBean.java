/*
 * Carries one risk score record as plain properties, each private field read and written through a
 * matching getter and setter that store and return values unchanged.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A CIA risk score exchanged with the backend.
 */
public class CIARiskScoreBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so a bean whose timestamp was never set reads 0 rather than null, unlike
	 * the boxed Long IDs below.
	 */
	private long analysisTimeStamp;
	/**
	 * Held as text rather than a number, so callers that compare or sort scores must parse it
	 * themselves.
	 */
	private String riskScore;
	private String applicationName;
	private String accountName;
	/**
	 * Typed as Object, so any value passes through; code reading it must check its runtime type
	 * before casting.
	 */
	private Object violation;
	private String entitlementName;
	private String riskLevel;
	/**
	 * entitlementID is a String, while externalEntitlementID is a boxed Long that stays null until
	 * set; they are separate fields, and setting one does not fill the other.
	 */
	private String entitlementID;
	private Long externalEntitlementID;
	private Long externalUserID;
	private String userID;

	public long getAnalysisTimeStamp() {
		return analysisTimeStamp;
	}

	public void setAnalysisTimeStamp(long analysisTimeStamp) {
		this.analysisTimeStamp = analysisTimeStamp;
	}

	public String getRiskScore() {
		return riskScore;
	}

	public void setRiskScore(String riskScore) {
		this.riskScore = riskScore;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public Object getViolation() {
		return violation;
	}

	public void setViolation(Object violation) {
		this.violation = violation;
	}

	public String getEntitlementName() {
		return entitlementName;
	}

	public void setEntitlementName(String entitlementName) {
		this.entitlementName = entitlementName;
	}

	public String getRiskLevel() {
		return riskLevel;
	}

	public void setRiskLevel(String riskLevel) {
		this.riskLevel = riskLevel;
	}

	public String getEntitlementID() {
		return entitlementID;
	}

	public void setEntitlementID(String entitlementID) {
		this.entitlementID = entitlementID;
	}

	public Long getExternalEntitlementID() {
		return externalEntitlementID;
	}

	public void setExternalEntitlementID(Long externalEntitlementID) {
		this.externalEntitlementID = externalEntitlementID;
	}

	public Long getExternalUserID() {
		return externalUserID;
	}

	public void setExternalUserID(Long externalUserID) {
		this.externalUserID = externalUserID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
