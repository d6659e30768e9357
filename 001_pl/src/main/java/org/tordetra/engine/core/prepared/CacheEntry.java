/*
 * Fixed pair of a cache key and its value; PreparedParamCache.list returns its entries as a list
 * of these.
 */
package org.tordetra.engine.core.prepared;

/**
 * Key and value of one cache slot.
 */
public class CacheEntry<T> {

    private final String key;

    private final T value;

    public CacheEntry(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
