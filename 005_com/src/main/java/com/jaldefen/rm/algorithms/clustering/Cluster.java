package com.jaldefen.rm.algorithms.clustering;

import com.norterix.set.extras.interfaces.ExtraSet;

/**
 * A group of transactions (users) and the items (permissions) they share.
 */
public interface Cluster<T, I> {

	ExtraSet<T> transactions();

	ExtraSet<I> items();
}
