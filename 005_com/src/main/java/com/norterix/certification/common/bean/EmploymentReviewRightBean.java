/*
 * Carries one right row of a review, with the entitlement's own details held in flat fields beside
 * the right's name and values. Each getter and setter stores or returns a single field unchanged,
 * so nothing keeps the fields consistent with each other. For instance, setting rightEditedValue
 * leaves rightValue as it was, and both stay available side by side.
 */
package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * A right (attribute value) of an entitlement of a person under review.
 */
public class EmploymentReviewRightBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String entitlement_accountCode;
	private String entitlement_account_pwdcfgName;
	/**
	 * These Long fields are nullable and have no range check, so whatever number is set is kept.
	 */
	private Long entitlement_attributeBased;
	private String entitlement_code;
	/**
	 * Both dates are mutable java.util.Date instances passed through by reference, so changing a
	 * Date obtained from a getter changes the bean.
	 */
	private Date entitlement_creationDate;
	private String entitlement_description;
	private Long entitlement_functionalitytype_id;
	private Long entitlement_id;
	/**
	 * A Boolean wrapper that stays null until set; an unboxing read of an unset value throws
	 * NullPointerException.
	 */
	private Boolean entitlement_incomp;
	private Date entitlement_lastDateReviewed;
	private String entitlement_name;
	private Long entitlement_required;
	private Long entitlement_type;
	/**
	 * id is held apart from entitlement_id, and setting one does not change the other.
	 */
	private Long id;
	private Long personService_serviceAttributeId;
	/**
	 * reviewState and signedOff are Integer wrappers that can be null; compare them with equals,
	 * not ==.
	 */
	private Integer reviewState;
	/**
	 * Stored apart from rightValue; no accessor copies one into the other, so both can be held at
	 * once.
	 */
	private String rightEditedValue;
	/**
	 * rightIsRequired is a Long beside entitlement_required; each has its own setter, and neither
	 * is derived from the other.
	 */
	private Long rightIsRequired;
	private String rightName;
	private String rightValue;
	private Integer signedOff;

	public String getEntitlement_accountCode() {
		return entitlement_accountCode;
	}

	public void setEntitlement_accountCode(String entitlement_accountCode) {
		this.entitlement_accountCode = entitlement_accountCode;
	}

	public String getEntitlement_account_pwdcfgName() {
		return entitlement_account_pwdcfgName;
	}

	public void setEntitlement_account_pwdcfgName(String entitlement_account_pwdcfgName) {
		this.entitlement_account_pwdcfgName = entitlement_account_pwdcfgName;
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

	public Date getEntitlement_creationDate() {
		return entitlement_creationDate;
	}

	public void setEntitlement_creationDate(Date entitlement_creationDate) {
		this.entitlement_creationDate = entitlement_creationDate;
	}

	public String getEntitlement_description() {
		return entitlement_description;
	}

	public void setEntitlement_description(String entitlement_description) {
		this.entitlement_description = entitlement_description;
	}

	public Long getEntitlement_functionalitytype_id() {
		return entitlement_functionalitytype_id;
	}

	public void setEntitlement_functionalitytype_id(Long entitlement_functionalitytype_id) {
		this.entitlement_functionalitytype_id = entitlement_functionalitytype_id;
	}

	public Long getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_id(Long entitlement_id) {
		this.entitlement_id = entitlement_id;
	}

	public Boolean getEntitlement_incomp() {
		return entitlement_incomp;
	}

	public void setEntitlement_incomp(Boolean entitlement_incomp) {
		this.entitlement_incomp = entitlement_incomp;
	}

	public Date getEntitlement_lastDateReviewed() {
		return entitlement_lastDateReviewed;
	}

	public void setEntitlement_lastDateReviewed(Date entitlement_lastDateReviewed) {
		this.entitlement_lastDateReviewed = entitlement_lastDateReviewed;
	}

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPersonService_serviceAttributeId() {
		return personService_serviceAttributeId;
	}

	public void setPersonService_serviceAttributeId(Long personService_serviceAttributeId) {
		this.personService_serviceAttributeId = personService_serviceAttributeId;
	}

	public Integer getReviewState() {
		return reviewState;
	}

	public void setReviewState(Integer reviewState) {
		this.reviewState = reviewState;
	}

	public String getRightEditedValue() {
		return rightEditedValue;
	}

	public void setRightEditedValue(String rightEditedValue) {
		this.rightEditedValue = rightEditedValue;
	}

	public Long getRightIsRequired() {
		return rightIsRequired;
	}

	public void setRightIsRequired(Long rightIsRequired) {
		this.rightIsRequired = rightIsRequired;
	}

	public String getRightName() {
		return rightName;
	}

	public void setRightName(String rightName) {
		this.rightName = rightName;
	}

	public String getRightValue() {
		return rightValue;
	}

	public void setRightValue(String rightValue) {
		this.rightValue = rightValue;
	}

	public Integer getSignedOff() {
		return signedOff;
	}

	public void setSignedOff(Integer signedOff) {
		this.signedOff = signedOff;
	}
}
