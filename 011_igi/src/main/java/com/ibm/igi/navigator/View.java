package com.ibm.igi.navigator;

/**
 * A component that can open one level of a navigation path. The navigator asks each view whether
 * it accepts a key of the path and lets the first that does render it.
 */
public interface View {

	/**
	 * True if this view can open the level named by key.
	 */
	public boolean canConsume(String key);

	/**
	 * Opens the level named by key and calls callback.next() to go on with the rest of the path.
	 */
	public void render(String key, Callback callback) throws NavigationStateException;
}
