/*
 * Carries one person row of an impact analysis as plain properties with no logic.
 * IImpactEJB.findImpactPersonByImpact returns these, and an instance is passed back to
 * findImpactRemovableByImpactPerson to list that person's removable entitlements. Every field is
 * an object type, so each reads as null until it is set.
 */
package com.norterix.rm.common.bean.frontendbean.impact;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.rm.common.enums.ImpactEntitlementStatus;

/**
 * A RM impact person exchanged with the backend.
 */
public class RMImpactPersonBean extends AbstractBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Typed as the ImpactEntitlementStatus enum, so only FOUND, NOT_FOUND, MULTIPLE or null can be
	 * stored here.
	 */
	private ImpactEntitlementStatus agcStatus;
	private String name;
	private String person;
	private Long state;
	private Integer assignsToRemoveCnt;

	public ImpactEntitlementStatus getAgcStatus() {
		return agcStatus;
	}

	public void setAgcStatus(ImpactEntitlementStatus agcStatus) {
		this.agcStatus = agcStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Integer getAssignsToRemoveCnt() {
		return assignsToRemoveCnt;
	}

	public void setAssignsToRemoveCnt(Integer assignsToRemoveCnt) {
		this.assignsToRemoveCnt = assignsToRemoveCnt;
	}
}
