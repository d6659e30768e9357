/*
 * Client connector bound by @Connect to the server-side LabelButtonRenderer, carrying String[]
 * cell values. It hands the grid a LabelButtonRenderer and routes click-handler registration to
 * that renderer, so clicks on its buttons reach the handler that the base connector supplies.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client;

import com.google.gwt.event.shared.HandlerRegistration;
import com.vaadin.client.connectors.ClickableRendererConnector;
import com.vaadin.client.renderers.ClickableRenderer;
import com.vaadin.shared.ui.Connect;

import elemental.json.JsonObject;

/**
 * Click renderer for rendering buttons in the grid.
 */
@Connect(com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonRenderer.class)
public class LabelButtonRendererConnector extends ClickableRendererConnector<String[]> {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 1L;

    /**
     * Narrows the inherited renderer to LabelButtonRenderer so callers reach its methods without
     * casting; a renderer of any other type would raise ClassCastException here.
     */
    @Override
    public LabelButtonRenderer getRenderer() {
        return (LabelButtonRenderer) super.getRenderer();
    }

    /**
     * Registers the handler directly on the renderer, which createWidget adds as the click handler
     * of every button it makes, so one registration covers every button in the column.
     */
    protected HandlerRegistration addClickHandler(ClickableRenderer.RendererClickHandler<JsonObject> handler) {
        return getRenderer().addClickHandler(handler);
    }

}
