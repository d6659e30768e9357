/*
 * Holds loaded functions in a concurrent map under the exact name they were called with; list
 * copies the current entries into a new list, and invalidate removes keys by code.
 */
package org.tordetra.engine.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.prepared.CacheEntry;

/**
 * Functions in a concurrent map. Invalidating a code drops every versioned or session name of it.
 */
public class MapFunctionCache implements FunctionCache {

    private final Map<String, Function> map = new ConcurrentHashMap<>();

    @Override
    public Function get(String key) {
        return map.get(key);
    }

    @Override
    public void put(String key, Function function) {
        map.put(key, function);
    }

    @Override
    public List<CacheEntry<Function>> list() {
        List<CacheEntry<Function>> list = new ArrayList<>(map.size());
        map.forEach((k, v) -> list.add(new CacheEntry<>(k, v)));
        return list;
    }

    @Override
    public void invalidate(String key) {
        // For key "tax" this drops "tax", "tax@2", "tax:s1" and "tax@2:s1" but keeps "taxes",
        // because only the two separators are accepted after the code.
        map.keySet().removeIf(k -> k.equals(key) || k.startsWith(key + "@") || k.startsWith(key + ":"));
    }
}
