package com.jaldefen.profilemanager.common.enumerations;

/**
 * How a hierarchy is built, by the code kept in HierarchyBean.confType: by hand, by a simple rule,
 * or by an advanced rule.
 */
public enum HierarchyConfType {
	MANUAL(0), SIMPLE(1), ADVANCED(2);

	private final Integer code;

	private HierarchyConfType(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	/**
	 * The kind of the code, or null for an unknown code.
	 */
	public static HierarchyConfType get(Number code) {
		if (code == null) {
			return null;
		}
		for (HierarchyConfType t : values()) {
			if (t.code.intValue() == code.intValue()) {
				return t;
			}
		}
		return null;
	}
}
