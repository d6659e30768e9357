/*
 * Extends ReviewBean with the person whose item is reviewed (id, code, names, a filter string and
 * the UmeType), plus a campaign type and an organisation unit id. All are plain nullable
 * properties stored as given, and equality stays ReviewBean's id-and-class rule.
 */
package com.norterix.certification.common.bean.abs;

import com.jaldefen.profilemanager.common.enumerations.UmeType;

/**
 * An item under review that belongs to a person to review.
 */
public class ReviewUserBean extends ReviewBean {

	private static final long serialVersionUID = 1L;

	/**
	 * attestation_type is a Long and may be null; unboxing it without a check throws
	 * NullPointerException.
	 */
	private Long attestation_type;
	private Long organizationalunit_id;
	private String personToReview_code;
	/**
	 * personToReview_genericFilter is a separate String from ReviewBean's
	 * entitlement_genericFilter; setting one leaves the other unchanged.
	 */
	private String personToReview_genericFilter;
	private Long personToReview_id;
	private String personToReview_name;
	private String personToReview_surname;
	/**
	 * personToReview_umeType holds the UmeType enum itself rather than a code, so a value outside
	 * that enum cannot be stored.
	 */
	private UmeType personToReview_umeType;

	public Long getAttestation_type() {
		return attestation_type;
	}

	public void setAttestation_type(Long attestation_type) {
		this.attestation_type = attestation_type;
	}

	public Long getOrganizationalunit_id() {
		return organizationalunit_id;
	}

	public void setOrganizationalunit_id(Long organizationalunit_id) {
		this.organizationalunit_id = organizationalunit_id;
	}

	public String getPersonToReview_code() {
		return personToReview_code;
	}

	public void setPersonToReview_code(String personToReview_code) {
		this.personToReview_code = personToReview_code;
	}

	public String getPersonToReview_genericFilter() {
		return personToReview_genericFilter;
	}

	public void setPersonToReview_genericFilter(String personToReview_genericFilter) {
		this.personToReview_genericFilter = personToReview_genericFilter;
	}

	public Long getPersonToReview_id() {
		return personToReview_id;
	}

	public void setPersonToReview_id(Long personToReview_id) {
		this.personToReview_id = personToReview_id;
	}

	public String getPersonToReview_name() {
		return personToReview_name;
	}

	public void setPersonToReview_name(String personToReview_name) {
		this.personToReview_name = personToReview_name;
	}

	public String getPersonToReview_surname() {
		return personToReview_surname;
	}

	public void setPersonToReview_surname(String personToReview_surname) {
		this.personToReview_surname = personToReview_surname;
	}

	public UmeType getPersonToReview_umeType() {
		return personToReview_umeType;
	}

	public void setPersonToReview_umeType(UmeType personToReview_umeType) {
		this.personToReview_umeType = personToReview_umeType;
	}
}
