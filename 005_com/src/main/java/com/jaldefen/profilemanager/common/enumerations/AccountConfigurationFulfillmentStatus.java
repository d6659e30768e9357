package com.jaldefen.profilemanager.common.enumerations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fulfillment state of an account configuration's entitlements (permissions, rights) on the
 * target, by code; the localization code names the state's message. UNKNOW stands for any other code.
 */
public enum AccountConfigurationFulfillmentStatus {
	NOOP(0L, "fulfillment.status.noop"),
	VERIFIED(1L, "fulfillment.status.verified"),
	PENDING(2L, "fulfillment.status.pending"),
	REQUEST_PERMISSION_ASSIGN_ON_TARGET(3L, "fulfillment.status.request_permission_assign_on_target"),
	PERMISSION_ASSIGN_ON_TARGET_FAILED(4L, "fulfillment.status.permission_assign_on_target_failed"),
	REQUEST_PERMISSION_ASSIGN_FROM_TARGET(5L, "fulfillment.status.request_permission_assign_from_target"),
	REQUEST_PERMISSION_REMOVAL_ON_TARGET(6L, "fulfillment.status.request_permission_removal_on_target"),
	REQUEST_PERMISSION_REMOVAL_ON_TARGET_FAILED(7L, "fulfillment.status.request_permission_removal_on_target_failed"),
	REQUEST_PERMISSION_REMOVAL_FROM_TARGET(8L, "fulfillment.status.request_permission_removal_from_target"),
	PERMISSION_REMOVED_ON_TARGET(9L, "fulfillment.status.permission_removed_on_target"),
	UNKNOW(-1L, "fulfillment.status.unknow");

	private final Long code;
	private final String localizationCode;

	private AccountConfigurationFulfillmentStatus(Long code, String localizationCode) {
		this.code = code;
		this.localizationCode = localizationCode;
	}

	public Long getCode() {
		return code;
	}

	public String getLocalizationCode() {
		return localizationCode;
	}

	/**
	 * All the states, in a list the caller may change.
	 */
	public static List<AccountConfigurationFulfillmentStatus> getListValues() {
		return new ArrayList<AccountConfigurationFulfillmentStatus>(Arrays.asList(values()));
	}
}
