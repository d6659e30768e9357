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
}
