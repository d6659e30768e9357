package pl.dormezo.hyperon.runtime.sync;

import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalUnit;

/**
 * Configurates domain watcher.
 */
public class DomainWatcherConfig extends WatcherConfig {
    /** Default value how long to keep latest version in cache. */
    public static final int DEFAULT_LIFESPAN_IN_CACHE_VALUE = 24;
    /** Default value of time unit how long to keep latest version in cache. */
    public static final TemporalUnit DEFAULT_LIFESPAN_IN_CACHE_UNIT = ChronoUnit.HOURS;

    /** How long to keep latest tree version in cache. */
    private int treeLifespanTime = DEFAULT_LIFESPAN_IN_CACHE_VALUE;
    /** Time unit of the tree lifespan in cache. */
    private TemporalUnit treeLifespanTimeUnit = DEFAULT_LIFESPAN_IN_CACHE_UNIT;

    /**
     * Delays and pauses are in seconds; the tree lifespan starts at 24 hours until invalidate()
     * changes it.
     */
    public DomainWatcherConfig(int watcherStartDelaySeconds, int watcherPauseSeconds, int watcherErrorPauseSeconds) {
        super(watcherStartDelaySeconds, watcherPauseSeconds, watcherErrorPauseSeconds);
    }

    /**
     * Setup cache how long to keep latest version in cache.
     *
     * @param invalidate time amount
     * @param timeUnit time unit
     *
     * @return This class instance
     */
    public WatcherConfig invalidate(int invalidate, TemporalUnit timeUnit) {
        // Values are stored as given, e.g. invalidate(30, ChronoUnit.MINUTES); returns this for
        // chaining.
        this.treeLifespanTime = invalidate;
        this.treeLifespanTimeUnit = timeUnit;
        return this;
    }

    /**
     * Read by DomainRuntimeWatcher on every round, so a change applies from the next round.
     */
    int getTreeLifespanTime() {
        return this.treeLifespanTime;
    }

    TemporalUnit getTreeLifespanTimeUnit() {
        return this.treeLifespanTimeUnit;
    }
}
