package com.jaldefen.rm.algorithms.dataset;

/**
 * An organisation unit of the role-mining data set.
 */
public interface OrgUnit {
}
