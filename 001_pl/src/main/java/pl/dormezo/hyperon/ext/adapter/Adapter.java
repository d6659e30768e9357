package pl.dormezo.hyperon.ext.adapter;

/**
 * A typed view built over an element.
 */
public interface Adapter {
}
