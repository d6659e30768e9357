/*
 * Describes a person by name, last name and code, with an org unit given as flat id, name and code
 * fields and a hierarchy-search setting. IAAPersonEJB uses this bean for find, insert, modify and
 * delete.
 */
package com.norterix.aa.common.bean.frontendbean.upload;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;

/**
 * An AA person exchanged with the backend.
 */
public class AAPersonBean extends AAFrontendBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private String lastname;
	/**
	 * Kept as a String, unlike the Boolean of the same name in AAAssignmentBean, so callers set
	 * and read its text form.
	 */
	private String orgUnitHierSearch;
	/**
	 * Independent of orgUnit_name and orgUnit_code; setting one does not update the others.
	 */
	private Long orgUnit_id;
	private String orgUnit_name;
	private String orgUnit_code;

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
}
