/*
 * Renders a grid cell as a progress bar plus two inline labels taken from a String[]: element 0 is
 * the progress value, element 1 the progress text and element 2 the comment label. createWidget
 * makes the bar and its labels once. render updates the bar and appends the label elements
 * directly into the cell element, reusing them on later calls.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.user.client.ui.InlineLabel;
import com.vaadin.client.renderers.WidgetRenderer;
import com.vaadin.client.ui.VProgressBar;
import com.vaadin.client.widget.grid.RendererCellReference;

/**
 * A renderer that shows a progress bar with a progress text and a label.
 */
public class LabelProgressBarRenderer extends WidgetRenderer<String[], VProgressBar> {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Holds the two labels alongside the bar so render can reach them from the VProgressBar it is
     * given; both are set only in createWidget.
     */
    private static class LabelProgressBar extends VProgressBar {

        private InlineLabel inlineLabel = null;
        private InlineLabel progressTextLabel = null;
    }

    @Override
    public LabelProgressBar createWidget() {
        LabelProgressBar progressBar = (LabelProgressBar) GWT.create(LabelProgressBar.class);

        // addStyleDependentName appends each suffix to the bar's primary style name rather than
        // adding a standalone class.
        progressBar.addStyleDependentName("static");
        progressBar.addStyleDependentName("label-progress-bar");

        progressBar.inlineLabel = (InlineLabel) GWT.create(InlineLabel.class);
        progressBar.inlineLabel.addStyleName("label-progress-bar-comment");
        progressBar.progressTextLabel = (InlineLabel) GWT.create(InlineLabel.class);
        progressBar.progressTextLabel.addStyleName("label-progress-bar-percentage");

        return progressBar;
    }

    @Override
    public void render(RendererCellReference cell, String[] data, VProgressBar progressBar) {
        // A null array disables the bar and leaves its last value in place; the label lookups
        // below then return null, so the labels also keep their earlier text.
        if (data == null) {
            progressBar.setEnabled(false);
        }
        else {
            progressBar.setEnabled(true);

            // Float.parseFloat throws NumberFormatException for a non-numeric element 0 and
            // NullPointerException for a null one, while an empty array keeps the previous value.
            // Example: {"0.25", "25%", "Copying"} sets the state to 0.25.
            Float value = getValue(data);

            if (value != null) {
                progressBar.setState(getValue(data));
            }
        }

        String progressText = getProgressText(data);

        if (progressText != null) {
            InlineLabel progressTextLabel = ((LabelProgressBar) progressBar).progressTextLabel;
            progressTextLabel.setText(progressText);

            // The label is appended to the cell element only once; the check prevents a duplicate
            // node on later renders of the same cell. Arrays too short to hold this element skip
            // the block, so a label shown before keeps its text.
            if (!cell.getElement().isOrHasChild(progressTextLabel.getElement())) {
                cell.getElement().appendChild(progressTextLabel.getElement());
            }
        }

        String text = getLabel(data);

        if (text != null) {
            InlineLabel label = ((LabelProgressBar) progressBar).inlineLabel;
            label.setText(text);

            if (!cell.getElement().isOrHasChild(label.getElement())) {
                cell.getElement().appendChild(label.getElement());
            }
        }
    }

    /**
     * Returns null for a null or empty array, which render reads as leaving the value untouched.
     */
    private Float getValue(String[] data) {
        if (data != null && data.length > 0) {
            return Float.parseFloat(data[0]);
        }

        return null;
    }

    private String getProgressText(String[] data) {
        if (data != null && data.length > 1) {
            return data[1];
        }

        return null;
    }

    private String getLabel(String[] data) {
        if (data != null && data.length > 2) {
            return data[2];
        }

        return null;
    }
}
