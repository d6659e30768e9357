package com.jaldefen.profilemanager.common.enumerations;

import java.util.ArrayList;

/**
 * The kinds of entitlement, by the value kept in EntitlementBean.type; the localization code
 * names the kind's message and icon. NOOP stands for no kind chosen: any kind.
 */
public enum EntitlementType {
	NOOP(0L, "noop"), PERMISSION(1L, "permission"), BUSINESS_ROLE(2L, "business_role"), ITROLE(3L, "itrole"),
	GROUP(4L, "group"), EXTERNAL_ROLE(5L, "external_role");

	private final Long value;
	private final String localizationCode;

	private EntitlementType(Long value, String localizationCode) {
		this.value = value;
		this.localizationCode = localizationCode;
	}

	public Long getValue() {
		return value;
	}

	public String getLocalizationCode() {
		return localizationCode;
	}

	/**
	 * The code kept in EntitlementBean.type: the value.
	 */
	public Long getCode() {
		return value;
	}

	/**
	 * Every kind, NOOP (any kind) first, in a list the caller may change.
	 */
	public static ArrayList<EntitlementType> getListValues() {
		return new ArrayList<EntitlementType>(java.util.Arrays.asList(values()));
	}

	/**
	 * The kind of the value, or null for an unknown value.
	 */
	public static EntitlementType get(Number value) {
		if (value == null) {
			return null;
		}
		for (EntitlementType type : values()) {
			if (type.value.longValue() == value.longValue()) {
				return type;
			}
		}
		return null;
	}
}
