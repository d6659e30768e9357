package com.norterix.certification.common.enumeration;

/**
 * The fields of the campaign views that can be shown or hidden; the name is the field kept in AttestationViewBean.
 */
public enum ViewConfiguration {
	UA_TABULAR_ACCOUNT_UID, UA_TABULAR_ATTESTATION_BUTTONS, UA_TABULAR_OU_DESC, UA_TABULAR_OU_NAME_CODE, UA_TABULAR_OU_OWNER,
	UA_TABULAR_PWDCFG_NAME, UA_TABULAR_USER_ID, UA_TABULAR_USER_NAME, UA_TABULAR_USER_SURNAME, UA_TABULAR_USER_TYPE,
	UE_TABULAR_ATTESTATION_BUTTONS, UE_TABULAR_USER_INFO_BUTTON;

	public String getName() {
		return name();
	}
}
