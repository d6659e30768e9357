package com.jaldefen.profilemanager.common.enumerations;

/**
 * The matching state of an account, by the value kept in AccountBean.state: matched to a user,
 * orphan, or not yet known.
 */
public enum AccountType {
	MATCHED(1L), ORPHANS(2L), UNKNOW(0L);

	private final Long value;

	private AccountType(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}

	/**
	 * The state of the value, or null for an unknown value.
	 */
	public static AccountType get(Number value) {
		if (value == null) {
			return null;
		}
		for (AccountType type : values()) {
			if (type.value.longValue() == value.longValue()) {
				return type;
			}
		}
		return null;
	}
}
