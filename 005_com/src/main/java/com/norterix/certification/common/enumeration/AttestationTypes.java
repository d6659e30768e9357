package com.norterix.certification.common.enumeration;

/**
 * The kinds of certification campaign, by the value kept in the campaign's and template's type;
 * each kind has its SUPERVISOR_ variant, whose value is the kind's plus 10. The name is the supervisor entitlement of the kind.
 */
public enum AttestationTypes {
	PERSON_ENTITLEMENT(1, "PERSON_ENTITLEMENT"), OU_ENTITLEMENT(0, "OU_ENTITLEMENT"), ENTITLEMENT(2, "ENTITLEMENT"),
	PERSON_REMEDIATION(3, "PERSON_REMEDIATION"), ACCOUNT(4, "ACCOUNT"),
	SUPERVISOR_PERSON_ENTITLEMENT(11, "SUPERVISOR_PERSON_ENTITLEMENT"), SUPERVISOR_OU_ENTITLEMENT(10, "SUPERVISOR_OU_ENTITLEMENT"),
	SUPERVISOR_ENTITLEMENT(12, "SUPERVISOR_ENTITLEMENT"), SUPERVISOR_PERSON_REMEDIATION(13, "SUPERVISOR_PERSON_REMEDIATION"),
	SUPERVISOR_ACCOUNT(14, "SUPERVISOR_ACCOUNT");

	private final int value;
	private final String name;

	private AttestationTypes(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * The kind of the value, or null for an unknown value.
	 */
	public static AttestationTypes getByValue(long value) {
		for (AttestationTypes type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
