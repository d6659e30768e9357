package com.ibm.igi.navigator;

/**
 * The navigation path names a level that no view can open.
 */
public class NavigationStateException extends Exception {

	private static final long serialVersionUID = 1L;

	public NavigationStateException(String message) {
		super(message);
	}
}
