package com.norterix.rm.common.utility;

/**
 * The pre-mining (data exploration) types of the attribute analyses: after the whole data (0),
 * the organisation units (1), the applications (2) and the interaction types (3) come the person
 * attributes 0 to 9 and the entitlement attributes 0 to 9.
 */
public class PreMiningConstants {

	public static final int[] personTypes = { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };

	public static final int[] entitlementTypes = { 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };
}
