/*
 * Removes from a function cache the entry whose function has a given id, scanning every entry
 * because invalidation works by the string key and not by id.
 */
package pl.dormezo.hyperon.runtime.sync;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.prepared.CacheEntry;

import pl.dormezo.hyperon.runtime.model.MpFunction;
import pl.dormezo.hyperon.runtime.model.MpPropFunction;

public abstract class RuntimeWatcherHelper {

    private static final Logger log = LoggerFactory.getLogger(RuntimeWatcherHelper.class);

    public static void invalidateFunction(FunctionCache cache, int id) {
        log.debug("invalidating fc for fid: {}", id);
        boolean found = false;
        // Every entry value is cast to MpFunction and the scan stops at the first id match; if
        // that match is an MpPropFunction, nothing is invalidated and the not-found message is
        // logged.
        for (CacheEntry<Function> entry : cache.list()) {
            MpFunction f = (MpFunction) entry.getValue();
            if (f.getId() == id) {
                if (!(f instanceof MpPropFunction)) {
                    String key = entry.getKey();
                    cache.invalidate(key);
                    log.debug("found and invalidated: [{}] -> {}", key, f);
                    found = true;
                }
                break;
            }
        }
        if (!found) {
            log.debug("f not found in fc");
        }
    }
}
