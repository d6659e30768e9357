package com.norterix.ap.backend.util.enums;

/**
 * The keys of an activity's required data (ActivityInfoBean.requiredData): each configures one
 * behaviour of the activity's wizard; the values are RequiredDataValues.
 */
public enum RequiredData {
	AccountOperation, AllRoles, ChangeAccountAttributes, ChangePwdMode, ConsolidateEntitlementCatalog, DeleteAccount,
	EnableAccountCreation, EnableRedirect, EntityDataType, ExternalAuthorization, HighRiskLevel, ITAutopopulateOperation, ITOpenFilterOperation,
	LikeMike, LockType, LowRiskLevel, MediumRiskLevel, MitigateRisk, NextApprover, PwdEmailConfig, RoleOperation,
	RoleTypeAssignable, RoleTypeRemovebleModifiable, SelfAuthorization, ShowBusinessActivity, ShowLockUnlock, ShowPwd,
	ShowRisk, UserIdentification, ValidityDate;

	/**
	 * The key as it stands in the required-data map.
	 */
	public String getValue() {
		return name();
	}

	/**
	 * The key with the given value; null when none has it.
	 */
	public static RequiredData get(String value) {
		for (RequiredData d : values()) {
			if (d.name().equals(value))
				return d;
		}
		return null;
	}

	/**
	 * The key of the key's label in the console messages.
	 */
	public String getLocalizationCode() {
		return "requireddata." + name();
	}

	/**
	 * The key of the key's description in the console messages.
	 */
	public String getLocalizationDescriptionCode() {
		return "requireddata." + name() + ".description";
	}
}
