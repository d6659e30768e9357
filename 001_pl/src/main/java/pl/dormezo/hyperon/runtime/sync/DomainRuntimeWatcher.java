/*
 * Each cycle delegates change detection to the domain cache manager. It then invalidates
 * tree-version caches older than the lifespan set in the domain config.
 */
package pl.dormezo.hyperon.runtime.sync;

import pl.dormezo.hyperon.runtime.core.domain.WatcherDomainCacheManager;

/**
 * DomainRuntimeWatcher implementation.
 */
public class DomainRuntimeWatcher extends BaseWatcher {

    private final WatcherDomainCacheManager cacheManager;

    public DomainRuntimeWatcher(WatcherDomainCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    protected String getWatcherName() {
        return "domain-watcher";
    }

    @Override
    public void doWatch() {
        cacheManager.doWatch();

        // setConfig must have supplied a DomainWatcherConfig; with the plain WatcherConfig created
        // by the BaseWatcher constructor, this cast throws ClassCastException.
        DomainWatcherConfig domainWatcherConfig = (DomainWatcherConfig) getConfig();
        cacheManager.invalidateTreeVersionCachesAfter(
                domainWatcherConfig.getTreeLifespanTime(),
                domainWatcherConfig.getTreeLifespanTimeUnit()
        );
    }
}
