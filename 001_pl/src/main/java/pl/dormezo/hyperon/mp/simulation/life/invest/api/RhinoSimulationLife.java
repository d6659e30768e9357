/*
 * Exposes three monthly-simulation helpers as instance methods on one shared object, passing each
 * call through unchanged. For example, yearNumber(13) gives 2 and isLastMonthOfYear(24) gives
 * true.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;

/**
 * The "life" object of functions: arithmetic of life policy simulations.
 */
public final class RhinoSimulationLife {

    /**
     * The only instance, since the constructor is private.
     */
    public static final RhinoSimulationLife INSTANCE = new RhinoSimulationLife();

    private RhinoSimulationLife() {
    }

    public BigDecimal monthlyRate(BigDecimal annualRate) {
        return SimulationMathematicalFunctions.monthlyRate(annualRate);
    }

    public int yearNumber(int month) {
        return SimulationMathematicalFunctions.calculateYearNumber(month);
    }

    public boolean isLastMonthOfYear(int month) {
        return SimulationMathematicalFunctions.isLastMonthOfYear(month);
    }
}
