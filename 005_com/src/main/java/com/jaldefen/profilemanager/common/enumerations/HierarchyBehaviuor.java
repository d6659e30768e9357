package com.jaldefen.profilemanager.common.enumerations;

/**
 * When a hierarchy's rules are applied, by the code kept in HierarchyBean.behaviour: on every
 * change, or once.
 */
public enum HierarchyBehaviuor {
	AUTO(0), ONCE(1);

	private final Integer code;

	private HierarchyBehaviuor(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	/**
	 * The behaviour of the code, or null for an unknown code.
	 */
	public static HierarchyBehaviuor get(Number code) {
		if (code == null) {
			return null;
		}
		for (HierarchyBehaviuor b : values()) {
			if (b.code.intValue() == code.intValue()) {
				return b;
			}
		}
		return null;
	}
}
