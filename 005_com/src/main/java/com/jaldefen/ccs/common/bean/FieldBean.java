/*
 * Describes a field of an authorization object together with where it was found: the ids and names
 * of the owning authorization object, transaction and application, an equality condition, a
 * profile link, and its list of values. Min, max and sap_auth can be set but have no getter, and
 * id and profileAO_Id can be read but have no setter in this class.
 */
package com.jaldefen.ccs.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.pm.entity.BeanList;

/**
 * A field of a SAP authorization object.
 */
public class FieldBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long application_id;
	private String application_name;
	private String authObj_description;
	private Long authObj_id;
	private String authObj_name;
	/**
	 * eqCondition is a boxed Long; this class gives no meaning to its numbers, and null means it
	 * was never set.
	 */
	private Long eqCondition;
	private Long id;
	private String name;
	private Long profileAO_Id;
	private String transaction_description;
	private Long transaction_id;
	private String transaction_name;
	/**
	 * Holds the field's values as a list of FieldValueBean. The setter stores the given list
	 * itself, so a caller's later changes to that list show through the getter.
	 */
	private BeanList<FieldValueBean> valueList;
	/**
	 * maxValue and minValue are set as strings with no order or range check between them, and this
	 * class offers no getter for either.
	 */
	private String maxValue;
	private String minValue;
	private String sap_auth;

	public Long getApplication_id() {
		return application_id;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	public String getApplication_name() {
		return application_name;
	}

	public void setAuthObj_description(String authObj_description) {
		this.authObj_description = authObj_description;
	}

	public String getAuthObj_description() {
		return authObj_description;
	}

	public Long getAuthObj_id() {
		return authObj_id;
	}

	public void setAuthObj_name(String authObj_name) {
		this.authObj_name = authObj_name;
	}

	public String getAuthObj_name() {
		return authObj_name;
	}

	public void setEqCondition(Long eqCondition) {
		this.eqCondition = eqCondition;
	}

	public Long getEqCondition() {
		return eqCondition;
	}

	public Long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Long getProfileAO_Id() {
		return profileAO_Id;
	}

	public void setTransaction_description(String transaction_description) {
		this.transaction_description = transaction_description;
	}

	public String getTransaction_description() {
		return transaction_description;
	}

	public Long getTransaction_id() {
		return transaction_id;
	}

	public void setTransaction_name(String transaction_name) {
		this.transaction_name = transaction_name;
	}

	public String getTransaction_name() {
		return transaction_name;
	}

	public void setValueList(BeanList<FieldValueBean> valueList) {
		this.valueList = valueList;
	}

	public BeanList<FieldValueBean> getValueList() {
		return valueList;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public void setSap_auth(String sap_auth) {
		this.sap_auth = sap_auth;
	}

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}

	public void setAuthObj_id(Long authObj_id) {
		this.authObj_id = authObj_id;
	}
}
