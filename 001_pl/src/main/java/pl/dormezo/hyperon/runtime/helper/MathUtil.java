package pl.dormezo.hyperon.runtime.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

    private MathUtil() {
    }

    /**
     * Rounds the number to scale.
     *
     * @param number the value to round
     * @param scale  the scale to which the value should be rounded
     *
     * @return the rounded value
     */
    public static BigDecimal round(BigDecimal number, int scale) {
        // Rounds only when the scale exceeds the target, e.g. 1.2000 at 2 gives 1.2. Null and
        // shorter values come back unchanged.
        if (number != null && number.scale() > scale) {
            return number.setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros();
        } else {
            return number;
        }
    }
}
