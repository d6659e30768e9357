package pl.dormezo.hyperon.runtime.sync.event;

/**
 * Kind of element a watcher event is about.
 */
public enum ElementType {
    PARAMETER, FUNCTION
}
