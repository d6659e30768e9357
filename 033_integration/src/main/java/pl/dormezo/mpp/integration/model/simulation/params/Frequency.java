package pl.dormezo.mpp.integration.model.simulation.params;

/**
 * Represents different frequencies of payments.
 */
public enum Frequency {
    MONTHLY, QUARTERLY, SEMI_ANNUALLY, ANNUALLY, SINGLE
}
