package com.norterix.ap.common.external.enums;

/**
 * What happens to a request whose activity expires: nothing, or it is redirected.
 */
public enum ExpirationAction {

	NO_ACTION(0L), REDIRECT(1L);

	private final long code;

	private ExpirationAction(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}

	/**
	 * The constant with the given code; null when none has it.
	 */
	public static ExpirationAction get(Number code) {
		if (code == null)
			return null;
		for (ExpirationAction v : values()) {
			if (v.code == code.longValue())
				return v;
		}
		return null;
	}
}
