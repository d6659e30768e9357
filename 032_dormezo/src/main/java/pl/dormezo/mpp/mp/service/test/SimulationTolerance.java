/*
 * Compares an expected and an actual result as text first, then as decimal numbers under an
 * absolute or percentage tolerance.
 */
package pl.dormezo.mpp.mp.service.test;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Objects;

/**
 * Whether a result matches the value expected: the same text, or numbers that differ by no more than the tolerance
 * (an absolute difference, or a percentage of the value expected).
 */
public class SimulationTolerance implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TestCaseReaderWriterConfig.VerificationType type;

    private final BigDecimal tolerance;

    public SimulationTolerance(TestCaseReaderWriterConfig.VerificationType type, BigDecimal tolerance) {
        this.type = type;
        this.tolerance = tolerance;
    }

    /**
     * Equal strings, including two nulls, match at once; otherwise both must parse as numbers.
     * Example with PERCENT and a tolerance of 5: expected 200 and actual 209 give a difference of
     * 9 against an allowance of 200 * 5 / 100 = 10, so they match.
     */
    public boolean matches(String expected, String actual) {
        if (Objects.equals(expected, actual)) {
            return true;
        }
        BigDecimal e = number(expected);
        BigDecimal a = number(actual);
        if (e == null || a == null) {
            return false;
        }
        BigDecimal difference = e.subtract(a).abs();
        if (type == TestCaseReaderWriterConfig.VerificationType.ABSOLUTE && tolerance != null) {
            return difference.compareTo(tolerance) <= 0;
        }
        if (type == TestCaseReaderWriterConfig.VerificationType.PERCENT && tolerance != null) {
            return difference.compareTo(e.abs().multiply(tolerance).divide(BigDecimal.valueOf(100), MathContext.DECIMAL64)) <= 0;
        }
        // Without a usable tolerance the numbers must be equal in value, so '1.0' matches '1' even
        // though the strings differ.
        return difference.signum() == 0;
    }

    private static BigDecimal number(String value) {
        try {
            return value == null ? null : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
