package com.jaldefen.rm.algorithms.dataset;

/**
 * A user (a transaction: a column of the role-mining matrix), known by its name.
 */
public interface User {

	String name();
}
