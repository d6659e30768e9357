package pl.dormezo.mpp.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The studio's texts, read from the bundle pl/dormezo/mpp/messages. A key the bundle does not hold is shown as the key
 * itself.
 */
public final class Messages {

    private static final String BUNDLE = "pl.dormezo.mpp.messages";

    private Messages() {
    }

    public static String message(String key, Object... args) {
        String text = text(key);
        if (text == null) {
            return key;
        }
        return args == null || args.length == 0 ? text : new MessageFormat(text, Locale.getDefault()).format(args);
    }

    /**
     * The text of an enum constant: the key "SimpleName.CONSTANT", else the constant's name.
     */
    public static String enumMessage(Enum<?> value) {
        if (value == null) {
            return "";
        }
        String text = text(value.getDeclaringClass().getSimpleName() + "." + value.name());
        return text == null ? value.name() : text;
    }

    static String text(String key) {
        if (key == null) {
            return null;
        }
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
