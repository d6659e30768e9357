package com.norterix.certification.common.enumeration;

/**
 * When the reviewers' decisions of a campaign are signed off, by the code kept in AttestationBean.signOff.
 */
public enum SignoffPolicy {
	AUTOMATIC(0), BY_USER(1), END_CAMPAIGN(2);

	private final int code;

	private SignoffPolicy(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
