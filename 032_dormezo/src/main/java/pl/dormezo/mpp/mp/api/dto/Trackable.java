package pl.dormezo.mpp.mp.api.dto;

/**
 * An element of the parametrization (parameter or function), known by its code.
 */
public interface Trackable {

    String getCode();
}
