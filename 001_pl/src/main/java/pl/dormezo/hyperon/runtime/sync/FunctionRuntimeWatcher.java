/*
 * Links the function cache to the function provider for the RuntimeWatcher base. It reports each
 * cached function as a Trackable of id, cache key and last update time, and it passes through the
 * provider's update data. It invalidates cached functions by id through RuntimeWatcherHelper.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.prepared.CacheEntry;

import pl.dormezo.hyperon.runtime.model.MpFunction;
import pl.dormezo.hyperon.runtime.provider.MpFunctionProvider;
import pl.dormezo.hyperon.runtime.sync.event.ElementType;

/**
 * Function runtime watcher implementation based on {@link MpFunctionProvider}.
 */
public class FunctionRuntimeWatcher extends RuntimeWatcher {

    private final MpFunctionProvider provider;

    private final FunctionCache cache;

    public FunctionRuntimeWatcher(MpFunctionProvider provider, FunctionCache cache) {
        this.provider = provider;
        this.cache = cache;
    }

    @Override
    protected String getWatcherName() {
        return "function-watcher";
    }

    @Override
    public List<Trackable> getAllCached() {
        // Every cached value must be an MpFunction, or the cast below throws ClassCastException.
        List<CacheEntry<Function>> all = cache.list();

        List<Trackable> result = new ArrayList<>(all.size());
        for (CacheEntry<Function> entry : all) {
            String key = entry.getKey();
            MpFunction f = (MpFunction) entry.getValue();
            // The Trackable is keyed by the cache key but carries the function's own id and last
            // update time from the cached object.
            result.add(new Trackable(f.getId(), key, f.getLastupdate()));
        }

        return result;
    }

    @Override
    public void invalidate(int id) {
        // Invalidation is by the function's id, as carried in the Trackable, not by cache key.
        RuntimeWatcherHelper.invalidateFunction(cache, id);
    }

    @Override
    public Date getLastUpdate() {
        return provider.getLastUpdate();
    }

    @Override
    public List<Trackable> getAllLastUpdates() {
        return provider.getAllLastUpdates();
    }

    @Override
    public ElementType getElementType() {
        return ElementType.FUNCTION;
    }
}
