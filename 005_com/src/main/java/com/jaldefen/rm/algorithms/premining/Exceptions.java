package com.jaldefen.rm.algorithms.premining;

import com.jaldefen.rm.algorithms.utilities.Tuple;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import com.norterix.set.pair.PairMap;

import java.util.HashMap;
import java.util.Map;

/**
 * The exceptions found by pre-mining the assignments (pairs of transaction and item): the
 * relevance of a pair is how much the transactions like the pair's transaction hold its item, each
 * weighted by the share of items it has in common with it (Jaccard). A missing assignment of high
 * relevance, or an assignment of low relevance (unstable), is an exception.
 */
public class Exceptions<T, I> {

	private final PairExtraSet<T, I> assignments;

	private PairMap<T, I, Double> missing;

	private PairMap<T, I, Double> unstable;

	private boolean normalized;

	public Exceptions(PairExtraSet<T, I> assignments) {
		this.assignments = assignments;
	}

	/**
	 * The relevance of each pair not assigned that similar transactions hold; normalized, a share
	 * in [0, 1] of the weights of the similar transactions, else their weighted count.
	 */
	public PairMap<T, I, Double> missingRelevances(boolean normalized) {
		compute(normalized);
		return missing;
	}

	/**
	 * The relevance of each assignment among the transactions similar to its own (0 when none is).
	 */
	public PairMap<T, I, Double> unstableRelevances(boolean normalized) {
		compute(normalized);
		return unstable;
	}

	private void compute(boolean normalize) {
		if (missing != null && normalized == normalize) {
			return;
		}
		normalized = normalize;
		missing = new PairMap<T, I, Double>();
		unstable = new PairMap<T, I, Double>();
		Map<I, java.util.List<T>> holders = new HashMap<I, java.util.List<T>>();
		for (Pair<T, I> p : assignments) {
			java.util.List<T> h = holders.get(p.second);
			if (h == null) {
				h = new java.util.ArrayList<T>();
				holders.put(p.second, h);
			}
			h.add(p.first);
		}
		for (T t : assignments.allTransactions()) {
			java.util.Set<I> own = assignments.itemsOf(t);
			Map<T, Integer> shared = new HashMap<T, Integer>();
			for (I i : own) {
				for (T other : holders.get(i)) {
					if (!other.equals(t)) {
						Integer n = shared.get(other);
						shared.put(other, n == null ? 1 : n + 1);
					}
				}
			}
			double total = 0;
			Map<I, Double> score = new HashMap<I, Double>();
			for (Map.Entry<T, Integer> e : shared.entrySet()) {
				java.util.Set<I> theirs = assignments.itemsOf(e.getKey());
				double w = e.getValue() / (double) (own.size() + theirs.size() - e.getValue());
				total += w;
				for (I i : theirs) {
					Double s = score.get(i);
					score.put(i, s == null ? w : s + w);
				}
			}
			double d = normalize && total > 0 ? total : 1;
			for (Map.Entry<I, Double> e : score.entrySet()) {
				if (!own.contains(e.getKey())) {
					missing.put(t, e.getKey(), e.getValue() / d);
				}
			}
			for (I i : own) {
				Double s = score.get(i);
				unstable.put(t, i, s == null ? 0. : s / d);
			}
		}
	}

	/**
	 * The pairs whose relevance is at least the threshold: assignments that are missing.
	 */
	public static <A, B> PairExtraSet<A, B> missings(PairMap<A, B, Double> likelihood, double threshold) {
		PairExtraSet<A, B> result = new PairExtraSet<A, B>();
		for (Map.Entry<Pair<A, B>, Double> e : likelihood.entrySet()) {
			if (e.getValue() != null && e.getValue() >= threshold) {
				result.add(e.getKey());
			}
		}
		return result;
	}

	/**
	 * The pairs whose relevance is below the threshold: assignments that are unstable.
	 */
	public static <A, B> PairExtraSet<A, B> unstables(PairMap<A, B, Double> likelihood, double threshold) {
		PairExtraSet<A, B> result = new PairExtraSet<A, B>();
		for (Map.Entry<Pair<A, B>, Double> e : likelihood.entrySet()) {
			if (e.getValue() != null && e.getValue() < threshold) {
				result.add(e.getKey());
			}
		}
		return result;
	}

	/**
	 * The risk of each transaction and of each item: the mean risk of its pairs.
	 */
	public static <A, B> Tuple.TwoTuple<Map<A, Double>, Map<B, Double>> computeTransactionItemRisks(Map<Pair<A, B>, Double> risks) {
		Map<A, double[]> t = new HashMap<A, double[]>();
		Map<B, double[]> i = new HashMap<B, double[]>();
		for (Map.Entry<Pair<A, B>, Double> e : risks.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			add(t, e.getKey().first, e.getValue());
			add(i, e.getKey().second, e.getValue());
		}
		return Tuple.tuple(mean(t), mean(i));
	}

	private static <K> void add(Map<K, double[]> sums, K key, double value) {
		double[] s = sums.get(key);
		if (s == null) {
			s = new double[2];
			sums.put(key, s);
		}
		s[0] += value;
		s[1]++;
	}

	private static <K> Map<K, Double> mean(Map<K, double[]> sums) {
		Map<K, Double> result = new HashMap<K, Double>();
		for (Map.Entry<K, double[]> e : sums.entrySet()) {
			result.put(e.getKey(), e.getValue()[0] / e.getValue()[1]);
		}
		return result;
	}
}
