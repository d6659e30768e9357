package pl.dormezo.hyperon.mp.simulation;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Arithmetic of monthly simulations. Months are numbered from 1.
 */
public final class SimulationMathematicalFunctions {

    private SimulationMathematicalFunctions() {
    }

    /**
     * Year of a month: months 1-12 are year 1, 13-24 year 2.
     */
    public static int calculateYearNumber(int month) {
        return (month - 1) / 12 + 1;
    }

    public static boolean isLastMonthOfYear(int month) {
        return month > 0 && month % 12 == 0;
    }

    /**
     * Null-safe sum: a null addend counts as zero, two nulls give zero.
     */
    public static BigDecimal sum(BigDecimal a, BigDecimal b) {
        return (a != null ? a : BigDecimal.ZERO).add(b != null ? b : BigDecimal.ZERO);
    }

    /**
     * Monthly rate equivalent to an annual one: (1 + annual)^(1/12) - 1, e.g. 0.12 gives about
     * 0.009489.
     */
    public static BigDecimal monthlyRate(BigDecimal annualRate) {
        if (annualRate == null || annualRate.signum() == 0) {
            return BigDecimal.ZERO;
        }
        double monthly = Math.pow(1d + annualRate.doubleValue(), 1d / 12d) - 1d;
        return new BigDecimal(monthly, MathContext.DECIMAL64).setScale(10, RoundingMode.HALF_UP);
    }
}
