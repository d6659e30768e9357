package com.norterix.aa.common.utility;

/**
 * The bulk-load operations (the data files uploaded) and the suffix that tells the backend's load
 * job which directory a file of the operation goes to.
 */
public class AAJobTypes {

	/**
	 * The suffix of the operation's files: 0 organisation units, 1 persons, 2 applications, 3
	 * entitlements, 34 the entitlement hierarchy, 4 assignments; empty for any other operation.
	 */
	public static String getMapOperationDir(int operation) {
		switch (operation) {
		case 0:
			return ".orgunits";
		case 1:
			return ".persons";
		case 2:
			return ".applications";
		case 3:
			return ".entitlements";
		case 34:
			return ".entitlementshier";
		case 4:
			return ".assignments";
		default:
			return "";
		}
	}
}
