/*
 * Carries one assignment row as flat properties. The data of a person, an entitlement, an
 * organisation unit and an application sit side by side under prefixed names instead of in nested
 * beans. The getters and setters keep the underscores, so code that reaches these properties by
 * name must spell them exactly, as person_id or orgUnit_name. No method checks or derives
 * anything, and every field starts as null.
 */
package com.norterix.rm.common.bean.frontendbean.upload;

import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;

/**
 * A RM assignment exchanged with the backend.
 */
public class RMAssignmentBean extends RMFrontendBean {

	private static final long serialVersionUID = 1L;

	private Long person_id;
	private Long entitlement_id;
	/**
	 * A plain Integer, not an enum, so any integer or null can be stored.
	 */
	private Integer exportStatus;
	private String entitlement_name;
	/**
	 * Typed with the library's EntitlementType enum, whereas RMEntitlementBean keeps its
	 * entitlementType as an Integer, so moving data between the two beans needs a mapping.
	 */
	private EntitlementType entitlement_entitlementType;
	private String person_name;
	private String person_lastname;
	private String person_code;
	/**
	 * A Boolean here, while RMPersonBean holds a property of the same name as a String, so the two
	 * cannot be copied across by name without a conversion.
	 */
	private Boolean orgUnitHierSearch;
	private String inheritedFrom;
	/**
	 * A boxed Boolean, so it can be true, false or null; unboxing a null here throws
	 * NullPointerException.
	 */
	private Boolean inherited;
	private String application_name;
	private Long orgUnit_id;
	private String orgUnit_name;
	private Long application_id;

	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public Long getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_id(Long entitlement_id) {
		this.entitlement_id = entitlement_id;
	}

	public Integer getExportStatus() {
		return exportStatus;
	}

	public void setExportStatus(Integer exportStatus) {
		this.exportStatus = exportStatus;
	}

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public EntitlementType getEntitlement_entitlementType() {
		return entitlement_entitlementType;
	}

	public void setEntitlement_entitlementType(EntitlementType entitlement_entitlementType) {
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

	public String getInheritedFrom() {
		return inheritedFrom;
	}

	public void setInheritedFrom(String inheritedFrom) {
		this.inheritedFrom = inheritedFrom;
	}

	public Boolean getInherited() {
		return inherited;
	}

	public void setInherited(Boolean inherited) {
		this.inherited = inherited;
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
