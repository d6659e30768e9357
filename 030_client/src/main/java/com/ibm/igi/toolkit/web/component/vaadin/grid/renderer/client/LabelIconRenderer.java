/*
 * Renders a grid cell from a Vaadin LabelState as an optional icon followed by an optional text
 * label inside a horizontal panel. createWidget builds the panel pair once, and render rebuilds
 * the contents on every call. render takes the icon from the state's "icon" resource and the
 * tooltips from the description or the text, and setText chooses how the text is shown by content
 * mode. No click handling is wired.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.PreElement;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.vaadin.client.renderers.WidgetRenderer;
import com.vaadin.client.ui.VImage;
import com.vaadin.client.ui.VLabel;
import com.vaadin.client.widget.grid.RendererCellReference;
import com.vaadin.shared.communication.URLReference;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.shared.ui.label.LabelState;

/**
 * The client-side renderer for LabelIconRenderer.
 */
public class LabelIconRenderer extends WidgetRenderer<LabelState, FocusPanel> {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    @Override
    public FocusPanel createWidget() {
        FocusPanel fPanel = (FocusPanel) GWT.create(FocusPanel.class);

        HorizontalPanel hPanel = (HorizontalPanel) GWT.create(HorizontalPanel.class);

        fPanel.setWidget(hPanel);

        return fPanel;
    }

    @Override
    public void render(RendererCellReference cell, LabelState state, FocusPanel panel) {
        HorizontalPanel hPanel = (HorizontalPanel) panel.getWidget();
        // setStyleName replaces every class on the panel, so styles added from the previous
        // state's list are dropped before this state's styles are added below; clear then removes
        // the old icon and label.
        hPanel.setStyleName("v-grid-multi-element-cell-container");
        hPanel.clear();
        hPanel.setSpacing(1);

        // A null state leaves the cell empty.
        if (state != null) {
            URLReference urlRef = state.resources.get("icon");

            if (urlRef != null) {
                VImage icon = (VImage) GWT.create(VImage.class);
                icon.setUrl(urlRef.getURL());

                // Tooltip precedence: a non-empty description wins; otherwise the raw text is used
                // only in TEXT mode, so other modes never put their source text in a tooltip.
                // Example: description "" with text "Done" in TEXT mode gives the title "Done".
                if (state.description != null &&
                        !state.description.isEmpty()) {
                    icon.setTitle(state.description);
                }
                else if (state.text != null &&
                        state.contentMode == ContentMode.TEXT) {
                    icon.setTitle(state.text);
                }

                hPanel.add(icon);
            }

            // The label is added for any non-null text, even an empty string, and its tooltip
            // falls back to that text in TEXT mode whether or not it is empty.
            if (state.text != null) {
                VLabel label = (VLabel) GWT.create(VLabel.class);
                setText(state, label);
                hPanel.add(label);

                if (state.description != null &&
                        !state.description.isEmpty()) {
                    label.setTitle(state.description);
                }
                else if (state.contentMode == ContentMode.TEXT) {
                    label.setTitle(state.text);
                }
            }

            if (state.styles != null) {
                for (String style : state.styles) {
                    hPanel.addStyleName(style);
                }
            }
        }
    }

    /**
     * Fills the label by content mode. PREFORMATTED first removes earlier content with
     * setHTML(""), then wraps the text in a new pre element through setInnerText, so markup is
     * shown literally. TEXT sets plain text, and every other mode, such as HTML, leaves the label
     * blank.
     */
    private static void setText(LabelState state, VLabel widget) {
        switch (state.contentMode) {
            case PREFORMATTED:
                PreElement preElement = Document.get().createPreElement();
                preElement.setInnerText(state.text);
                widget.setHTML("");
                widget.getElement().appendChild(preElement);
                break;
            case TEXT:
                widget.setText(state.text);
                break;
            default:
                widget.setText("");
                break;
        }
    }

}
