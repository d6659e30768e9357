package com.norterix.email.backend.common.enums;

/**
 * The settings of the e-mail service, by the name of the EmailConfigurationBean that holds each.
 */
public enum EmailConfiguration {

	DEBUG_MODE, FIXED_FROM, FIXED_TO, POLICY_NO, POLICY_MERGE_MAILS_BY_BODY, POLICY_MERGE_MAILS_BY_RECIPIENT,
	SMS_ENABLE, SMS_USERNAME, SMS_PASSWORD, SMS_URL, SMS_PORT;
}
