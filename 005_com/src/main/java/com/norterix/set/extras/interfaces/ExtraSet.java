package com.norterix.set.extras.interfaces;

import java.util.Iterator;
import java.util.Set;

/**
 * A set that can also count what it shares with another set.
 */
public interface ExtraSet<T> extends Set<T> {

	/**
	 * An iterator over the members of an ExtraSet.
	 */
	interface ExtraIterator<T> extends Iterator<T> {
	}

	ExtraIterator<T> iterator();

	/**
	 * How many members the set shares with the other set.
	 */
	int intersectionSize(Set<?> other);

	/**
	 * The first member in the set's order.
	 */
	default T first() {
		return iterator().next();
	}

	/**
	 * The last member in the set's order.
	 */
	default T last() {
		T last = null;
		for (T t : this) {
			last = t;
		}
		if (last == null && isEmpty()) {
			throw new java.util.NoSuchElementException();
		}
		return last;
	}
}
