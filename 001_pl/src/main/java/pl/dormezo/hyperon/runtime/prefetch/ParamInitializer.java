package pl.dormezo.hyperon.runtime.prefetch;

/**
 * Loads one parameter ahead of its first use.
 */
public interface ParamInitializer {

    void initialize(String paramCode);
}
