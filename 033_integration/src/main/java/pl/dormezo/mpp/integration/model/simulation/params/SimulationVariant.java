/*
 * Selects the simulation scenario; parameters default to OPTIMISTIC.
 */
package pl.dormezo.mpp.integration.model.simulation.params;

/**
 * Simulation variant
 */
public enum SimulationVariant {
    PESSIMISTIC, OPTIMISTIC, NEUTRAL
}
