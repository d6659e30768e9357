package com.jaldefen.profilemanager.common.enumerations;

/**
 * The kinds of entity a history entry or a certification list refers to, by the value kept in
 * the entry's entType; "entity.type." + value names the kind's message.
 */
public enum EntityType {
	USER("user"), OU("ou"), ENTITLEMENT("entitlement"), APPLICATION("application"), ACCOUNT("account"), RISK("risk");

	private final String value;

	private EntityType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The kind of the value, or null for an unknown value.
	 */
	public static EntityType get(Object value) {
		if (value == null) {
			return null;
		}
		for (EntityType type : values()) {
			if (type.value.equalsIgnoreCase(value.toString())) {
				return type;
			}
		}
		return null;
	}
}
