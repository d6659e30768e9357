package pl.dormezo.hyperon.runtime.decoder;

/**
 * Kind of an argument in a cascade call: a literal ('text' or a number) or a context path.
 */
public enum CascadeArgType {
    LITERAL, PATH
}
