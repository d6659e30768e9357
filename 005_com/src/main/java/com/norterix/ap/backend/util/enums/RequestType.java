package com.norterix.ap.backend.util.enums;

/**
 * The kind of a request, by the code kept in SwimRequestBean.reqtype; the code also names the
 * kind's message ("request.type.&lt;code&gt;").
 */
public enum RequestType {
	USER_ACCESS_CHANGE(1), ROLE_ASSIGN(2), ROLE_REMOVAL(3), ROLE_RENEWAL(4), ADMIN_ACCESS_CHANGE(5),
	DELEGATION_ASSIGN(6), DELEGATION_CHANGE(7), DELEGATION_REMOVAL(8), DELEGATION_RENEWAL(9),
	ADMIN_DELEGATION_CHANGE(10), USER_MANAGEMENT(11), USER_CREATE(12), USER_UPDATE(13), USER_DELETE(14),
	ACCOUNT_MANAGEMENT(15), ACCOUNT_CREATE(16), ACCOUNT_UPDATE(17), ACCOUNT_DELETE(18), ACCOUNT_BLOCK(19),
	ACCOUNT_UNBLOCK(20), PASSWORD_CHANGE(21), PASSWORD_RESET(22), ENTITLEMENT_MANAGEMENT(23), ENTITLEMENT_CREATE(24),
	ENTITLEMENT_UPDATE(25);

	private final Integer code;

	private RequestType(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	/**
	 * The request type with the given code; null when none has it.
	 */
	public static RequestType get(Integer code) {
		for (RequestType t : values()) {
			if (t.code.equals(code))
				return t;
		}
		return null;
	}
}
