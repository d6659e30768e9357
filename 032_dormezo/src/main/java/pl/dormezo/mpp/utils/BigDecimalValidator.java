/*
 * Accepts any text BigDecimal parses after trimming, such as " 1.5e3 "; null, empty text and "1,5"
 * are rejected.
 */
package pl.dormezo.mpp.utils;

import java.math.BigDecimal;

/**
 * Whether a text is a decimal number.
 */
public final class BigDecimalValidator {

    private BigDecimalValidator() {
    }

    public static boolean isValid(String value) {
        if (value == null) {
            return false;
        }
        try {
            new BigDecimal(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
