/*
 * Walks the prepared-parameter cache and invalidates entries whose parameter has auto refresh on
 * and has been loaded for at least its refresh period. The period text is parsed by
 * IntervalParser, and any result under one second is replaced by one hour. Current time comes from
 * the Clock given to the constructor, or a SystemClock by default. Each cached entry's metadata is
 * cast to MpParameter.
 */
package pl.dormezo.hyperon.runtime.evict;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.prepared.CacheEntry;
import org.tordetra.engine.core.prepared.PreparedParamCache;
import org.tordetra.engine.core.prepared.PreparedParameter;

import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.utils.Clock;
import pl.dormezo.hyperon.runtime.utils.SystemClock;

public class ParamEvictor {

    private static final Logger log = LoggerFactory.getLogger(ParamEvictor.class);

    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    private final PreparedParamCache indexCache;

    private final Clock clock;

    public ParamEvictor(PreparedParamCache indexCache) {
        this.indexCache = indexCache;
        clock = new SystemClock();
    }

    public ParamEvictor(PreparedParamCache indexCache, Clock clock) {
        this.indexCache = indexCache;
        this.clock = clock;
    }

    /**
     * Evict entries expired by auto refresh.
     */
    public void evict() {
        // Iterates a list taken from the cache before the loop, and invalidates by id while
        // walking it.
        List<CacheEntry<PreparedParameter>> cached = indexCache.list();

        for (CacheEntry<PreparedParameter> e : cached) {
            // jak watek zostanie przerwany -- sprobujemy zakonczyc to jak najszybciej
            if (Thread.currentThread().isInterrupted()) {
                log.warn("thread interrupted, stopping eviction");
                return;
            }

            PreparedParameter pp = e.getValue();

            if (isExpired(pp)) {
                log.debug("in-mem index [{}] expired, invalidating ({})...", pp.getName(), pp.getId());
                indexCache.invalidate(pp.getId());
            }
        }
    }

    private MpParameter getParameterMetadata(PreparedParameter pp) {
        return (MpParameter) pp.getMetadata();
    }

    private boolean isExpired(PreparedParameter pp) {
        MpParameter p = getParameterMetadata(pp);
        // Parameters without auto refresh are never evicted here, whatever their age.
        if (!p.isAutoRefresh()) {
            // nigdy z automatu
            return false;
        }

        String periodText = p.getAutoRefreshPeriod();
        log.trace("checking parameter {} with auto-refresh perdiod: {}", p.getName(), periodText);

        // uzywamy IntervalParser do wyliczenia aktualnego TTL
        long ttl = IntervalParser.parse(periodText);

        // A period that parses to under 1000 ms, including zero or a negative value, falls back to
        // one hour.
        if (!isTTLValid(ttl)) {
            ttl = HOUR;
        }

        // sprawdzamy czas i porownujemy z TTL
        long timeElapsed = clock.getTime() - p.getLoadedAtMillis();
        return timeElapsed >= ttl;
    }

    private boolean isTTLValid(long ttl) {
        // minimum 1 sec
        return ttl >= 1000L;
    }
}
