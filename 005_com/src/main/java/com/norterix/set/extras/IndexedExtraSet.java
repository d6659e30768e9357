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

	/**
	 * The set of the members, in their order; the flag (the members being the whole index of the
	 * set) changes nothing in this form.
	 */
	public IndexedExtraSet(Collection<? extends T> members, boolean index) {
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

	/**
	 * The members that are not in the other set.
	 */
	public IndexedExtraSet<T> difference(Set<?> other) {
		IndexedExtraSet<T> result = new IndexedExtraSet<T>();
		for (T t : this) {
			if (!other.contains(t)) {
				result.add(t);
			}
		}
		return result;
	}

	/**
	 * The subsets of the set with min to max members, the smaller first, each in the set's order.
	 */
	public java.util.List<ExtraSet<T>> powerSet(int min, int max) {
		java.util.List<T> members = new java.util.ArrayList<T>(this);
		java.util.List<ExtraSet<T>> result = new java.util.ArrayList<ExtraSet<T>>();
		for (int k = Math.max(0, min); k <= Math.min(max, members.size()); k++) {
			subsets(members, k, 0, new java.util.ArrayList<T>(), result);
		}
		return result;
	}

	private static <T> void subsets(java.util.List<T> members, int k, int from, java.util.List<T> chosen, java.util.List<ExtraSet<T>> result) {
		if (chosen.size() == k) {
			result.add(new IndexedExtraSet<T>(chosen));
			return;
		}
		for (int i = from; i <= members.size() - (k - chosen.size()); i++) {
			chosen.add(members.get(i));
			subsets(members, k, i + 1, chosen, result);
			chosen.remove(chosen.size() - 1);
		}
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
