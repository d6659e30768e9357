package com.norterix.pd.common.util;

import com.norterix.certification.common.enumeration.AccountAttributeType;

/**
 * The field names of account attributes in a request: "&lt;type&gt;.&lt;attribute&gt;", the type
 * being the AccountAttributeType's name ("local_fixed.code", "remote.ercustomattr").
 */
public class AccountEntityConverter {

	private static final String SEPARATOR = ".";

	/**
	 * The field name of the attribute of the given type.
	 */
	public static String convert(AccountAttributeType type, String attribute) {
		return type.getName() + SEPARATOR + attribute;
	}

	/**
	 * The attribute name of a field of the given type: the field without the type's prefix; a
	 * field without that prefix is given back as it is.
	 */
	public static String normalize(AccountAttributeType type, String field) {
		String prefix = type.getName() + SEPARATOR;
		if (field != null && field.regionMatches(true, 0, prefix, 0, prefix.length()))
			return field.substring(prefix.length());
		return field;
	}

	/**
	 * The type a field name's prefix names; null when it names none.
	 */
	public static AccountAttributeType getAccountAttributeType(String field) {
		if (field == null || !field.contains(SEPARATOR))
			return null;
		return AccountAttributeType.get(field.substring(0, field.indexOf(SEPARATOR)));
	}
}
