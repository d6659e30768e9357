/*
 * Static factories for Vaadin labels that combine text with style names, undefined sizing or HTML
 * content. Labels whose text comes from ButtonStylesProvider or ShortcutTextProvider switch to
 * HTML mode so their markup renders; the others show their text as plain text.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Label;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.ShortcutTextProvider;
import pl.dormezo.hyperon.ui.component.icon.Icon;

public final class Labels {

    private Labels() {
        throw new UnsupportedOperationException();
    }

    /**
     * setWidth(null) gives an undefined width, so the label takes only the width of its text.
     */
    public static Label hiddenLabel(String text) {
        Label subHeader = new Label(text);
        subHeader.addStyleName("hide-label");
        subHeader.setWidth(null);
        return subHeader;
    }

    public static Label undefinedSizeLabelWithText(String text) {
        Label label = new Label(text);
        label.setSizeUndefined();
        return label;
    }

    /**
     * The text is expanded by ShortcutTextProvider and rendered as HTML.
     */
    public static Label shortcutLabel(String text) {
        Label shortcutLabel = new Label(ShortcutTextProvider.getFullShortcut(text));
        shortcutLabel.setContentMode(ContentMode.HTML);
        return shortcutLabel;
    }

    /**
     * {@link Label} with icon.
     *
     * @param icon  icon to use
     * @param label label to set
     */
    public static Label labelWithIcon(Icon icon, String label) {
        // setStyleName replaces any earlier styles with "icon-with-text".
        Label labelWithIcon = new Label(ButtonStylesProvider.getIconStyle(icon, label));
        labelWithIcon.setContentMode(ContentMode.HTML);
        labelWithIcon.setStyleName("icon-with-text");
        return labelWithIcon;
    }


    /**
     * Small text.
     *
     * @param text text to use
     */
    public static Label smallText(String text) {
        // Shares undefined sizing with subTitle; only the added style differs.
        Label label = undefinedSizeLabelWithText(text);
        label.addStyleName("label-small-name");
        return label;
    }

    public static Label subTitle(String text) {
        Label subHeader = undefinedSizeLabelWithText(text);
        subHeader.addStyleName("section-bar-subtitle");
        return subHeader;
    }

    public static Label sectionHeader(String text) {
        Label sectionHeader = new Label(text);
        sectionHeader.addStyleName("section-header-label");
        return sectionHeader;
    }

}
