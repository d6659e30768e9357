package com.norterix.ap.backend.hbean.request;

/**
 * An additional datum of a request: a named value (AdditionalDataBean) that travels with the
 * request; attr2 ties an account datum to its account configuration. The names the workflow
 * itself gives its account data are these.
 */
public class AdditionalData {

	public static final String ACCOUNT_NAME = "ACCOUNT_NAME";

	public static final String ACCOUNT_PASSWORD = "ACCOUNT_PASSWORD";

	public static final String ACCOUNT_CODE = "ACCOUNT_CODE";

	public static final String ACCOUNT_BLOCK = "ACCOUNT_BLOCK";
}
