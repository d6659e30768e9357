package pl.dormezo.hyperon.runtime.dev.perspective;

/**
 * What a work session does to an element.
 */
public enum RuntimeSessionOperation {
    CREATE, UPDATE, DELETE
}
