package pl.dormezo.hyperon.runtime.helper;

/**
 * Constants of the Hyperon runtime.
 */
public interface HyperonConstants {
}
