package com.norterix.ap.backend.util.enums;

/**
 * The values an activity's required data may hold (see RequiredData).
 */
public enum RequiredDataValues {
	TRUE, NoShow, ASSIGN, REMOVE, RENEW, PERMISSION, BUSINESSROLE, ITROLE, EXTERNAL_PERMISSION, STRUCTURE, DETAILS,
	CHANGEPASSWORD, RESETPASSWORD, LOCKUNLOCK, PWDBYSYSTEM, PWDBYSYSTEMNOOPTION, PWDBYAPPLICANT, PWDBYAPPLICANTNOOPTION,
	ACCOUNTHIDE, ACCOUNTSELECTCREATE, EMAILTOEDITABLE, EMAILTOEXISTING, DONOTEMAIL, NOID, SECURITYQUESTIONS,
	SECURITYQUESTIONSOTHER, AUTHSUSPEND, SECSUSPEND, TECHSUSPEND, MAINTSUSPEND, EXPIRED, TERMINATED;

	/**
	 * The value as it stands in the required-data map.
	 */
	public String getValue() {
		return name();
	}

	/**
	 * The value named so; null when none is.
	 */
	public static RequiredDataValues get(String value) {
		for (RequiredDataValues v : values()) {
			if (v.name().equals(value))
				return v;
		}
		return null;
	}

	/**
	 * The key of the value's label in the console messages.
	 */
	public String getLocalizationCode() {
		return "requireddatavalues." + name();
	}
}
