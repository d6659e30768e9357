package com.norterix.rm.common.utility;

/**
 * The names of the role-mining parameters kept by the backend ("rm.ParamEJB" and the request
 * parameters), one per attribute slot 0 to 9. A name of the attribute settings is also the message
 * key of its label.
 */
public class Parameters {

	/** The flag "attribute i is used" of the person / entitlement attribute settings. */
	public static final String[] attributesFlgUsage = names("ATTR", "_FLG_USAGE");

	/** The display name of attribute i. */
	public static final String[] attributesName = names("ATTR", "_NAME");

	/** The person attribute i is read from in the identity source. */
	public static final String[] attributesUserErc = names("ATTR", "_USER_ERC");

	/** The labels of the person attributes of a person's details. */
	public static final String[] personAttributesName = names("person.attr", "");

	/** The labels of the entitlement attributes of an entitlement's details. */
	public static final String[] entitlementAttributesName = names("entitlement.attr", "");

	/** The request flags "weigh the roles by person attribute i" of the role mining. */
	public static final String[] personMW = names("OPT_7", "0_PERS_ATTR_MW");

	/** The request flags "weigh the roles by entitlement attribute i" of the role mining. */
	public static final String[] profileMW = names("OPT_8", "0_ENT_ATTR_MW");

	/** The pre-mining results of the person attributes: minability, filters, validity, state. */
	public static final String[] personMinabilities = names("PRE_2", "2_PA_MCO");
	public static final String[] personElements = names("PRE_2", "1_PA_CNT");
	public static final String[] personValid = names("PRE_2", "0_VLD_PA");
	public static final String[] personStates = names("PRE_2", "3_PA_STT");

	/** The pre-mining results of the entitlement attributes: minability, filters, validity, state. */
	public static final String[] profileMinabilities = names("PRE_3", "2_EA_MCO");
	public static final String[] profileElements = names("PRE_3", "1_EA_CNT");
	public static final String[] profileValid = names("PRE_3", "0_VLD_EA");
	public static final String[] profileStates = names("PRE_3", "3_EA_STT");

	private static String[] names(String prefix, String suffix) {
		String[] names = new String[10];
		for (int i = 0; i < names.length; i++) {
			names[i] = prefix + i + suffix;
		}
		return names;
	}
}
