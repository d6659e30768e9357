package com.norterix.configuration.backend.desk.utils.enums;

/**
 * How the desk signs the user in to a launched application: with an internal token or a SAML
 * assertion.
 */
public enum ApplicationAccess {
	ITOKEN, SAML
}
