package com.ibm.igi.navigator;

/**
 * Handed to View.render: next() continues the navigation with the following key of the path.
 */
public interface Callback {

	public void next() throws NavigationStateException;
}
