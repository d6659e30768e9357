package pl.dormezo.mpp.integration.model.simulation.params;

/**
 * Payment source.
 */
public enum PaymentSource {
    /**
     * Premium.
     */
    PS,
    /**
     * Single premium.
     */
    PREMIUM,
    /**
     * Additional voluntary contribution.
     */
    AVC
}
