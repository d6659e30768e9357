package pl.dormezo.mpp.integration.model.simulation.params;

/**
 * Represents type of a suspense account.
 */
public enum SuspenseAccountType {
    /**
     * A suspense account for optional contributions that can be paid in any time.
     */
    ADDITIONAL,
    /**
     * A suspense account for regular contributions.
     */
    REGULAR
}
