package com.ibm.igi.toolkit.web.component.vaadin.shared.communication;

import com.vaadin.shared.communication.SharedState;

/**
 * Shared state of the accessibility extension: the ARIA role set on the extended component.
 */
public class AccessibilityStates extends SharedState {
	private static final long serialVersionUID = 1L;

	public String role;
}
