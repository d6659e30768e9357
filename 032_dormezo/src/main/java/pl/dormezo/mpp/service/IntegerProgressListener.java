package pl.dormezo.mpp.service;

/**
 * Told how far a step has got: current of overall.
 */
@FunctionalInterface
public interface IntegerProgressListener {

    void progress(int current, int overall);
}
