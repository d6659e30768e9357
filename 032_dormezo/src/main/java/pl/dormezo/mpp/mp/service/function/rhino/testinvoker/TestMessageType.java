/*
 * Severity of a message recorded for a tester run.
 */
package pl.dormezo.mpp.mp.service.function.rhino.testinvoker;

public enum TestMessageType {
    INFO, WARN, ERROR
}
