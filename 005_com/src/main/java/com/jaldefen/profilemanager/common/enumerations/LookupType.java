package com.jaldefen.profilemanager.common.enumerations;

/**
 * How the values of an attribute with a lookup are chosen, by the value kept in the attribute's
 * lookupType; the localization key names the kind's message.
 */
public enum LookupType {
	INTERNAL(0L), POPUP(1L), SELECTFIELD(2L), RADIO(3L), LISTBOX(4L);

	private final Long value;

	private LookupType(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}

	public String getLocalizationKey() {
		return "lookuptype." + name().toLowerCase();
	}

	/**
	 * The kind of the value, or null for an unknown value.
	 */
	public static LookupType get(Number value) {
		if (value == null) {
			return null;
		}
		for (LookupType type : values()) {
			if (type.value.longValue() == value.longValue()) {
				return type;
			}
		}
		return null;
	}
}
