/*
 * Describes an assignment by the entitlement, person, application and org unit it involves, kept
 * as flat fields rather than nested beans. IAAAssignmentEJB passes this bean for find, insert,
 * modify and delete. Every field is a nullable wrapper or String that the setters store unchecked.
 */
package com.norterix.aa.common.bean.frontendbean.upload;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;

/**
 * An AA assignment exchanged with the backend.
 */
public class AAAssignmentBean extends AAFrontendBean {

	private static final long serialVersionUID = 1L;

	private String entitlement_name;
	/**
	 * Integer type code, null until set; nothing here limits which values are allowed.
	 */
	private Integer entitlement_entitlementType;
	private String person_name;
	private String person_lastname;
	private String person_code;
	/**
	 * A Boolean here, while AAPersonBean keeps a field of the same name as a String, so code
	 * copying between the two must convert it.
	 */
	private Boolean orgUnitHierSearch;
	private String application_name;
	/**
	 * The org unit and the application each appear as both an id and a name; these are independent
	 * fields and nothing keeps them in agreement.
	 */
	private Long orgUnit_id;
	private String orgUnit_name;
	private Long application_id;

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public Integer getEntitlement_entitlementType() {
		return entitlement_entitlementType;
	}

	public void setEntitlement_entitlementType(Integer entitlement_entitlementType) {
		this.entitlement_entitlementType = entitlement_entitlementType;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getPerson_lastname() {
		return person_lastname;
	}

	public void setPerson_lastname(String person_lastname) {
		this.person_lastname = person_lastname;
	}

	public String getPerson_code() {
		return person_code;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}

	public Boolean getOrgUnitHierSearch() {
		return orgUnitHierSearch;
	}

	public void setOrgUnitHierSearch(Boolean orgUnitHierSearch) {
		this.orgUnitHierSearch = orgUnitHierSearch;
	}

	public String getApplication_name() {
		return application_name;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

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

	public Long getApplication_id() {
		return application_id;
	}

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}
}
