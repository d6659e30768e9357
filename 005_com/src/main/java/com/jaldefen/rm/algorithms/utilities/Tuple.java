/*
 * Holds two values as one immutable pair, built through the constructor or through the static
 * tuple factory, which infers both type arguments.
 */
package com.jaldefen.rm.algorithms.utilities;

import java.io.Serializable;

/**
 * Tuples of values.
 */
public class Tuple {

	/**
	 * Two values.
	 */
	public static class TwoTuple<A, B> implements Serializable {

		private static final long serialVersionUID = 1L;

		public final A first;
		public final B second;

		public TwoTuple(A first, B second) {
			this.first = first;
			this.second = second;
		}
	}

	public static <A, B> TwoTuple<A, B> tuple(A first, B second) {
		return new TwoTuple<A, B>(first, second);
	}
}
