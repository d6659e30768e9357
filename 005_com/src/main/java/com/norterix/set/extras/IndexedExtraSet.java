package com.norterix.set.extras;

import com.norterix.set.extras.interfaces.ExtraSet;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An ExtraSet that keeps its members in the order they were added.
 */
public class IndexedExtraSet<T> extends LinkedHashSet<T> implements ExtraSet<T> {

	private static final long serialVersionUID = 1L;

	public IndexedExtraSet() {
	}

	public IndexedExtraSet(Collection<? extends T> members) {
		super(members);
	}

	@Override
	public ExtraIterator<T> iterator() {
		final Iterator<T> it = super.iterator();
		return new ExtraIterator<T>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public T next() {
				return it.next();
			}

			public void remove() {
				it.remove();
			}
		};
	}

	public int intersectionSize(Set<?> other) {
		int n = 0;
		Set<?> small = other.size() < size() ? other : this;
		Set<?> large = small == this ? other : this;
		for (Object o : small) {
			if (large.contains(o)) {
				n++;
			}
		}
		return n;
	}
}
