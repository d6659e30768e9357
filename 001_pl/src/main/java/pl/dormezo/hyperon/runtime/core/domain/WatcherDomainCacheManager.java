/*
 * Adds to the cache manager the calls a watching loop drives: last update dates by profile, the
 * profiles possibly modified relative to given dates, updating one profile against those dates, a
 * single watch step, and timed invalidation of tree version caches.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import java.time.temporal.TemporalUnit;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * A domain cache manager the domain watcher can drive.
 */
public interface WatcherDomainCacheManager extends DomainCacheManager {

    boolean wasSomethingChange();

    Map<String, Date> getLastUpdatesByProfile();

    Set<String> getPossibleModification(Map<String, Date> lastUpdatesByProfile);

    void updateProfileController(String profile, Map<String, Date> lastUpdatesByProfile);

    void doWatch();

    void invalidateTreeVersionCachesAfter(int invalidateValue, TemporalUnit unit);
}
