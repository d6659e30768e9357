package com.norterix.ap.backend.util.enums;

/**
 * The state of a request, by the code kept in SwimRequestBean.reqstatus; the code also names the
 * state's message ("request.status.&lt;code&gt;").
 */
public enum RequestStatus {
	PENDING(0), AUTHORIZABLE(1), EXECUTED(2), REJECTED(3), COMPLETED(4), NOT_COMPLETED(5), PARTIALLY_COMPLETED(6),
	FAILED_COMPLETION(7), INCOMPATIBILITY(8), SUSPENDED(9), EXPIRED(10), TERMINATED_WITH_RESERVATION(11);

	private final Integer code;

	private RequestStatus(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	/**
	 * The state with the given code; null when none has it.
	 */
	public static RequestStatus get(Number code) {
		if (code == null)
			return null;
		for (RequestStatus s : values()) {
			if (s.code.intValue() == code.intValue())
				return s;
		}
		return null;
	}
}
