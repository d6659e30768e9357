/*
 * Holds the fields shared by every item under review: the entitlement and application it concerns,
 * its review state, notes, previous reviewer, redirection and sign-off, each as a plain property
 * stored as given. Identity uses none of these fields; equals and hashCode read the value
 * getAttribute returns for "id", so two items of the same concrete class are equal when those
 * values are equal. ReviewUserBean and its subclasses inherit this rule.
 */
package com.norterix.certification.common.bean.abs;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * Common part of an item under review in a certification campaign: its review state, note, redirection and sign-off.
 */
public class ReviewBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String action_note;
	private Long application_id;
	private String application_name;
	/**
	 * attestation_endDate keeps the caller's Date object itself; the getter hands back that same
	 * object.
	 */
	private Date attestation_endDate;
	/**
	 * entitlement_attributeBased, entitlement_required and entitlement_type are Long rather than
	 * Boolean or enum, so any meaning of their values lives with the callers that set them.
	 */
	private Long entitlement_attributeBased;
	private String entitlement_code;
	private String entitlement_descriptionI18n;
	private Long entitlement_functionalitytype_id;
	private String entitlement_genericFilter;
	/**
	 * entitlement_id, entitlement_code and entitlement_name are separate fields, so re-keying or
	 * renaming an item must update each one a view shows.
	 */
	private Long entitlement_id;
	private String entitlement_name;
	private String entitlement_nameI18n;
	private Long entitlement_required;
	private Long entitlement_type;
	private String note;
	/**
	 * The previousReviewer_ group (id, code, name, surname) is set field by field; nothing fills
	 * the names from the id.
	 */
	private String previousReviewer_code;
	private Long previousReviewer_id;
	private String previousReviewer_name;
	private String previousReviewer_surname;
	/**
	 * redirected, reviewState and signedOff are Integers that may be null; unboxing any of them to
	 * int without a check throws NullPointerException.
	 */
	private Integer redirected;
	private Integer reviewState;
	private Integer signedOff;
	private Integer sodMax;
	private Long visibilityViolation;

	public String getAction_note() {
		return action_note;
	}

	public void setAction_note(String action_note) {
		this.action_note = action_note;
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

	public Date getAttestation_endDate() {
		return attestation_endDate;
	}

	public void setAttestation_endDate(Date attestation_endDate) {
		this.attestation_endDate = attestation_endDate;
	}

	public Long getEntitlement_attributeBased() {
		return entitlement_attributeBased;
	}

	public void setEntitlement_attributeBased(Long entitlement_attributeBased) {
		this.entitlement_attributeBased = entitlement_attributeBased;
	}

	public String getEntitlement_code() {
		return entitlement_code;
	}

	public void setEntitlement_code(String entitlement_code) {
		this.entitlement_code = entitlement_code;
	}

	public String getEntitlement_descriptionI18n() {
		return entitlement_descriptionI18n;
	}

	public void setEntitlement_descriptionI18n(String entitlement_descriptionI18n) {
		this.entitlement_descriptionI18n = entitlement_descriptionI18n;
	}

	public Long getEntitlement_functionalitytype_id() {
		return entitlement_functionalitytype_id;
	}

	public void setEntitlement_functionalitytype_id(Long entitlement_functionalitytype_id) {
		this.entitlement_functionalitytype_id = entitlement_functionalitytype_id;
	}

	public String getEntitlement_genericFilter() {
		return entitlement_genericFilter;
	}

	public void setEntitlement_genericFilter(String entitlement_genericFilter) {
		this.entitlement_genericFilter = entitlement_genericFilter;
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

	public Long getEntitlement_required() {
		return entitlement_required;
	}

	public void setEntitlement_required(Long entitlement_required) {
		this.entitlement_required = entitlement_required;
	}

	public Long getEntitlement_type() {
		return entitlement_type;
	}

	public void setEntitlement_type(Long entitlement_type) {
		this.entitlement_type = entitlement_type;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPreviousReviewer_code() {
		return previousReviewer_code;
	}

	public void setPreviousReviewer_code(String previousReviewer_code) {
		this.previousReviewer_code = previousReviewer_code;
	}

	public Long getPreviousReviewer_id() {
		return previousReviewer_id;
	}

	public void setPreviousReviewer_id(Long previousReviewer_id) {
		this.previousReviewer_id = previousReviewer_id;
	}

	public String getPreviousReviewer_name() {
		return previousReviewer_name;
	}

	public void setPreviousReviewer_name(String previousReviewer_name) {
		this.previousReviewer_name = previousReviewer_name;
	}

	public String getPreviousReviewer_surname() {
		return previousReviewer_surname;
	}

	public void setPreviousReviewer_surname(String previousReviewer_surname) {
		this.previousReviewer_surname = previousReviewer_surname;
	}

	public Integer getRedirected() {
		return redirected;
	}

	public void setRedirected(Integer redirected) {
		this.redirected = redirected;
	}

	public Integer getReviewState() {
		return reviewState;
	}

	public void setReviewState(Integer reviewState) {
		this.reviewState = reviewState;
	}

	public Integer getSignedOff() {
		return signedOff;
	}

	public void setSignedOff(Integer signedOff) {
		this.signedOff = signedOff;
	}

	public Integer getSodMax() {
		return sodMax;
	}

	public void setSodMax(Integer sodMax) {
		this.sodMax = sodMax;
	}

	public Long getVisibilityViolation() {
		return visibilityViolation;
	}

	public void setVisibilityViolation(Long visibilityViolation) {
		this.visibilityViolation = visibilityViolation;
	}

	/**
	 * Two items under review of one kind are the same when they have the same id: the review tables
	 * refresh a row with the item read again after a decision.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// With no id, only the same instance is equal, which matches hashCode falling back to the
		// identity hash.
		Object id = getAttribute("id");
		// Comparing exact classes means, for example, a PersonRemediationReviewBean never equals a
		// plain ReviewUserBean with the same id, which keeps equals symmetric; the cast cannot
		// fail because the classes match. The o != null test comes before o.getClass(), so a null
		// argument returns false instead of throwing.
		return id != null && o != null && o.getClass() == getClass() && id.equals(((ReviewBean) o).getAttribute("id"));
	}

	@Override
	public int hashCode() {
		Object id = getAttribute("id");
		// If the id attribute is set or changed after the item enters a hash-based collection, its
		// hash moves and lookups miss it, so set the id before adding.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
