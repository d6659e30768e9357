package com.jaldefen.rm.algorithms.dataset;

/**
 * A permission (an item: a row of the role-mining matrix), known by its name.
 */
public interface Permission {

	String name();
}
