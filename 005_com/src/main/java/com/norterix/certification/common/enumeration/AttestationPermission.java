package com.norterix.certification.common.enumeration;

/**
 * The attestation permission values.
 */
public enum AttestationPermission {

	SUPERVISOR_OU_ENTITLEMENT, ACCESS_CERTIFIER, REVIEWER_OU_ENTITLEMENT, REVIEWER_ENTITLEMENT, REVIEWER_PERSON_ENTITLEMENT, REVIEWER_PERSON_REMEDIATION, REVIEWER_ACCOUNT;
}
