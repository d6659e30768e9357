package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.client;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.InlineLabel;
import com.vaadin.client.renderers.ClickableRenderer;
import com.vaadin.client.ui.Icon;
import com.vaadin.client.ui.ImageIcon;
import com.vaadin.client.ui.VButton;
import com.vaadin.client.widget.grid.RendererCellReference;
import com.vaadin.shared.communication.URLReference;
import com.vaadin.shared.ui.button.ButtonState;
import com.vaadin.shared.ui.label.LabelState;

/**
 * A renderer that uses a VButton for non-text data.
 */
public class LabelButtonRenderer extends ClickableRenderer<String[], VButton> {

    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * A button which includes an icon and label.
     */
    public static class LabelButton extends VButton {

        /**
         * The inline label.
         */
        private InlineLabel inlineLabel = null;

        /**
         * Create a new instance.
         * 
         * @return The created instance.
         */
        public static LabelButton createInstance() {
            // GWT.create lets deferred binding supply the instance. The cast holds because
            // LabelButton itself is requested.
            LabelButton button = (LabelButton) GWT.create(LabelButton.class);

            // VButton does not create the icon itself. It is added here before the caption element
            // so the image sits ahead of the caption text. Later setUri calls need this element to
            // be in the DOM to show anything.
            Icon icon = (Icon) GWT.create(ImageIcon.class);
            button.icon = icon;
            button.wrapper.insertBefore(icon.getElement(), button.captionElement);

            // The label is created but not attached to the button. Callers must place
            // getLabelWidget() or getLabelElement() in the DOM themselves.
            button.inlineLabel = (InlineLabel) GWT.create(InlineLabel.class);

            return button;
        }

        /**
         * Create and set up a new VButton.
         * 
         * @param labelState The VLabel equivalent state.
         * @param buttonState The VButton state.
         * @return The new button.
         */
        public static LabelButton provideLabelButton(LabelState labelState, ButtonState buttonState) {
            // A null buttonState hides the button, and a null labelState hides the label. If both
            // are null, the result is an invisible pair.
            LabelButton lb = LabelButton.createInstance();

            if (buttonState != null) {
                lb.setVisible(true);
                lb.setEnabled(buttonState.enabled);
                lb.getElement().setId(buttonState.id);
                lb.setText(buttonState.caption);

                // The tooltip falls back to the caption when the description is null or empty. If
                // both are missing, no title is set.
                if (buttonState.description != null &&
                        !buttonState.description.isEmpty()) {
                    lb.setTitle(buttonState.description);
                }
                else if (buttonState.caption != null) {
                    lb.setTitle(buttonState.caption);
                }

                if (buttonState.width != null &&
                        !buttonState.width.isEmpty()) {
                    lb.setWidth(buttonState.width);
                }

                // "disabled_icon" is used only while the button is disabled. A disabled button
                // without it falls back to "icon", and with neither the icon URI is left unset.
                URLReference icon = buttonState.resources.get("icon");
                URLReference disabledIcon = buttonState.resources.get("disabled_icon");

                if (!buttonState.enabled && disabledIcon != null) {
                    lb.icon.setUri(disabledIcon.getURL());
                }
                else if (icon != null) {
                    lb.icon.setUri(icon.getURL());
                }

                if (buttonState.styles != null) {
                    for (String style : buttonState.styles) {
                        lb.addStyleName(style);
                    }
                }

                // With no caption the button shows only its icon, so the border is dropped.
                if (buttonState.caption == null || buttonState.caption.isEmpty()) {
                    lb.addStyleName("v-button-borderless");
                }

                if (!buttonState.enabled) {
                    lb.addStyleName("v-disabled");
                }
            }
            else {
                lb.setVisible(false);
            }

            if (labelState != null) {
                lb.inlineLabel.setVisible(true);
                lb.inlineLabel.getElement().setId(labelState.id);
                // Either state can disable the button. For example, button enabled plus label
                // disabled gives a disabled button.
                lb.setEnabled(lb.isEnabled() && labelState.enabled);
                lb.inlineLabel.setText(labelState.text);

                if (labelState.description != null &&
                        !labelState.description.isEmpty()) {
                    lb.inlineLabel.setTitle(labelState.description);
                }
                else if (labelState.text != null) {
                    lb.inlineLabel.setTitle(labelState.text);
                }

                if (labelState.width != null &&
                        !labelState.width.isEmpty()) {
                    lb.inlineLabel.setWidth(labelState.width);
                }

                if (labelState.styles != null) {
                    for (String style : labelState.styles) {
                        lb.inlineLabel.addStyleName(style);
                    }
                }

                // This checks the combined enabled flag, not labelState.enabled alone.
                if (!lb.isEnabled()) {
                    lb.inlineLabel.addStyleName("v-disabled");
                }
            }
            else {
                lb.inlineLabel.setVisible(false);
            }

            return lb;
        }

