package pl.dormezo.hyperon.runtime.sync.event;

/**
 * What happened to a watched element.
 */
public enum EventType {
    CHANGED, REMOVED
}
