package com.norterix.ap.backend.util.enums;

/**
 * The kind of entity a field of a request belongs to (EntityScopeFieldBean.entityTypeEnum); the
 * value is the name shown in the request's entity column.
 */
public enum EntityRequestType {
	USER("USER"), ACCOUNT("ACCOUNT"), ENTITLEMENT("ENTITLEMENT"), ENTITLEMENT_PROPERTIES("ENTITLEMENT_PROPERTIES"),
	ENTITLEMENT_LOCALIZATION("ENTITLEMENT_LOCALIZATION");

	private final String value;

	private EntityRequestType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The kind with the given value, ignoring case; null when none has it.
	 */
	public static EntityRequestType get(String value) {
		for (EntityRequestType t : values()) {
			if (t.value.equalsIgnoreCase(value))
				return t;
		}
		return null;
	}
}
