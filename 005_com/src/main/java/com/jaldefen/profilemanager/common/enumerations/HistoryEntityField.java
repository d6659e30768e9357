package com.jaldefen.profilemanager.common.enumerations;

/**
 * The fields a history entry can record a change of, by the name kept in HistoryBean.field.
 */
public enum HistoryEntityField {
	ADD_ENTITLEMENT, REMOVE_ENTITLEMENT, ENTITLEMENT_FAMILY, OWNER, PROFILE_TYPE, FLOW_AUTH, FLOW_CHECK;

	/**
	 * The field of the name (case ignored), or null for any other name.
	 */
	public static HistoryEntityField get(String field) {
		if (field == null) {
			return null;
		}
		for (HistoryEntityField f : values()) {
			if (f.name().equalsIgnoreCase(field)) {
				return f;
			}
		}
		return null;
	}
}
