/*
 * Holds one row of review history as flat properties: the person reviewed, the first owner, the
 * entitlement and application involved, the notes, and the date and state of the review. Each
 * field has just a getter and a setter that store the value as given, with no conversion or
 * checks, so null is a normal value for every field. Several entitlement and application fields
 * come in pairs where one name ends in _h; the two members of a pair have the same type and are
 * set independently, so filling one never fills the other. Subclasses add fields for particular
 * kinds of review.
 */
package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * A past review of an item: who reviewed it, when, and with which outcome.
 */
public class ReviewHistoryBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * action_note and note (further down) are distinct fields; each is kept exactly as given,
	 * including empty or null.
	 */
	private String action_note;
	private String application_name;
	private String application_name_h;
	private String attestation_name;
	/**
	 * The certFirstOwner_ group holds an id, a code, a name and a surname; nothing keeps them
	 * consistent with each other, so a caller that changes the id must set the other three too.
	 */
	private String certFirstOwner_code;
	private Long certFirstOwner_id;
	private String certFirstOwner_name;
	private String certFirstOwner_surname;
	/**
	 * The entitlement attributeBased, required and type values are Long rather than Boolean or
	 * enum, so any meaning of their values lives with the callers that set them; their _h
	 * counterparts have the same Long type.
	 */
	private Long entitlement_attributeBased;
	private Long entitlement_attributeBased_h;
	private String entitlement_description;
	private String entitlement_description_h;
	private Long entitlement_id;
	private String entitlement_name;
	/**
	 * entitlement_nameI18n sits beside entitlement_name; neither falls back to the other when
	 * null, so a display that wants a fallback must choose it itself.
	 */
	private String entitlement_nameI18n;
	private String entitlement_name_h;
	private Long entitlement_required;
	private Long entitlement_required_h;
	private Long entitlement_type;
	private Long entitlement_type_h;
	private String note;
	private String personToReview_code;
	private String personToReview_name;
	private String personToReview_surname;
	/**
	 * reviewDate stores the Date object passed in and the getter returns that same object, so
	 * changing it after the call also changes this history row.
	 */
	private Date reviewDate;
	/**
	 * reviewState is an Integer and may be null when no state was set; unboxing it to int without
	 * a check throws NullPointerException.
	 */
	private Integer reviewState;

	public String getAction_note() {
		return action_note;
	}

	public void setAction_note(String action_note) {
		this.action_note = action_note;
	}

	public String getApplication_name() {
		return application_name;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	public String getAttestation_name() {
		return attestation_name;
	}

	public void setAttestation_name(String attestation_name) {
		this.attestation_name = attestation_name;
	}

	public String getApplication_name_h() {
		return application_name_h;
	}

	public void setApplication_name_h(String application_name_h) {
		this.application_name_h = application_name_h;
	}

	public String getCertFirstOwner_code() {
		return certFirstOwner_code;
	}

	public void setCertFirstOwner_code(String certFirstOwner_code) {
		this.certFirstOwner_code = certFirstOwner_code;
	}

	public Long getCertFirstOwner_id() {
		return certFirstOwner_id;
	}

	public void setCertFirstOwner_id(Long certFirstOwner_id) {
		this.certFirstOwner_id = certFirstOwner_id;
	}

	public String getCertFirstOwner_name() {
		return certFirstOwner_name;
	}

	public void setCertFirstOwner_name(String certFirstOwner_name) {
		this.certFirstOwner_name = certFirstOwner_name;
	}

	public String getCertFirstOwner_surname() {
		return certFirstOwner_surname;
	}

	public void setCertFirstOwner_surname(String certFirstOwner_surname) {
		this.certFirstOwner_surname = certFirstOwner_surname;
	}

	public Long getEntitlement_attributeBased() {
		return entitlement_attributeBased;
	}

	public void setEntitlement_attributeBased(Long entitlement_attributeBased) {
		this.entitlement_attributeBased = entitlement_attributeBased;
	}

	public Long getEntitlement_attributeBased_h() {
		return entitlement_attributeBased_h;
	}

	public void setEntitlement_attributeBased_h(Long entitlement_attributeBased_h) {
		this.entitlement_attributeBased_h = entitlement_attributeBased_h;
	}

	public String getEntitlement_description() {
		return entitlement_description;
	}

	public void setEntitlement_description(String entitlement_description) {
		this.entitlement_description = entitlement_description;
	}

	public String getEntitlement_description_h() {
		return entitlement_description_h;
	}

	public void setEntitlement_description_h(String entitlement_description_h) {
		this.entitlement_description_h = entitlement_description_h;
	}

	public Long getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_id(Long entitlement_id) {
		this.entitlement_id = entitlement_id;
	}

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public String getEntitlement_nameI18n() {
		return entitlement_nameI18n;
	}

	public void setEntitlement_nameI18n(String entitlement_nameI18n) {
		this.entitlement_nameI18n = entitlement_nameI18n;
	}

	public String getEntitlement_name_h() {
		return entitlement_name_h;
	}

	public void setEntitlement_name_h(String entitlement_name_h) {
		this.entitlement_name_h = entitlement_name_h;
	}

	public Long getEntitlement_required() {
		return entitlement_required;
	}

	public void setEntitlement_required(Long entitlement_required) {
		this.entitlement_required = entitlement_required;
	}

	public Long getEntitlement_required_h() {
		return entitlement_required_h;
	}

	public void setEntitlement_required_h(Long entitlement_required_h) {
		this.entitlement_required_h = entitlement_required_h;
	}

	public Long getEntitlement_type() {
		return entitlement_type;
	}

	public void setEntitlement_type(Long entitlement_type) {
		this.entitlement_type = entitlement_type;
	}

	public Long getEntitlement_type_h() {
		return entitlement_type_h;
	}

	public void setEntitlement_type_h(Long entitlement_type_h) {
		this.entitlement_type_h = entitlement_type_h;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPersonToReview_code() {
		return personToReview_code;
	}

	public void setPersonToReview_code(String personToReview_code) {
		this.personToReview_code = personToReview_code;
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

	public Date getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(Date reviewDate) {
		this.reviewDate = reviewDate;
	}

	public Integer getReviewState() {
		return reviewState;
	}

	public void setReviewState(Integer reviewState) {
		this.reviewState = reviewState;
	}
}
