/*
 * Static helpers that build HTML snippets for button captions. Each snippet starts with a span
 * whose class is 'mpp-icon-' plus the icon code or name. Some variants then add the caption text,
 * and some also add a line break and a tooltip-styled span holding the shortcut. The private
 * constructor throws, so the class cannot be instantiated.
 */
package pl.dormezo.hyperon.ui.component;

import pl.dormezo.hyperon.ui.component.icon.Icon;

public class ButtonStylesProvider {

    private static final String ICON_AND_TOOLTIP_WITH_ALT_STYLE = "<span class='mpp-icon-%s'></span>%s<br><span class='label-tooltip'>alt + %s</span>";
    private static final String ICON_AND_TOOLTIP_STYLE = "<span class='mpp-icon-%s'></span>%s<br><span class='label-tooltip'>%s</span>";
    private static final String ICON_BUTTON_STYLE = "<span class='mpp-icon-%s'></span>%s";
    private static final String ICON_STYLE = "<span class='mpp-icon-%s'></span>";

    private ButtonStylesProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Puts 'alt + ' in front of the shortcut, so shortcut "s" gives a tooltip reading 'alt + s'.
     * getSimpleIconAndShortcutStyle prints the shortcut exactly as given.
     */
    public static String getIconAndShortcutStyle(Icon icon, String buttonLabel, String shortcut) {
        return String.format(ICON_AND_TOOLTIP_WITH_ALT_STYLE, icon.getCode(), buttonLabel, shortcut);
    }

    public static String getIconStyle(Icon icon, String buttonLabel) {
        return String.format(ICON_BUTTON_STYLE, icon.getCode(), buttonLabel);
    }

    /**
     * Inserts the given string directly as the class suffix instead of reading an Icon's code.
     */
    public static String getIconStyle(String iconName) {
        return String.format(ICON_STYLE, iconName);
    }

    public static String getIconStyle(Icon icon) {
        return String.format(ICON_STYLE, icon.getCode());
    }

    public static String getSimpleIconAndShortcutStyle(Icon icon, String buttonLabel, String shortcut) {
        return String.format(ICON_AND_TOOLTIP_STYLE, icon.getCode(), buttonLabel, shortcut);
    }
}
