/*
 * Holds one reviewed row of a person's entitlement together with its application, organisational
 * unit, hierarchy and owner details, on top of what ReviewUserBean carries. Each field has a plain
 * getter and setter that store and return the value unchanged. There is no validation, no
 * defaulting and no equals or hashCode of its own. Collection fields are kept by reference, so the
 * bean shares the map or list with whoever supplied it.
 */
package com.norterix.certification.common.bean;

import com.norterix.certification.common.bean.abs.ReviewUserBean;

import java.util.List;
import java.util.Map;

/**
 * An entitlement of a person under review in a person entitlement campaign.
 */
public class EmploymentReviewBean extends ReviewUserBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The map passed in is stored as is and the getter returns that same map, so entries added or
	 * removed on either side appear in the bean. It is null until set, so check before iterating.
	 */
	private Map<String, String> accountMap;
	private String application_description;
	private String application_owner_code;
	private String application_owner_name;
	private String application_owner_surname;
	private String attestation_name;
	/**
	 * These ids are Long wrappers stored without checks, so a zero or negative id passes through
	 * like any other.
	 */
	private Long employment_id;
	private Long externalEntitlementId;
	private Long externalPersonId;
	/**
	 * filterFlag and hasRights are Boolean wrappers with three states: true, false, and null
	 * before any setter call.
	 */
	private Boolean filterFlag;
	/**
	 * A raw List that accepts any element type, so reading elements back needs a cast the compiler
	 * cannot check.
	 */
	private List filteredList;
	private String groupemploy_code;
	private String groupemploy_name;
	private Boolean hasRights;
	private String hierarchy_description;
	private Long hierarchy_id;
	private String hierarchy_name;
	private Long id;
	private String organizationalunit_code;
	private String organizationalunit_description;
	private String organizationalunit_name;
	private String organizationalunit_owner_code;
	private String organizationalunit_owner_name;
	private String organizationalunit_owner_surname;
	/**
	 * Both personToReview values are Long wrappers and may be null; == on two of them compares
	 * identity, not value, outside the small cached range, so compare them with equals.
	 */
	private Long personToReview_masterId;
	private Long personToReview_type;
	/**
	 * Carried as a String, so any ordering or arithmetic on it needs the caller to parse it first.
	 */
	private String riskScore;

	public Map<String, String> getAccountMap() {
		return accountMap;
	}

	public void setAccountMap(Map<String, String> accountMap) {
		this.accountMap = accountMap;
	}

	public String getApplication_description() {
		return application_description;
	}

	public void setApplication_description(String application_description) {
		this.application_description = application_description;
	}

	public String getApplication_owner_code() {
		return application_owner_code;
	}

	public void setApplication_owner_code(String application_owner_code) {
		this.application_owner_code = application_owner_code;
	}

	public String getApplication_owner_name() {
		return application_owner_name;
	}

	public void setApplication_owner_name(String application_owner_name) {
		this.application_owner_name = application_owner_name;
	}

	public String getApplication_owner_surname() {
		return application_owner_surname;
	}

	public void setApplication_owner_surname(String application_owner_surname) {
		this.application_owner_surname = application_owner_surname;
	}

	public String getAttestation_name() {
		return attestation_name;
	}

	public void setAttestation_name(String attestation_name) {
		this.attestation_name = attestation_name;
	}

	public Long getEmployment_id() {
		return employment_id;
	}

	public void setEmployment_id(Long employment_id) {
		this.employment_id = employment_id;
	}

	public Long getExternalEntitlementId() {
		return externalEntitlementId;
	}

	public void setExternalEntitlementId(Long externalEntitlementId) {
		this.externalEntitlementId = externalEntitlementId;
	}

	public Long getExternalPersonId() {
		return externalPersonId;
	}

	public void setExternalPersonId(Long externalPersonId) {
		this.externalPersonId = externalPersonId;
	}

	public Boolean getFilterFlag() {
		return filterFlag;
	}

	public void setFilterFlag(Boolean filterFlag) {
		this.filterFlag = filterFlag;
	}

	/**
	 * Hands back the stored list itself, without a copy or an element check.
	 */
	public List getFilteredList() {
		return filteredList;
	}

	public void setFilteredList(List filteredList) {
		this.filteredList = filteredList;
	}

	public String getGroupemploy_code() {
		return groupemploy_code;
	}

	public void setGroupemploy_code(String groupemploy_code) {
		this.groupemploy_code = groupemploy_code;
	}

	public String getGroupemploy_name() {
		return groupemploy_name;
	}

	public void setGroupemploy_name(String groupemploy_name) {
		this.groupemploy_name = groupemploy_name;
	}

	/**
	 * Returns the wrapper; using it directly in a condition unboxes it and throws
	 * NullPointerException if hasRights was never set.
	 */
	public Boolean getHasRights() {
		return hasRights;
	}

	public void setHasRights(Boolean hasRights) {
		this.hasRights = hasRights;
	}

	public String getHierarchy_description() {
		return hierarchy_description;
	}

	public void setHierarchy_description(String hierarchy_description) {
		this.hierarchy_description = hierarchy_description;
	}

	public Long getHierarchy_id() {
		return hierarchy_id;
	}

	public void setHierarchy_id(Long hierarchy_id) {
		this.hierarchy_id = hierarchy_id;
	}

	public String getHierarchy_name() {
		return hierarchy_name;
	}

	public void setHierarchy_name(String hierarchy_name) {
		this.hierarchy_name = hierarchy_name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrganizationalunit_code() {
		return organizationalunit_code;
	}

	public void setOrganizationalunit_code(String organizationalunit_code) {
		this.organizationalunit_code = organizationalunit_code;
	}

	public String getOrganizationalunit_description() {
		return organizationalunit_description;
	}

	public void setOrganizationalunit_description(String organizationalunit_description) {
		this.organizationalunit_description = organizationalunit_description;
	}

	public String getOrganizationalunit_name() {
		return organizationalunit_name;
	}

	public void setOrganizationalunit_name(String organizationalunit_name) {
		this.organizationalunit_name = organizationalunit_name;
	}

	public String getOrganizationalunit_owner_code() {
		return organizationalunit_owner_code;
	}

	public void setOrganizationalunit_owner_code(String organizationalunit_owner_code) {
		this.organizationalunit_owner_code = organizationalunit_owner_code;
	}

	public String getOrganizationalunit_owner_name() {
		return organizationalunit_owner_name;
	}

	public void setOrganizationalunit_owner_name(String organizationalunit_owner_name) {
		this.organizationalunit_owner_name = organizationalunit_owner_name;
	}

	public String getOrganizationalunit_owner_surname() {
		return organizationalunit_owner_surname;
	}

	public void setOrganizationalunit_owner_surname(String organizationalunit_owner_surname) {
		this.organizationalunit_owner_surname = organizationalunit_owner_surname;
	}

	public Long getPersonToReview_masterId() {
		return personToReview_masterId;
	}

	public void setPersonToReview_masterId(Long personToReview_masterId) {
		this.personToReview_masterId = personToReview_masterId;
	}

	public Long getPersonToReview_type() {
		return personToReview_type;
	}

	public void setPersonToReview_type(Long personToReview_type) {
		this.personToReview_type = personToReview_type;
	}

	public String getRiskScore() {
		return riskScore;
	}

	public void setRiskScore(String riskScore) {
		this.riskScore = riskScore;
	}
}
