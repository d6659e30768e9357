/*
 * Names seven HTTP client-error statuses by code. get scans values() in declaration order and
 * returns the constant with that code, or null for any code not listed, such as 500.
 */
package com.ibm.igi.toolkit.web.utils;

public enum HTTP_ERROR_CODES {
	
	BadRequest(400), 
	Unauthorized(401), 
	Forbidden(403), 
	NotFound(404), 
	ProxyAuthenticationRequired(407), 
	RequestTimeout(408), 
	RequestURITooLong(414);

	private int code;

	HTTP_ERROR_CODES(int code) {
		this.code = code;
	}
	
	public int getCode() { return code; }

	public static HTTP_ERROR_CODES get(int code) {
		HTTP_ERROR_CODES list[] = HTTP_ERROR_CODES.values();
		for (int i = 0; i < list.length; i++) {
			if (code == list[i].getCode()) {
				return list[i];
			}
		}
		return null;
		
	}

}
