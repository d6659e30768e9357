/*
 * Client connector bound by @Connect to the server-side LabelProgressBarRenderer, handing each
 * cell's String[] value to LabelProgressBarRenderer, which draws but handles no clicks.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client;

import com.vaadin.client.connectors.AbstractRendererConnector;
import com.vaadin.shared.ui.Connect;

/**
 * The renderer connector for LabelProgressBarRenderer.
 */
@Connect(com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelProgressBarRenderer.class)
public class LabelProgressBarRendererConnector extends AbstractRendererConnector<String[]> {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -5600739747539515672L;

    /**
     * Narrows the inherited renderer to LabelProgressBarRenderer; the cast fails for any other
     * renderer type.
     */
    @Override
    public LabelProgressBarRenderer getRenderer() {
        return (LabelProgressBarRenderer) super.getRenderer();
    }

}
