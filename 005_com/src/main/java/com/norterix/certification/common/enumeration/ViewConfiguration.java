package com.norterix.certification.common.enumeration;

/**
 * The view configuration values.
 */
public enum ViewConfiguration {

	UA_TABULAR_ACCOUNT_UID;
}
