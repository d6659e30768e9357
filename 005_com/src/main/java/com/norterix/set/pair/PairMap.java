package com.norterix.set.pair;

import java.util.HashMap;

/**
 * A value for each pair of an A and a B.
 */
public class PairMap<A, B, V> extends HashMap<Pair<A, B>, V> {

	private static final long serialVersionUID = 1L;

	public V get(A a, B b) {
		return get(new Pair<A, B>(a, b));
	}

	public V put(A a, B b, V value) {
		return put(new Pair<A, B>(a, b), value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public PairMap<A, B, V> clone() {
		return (PairMap<A, B, V>) super.clone();
	}
}
