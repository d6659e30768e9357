/*
 * Holds one person for the role-mining views: identity and organisation-unit fields, profile
 * coverage and count, an inherited count, and links to the person's roles, profiles, applications
 * and full request. The accessors pass values and references straight through, so a list handed to
 * a setter stays shared with the caller.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A RM person exchanged with the backend.
 */
public class RMPerson extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a Long while ID is a String; the two are independent fields reached by getId and
	 * getID.
	 */
	private Long id;
	private BeanList<RMRole> roles;
	private String ID;
	/**
	 * The unit appears both as ID_ORG_UNIT and as ORG_UNIT_CODE and ORG_UNIT_NAME; nothing here
	 * derives one from another.
	 */
	private String ID_ORG_UNIT;
	private String NAME;
	private String SURNAME;
	private String CODE;
	private Integer FLAG;
	/**
	 * PROFILE_COVERAGE is a Double while PROFILE_CNT is kept as a String, so arithmetic on the
	 * count needs parsing first.
	 */
	private Double PROFILE_COVERAGE;
	private String PROFILE_CNT;
	private Long INHERITED;
	private BeanList<RMProfile> profiles;
	private BeanList<RMApplication> applications;
	/**
	 * requestFull points at an RMRequest whose persons map holds RMPerson values, so the object
	 * graph can loop back to this bean. Code walking it must track what it has visited.
	 */
	private RMRequest requestFull;
	private String IS_IN_ROLE;
	private String ORG_UNIT_CODE;
	private String ORG_UNIT_NAME;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BeanList<RMRole> getRoles() {
		return roles;
	}

	public void setRoles(BeanList<RMRole> roles) {
		this.roles = roles;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getID_ORG_UNIT() {
		return ID_ORG_UNIT;
	}

	public void setID_ORG_UNIT(String ID_ORG_UNIT) {
		this.ID_ORG_UNIT = ID_ORG_UNIT;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getSURNAME() {
		return SURNAME;
	}

	public void setSURNAME(String SURNAME) {
		this.SURNAME = SURNAME;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String CODE) {
		this.CODE = CODE;
	}

	public Integer getFLAG() {
		return FLAG;
	}

	public void setFLAG(Integer FLAG) {
		this.FLAG = FLAG;
	}

	public Double getPROFILE_COVERAGE() {
		return PROFILE_COVERAGE;
	}

	public void setPROFILE_COVERAGE(Double PROFILE_COVERAGE) {
		this.PROFILE_COVERAGE = PROFILE_COVERAGE;
	}

	public String getPROFILE_CNT() {
		return PROFILE_CNT;
	}

	public void setPROFILE_CNT(String PROFILE_CNT) {
		this.PROFILE_CNT = PROFILE_CNT;
	}

	public Long getINHERITED() {
		return INHERITED;
	}

	public void setINHERITED(Long INHERITED) {
		this.INHERITED = INHERITED;
	}

	public BeanList<RMProfile> getProfiles() {
		return profiles;
	}

	public void setProfiles(BeanList<RMProfile> profiles) {
		this.profiles = profiles;
	}

	public BeanList<RMApplication> getApplications() {
		return applications;
	}

	public void setApplications(BeanList<RMApplication> applications) {
		this.applications = applications;
	}

	public RMRequest getRequestFull() {
		return requestFull;
	}

	public void setRequestFull(RMRequest requestFull) {
		this.requestFull = requestFull;
	}

	public String getIS_IN_ROLE() {
		return IS_IN_ROLE;
	}

	public void setIS_IN_ROLE(String IS_IN_ROLE) {
		this.IS_IN_ROLE = IS_IN_ROLE;
	}

	public String getORG_UNIT_CODE() {
		return ORG_UNIT_CODE;
	}

	public void setORG_UNIT_CODE(String ORG_UNIT_CODE) {
		this.ORG_UNIT_CODE = ORG_UNIT_CODE;
	}

	public String getORG_UNIT_NAME() {
		return ORG_UNIT_NAME;
	}

	public void setORG_UNIT_NAME(String ORG_UNIT_NAME) {
		this.ORG_UNIT_NAME = ORG_UNIT_NAME;
	}
}
