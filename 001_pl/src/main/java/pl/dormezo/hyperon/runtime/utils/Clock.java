package pl.dormezo.hyperon.runtime.utils;

/**
 * Source of the current time in milliseconds.
 */
public interface Clock {

    long getTime();
}
