package pl.dormezo.mpp.ui.mp.util;

/**
 * Tells whether an element of a code exists (as the current user sees the elements).
 */
public interface GetsExistingGroupElement {

    ExistenceStatus getStatus(String code);

    /**
     * For functions.
     */
    interface GetsExistingFunction extends GetsExistingGroupElement {
    }

    /**
     * For parameters.
     */
    interface GetsExistingParameter extends GetsExistingGroupElement {
    }
}
