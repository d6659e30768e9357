/*
 * Static factory methods that create Vaadin buttons in the application's styles, each returning a
 * new button for the caller to place. Most build on basicButton, linkButton or a bare Button and
 * then add a style name. Captions produced by ButtonStylesProvider.getIconStyle contain markup, so
 * those buttons render their caption as HTML. Some methods also attach a click listener, tooltip,
 * keyboard shortcut or popup content.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.jsclipboard.JSClipboard;
import com.vaadin.jsclipboard.JSClipboardButton;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

import org.vaadin.hene.popupbutton.PopupButton;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.ui.Messages;

public final class Buttons {

    /**
     * Throwing here makes any instantiation fail, so only the static methods are usable.
     */
    private Buttons() {
        throw new UnsupportedOperationException();
    }

    /**
     * The tooltip message receives entityName as its argument. The given listener is added to a
     * panel button with the pin icon.
     */
    public static Button toDashboardPanelBtn(String entityName, Button.ClickListener clickListener) {
        Button button = Buttons.panelButton(Messages.message("common.link"), VaadinIcons.PIN);
        button.addClickListener(clickListener);
        button.setDescription(Messages.message("common.dashboard.add.tooltip", entityName));
        return button;
    }

    /**
     * A null icon leaves the button without an icon instead of failing.
     */
    public static Button panelButton(String label, VaadinIcons icon) {
        Button button = basicButton(label);
        button.addStyleName("panel-button");
        if (icon != null) {
            button.setIcon(icon);
        }
        return button;
    }

    /**
     * Cancel button, it also assigns shortcut key to escape.
     *
     * @param listener listener to assign
     * @return button
     */
    public static Button cancelButton(Button.ClickListener listener) {
        // The caption combines the refresh icon markup with the translated text, hence
        // setCaptionAsHtml. The Escape shortcut fires the same listener as a click.
        Button button = basicButton(ButtonStylesProvider.getIconStyle(Icon.REFRESH, Messages.message("common.cancel")));
        button.addStyleName("cancel-action");
        button.setCaptionAsHtml(true);
        button.setClickShortcut(KeyCode.ESCAPE);
        button.addClickListener(listener);
        return button;
    }

    /**
     * setStyleName replaces any existing style names, so the button carries exactly "mpp-button";
     * callers add more with addStyleName.
     */
    public static Button basicButton(String label) {
        Button button = new Button(label);
        button.setStyleName("mpp-button");
        return button;
    }

    /**
     * Icon-only caption, rendered as HTML because getIconStyle returns markup.
     */
    public static Button basicButton(Icon icon) {
        Button button = new Button();
        button.setStyleName("mpp-button");
        button.setCaption(ButtonStylesProvider.getIconStyle(icon));
        button.setCaptionAsHtml(true);
        return button;
    }

    /**
     * Unlike basicButton(Icon), the caption combines the icon with text.
     */
    public static Button styledBasicButton(Icon icon, String caption) {
        String newCaption = ButtonStylesProvider.getIconStyle(icon, caption);
        Button button = new Button(newCaption);
        button.setCaptionAsHtml(true);
        button.addStyleName("mpp-button");
        return button;
    }

    /**
     * Styled button, without icon.
     *
     * @param label button label
     * @return button
     */
    public static Button styledButton(String label) {
        Button button = new Button(label);
        button.addStyleName("hyperon-button");
        return button;
    }

    /**
     * Styled button, with icon.
     *
     * @param icon  the icon
     * @param label button label
     * @return the button
     */
    public static Button styledButton(Icon icon, String label) {
        String newCaption = ButtonStylesProvider.getIconStyle(icon, label);
        Button button = new Button(newCaption);
        button.setCaptionAsHtml(true);
        button.addStyleName("hyperon-button");
        return button;
    }

    /**
     * Styled button, that always looks selected.
     *
     * @param label button label
     * @return button
     */
    public static Button styledSelectedButton(String label) {
        Button button = new Button(label);
        button.addStyleName("hyperon-button-selected");
        return button;
    }

    public static Button resetButton(String label) {
        Button button = new Button(label);
        button.addStyleName("reset-button");
        return button;
    }

    /**
     * The caption is plain text and is not rendered as HTML; the Icon overloads handle markup.
     */
    public static Button linkButton(String label) {
        Button button = linkButton();
        button.setCaption(label);
        return button;
    }

    public static Button linkButton(Icon icon) {
        Button button = linkButton();
        button.setCaption(ButtonStylesProvider.getIconStyle(icon));
        button.setCaptionAsHtml(true);
        return button;
    }

    public static Button linkButton(Icon icon, String label) {
        Button button = linkButton();
        button.setCaption(ButtonStylesProvider.getIconStyle(icon, label));
        button.setCaptionAsHtml(true);
        return button;
    }

    /**
     * Base for the other link buttons: it has no caption and only the "link" style.
     */
    public static Button linkButton() {
        Button button = new Button();
        button.addStyleName("link");
        return button;
    }

    /**
     * With iconOnly, the button has no caption and the "clipboard" style. Otherwise it gets a
     * translated caption and the regular button style. Either way, a notification confirms a
     * successful copy.
     */
    public static JSClipboardButton clipboardButton(Component element, boolean iconOnly) {
        JSClipboardButton button;
        if (iconOnly) {
            button = new JSClipboardButton(element);
            button.addStyleName("clipboard");
        } else {
            button = new JSClipboardButton(element, Messages.message("common.clipboard.button.caption"));
            button.addStyleName("hyperon-button");
        }
        // The intersection cast makes the lambda serializable, matching Vaadin components, which
        // are kept in the serializable session.
        button.addSuccessListener((JSClipboard.SuccessListener & Serializable) () ->
                Notification.show(Messages.message("common.clipboard.copy"))
        );
        return button;
    }

    /**
     * The popup starts with an empty vertical layout, which callers fill through getContent.
     */
    public static PopupButton additionalPanelBtn(String caption) {
        PopupButton button = new PopupButton(caption);
        button.setStyleName("mpp-button");
        VerticalLayout popupLayout = Layouts.verticalLayoutWithoutSpacing();
        button.setContent(popupLayout);
        return button;
    }

    public static Button removeInTableBtn() {
        // The markup passes through linkButton(String), which sets it as a plain caption, so HTML
        // mode is switched on afterwards.
        Button remove = linkButton(ButtonStylesProvider.getIconStyle(Icon.DELETE));
        remove.setCaptionAsHtml(true);
        remove.addStyleName("remove-active");
        return remove;
    }

    /**
     * Uses a Vaadin icon resource instead of an HTML caption.
     */
    public static Button inTableBtn(VaadinIcons icon) {
        Button button = linkButton();
        button.setIcon(icon);
        return button;
    }

    /**
     * Carries no style name, unlike the other factories here.
     */
    public static Button noStyleButton(Icon icon) {
        Button button = new Button();
        button.setCaption(ButtonStylesProvider.getIconStyle(icon));
        button.setCaptionAsHtml(true);
        return button;
    }
}
