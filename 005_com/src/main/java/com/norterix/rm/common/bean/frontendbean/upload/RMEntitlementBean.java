/*
 * Describes one entitlement together with the figures and related lists kept for it. These are the
 * roles, persons and organisation units linked to it, counts and ratios about them, and a further
 * name, type and application stored under child_ names. IRoleEJB.getProfileFull returns one.
 * RMPersonBean nests a list of these, and this class nests a list of RMPersonBean, so an object
 * graph can loop back on itself, and code that walks it recursively must stop on its own. Setters
 * store the given reference and getters return it, so any change made to a list or map after it is
 * set shows through.
 */
package com.norterix.rm.common.bean.frontendbean.upload;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import java.util.HashMap;

/**
 * A RM entitlement exchanged with the backend.
 */
public class RMEntitlementBean extends RMFrontendBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the same element type as entitlementOUsValues but in a list with no key; the two
	 * setters are independent, so nothing in this class keeps the list and the map in step.
	 */
	private BeanList<RMOrgUnitBean> entitlementOUsValuesBackend;
	/**
	 * Declared as HashMap rather than Map, so the setter accepts only a HashMap; lookups by
	 * OrgUnit rely on how OrgUnit defines equals and hashCode.
	 */
	private HashMap<OrgUnit,RMOrgUnitBean> entitlementOUsValues;
	private Long application_id;
	private String application_name;
	/**
	 * An Integer, unlike RMAssignmentBean, which types entitlement_entitlementType with the
	 * EntitlementType enum.
	 */
	private Integer entitlementType;
	private String name;
	/**
	 * Null until it is set, so readers must check it before iterating.
	 */
	private BeanList<RMRoleBean> roles;
	/**
	 * Kept as a String rather than an enum, so any text can be stored.
	 */
	private String coverageType;
	/**
	 * This ratio and the other Double fields are boxed and may be null; unboxing a null into a
	 * double throws NullPointerException.
	 */
	private Double personCoverage;
	private BeanList<RMPersonBean> persons;
	private BeanList<RMOrgUnitBean> ous;
	private String isInRole;
	/**
	 * Counts are Strings in this class (this one, inRolePersonCnt, orgUnitCnt and
	 * inRoleOrgUnitCnt), while RMOrgUnitBean and RMPersonBean hold their counts as Integer, so
	 * arithmetic on these needs parsing first.
	 */
	private String personCnt;
	private Double personSupport;
	private String inRolePersonCnt;
	private String orgUnitCnt;
	private Double orgUnitSupport;
	private String inRoleOrgUnitCnt;
	private Double orgUnitCoverage;
	private Double orgUnitSpread;
	private Double orgUnitMinFarness;
	private Double orgUnitAvgFarness;
	private Double orgUnitAvgCoverage;
	private Double orgUnitMaxCoverage;
	/**
	 * These four child_ fields repeat name, entitlementType, application_id and application_name
	 * under a child_ prefix; no method links them to the fields without the prefix.
	 */
	private String child_name;
	private Integer child_entitlementType;
	private Long child_application_id;
	private String child_application_name;

	public BeanList<RMOrgUnitBean> getEntitlementOUsValuesBackend() {
		return entitlementOUsValuesBackend;
	}

	public void setEntitlementOUsValuesBackend(BeanList<RMOrgUnitBean> entitlementOUsValuesBackend) {
		this.entitlementOUsValuesBackend = entitlementOUsValuesBackend;
	}

	public HashMap<OrgUnit,RMOrgUnitBean> getEntitlementOUsValues() {
		return entitlementOUsValues;
	}

	public void setEntitlementOUsValues(HashMap<OrgUnit,RMOrgUnitBean> entitlementOUsValues) {
		this.entitlementOUsValues = entitlementOUsValues;
	}

	public Long getApplication_id() {
		return application_id;
	}

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}

	public String getApplication_name() {
		return application_name;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	public Integer getEntitlementType() {
		return entitlementType;
	}

	public void setEntitlementType(Integer entitlementType) {
		this.entitlementType = entitlementType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BeanList<RMRoleBean> getRoles() {
		return roles;
	}

	public void setRoles(BeanList<RMRoleBean> roles) {
		this.roles = roles;
	}

	public String getCoverageType() {
		return coverageType;
	}

	public void setCoverageType(String coverageType) {
		this.coverageType = coverageType;
	}

	public Double getPersonCoverage() {
		return personCoverage;
	}

	public void setPersonCoverage(Double personCoverage) {
		this.personCoverage = personCoverage;
	}

	public BeanList<RMPersonBean> getPersons() {
		return persons;
	}

	public void setPersons(BeanList<RMPersonBean> persons) {
		this.persons = persons;
	}

	public BeanList<RMOrgUnitBean> getOus() {
		return ous;
	}

	public void setOus(BeanList<RMOrgUnitBean> ous) {
		this.ous = ous;
	}

	public String getIsInRole() {
		return isInRole;
	}

	public void setIsInRole(String isInRole) {
		this.isInRole = isInRole;
	}

	public String getPersonCnt() {
		return personCnt;
	}

	public void setPersonCnt(String personCnt) {
		this.personCnt = personCnt;
	}

	public Double getPersonSupport() {
		return personSupport;
	}

	public void setPersonSupport(Double personSupport) {
		this.personSupport = personSupport;
	}

	public String getInRolePersonCnt() {
		return inRolePersonCnt;
	}

	public void setInRolePersonCnt(String inRolePersonCnt) {
		this.inRolePersonCnt = inRolePersonCnt;
	}

	public String getOrgUnitCnt() {
		return orgUnitCnt;
	}

	public void setOrgUnitCnt(String orgUnitCnt) {
		this.orgUnitCnt = orgUnitCnt;
	}

	public Double getOrgUnitSupport() {
		return orgUnitSupport;
	}

	public void setOrgUnitSupport(Double orgUnitSupport) {
		this.orgUnitSupport = orgUnitSupport;
	}

	public String getInRoleOrgUnitCnt() {
		return inRoleOrgUnitCnt;
	}

	public void setInRoleOrgUnitCnt(String inRoleOrgUnitCnt) {
		this.inRoleOrgUnitCnt = inRoleOrgUnitCnt;
	}

	public Double getOrgUnitCoverage() {
		return orgUnitCoverage;
	}

	public void setOrgUnitCoverage(Double orgUnitCoverage) {
		this.orgUnitCoverage = orgUnitCoverage;
	}

	public Double getOrgUnitSpread() {
		return orgUnitSpread;
	}

	public void setOrgUnitSpread(Double orgUnitSpread) {
		this.orgUnitSpread = orgUnitSpread;
	}

	public Double getOrgUnitMinFarness() {
		return orgUnitMinFarness;
	}

	public void setOrgUnitMinFarness(Double orgUnitMinFarness) {
		this.orgUnitMinFarness = orgUnitMinFarness;
	}

	public Double getOrgUnitAvgFarness() {
		return orgUnitAvgFarness;
	}

	public void setOrgUnitAvgFarness(Double orgUnitAvgFarness) {
		this.orgUnitAvgFarness = orgUnitAvgFarness;
	}

	public Double getOrgUnitAvgCoverage() {
		return orgUnitAvgCoverage;
	}

	public void setOrgUnitAvgCoverage(Double orgUnitAvgCoverage) {
		this.orgUnitAvgCoverage = orgUnitAvgCoverage;
	}

	public Double getOrgUnitMaxCoverage() {
		return orgUnitMaxCoverage;
	}

	public void setOrgUnitMaxCoverage(Double orgUnitMaxCoverage) {
		this.orgUnitMaxCoverage = orgUnitMaxCoverage;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public Integer getChild_entitlementType() {
		return child_entitlementType;
	}

	public void setChild_entitlementType(Integer child_entitlementType) {
		this.child_entitlementType = child_entitlementType;
	}

	public Long getChild_application_id() {
		return child_application_id;
	}

	public void setChild_application_id(Long child_application_id) {
		this.child_application_id = child_application_id;
	}

	public String getChild_application_name() {
		return child_application_name;
	}

	public void setChild_application_name(String child_application_name) {
		this.child_application_name = child_application_name;
	}
}
