package com.ibm.igi.toolkit.web.component.vaadin.client;

import com.google.gwt.dom.client.Element;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.AccessibilityStates;
import com.vaadin.client.ComponentConnector;
import com.vaadin.client.ServerConnector;
import com.vaadin.client.communication.StateChangeEvent;
import com.vaadin.client.extensions.AbstractExtensionConnector;
import com.vaadin.shared.ui.Connect;

/**
 * Connector of AccessibilityExtensions: puts the role of the shared state on the element of the
 * extended component.
 */
@Connect(com.ibm.igi.toolkit.web.component.vaadin.server.AccessibilityExtensions.class)
public class AccessibilityExtensionsConnector extends AbstractExtensionConnector {

    private static final long serialVersionUID = 1L;

    @Override
    protected void extend(ServerConnector target) {
        // The role is applied on each state change, once the parent is known.
    }

    @Override
    public AccessibilityStates getState() {
        return (AccessibilityStates) super.getState();
    }

    @Override
    public void onStateChanged(StateChangeEvent stateChangeEvent) {
        super.onStateChanged(stateChangeEvent);

        Element element = ((ComponentConnector) getParent()).getWidget().getElement();

        if (getState().role != null) {
            element.setAttribute("role", getState().role);
        }
        else {
            element.removeAttribute("role");
        }
    }
}
