package com.norterix.ap.backend.util.enums;

/**
 * Which users an activity may be used for: PUNCTUAL is the user himself, the others reach
 * further (the fixed set, the user's hierarchy, everyone, or the administered scope).
 */
public enum UserScopeTypes {
	PUNCTUAL(1L), FIXED(2L), HIERARCHY(3L), FIXED_WITH_HIERARCHY(4L), FULL(5L), ADMIN(6L), ADMIN_WITH_HIERARCHY(7L);

	private final Long typeCode;

	private UserScopeTypes(Long typeCode) {
		this.typeCode = typeCode;
	}

	public Long getTypeCode() {
		return typeCode;
	}

	/**
	 * The scope with the given code; null when none has it.
	 */
	public static UserScopeTypes get(Number typeCode) {
		if (typeCode == null)
			return null;
		for (UserScopeTypes t : values()) {
			if (t.typeCode.longValue() == typeCode.longValue())
				return t;
		}
		return null;
	}
}
