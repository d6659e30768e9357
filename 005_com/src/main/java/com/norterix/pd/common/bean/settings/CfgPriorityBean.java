/*
 * Holds a priority setting: a type code, a priority given as a unit and a value, a reminder start
 * and a reminder frequency each given as a unit and a value, and its own email and SMS
 * notifications. Every accessor is a plain read or write with no checks.
 */
package com.norterix.pd.common.bean.settings;

import com.jaldefen.pm.web.bean.AbstractBean;

public class CfgPriorityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The setter sits just below this field and the getter at the end of the class; both touch
	 * only this field.
	 */
	private Long type;

	public void setType(Long type) {
		this.type = type;
	}

	private CfgNotificationBean cfgNotificationEMAIL;

	private CfgNotificationBean cfgNotificationSMS;

	/**
	 * Each quantity here is split into a unit and a value, both boxed Long. Nothing checks that
	 * both halves are set together, so readers must handle one being null while the other is not.
	 */
	private Long priorityUnit;

	private Long priorityValue;

	private Long reminderFrequencyUnit;

	private Long reminderFrequencyValue;

	private Long reminderStartUnit;

	private Long reminderStartValue;

	public CfgNotificationBean getCfgNotificationEMAIL() {
		return cfgNotificationEMAIL;
	}

	public void setCfgNotificationEMAIL(CfgNotificationBean cfgNotificationEMAIL) {
		this.cfgNotificationEMAIL = cfgNotificationEMAIL;
	}

	public CfgNotificationBean getCfgNotificationSMS() {
		return cfgNotificationSMS;
	}

	public void setCfgNotificationSMS(CfgNotificationBean cfgNotificationSMS) {
		this.cfgNotificationSMS = cfgNotificationSMS;
	}

	public Long getPriorityUnit() {
		return priorityUnit;
	}

	public void setPriorityUnit(Long priorityUnit) {
		this.priorityUnit = priorityUnit;
	}

	public Long getPriorityValue() {
		return priorityValue;
	}

	public void setPriorityValue(Long priorityValue) {
		this.priorityValue = priorityValue;
	}

	public Long getReminderFrequencyUnit() {
		return reminderFrequencyUnit;
	}

	public void setReminderFrequencyUnit(Long reminderFrequencyUnit) {
		this.reminderFrequencyUnit = reminderFrequencyUnit;
	}

	public Long getReminderFrequencyValue() {
		return reminderFrequencyValue;
	}

	public void setReminderFrequencyValue(Long reminderFrequencyValue) {
		this.reminderFrequencyValue = reminderFrequencyValue;
	}

	public Long getReminderStartUnit() {
		return reminderStartUnit;
	}

	public void setReminderStartUnit(Long reminderStartUnit) {
		this.reminderStartUnit = reminderStartUnit;
	}

	public Long getReminderStartValue() {
		return reminderStartValue;
	}

	public void setReminderStartValue(Long reminderStartValue) {
		this.reminderStartValue = reminderStartValue;
	}

	public Long getType() {
		return type;
	}
}
