/*
 * Holds one profile for the role-mining views: its name, application, interaction type and profile
 * text, person coverage and count, plus links to roles, persons, organisation units and the full
 * request. The accessors pass references straight through without copying.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import java.util.HashMap;

/**
 * A RM profile exchanged with the backend.
 */
public class RMProfile extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries RMOrgUnit beans as a list, the same bean type that profileOUsValues holds as values
	 * under OrgUnit keys; no code here converts one form into the other.
	 */
	private BeanList<RMOrgUnit> profileOUsValuesBackend;
	/**
	 * id (Long) and ID (String) are distinct fields with getters that differ only in case.
	 */
	private Long id;
	private BeanList<RMRole> roles;
	private String IS_IN_ROLE;
	/**
	 * Each RMPerson here has its own profiles list of RMProfile beans, so profile and person beans
	 * can reference each other in a cycle.
	 */
	private BeanList<RMPerson> persons;
	private RMRequest requestFull;
	/**
	 * APPLICATION and APPLICATION_NAME, like INT_TYPE and INT_TYPE_NAME, are stored separately;
	 * setting one does not update its partner.
	 */
	private String APPLICATION;
	private String APPLICATION_NAME;
	private String ID;
	private String INT_TYPE_NAME;
	private String NAME;
	private Integer FLAG;
	/**
	 * PERSON_COVERAGE and PERSON_CNT are boxed, so both read null until set.
	 */
	private Double PERSON_COVERAGE;
	private Integer PERSON_CNT;
	/**
	 * Keys are the algorithm library's OrgUnit, so lookups depend on that class's equals and
	 * hashCode.
	 */
	private HashMap<OrgUnit, RMOrgUnit> profileOUsValues;
	private BeanList<RMOrgUnit> ous;
	private Integer INT_TYPE;
	private String PROFILE;

	public BeanList<RMOrgUnit> getProfileOUsValuesBackend() {
		return profileOUsValuesBackend;
	}

	public void setProfileOUsValuesBackend(BeanList<RMOrgUnit> profileOUsValuesBackend) {
		this.profileOUsValuesBackend = profileOUsValuesBackend;
	}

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

	public String getIS_IN_ROLE() {
		return IS_IN_ROLE;
	}

	public void setIS_IN_ROLE(String IS_IN_ROLE) {
		this.IS_IN_ROLE = IS_IN_ROLE;
	}

	public BeanList<RMPerson> getPersons() {
		return persons;
	}

	public void setPersons(BeanList<RMPerson> persons) {
		this.persons = persons;
	}

	public RMRequest getRequestFull() {
		return requestFull;
	}

	public void setRequestFull(RMRequest requestFull) {
		this.requestFull = requestFull;
	}

	public String getAPPLICATION() {
		return APPLICATION;
	}

	public void setAPPLICATION(String APPLICATION) {
		this.APPLICATION = APPLICATION;
	}

	public String getAPPLICATION_NAME() {
		return APPLICATION_NAME;
	}

	public void setAPPLICATION_NAME(String APPLICATION_NAME) {
		this.APPLICATION_NAME = APPLICATION_NAME;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getINT_TYPE_NAME() {
		return INT_TYPE_NAME;
	}

	public void setINT_TYPE_NAME(String INT_TYPE_NAME) {
		this.INT_TYPE_NAME = INT_TYPE_NAME;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public Integer getFLAG() {
		return FLAG;
	}

	public void setFLAG(Integer FLAG) {
		this.FLAG = FLAG;
	}

	public Double getPERSON_COVERAGE() {
		return PERSON_COVERAGE;
	}

	public void setPERSON_COVERAGE(Double PERSON_COVERAGE) {
		this.PERSON_COVERAGE = PERSON_COVERAGE;
	}

	public Integer getPERSON_CNT() {
		return PERSON_CNT;
	}

	public void setPERSON_CNT(Integer PERSON_CNT) {
		this.PERSON_CNT = PERSON_CNT;
	}

	public HashMap<OrgUnit, RMOrgUnit> getProfileOUsValues() {
		return profileOUsValues;
	}

	public void setProfileOUsValues(HashMap<OrgUnit, RMOrgUnit> profileOUsValues) {
		this.profileOUsValues = profileOUsValues;
	}

	public BeanList<RMOrgUnit> getOus() {
		return ous;
	}

	public void setOus(BeanList<RMOrgUnit> ous) {
		this.ous = ous;
	}

	public Integer getINT_TYPE() {
		return INT_TYPE;
	}

	public void setINT_TYPE(Integer INT_TYPE) {
		this.INT_TYPE = INT_TYPE;
	}

	public String getPROFILE() {
		return PROFILE;
	}

	public void setPROFILE(String PROFILE) {
		this.PROFILE = PROFILE;
	}
}
