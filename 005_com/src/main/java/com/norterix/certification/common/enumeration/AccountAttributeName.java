package com.norterix.certification.common.enumeration;

import com.jaldefen.toolkit.common.BackendException;

/**
 * The account's own (LOCAL_FIXED) attributes, by the name they have in a field name.
 */
public enum AccountAttributeName {
	CODE("code"), NAME("name"), SURNAME("surname"), DISPLAY_NAME("display_name"), EMAIL("email"), DN("dn"),
	IDENTITY_UID("identity_uid"), EXPIRE("expire"), IS_DEFAULT("is_default"), ACCOUNT_TYPE_NAME("account_type_name");

	private final String name;

	private AccountAttributeName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The attribute with the given name, ignoring case; null when none has it (or no name is
	 * given).
	 */
	public static AccountAttributeName get(String name) throws BackendException {
		for (AccountAttributeName a : values()) {
			if (a.name.equalsIgnoreCase(name))
				return a;
		}
		return null;
	}
}
