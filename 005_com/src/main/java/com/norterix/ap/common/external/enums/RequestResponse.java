package com.norterix.ap.common.external.enums;

/**
 * The answer of an external authorization system to a request, by the code it leaves in the
 * request's attr4; the code also names the answer's message.
 */
public enum RequestResponse {
	APPROVED(0), REJECTED(1), WAITING_SYNCHRONOUS(2), WAITING_ASYNCHRONOUS(3), ERROR(4);

	private final int code;

	private RequestResponse(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The answer with the given code; null when none has it.
	 */
	public static RequestResponse get(int code) {
		for (RequestResponse r : values()) {
			if (r.code == code)
				return r;
		}
		return null;
	}
}
