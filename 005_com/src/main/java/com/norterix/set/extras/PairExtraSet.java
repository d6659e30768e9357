/*
 * Stores a set of pairs as a map from each first value to an IndexedExtraSet of its second values,
 * with an optional reverse map and a running count. Changes made through the set's own methods end
 * in add(A, B) or remove(A, B), which keep the maps and the count in step. This includes
 * add(Pair), remove(Object), the iterator's remove and the AbstractSet methods built on them.
 * Transactions come in the order they first gained a pair, and items within one come in the order
 * they were added.
 */
package com.norterix.set.extras;

import com.norterix.set.extras.interfaces.ExtraSet;
import com.norterix.set.pair.Pair;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A set of pairs (transaction, item), e.g. the assignments of permissions (items) to users
 * (transactions), kept by transaction so that the items of a transaction are found at once. With
 * indexItems the transactions of an item are kept as well.
 */
public class PairExtraSet<A, B> extends AbstractSet<Pair<A, B>> implements ExtraSet<Pair<A, B>>, Cloneable, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set once; empty() and clone() carry it over, so copies keep or skip the reverse index just
	 * as the original does.
	 */
	private final boolean indexItems;

	/**
	 * No key maps to an empty set: remove drops a transaction together with its last item, so the
	 * key set is exactly the transactions in some pair.
	 */
	private LinkedHashMap<A, IndexedExtraSet<B>> byTransaction = new LinkedHashMap<A, IndexedExtraSet<B>>();

	/**
	 * Null unless indexItems; otherwise it mirrors byTransaction the other way round, under the
	 * same rule of no empty sets.
	 */
	private LinkedHashMap<B, IndexedExtraSet<A>> byItem;

	private int size;

	public PairExtraSet() {
		this(false);
	}

	public PairExtraSet(boolean indexItems) {
		this.indexItems = indexItems;
		if (indexItems) {
			byItem = new LinkedHashMap<B, IndexedExtraSet<A>>();
		}
	}

	public PairExtraSet(Collection<? extends Pair<A, B>> pairs, boolean indexItems) {
		this(indexItems);
		if (pairs != null) {
			addAll(pairs);
		}
	}

	/**
	 * A new empty set of the same kind.
	 */
	public PairExtraSet<A, B> empty() {
		return new PairExtraSet<A, B>(indexItems);
	}

	/**
	 * A duplicate stops at the items check: after add("u1", "p1"), a second add("u1", "p1")
	 * returns false, size stays 1 and byItem is untouched.
	 */
	public boolean add(A a, B b) {
		IndexedExtraSet<B> items = byTransaction.get(a);
		if (items == null) {
			items = new IndexedExtraSet<B>();
			byTransaction.put(a, items);
		}
		if (!items.add(b)) {
			return false;
		}
		size++;
		if (byItem != null) {
			IndexedExtraSet<A> transactions = byItem.get(b);
			if (transactions == null) {
				transactions = new IndexedExtraSet<A>();
				byItem.put(b, transactions);
			}
			transactions.add(a);
		}
		return true;
	}

	@Override
	public boolean add(Pair<A, B> pair) {
		return add(pair.first, pair.second);
	}

	public boolean remove(A a, B b) {
		IndexedExtraSet<B> items = byTransaction.get(a);
		if (items == null || !items.remove(b)) {
			return false;
		}
		if (items.isEmpty()) {
			byTransaction.remove(a);
		}
		size--;
		if (byItem != null) {
			// Found non-null because add recorded the same pair here; this relies on the two maps
			// staying in step.
			IndexedExtraSet<A> transactions = byItem.get(b);
			transactions.remove(a);
			if (transactions.isEmpty()) {
				byItem.remove(b);
			}
		}
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean remove(Object o) {
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair<A, B> p = (Pair<A, B>) o;
		return remove(p.first, p.second);
	}

	@Override
	public boolean contains(Object o) {
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair<?, ?> p = (Pair<?, ?>) o;
		IndexedExtraSet<B> items = byTransaction.get(p.first);
		return items != null && items.contains(p.second);
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public void clear() {
		byTransaction.clear();
		if (byItem != null) {
			byItem.clear();
		}
		size = 0;
	}

	/**
	 * The items paired with the transaction (empty when none).
	 */
	public IndexedExtraSet<B> itemsOf(A a) {
		IndexedExtraSet<B> items = byTransaction.get(a);
		// The stored set itself is returned, so changing it would bypass size and byItem; an
		// unknown transaction gets a fresh empty set that is not kept.
		return items == null ? new IndexedExtraSet<B>() : items;
	}

	/**
	 * The transactions paired with the item (empty when none).
	 */
	public IndexedExtraSet<A> transactionsOf(B b) {
		if (byItem != null) {
			IndexedExtraSet<A> t = byItem.get(b);
			return t == null ? new IndexedExtraSet<A>() : t;
		}
		// Without the reverse index, the answer takes a scan of every transaction's items.
		IndexedExtraSet<A> result = new IndexedExtraSet<A>();
		for (Map.Entry<A, IndexedExtraSet<B>> e : byTransaction.entrySet()) {
			if (e.getValue().contains(b)) {
				result.add(e.getKey());
			}
		}
		return result;
	}

	/**
	 * The transactions that are in some pair.
	 */
	public IndexedExtraSet<A> allTransactions() {
		return new IndexedExtraSet<A>(byTransaction.keySet());
	}

	/**
	 * The items that are in some pair.
	 */
	public IndexedExtraSet<B> allItems() {
		IndexedExtraSet<B> result = new IndexedExtraSet<B>();
		for (IndexedExtraSet<B> items : byTransaction.values()) {
			result.addAll(items);
		}
		return result;
	}

	public IndexedExtraSet<A> involvedTransactions() {
		return allTransactions();
	}

	public IndexedExtraSet<B> involvedItems() {
		return allItems();
	}

	@Override
	public ExtraIterator<Pair<A, B>> iterator() {
		// Walks a copy of the entries, and of each item set in turn. A remove() that deletes
		// entries from byTransaction during the walk therefore throws no
		// ConcurrentModificationException.
		final Iterator<Map.Entry<A, IndexedExtraSet<B>>> transactions = new java.util.ArrayList<Map.Entry<A, IndexedExtraSet<B>>>(byTransaction.entrySet()).iterator();
		return new ExtraIterator<Pair<A, B>>() {
			private A a;
			private Iterator<B> items;
			private Pair<A, B> last;

			public boolean hasNext() {
				while ((items == null || !items.hasNext()) && transactions.hasNext()) {
					Map.Entry<A, IndexedExtraSet<B>> e = transactions.next();
					a = e.getKey();
					items = new java.util.ArrayList<B>(e.getValue()).iterator();
				}
				return items != null && items.hasNext();
			}

			public Pair<A, B> next() {
				if (!hasNext()) {
					throw new java.util.NoSuchElementException();
				}
				last = new Pair<A, B>(a, items.next());
				return last;
			}

			public void remove() {
				// Without a preceding next(), or after a remove, there is no pair to remove.
				if (last == null) {
					throw new IllegalStateException();
				}
				PairExtraSet.this.remove(last.first, last.second);
				last = null;
			}
		};
	}

	/**
	 * The pairs in exactly one of the two sets.
	 */
	public PairExtraSet<A, B> symmetricDifference(Set<Pair<A, B>> other) {
		// Example: with this set {(u1,p1),(u1,p2)} and other {(u1,p2),(u2,p1)}, the result is
		// {(u1,p1),(u2,p1)}; it takes this set's indexItems through empty().
		PairExtraSet<A, B> result = empty();
		for (Pair<A, B> p : this) {
			if (!other.contains(p)) {
				result.add(p);
			}
		}
		for (Pair<A, B> p : other) {
			if (!contains(p)) {
				result.add(p);
			}
		}
		return result;
	}

	public int intersectionSize(Set<?> other) {
		int n = 0;
		for (Object o : other) {
			if (contains(o)) {
				n++;
			}
		}
		return n;
	}

	@Override
	public PairExtraSet<A, B> clone() {
		// Built through empty() and addAll instead of Object.clone, so the copy gets maps of its
		// own while sharing the A and B values.
		PairExtraSet<A, B> copy = empty();
		copy.addAll(this);
		return copy;
	}
}
