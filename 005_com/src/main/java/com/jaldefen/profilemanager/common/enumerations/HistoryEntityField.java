package com.jaldefen.profilemanager.common.enumerations;

/**
 * The fields a history entry can record a change of, by the name kept in HistoryBean.field.
 */
public enum HistoryEntityField {
	ADD_ENTITLEMENT, REMOVE_ENTITLEMENT, ENTITLEMENT_FAMILY, OWNER, PROFILE_TYPE, FLOW_AUTH, FLOW_CHECK,
	/** A plain field of the entity (its name, description ...), whose values are shown as they are. */
	FIELD;

	/**
	 * The field of the name (case ignored); any other name, or none, is a plain field.
	 */
	public static HistoryEntityField get(String field) {
		for (HistoryEntityField f : values()) {
			if (f.name().equalsIgnoreCase(field)) {
				return f;
			}
		}
		return FIELD;
	}
}
