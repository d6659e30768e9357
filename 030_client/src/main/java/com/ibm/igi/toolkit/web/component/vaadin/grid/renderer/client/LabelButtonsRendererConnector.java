/*
 * Client connector bound by @Connect to the server-side LabelButtonsRenderer, carrying
 * LabelButtonsState values to the multi-element renderer. It exposes that renderer with its
 * concrete type and lets the multi-click base connector attach its handler to it.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client;

import com.google.web.bindery.event.shared.HandlerRegistration;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client.overrides.MultiClickableRendererConnector;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.vaadin.shared.ui.Connect;

/**
 * Click renderer for rendering buttons in the grid.
 */
@Connect(com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer.class)
public class LabelButtonsRendererConnector extends MultiClickableRendererConnector<LabelButtonsState> {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 1L;

    /**
     * Narrows the inherited renderer so LabelButtonsRenderer methods are reachable; a renderer of
     * another type would raise ClassCastException here.
     */
    @Override
    public LabelButtonsRenderer getRenderer() {
        return (LabelButtonsRenderer) super.getRenderer();
    }

    /**
     * Hands the multi-click handler to the renderer, which is itself registered on every cell's
     * focus panel, so clicks from any pair in any cell reach it.
     */
    @Override
    protected HandlerRegistration addClickHandler(MultiClickableRenderer.RendererMultiClickHandler handler) {
        return getRenderer().addClickHandler(handler);
    }

}
