package pl.dormezo.hyperon.ui.component;

public final class ShortcutTextProvider {


    private static final String FULL_SHORTCUT_TEXT_TEMPLATE = "<span class='label-tooltip'>alt + %s</span>";
    private static final String SHORTCUT_SPAN_HTML = "<br><span class='label-tooltip'>%s</span>";

    private ShortcutTextProvider() {
        throw new UnsupportedOperationException();
    }

    /** Translates shortcut key param into full shortcut text */
    public static String getFullShortcut(String shortcutLiteral) {
        return String.format(FULL_SHORTCUT_TEXT_TEMPLATE, shortcutLiteral);
    }

    /** Translates shortcut key param into full shortcut text wrapped into additional styling xhtml */
    public static String getStyledShortcut(String shortcutLiteral) {
        // For example, "S" becomes a line break and then a tooltip span that wraps another tooltip
        // span reading "alt + S".
        return String.format(SHORTCUT_SPAN_HTML, getFullShortcut(shortcutLiteral));
    }
}
