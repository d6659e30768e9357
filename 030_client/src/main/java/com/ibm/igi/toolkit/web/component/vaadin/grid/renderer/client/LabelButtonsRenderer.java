/*
 * Draws a grid cell as a row of label-and-button pairs, one for each sub-component id in a
 * LabelButtonsState. createWidget builds a focus panel wrapping a horizontal panel once per cell
 * widget. render then empties and refills that inner panel on each call, and each pair is built by
 * LabelButtonRenderer.LabelButton.provideLabelButton from that id's label and button state.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.vaadin.client.widget.grid.RendererCellReference;

import java.util.Set;

/**
 * The client-side renderer for LabelButtonsRenderer.
 */
public class LabelButtonsRenderer extends MultiClickableRenderer<LabelButtonsState, FocusPanel> {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    @Override
    public FocusPanel createWidget() {
        // The focus panel is the cell's click target: the renderer registers itself as its click
        // handler, so a click anywhere within the pairs is reported through this renderer.
        FocusPanel fPanel = (FocusPanel) GWT.create(FocusPanel.class);

        fPanel.addClickHandler(this);

        HorizontalPanel hPanel = (HorizontalPanel) GWT.create(HorizontalPanel.class);

        fPanel.setWidget(hPanel);

        return fPanel;
    }

    @Override
    public void render(RendererCellReference cell, LabelButtonsState data, FocusPanel panel) {
        // Clearing first is needed because the same widget is reused across renders; without it,
        // pairs from the previous state would stay beside the new ones. data must be non-null,
        // since its ids are read without a check.
        HorizontalPanel hPanel = (HorizontalPanel) panel.getWidget();
        hPanel.addStyleName("v-grid-multi-element-cell-container");
        hPanel.clear();
        hPanel.setSpacing(1);

        Set<String> componentIds = data.getSubComponentIds();

        // Pairs appear in the iteration order of the returned set. A missing label or button state
        // hides that part of the pair rather than dropping the pair, and each pair sits in its own
        // spaced panel with the button before the label.
        for (String componentId : componentIds) {
            LabelButtonRenderer.LabelButton lb = LabelButtonRenderer.LabelButton.provideLabelButton(data.getLabelState(componentId),
                    data.getButtonState(componentId));
            HorizontalPanel lbContainer = (HorizontalPanel) GWT.create(HorizontalPanel.class);
            lbContainer.setSpacing(1);
            lbContainer.add(lb);
            lbContainer.add(lb.getLabelWidget());
            hPanel.add(lbContainer);
        }
    }
}
