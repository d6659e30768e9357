package com.jaldefen.profilemanager.common.enumerations;

/**
 * The database type of a custom field's column, by the value kept in the field's columnType.
 */
public enum DBColumnType {
	UNKNOWN(0), TEXT(1), NUMBER(2), DATE(3), BOOLEAN(4);

	private final Integer value;

	private DBColumnType(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	/**
	 * The type of the value, or null for an unknown value.
	 */
	public static DBColumnType get(Number value) {
		if (value == null) {
			return null;
		}
		for (DBColumnType type : values()) {
			if (type.value.intValue() == value.intValue()) {
				return type;
			}
		}
		return null;
	}
}
