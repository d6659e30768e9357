/*
 * Describes one organisation unit: its code, its parent's name, code and id, an isInRole flag kept
 * as a String, and a numeric farness, coverage and person count. RMEntitlementBean uses it both as
 * list elements and as the values of its OrgUnit-keyed map.
 */
package com.norterix.rm.common.bean.frontendbean.upload;

import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;

/**
 * A RM org unit exchanged with the backend.
 */
public class RMOrgUnitBean extends RMFrontendBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private String parent_name;
	private String parent_code;
	/**
	 * The parent is held as three separate values rather than a nested bean, so a change of parent
	 * means setting all three.
	 */
	private Long parent_id;
	private String isInRole;
	private Double farness;
	private Double coverage;
	/**
	 * An Integer here, whereas RMEntitlementBean stores its personCnt as a String.
	 */
	private Integer personCnt;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParent_name() {
		return parent_name;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}

	public String getParent_code() {
		return parent_code;
	}

	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}

	public Long getParent_id() {
		return parent_id;
	}

	public void setParent_id(Long parent_id) {
		this.parent_id = parent_id;
	}

	public String getIsInRole() {
		return isInRole;
	}

	public void setIsInRole(String isInRole) {
		this.isInRole = isInRole;
	}

	public Double getFarness() {
		return farness;
	}

	public void setFarness(Double farness) {
		this.farness = farness;
	}

	public Double getCoverage() {
		return coverage;
	}

	public void setCoverage(Double coverage) {
		this.coverage = coverage;
	}

	public Integer getPersonCnt() {
		return personCnt;
	}

	public void setPersonCnt(Integer personCnt) {
		this.personCnt = personCnt;
	}
}
