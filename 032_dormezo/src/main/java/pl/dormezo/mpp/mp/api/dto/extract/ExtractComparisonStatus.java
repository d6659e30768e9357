/*
 * Pairs an element code with its comparison status, fixed at construction, and gives the status as
 * display text.
 */
package pl.dormezo.mpp.mp.api.dto.extract;

import pl.dormezo.mpp.utils.Messages;

/**
 * The comparison of one element code.
 */
public class ExtractComparisonStatus {

    private final String elementCode;

    private final ComparisonStatus status;

    public ExtractComparisonStatus(String elementCode, ComparisonStatus status) {
        this.elementCode = elementCode;
        this.status = status;
    }

    public String getElementCode() {
        return elementCode;
    }

    public ComparisonStatus getStatus() {
        return status;
    }

    /**
     * Delegates to Messages.enumMessage with the stored status, so the text depends on that
     * lookup, not on this class.
     */
    public String getStatusRepresentation() {
        return Messages.enumMessage(status);
    }
}
