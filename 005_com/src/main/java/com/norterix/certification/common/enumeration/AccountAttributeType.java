package com.norterix.certification.common.enumeration;

/**
 * Where an account attribute lives: LOCAL_FIXED attributes are the account's own columns, REMOTE
 * ones the target's attributes. The name is the prefix of the attribute's field name
 * ("local_fixed.code").
 */
public enum AccountAttributeType {
	LOCAL_FIXED("local_fixed"), REMOTE("remote");

	private final String name;

	private AccountAttributeType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The type with the given name, ignoring case; null when none has it.
	 */
	public static AccountAttributeType get(String name) {
		for (AccountAttributeType t : values()) {
			if (t.name.equalsIgnoreCase(name))
				return t;
		}
		return null;
	}
}
