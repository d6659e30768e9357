package pl.dormezo.mpp.integration.model.simulation.params;

/**
 * Represents type of a payment.
 */
public enum PaymentType {
    /**
     * Payment that is done every period
     */
    REGULAR,

    /**
     * Payment that is done once
     */
    IRREGULAR
}
