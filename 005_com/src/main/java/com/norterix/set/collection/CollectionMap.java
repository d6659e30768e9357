package com.norterix.set.collection;

import java.util.Collection;
import java.util.HashMap;

/**
 * A collection of values for each key, each collection of the same kind as the one given.
 */
public class CollectionMap<K, V, C extends Collection<V>> extends HashMap<K, C> {

	private static final long serialVersionUID = 1L;

	private final C prototype;

	public CollectionMap(C prototype) {
		this.prototype = prototype;
	}

	/**
	 * Adds the value to the key's collection, made empty of the prototype's kind the first time.
	 */
	@SuppressWarnings("unchecked")
	public boolean putItem(K key, V value) {
		C values = get(key);
		if (values == null) {
			try {
				values = (C) prototype.getClass().getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create a " + prototype.getClass().getName(), e);
			}
			put(key, values);
		}
		return values.add(value);
	}
}
