package com.norterix.crossreport.common.enums;

/**
 * How a report visibility picks the instances of its entity: all of them, those the user sees, a
 * fixed set, or a choice the user makes among all / the visible / the fixed ones.
 */
public enum ScopeType {

	ALL(0), VISIBILITY(1), FIXED(2), SELECT_FROM_ALL(3), SELECT_FROM_VISIBILITY(4), SELECT_FROM_FIXED(5);

	private final int code;

	private ScopeType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The scope of a code, null for null or an unknown code.
	 */
	public static ScopeType get(Integer code) {
		if (code == null)
			return null;
		for (ScopeType s : values())
			if (s.code == code.intValue())
				return s;
		return null;
	}
}
