package com.jaldefen.rm.algorithms.dataset;

/**
 * An application of the role-mining data set.
 */
public interface Application {
}
