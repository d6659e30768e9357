package pl.dormezo.hyperon.runtime.model;

/**
 * A parameter or function as placed in a region version.
 */
public interface MpElement {

    String getName();

    int getRegionVersionId();
}
