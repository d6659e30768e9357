package com.ibm.igi.toolkit.web.useragent;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the browser of the user from a request's User-Agent header.
 */
public class UserAgentInfo {

	private final String header;

	public UserAgentInfo(HttpServletRequest request) {
		this.header = request.getHeader("User-Agent");
	}

	public UserAgent getClientUserAgent() {
		return header == null || header.isEmpty() ? UserAgent.OTHER : new UserAgent(header);
	}
}
