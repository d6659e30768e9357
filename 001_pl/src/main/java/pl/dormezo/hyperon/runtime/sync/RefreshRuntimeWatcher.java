/*
 * Runs the parameter evictor over the prepared-parameter cache once per watcher cycle.
 */
package pl.dormezo.hyperon.runtime.sync;

import org.tordetra.engine.core.prepared.PreparedParamCache;

import pl.dormezo.hyperon.runtime.evict.ParamEvictor;

/**
 * RefreshRuntimeWatcher implementation.
 */
public class RefreshRuntimeWatcher extends BaseWatcher implements Runnable {

    private final ParamEvictor evictor;

    public RefreshRuntimeWatcher(PreparedParamCache indexCache) {
        // One evictor is created per watcher and reused for every cycle on the cache passed in.
        this.evictor = new ParamEvictor(indexCache);
    }

    @Override
    public void doWatch() {
        evictor.evict();
    }

    @Override
    protected String getWatcherName() {
        return "refresh-watcher";
    }

}
