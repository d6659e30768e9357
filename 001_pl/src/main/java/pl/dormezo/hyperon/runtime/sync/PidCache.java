/*
 * Stores parameter definitions by parameter id in a concurrent map, rejecting any definition that
 * still carries entries.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.MpParameter;

/**
 * Holder for readonly param models, without any entries, re-usable to spin-up param.
 *
 */
public class PidCache {
    
    private final Map<Integer, MpParameter> map = new ConcurrentHashMap<>();
    
    public void set(int pid, MpParameter def) {
        // A definition with entries throws, so the map holds only entry-less models.
        if(!def.getEntries().isEmpty()) {
            throw new HyperonRuntimeException("Assert failed: trying to store full parameter in def cache: " + def);
        }
        // A later call for the same pid replaces the earlier definition.
        map.put(pid, def);
    }
    
    public MpParameter get(int pid) {
        // Returns null for a pid never stored.
        return map.get(pid);
    }
}
