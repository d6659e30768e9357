package pl.dormezo.mpp.util.ui;

import pl.dormezo.mpp.ui.Messages;

public final class CaptionGenerator {

    private CaptionGenerator(){
        throw new UnsupportedOperationException();
    }

    /**
     * @param messageCode kod komunikatu
     * @return tłumaczenie z Messages wielkimi literami
     */
    public static String generateCaptionWithUpperCase(String messageCode) {
        // Uses the JVM default locale for upper-casing, so results can differ between locales.
        return Messages.message(messageCode).toUpperCase();
    }
}
