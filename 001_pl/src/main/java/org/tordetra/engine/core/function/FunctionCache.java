package org.tordetra.engine.core.function;

import java.util.List;

import org.tordetra.engine.core.prepared.CacheEntry;

/**
 * Loaded functions by the name they were called with.
 */
public interface FunctionCache {

    Function get(String key);

    void put(String key, Function function);

    List<CacheEntry<Function>> list();

    void invalidate(String key);
}
