package com.norterix.ap.backend.util.enums;

/**
 * What a request does to an entity (an entitlement, a right, an account attribute), by the value
 * kept in the request's operation column.
 */
public enum EntityRequestOperation {
	ADD(1L), REMOVE(2L), UPDATE(3L);

	private final long value;

	private EntityRequestOperation(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	/**
	 * The operation with the given value; null when none has it.
	 */
	public static EntityRequestOperation get(Number value) {
		if (value == null)
			return null;
		for (EntityRequestOperation o : values()) {
			if (o.value == value.longValue())
				return o;
		}
		return null;
	}
}
