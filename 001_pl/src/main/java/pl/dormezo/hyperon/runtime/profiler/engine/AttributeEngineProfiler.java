/*
 * A single enum instance holding two concurrent maps from attribute key to accumulated timing, one
 * for loads and one for invocations. Callers pass start and end times, and only their difference
 * is added.
 */
package pl.dormezo.hyperon.runtime.profiler.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.dormezo.hyperon.runtime.profiler.AbstractProfilerStat;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeKey;

/**
 * Time spent loading and evaluating domain attributes, per object path and attribute code.
 */
public enum AttributeEngineProfiler {

    DOMAIN;

    private final Map<AttributeKey, Stat> loadStats = new ConcurrentHashMap<>();

    private final Map<AttributeKey, Stat> invokeStats = new ConcurrentHashMap<>();

    public void addLoadMeasure(AttributeKey key, long start, long end) {
        add(loadStats, key, end - start);
    }

    public void addInvokeMeasure(AttributeKey key, long start, long end) {
        add(invokeStats, key, end - start);
    }

    private static void add(Map<AttributeKey, Stat> stats, AttributeKey key, long time) {
        // computeIfAbsent creates the stat at most once per key, even under concurrent calls.
        Stat stat = stats.computeIfAbsent(key, Stat::new);
        // Locks the stat itself, because the map guards only the insertion and not the addTime
        // update.
        synchronized (stat) {
            stat.addTime(time);
        }
    }

    static final class Stat extends AbstractProfilerStat<AttributeKey> {
        Stat(AttributeKey key) {
            super(key);
        }
    }
}
