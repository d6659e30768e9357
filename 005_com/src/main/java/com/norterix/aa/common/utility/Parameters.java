package com.norterix.aa.common.utility;

/**
 * The names of the access-analytics parameters kept by the backend ("aa.ParamEJB"), one per
 * attribute slot 0 to 9. A name of the attribute settings is also the message key of its label.
 */
public class Parameters {

	/** The parameter type of the entitlement attribute settings. */
	public static final Integer TYPE_ALL = 19;

	/** The parameter type of the person attribute settings. */
	public static final Integer TYPE_USER = 5;

	/** The flag "attribute i is used". */
	public static final String[] attributesFlgUsage = names("ATTR", "_FLG_USAGE");

	/** The display name of attribute i. */
	public static final String[] attributesName = names("ATTR", "_NAME");

	/** The person attribute i is read from in the identity source. */
	public static final String[] attributesUserErc = names("ATTR", "_USER_ERC");

	/** The attribute codes of the person attributes in the dataset templates. */
	public static final int[] userAttrsTemplate = codes(110);

	/** The attribute codes of the entitlement attributes in the dataset templates. */
	public static final int[] entitlementAttrsTemplate = codes(120);

	/**
	 * The attribute settings in the order the backend lists them: column 0 the name, column 1 its
	 * kind (3 the usage flag, 2 the display name, 1 the person attribute source), column 8 the
	 * person attribute slot and column 9 the entitlement attribute slot it sets.
	 */
	public static final Object[][] attributesParams = params();

	private static String[] names(String prefix, String suffix) {
		String[] names = new String[10];
		for (int i = 0; i < names.length; i++) {
			names[i] = prefix + i + suffix;
		}
		return names;
	}

	private static int[] codes(int first) {
		int[] codes = new int[10];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = first + i;
		}
		return codes;
	}

	private static Object[][] params() {
		Object[][] params = new Object[30][10];
		for (int i = 0; i < 10; i++) {
			params[3 * i] = row(attributesFlgUsage[i], 3, i);
			params[3 * i + 1] = row(attributesName[i], 2, i);
			params[3 * i + 2] = row(attributesUserErc[i], 1, i);
		}
		return params;
	}

	private static Object[] row(String name, int kind, int slot) {
		Object[] row = new Object[10];
		row[0] = name;
		row[1] = kind;
		row[8] = slot;
		row[9] = slot;
		return row;
	}
}
