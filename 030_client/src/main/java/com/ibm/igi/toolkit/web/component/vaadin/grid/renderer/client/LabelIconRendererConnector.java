/*
 * Client connector bound by @Connect to the server-side LabelIconRenderer, passing each cell's
 * LabelState to the client renderer, which only draws and handles no clicks.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client;

import com.vaadin.client.connectors.AbstractRendererConnector;
import com.vaadin.shared.ui.Connect;
import com.vaadin.shared.ui.label.LabelState;

/**
 * The renderer connector for LabelIconRenderer.
 */
@Connect(com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer.class)
public class LabelIconRendererConnector extends AbstractRendererConnector<LabelState> {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Narrows the inherited renderer to LabelIconRenderer; any other renderer type would fail this
     * cast.
     */
    @Override
    public LabelIconRenderer getRenderer() {
        return (LabelIconRenderer) super.getRenderer();
    }
}
