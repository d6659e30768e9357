/*
 * Describes one person: their organisation unit, the roles, entitlements and applications linked
 * to them, and counts and ratios about those links. It nests RMEntitlementBean, which in turn
 * nests RMPersonBean, so an object graph can loop back, and recursive walks must stop on their
 * own. The class has no logic, and its setters store the given reference, so lists set here are
 * shared with the caller.
 */
package com.norterix.rm.common.bean.frontendbean.upload;

import com.jaldefen.pm.entity.BeanList;
import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.enums.InheritanceType;

/**
 * A RM person exchanged with the backend.
 */
public class RMPersonBean extends RMFrontendBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The organisation unit is flattened into id, name and code fields rather than held as a
	 * nested RMOrgUnitBean.
	 */
	private Long orgUnit_id;
	private String orgUnit_name;
	private String orgUnit_code;
	private String name;
	private String lastname;
	/**
	 * A String here but a Boolean of the same name in RMAssignmentBean, so copying between them by
	 * property name needs a conversion.
	 */
	private String orgUnitHierSearch;
	/**
	 * Null until it is set, so check it before iterating.
	 */
	private BeanList<RMRoleBean> roles;
	private String isInRole;
	/**
	 * Nested entitlement beans may carry their own persons list, which is how the graph loops back
	 * to this type.
	 */
	private BeanList<RMEntitlementBean> entitlements;
	private String code;
	/**
	 * Kept as a String, whereas inheritanceType below uses the InheritanceType enum.
	 */
	private String coverageType;
	/**
	 * Holds the enum constant, which is ALL_DIRECT, ALL_INHERITED, PARTIALLY_INHERITED or null.
	 */
	private InheritanceType inheritanceType;
	private Double entitlementCoverage;
	/**
	 * Each application is an RMApplicationBean that carries its own isInRole String.
	 */
	private BeanList<RMApplicationBean> applications;
	/**
	 * Counts in this class are Integers, unlike the String counts in RMEntitlementBean; like the
	 * Double ratios, they are boxed and may be null, and unboxing a null throws
	 * NullPointerException.
	 */
	private Integer entitlementCnt;
	private Double entitlementSupport;
	private Integer inRoleEntitlementCnt;
	private Integer applicationCnt;
	private Double applicationSupport;
	private Integer inRoleApplicationCnt;
	/**
	 * Pairs with entitlementCoverage above: both are Double ratios, while the counts they sit
	 * beside are Integers.
	 */
	private Double applicationCoverage;

	public Long getOrgUnit_id() {
		return orgUnit_id;
	}

	public void setOrgUnit_id(Long orgUnit_id) {
		this.orgUnit_id = orgUnit_id;
	}

	public String getOrgUnit_name() {
		return orgUnit_name;
	}

	public void setOrgUnit_name(String orgUnit_name) {
		this.orgUnit_name = orgUnit_name;
	}

	public String getOrgUnit_code() {
		return orgUnit_code;
	}

	public void setOrgUnit_code(String orgUnit_code) {
		this.orgUnit_code = orgUnit_code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getOrgUnitHierSearch() {
		return orgUnitHierSearch;
	}

	public void setOrgUnitHierSearch(String orgUnitHierSearch) {
		this.orgUnitHierSearch = orgUnitHierSearch;
	}

	public BeanList<RMRoleBean> getRoles() {
		return roles;
	}

	public void setRoles(BeanList<RMRoleBean> roles) {
		this.roles = roles;
	}

	public String getIsInRole() {
		return isInRole;
	}

	public void setIsInRole(String isInRole) {
		this.isInRole = isInRole;
	}

	public BeanList<RMEntitlementBean> getEntitlements() {
		return entitlements;
	}

	public void setEntitlements(BeanList<RMEntitlementBean> entitlements) {
		this.entitlements = entitlements;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCoverageType() {
		return coverageType;
	}

	public void setCoverageType(String coverageType) {
		this.coverageType = coverageType;
	}

	public InheritanceType getInheritanceType() {
		return inheritanceType;
	}

	public void setInheritanceType(InheritanceType inheritanceType) {
		this.inheritanceType = inheritanceType;
	}

	public Double getEntitlementCoverage() {
		return entitlementCoverage;
	}

	public void setEntitlementCoverage(Double entitlementCoverage) {
		this.entitlementCoverage = entitlementCoverage;
	}

	public BeanList<RMApplicationBean> getApplications() {
		return applications;
	}

	public void setApplications(BeanList<RMApplicationBean> applications) {
		this.applications = applications;
	}

	public Integer getEntitlementCnt() {
		return entitlementCnt;
	}

	public void setEntitlementCnt(Integer entitlementCnt) {
		this.entitlementCnt = entitlementCnt;
	}

	public Double getEntitlementSupport() {
		return entitlementSupport;
	}

	public void setEntitlementSupport(Double entitlementSupport) {
		this.entitlementSupport = entitlementSupport;
	}

	public Integer getInRoleEntitlementCnt() {
		return inRoleEntitlementCnt;
	}

	public void setInRoleEntitlementCnt(Integer inRoleEntitlementCnt) {
		this.inRoleEntitlementCnt = inRoleEntitlementCnt;
	}

	public Integer getApplicationCnt() {
		return applicationCnt;
	}

	public void setApplicationCnt(Integer applicationCnt) {
		this.applicationCnt = applicationCnt;
	}

	public Double getApplicationSupport() {
		return applicationSupport;
	}

	public void setApplicationSupport(Double applicationSupport) {
		this.applicationSupport = applicationSupport;
	}

	public Integer getInRoleApplicationCnt() {
		return inRoleApplicationCnt;
	}

	public void setInRoleApplicationCnt(Integer inRoleApplicationCnt) {
		this.inRoleApplicationCnt = inRoleApplicationCnt;
	}

	public Double getApplicationCoverage() {
		return applicationCoverage;
	}

	public void setApplicationCoverage(Double applicationCoverage) {
		this.applicationCoverage = applicationCoverage;
	}
}
