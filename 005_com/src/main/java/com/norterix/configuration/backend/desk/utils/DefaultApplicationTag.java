package com.norterix.configuration.backend.desk.utils;

/**
 * The tag handed out before the desk configuration could be read: its URL is the default logout
 * and home address, one level up from the current page.
 */
public class DefaultApplicationTag extends ApplicationTag {

	private static final long serialVersionUID = 1L;

	public DefaultApplicationTag() {
		setUrl("../");
	}
}
