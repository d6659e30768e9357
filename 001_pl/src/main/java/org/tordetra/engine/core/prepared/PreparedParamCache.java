package org.tordetra.engine.core.prepared;

import java.util.List;

/**
 * Prepared parameters by the uid they were read with.
 */
public interface PreparedParamCache {

    PreparedParameter get(String key);

    void put(String key, PreparedParameter parameter);

    List<CacheEntry<PreparedParameter>> list();

    /**
     * Drops every entry of the parameter with this id.
     */
    void invalidate(int id);

    /**
     * Drops every entry read under this code, whatever version or session its uid names.
     */
    void invalidate(String code);
}
