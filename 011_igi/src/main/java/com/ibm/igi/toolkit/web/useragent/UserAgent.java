package com.ibm.igi.toolkit.web.useragent;

import java.io.Serializable;

/**
 * The browser of a console user, as its lower-cased User-Agent text (e.g. it contains "chrome").
 */
public class UserAgent implements Serializable {

	private static final long serialVersionUID = 1L;

	/** A browser that sent no User-Agent. */
	public static final UserAgent OTHER = new UserAgent("");

	private final String userAgent;

	public UserAgent(String userAgent) {
		this.userAgent = userAgent == null ? "" : userAgent.toLowerCase();
	}

	public String getUserAgent() {
		return userAgent;
	}
}
