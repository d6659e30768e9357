/*
 * Holds prepared parameters in a concurrent map keyed by uid; entries can be dropped either by the
 * numeric id each prepared parameter reports or by code, matched on the key text.
 */
package org.tordetra.engine.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.tordetra.engine.core.prepared.CacheEntry;
import org.tordetra.engine.core.prepared.PreparedParamCache;
import org.tordetra.engine.core.prepared.PreparedParameter;

/**
 * Prepared parameters in a concurrent map.
 */
public class MapPreparedParamCache implements PreparedParamCache {

    private final Map<String, PreparedParameter> map = new ConcurrentHashMap<>();

    @Override
    public PreparedParameter get(String key) {
        return map.get(key);
    }

    @Override
    public void put(String key, PreparedParameter parameter) {
        map.put(key, parameter);
    }

    @Override
    public List<CacheEntry<PreparedParameter>> list() {
        List<CacheEntry<PreparedParameter>> list = new ArrayList<>(map.size());
        map.forEach((k, v) -> list.add(new CacheEntry<>(k, v)));
        return list;
    }

    @Override
    public void invalidate(int id) {
        // Scans values rather than keys, so every entry holding a prepared parameter with this id
        // goes, whatever uid it is cached under.
        map.values().removeIf(pp -> pp.getId() == id);
    }

    /**
     * Uids are code, code@version, code:sid or code@version:sid.
     */
    @Override
    public void invalidate(String code) {
        // Code "rate" also removes "rate@3:abc" but not "rates".
        map.keySet().removeIf(key -> key.equals(code) || key.startsWith(code + "@") || key.startsWith(code + ":"));
    }
}
