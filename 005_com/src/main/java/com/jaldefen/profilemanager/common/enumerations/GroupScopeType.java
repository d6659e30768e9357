package com.jaldefen.profilemanager.common.enumerations;

/**
 * The kinds of group hierarchy (scope), by the value kept in HierarchyBean.type: a user belongs to
 * a single group of it, or to several.
 */
public enum GroupScopeType {
	SINGLEVALUE(0L), MULTIVALUE(1L);

	private final Long value;

	private GroupScopeType(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}

	/**
	 * The kind of the value, or null for an unknown value.
	 */
	public static GroupScopeType get(Long value) {
		if (value == null) {
			return null;
		}
		for (GroupScopeType type : values()) {
			if (type.value.longValue() == value.longValue()) {
				return type;
			}
		}
		return null;
	}
}
