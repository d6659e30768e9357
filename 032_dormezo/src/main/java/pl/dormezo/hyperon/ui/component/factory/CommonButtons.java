/*
 * Builds the application's recurring action buttons on top of the Buttons factory. It fixes the
 * translated caption, icon, style and click listener for each kind of action in one place.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;

import org.vaadin.hene.popupbutton.PopupButton;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.ui.Messages;

public final class CommonButtons {

    private CommonButtons() {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds "complex-right" on top of the styled button's own style, with the plus icon before the
     * label.
     */
    public static Button createAddButton(String label, Button.ClickListener listener) {
        Button button = Buttons.styledButton(Icon.PLUS, label);
        button.addStyleName("complex-right");
        button.addClickListener(listener);
        return button;
    }

    /**
     * setStyleName runs last and replaces the "mpp-button" style set by basicButton, leaving only
     * "hyperon-button-edit".
     */
    public static Button createEditBtn(Button.ClickListener listener) {
        Button edit = Buttons.basicButton(ButtonStylesProvider.getIconStyle(Icon.EDIT));
        edit.setCaptionAsHtml(true);
        edit.addClickListener(listener);
        edit.setStyleName("hyperon-button-edit");
        return edit;
    }

    /**
     * Keeps "mpp-button" and adds "hyperon-button". ProcessProgressWindow passes a listener that
     * closes the window.
     */
    public static Button closeButton(Button.ClickListener listener) {
        Button button = Buttons.basicButton(Messages.message("common.close"));
        button.addStyleName("hyperon-button");
        button.addClickListener(listener);
        return button;
    }

    public static Button createExportBtn(Button.ClickListener listener) {
        Button button = Buttons.linkButton(Messages.message("common.export"));
        button.setDescription(Messages.message("common.export.toXls.desc"));
        button.addClickListener(listener);
        return button;
    }

    /**
     * The tooltip repeats the caption text and is rendered as HTML.
     */
    public static Button createImportBtn(Button.ClickListener listener) {
        Button importBtn = Buttons.basicButton(Messages.message("common.import"));
        importBtn.setDescription(importBtn.getCaption(), ContentMode.HTML);
        importBtn.addClickListener(listener);
        return importBtn;
    }

    /**
     * Caption is the translated "common.more" message; the popup content starts empty.
     */
    public static PopupButton additionalPanelBtn() {
        return Buttons.additionalPanelBtn(Messages.message("common.more"));
    }

    public static Button createDeleteButton(Button.ClickListener listener) {
        Button button = Buttons.linkButton(Icon.DELETE);
        button.addStyleName("remove-active");
        button.addClickListener(listener);
        return button;
    }
}
