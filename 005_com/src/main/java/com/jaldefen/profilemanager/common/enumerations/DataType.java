package com.jaldefen.profilemanager.common.enumerations;

/**
 * How an attribute is shown and edited (its UI rendering), by the value kept in the attribute's
 * uiRendering; the localization key names the kind's message.
 */
public enum DataType {
	TEXTFIELD(0L), TEXTAREA(1L), CHECKBOX(2L), CHECKBOX01(3L), PASSWORDFIELD(4L), DATE(5L), DATETIME(6L), DATETIMESECONDS(7L);

	private final Long value;

	private DataType(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}

	public String getLocalizationKey() {
		return "datatype." + name().toLowerCase();
	}

	/**
	 * The kind of the value, or null for an unknown value.
	 */
	public static DataType get(Number value) {
		if (value == null) {
			return null;
		}
		for (DataType type : values()) {
			if (type.value.longValue() == value.longValue()) {
				return type;
			}
		}
		return null;
	}
}
