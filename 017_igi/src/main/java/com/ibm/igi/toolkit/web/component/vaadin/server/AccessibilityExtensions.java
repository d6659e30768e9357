/*
 * Attaches a client-side accessibility extension to a Vaadin component and passes a role string to
 * the client through the shared state. addTo creates the extension and attaches it in one call,
 * and setRole can then be called at any time to change the role sent to the client.
 */
package com.ibm.igi.toolkit.web.component.vaadin.server;

import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.AccessibilityStates;
import com.vaadin.server.AbstractExtension;
import com.vaadin.ui.AbstractComponent;

public class AccessibilityExtensions extends AbstractExtension {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	private static final long serialVersionUID = 276468268148641516L;

	public void extend(AbstractComponent c) {
		super.extend(c);
	}

	@Override
	protected AccessibilityStates getState() {
		// The cast works because Vaadin takes the state class from the declared return type of
		// getState, so the state object is an AccessibilityStates.
		return (AccessibilityStates) super.getState();
	}

	public void setRole(String role) {
		// Going through getState() marks the connector dirty, so the new role is sent to the
		// client in the next response.
		getState().role = role;
	}

	public static AccessibilityExtensions addTo(AbstractComponent c) {
		AccessibilityExtensions extension = new AccessibilityExtensions();
		extension.extend(c);
		return extension;
	}
}
