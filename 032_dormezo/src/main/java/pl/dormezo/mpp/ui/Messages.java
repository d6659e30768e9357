package pl.dormezo.mpp.ui;

/**
 * The texts of the screens (bundle pl/dormezo/mpp/messages). Validation texts are kept under "validation.", the
 * superpack step descriptions under "superpack.".
 */
public final class Messages {

    private Messages() {
    }

    public static String message(String key, Object... args) {
        return pl.dormezo.mpp.utils.Messages.message(key, args);
    }

    public static String validationMessage(String key, Object... args) {
        return pl.dormezo.mpp.utils.Messages.message("validation." + key, args);
    }

    /**
     * The description of a superpack step or attribute; empty when there is none.
     */
    public static String superpackMessage(String key, Object... args) {
        String fullKey = "superpack." + key;
        String text = pl.dormezo.mpp.utils.Messages.message(fullKey, args);
        return fullKey.equals(text) ? "" : text;
    }
}
