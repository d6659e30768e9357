package com.norterix.set.pair;

import java.io.Serializable;

/**
 * Two values, equal to another pair holding equal values.
 */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 1L;

	public final A first;
	public final B second;

	/** The first value as the role-mining code names it: the transaction (user). */
	public final A transaction;

	/** The second value as the role-mining code names it: the item (permission). */
	public final B item;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
		this.transaction = first;
		this.item = second;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair<?, ?> p = (Pair<?, ?>) o;
		return (first == null ? p.first == null : first.equals(p.first)) && (second == null ? p.second == null : second.equals(p.second));
	}

	@Override
	public int hashCode() {
		return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