        /**
         * Set the text associated with the label.
         * 
         * @param text The text.
         */
        public void setLabelText(String text) {
            // The title always mirrors the text, including null or empty.
            inlineLabel.setText(text);
            inlineLabel.setTitle(text);
        }

        /**
         * Get the label element.
         * 
         * @return The label element.
         */
        public Element getLabelElement() {
            return inlineLabel.getElement();
        }

        /**
         * Get the label widget.
         * 
         * @return The label widget.
         */
        public InlineLabel getLabelWidget() {
            return inlineLabel;
        }

        /**
         * Toggle the visibility of the label.
         * 
         * @param visible The visible.
         */
        public void setLabelVisible(boolean visible) {
            inlineLabel.setVisible(visible);
        }
    }

    @Override
    public LabelButton createWidget() {
        LabelButton button = LabelButton.createInstance();

        // setStyleName replaces every style name VButton set before adding the renderer's own.
        button.setStyleName("v-button-borderless");
        button.addStyleName("labelbutton-button");
        // Clicks are routed through this renderer to the registered renderer click handlers.
        button.addClickHandler(this);

        return button;
    }

    /**
     * The data layout is [0] text, [1] icon URI, [2] tooltip. Any entry beyond the array length
     * counts as null.
     */
    @Override
    public void render(RendererCellReference cell, String[] data, VButton button) {
        LabelButton lButton = (LabelButton) button;

        lButton.setLabelText(getText(data));

        // Widgets are reused across rows, so the label element is appended to the cell only once.
        if (!cell.getElement().isOrHasChild(lButton.getLabelElement())) {
            cell.getElement().appendChild(lButton.getLabelElement());
        }

        String iconUri = getIconUri(data);

        // With an icon, the text moves onto the button caption and the label is emptied and
        // hidden. Without one, the button is hidden and the label keeps the text set above.
        if (iconUri != null) {
            lButton.icon.setUri(iconUri);
            button.setVisible(true);
            lButton.setText(getText(data));
            lButton.setLabelText("");
            lButton.setLabelVisible(false);
        }
        else {
            /*
             * If there is no icon URI given, hide the button.
             */

            button.setVisible(false);
            lButton.setLabelVisible(true);
        }

        String tooltipText = getTooltipText(data);

        // A null tooltip leaves the button's existing title unchanged.
        if (tooltipText != null) {
            button.setTitle(tooltipText);
        }
    }

    /**
     * Get the button text from the model.
     * 
     * @param data Data object from server-side.
     * @return Button text if set, null if not.
     */
    private String getText(String[] data) {
        if (data != null && data.length > 0) {
            return data[0];
        }

        return null;
    }

    /**
     * Get the icon URI, if given.
     * 
     * @param data Data object from server-side.
     * @return Icon URI if set, null otherwise.
     */
    private String getIconUri(String[] data) {
        if (data != null && data.length > 1) {
            return data[1];
        }

        return null;
    }

    /**
     * Get the tooltip text, if given.
     * 
     * @param data Data object from server-side.
     * @return Tooltip text if set, null otherwise.
     */
    private String getTooltipText(String[] data) {
        if (data != null && data.length > 2) {
            return data[2];
        }

        return null;
    }
}
