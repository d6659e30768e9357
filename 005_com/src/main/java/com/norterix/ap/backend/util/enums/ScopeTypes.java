package com.norterix.ap.backend.util.enums;

/**
 * How far an activity scope reaches: the single item, a fixed set, a hierarchy, a fixed set
 * with its hierarchy, everything, or what the user administers.
 */
public enum ScopeTypes {

	PUNCTUAL(1L), FIXED(2L), HIERARCHY(3L), FIXED_WITH_HIERARCHY(4L), FULL(5L), ADMIN(6L);

	private final Long typeCode;

	private ScopeTypes(Long typeCode) {
		this.typeCode = typeCode;
	}

	public Long getTypeCode() {
		return typeCode;
	}

	/**
	 * The constant with the given typeCode; null when none has it.
	 */
	public static ScopeTypes get(Number typeCode) {
		if (typeCode == null)
			return null;
		for (ScopeTypes v : values()) {
			if (v.typeCode.longValue() == typeCode.longValue())
				return v;
		}
		return null;
	}
}
