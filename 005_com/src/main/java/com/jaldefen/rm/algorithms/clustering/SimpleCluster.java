/*
 * Wraps the given transactions and items in IndexedExtraSet instances built once in the
 * constructor and hands those same sets back from the two accessors.
 */
package com.jaldefen.rm.algorithms.clustering;

import com.norterix.set.extras.IndexedExtraSet;
import com.norterix.set.extras.interfaces.ExtraSet;

import java.io.Serializable;
import java.util.Collection;

/**
 * A cluster given by its transactions and items.
 */
public class SimpleCluster<T, I> implements Cluster<T, I>, Serializable {

	private static final long serialVersionUID = 1L;

	private final IndexedExtraSet<T> transactions;

	private final IndexedExtraSet<I> items;

	public SimpleCluster(Collection<? extends T> transactions, Collection<? extends I> items) {
		this.transactions = new IndexedExtraSet<T>(transactions);
		this.items = new IndexedExtraSet<I>(items);
	}

	/**
	 * Returns the stored set itself, so callers share it with this cluster.
	 */
	public ExtraSet<T> transactions() {
		return transactions;
	}

	public ExtraSet<I> items() {
		return items;
	}
}
