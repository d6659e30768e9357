/*
 * An immutable value: the constructor fixes the three counts, in the order domain elements,
 * parameters, functions, and the getters return them unchanged;
 * VersionRemovingController.makeDecision receives it.
 */
package pl.dormezo.mpp.mp.service.region;

/**
 * How many elements of each kind are assigned to a region version.
 */
public class VersionStatistics {

    private final long domainElements;
    private final long parameters;
    private final long functions;

    public VersionStatistics(long domainElements, long parameters, long functions) {
        this.domainElements = domainElements;
        this.parameters = parameters;
        this.functions = functions;
    }

    public long getDomainElements() {
        return domainElements;
    }

    public long getParameters() {
        return parameters;
    }

    public long getFunctions() {
        return functions;
    }
}
