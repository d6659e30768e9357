package pl.dormezo.mpp.mp.test;

/**
 * How a checked element came out: as expected, not as expected (failure), or not evaluated (error).
 */
public enum TestResultType {
    SUCCESS, FAILURE, ERROR
}
