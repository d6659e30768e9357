package com.norterix.ideasconnector.common.enums;

import com.jaldefen.toolkit.common.BackendException;

/**
 * The channels a connector runs, as the sum of the flags WRITETO (1), READFROM (2) and
 * RECONCILIATION (4); NOCHANNEL is none.
 */
public enum ChannelMode {

	NOCHANNEL(0L), WRITETO(1L), READFROM(2L), WRITETO_READFROM(3L), RECONCILIATION(4L), WRITETO_RECONCILIATION(5L), READFROM_RECONCILIATION(6L), WRITETO_READFROM_RECONCILIATION(7L);

	private final long code;

	private ChannelMode(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}

	/**
	 * The constant with the given code; null when none has it.
	 */
	public static ChannelMode get(Number code) throws BackendException {
		if (code == null)
			return null;
		for (ChannelMode v : values()) {
			if (v.code == code.longValue())
				return v;
		}
		return null;
	}
}
