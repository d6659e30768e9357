package com.norterix.certification.common.enumeration;

/**
 * The certification functionalities; the name is the one the entitlements granting them carry.
 */
public enum AttestationPermission {
	ACCESS_CERTIFIER, SUPERVISOR_OU_ENTITLEMENT, REVIEWER_OU_ENTITLEMENT, REVIEWER_ENTITLEMENT, REVIEWER_PERSON_ENTITLEMENT,
	REVIEWER_PERSON_REMEDIATION, REVIEWER_ACCOUNT;

	public String getName() {
		return name();
	}
}
