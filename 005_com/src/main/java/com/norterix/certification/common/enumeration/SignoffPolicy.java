package com.norterix.certification.common.enumeration;

/**
 * When the reviewers' decisions of a campaign are signed off, by the code kept in AttestationBean.signOff.
 */
public enum SignoffPolicy {
	END_CAMPAIGN(0), AUTOMATIC(1), BY_USER(2);

	private final int code;

	private SignoffPolicy(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
