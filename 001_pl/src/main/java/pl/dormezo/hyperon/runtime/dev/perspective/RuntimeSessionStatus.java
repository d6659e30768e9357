package pl.dormezo.hyperon.runtime.dev.perspective;

/**
 * State of a work session read by the runtime.
 */
public enum RuntimeSessionStatus {
    OPEN
}
