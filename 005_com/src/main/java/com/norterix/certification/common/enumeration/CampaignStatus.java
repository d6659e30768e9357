package com.norterix.certification.common.enumeration;

/**
 * The states of a certification campaign, by the code kept in AttestationBean.state.
 */
public enum CampaignStatus {
	NEW(0L), SCHEDULED(1L), PREVIEW(2L), LAUNCHED(3L), ACTIVE(4L), SUSPENDED(5L), CLOSING(6L), CLOSED(7L), ERROR(8L),
	PROCESSING(9L);

	private final Long code;

	private CampaignStatus(Long code) {
		this.code = code;
	}

	public Long getCode() {
		return code;
	}

	/**
	 * The state of the code, or null for an unknown code.
	 */
	public static CampaignStatus get(Number code) {
		if (code == null) {
			return null;
		}
		for (CampaignStatus status : values()) {
			if (status.code.longValue() == code.longValue()) {
				return status;
			}
		}
		return null;
	}
}
