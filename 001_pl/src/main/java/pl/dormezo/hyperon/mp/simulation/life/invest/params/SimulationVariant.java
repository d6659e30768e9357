package pl.dormezo.hyperon.mp.simulation.life.invest.params;

/**
 * Market scenario of a simulation; the funds parameter gives each fund's return per variant.
 */
public enum SimulationVariant {
    PESSIMISTIC, OPTIMISTIC, NEUTRAL
}
