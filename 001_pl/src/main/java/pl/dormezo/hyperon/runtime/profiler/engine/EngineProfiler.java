/*
 * Two enum constants, one for parameters and one for functions. Each has its own pair of
 * concurrent maps from string key to accumulated get and load times, and only the difference end -
 * start is added.
 */
package pl.dormezo.hyperon.runtime.profiler.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.dormezo.hyperon.runtime.profiler.AbstractProfilerStat;

/**
 * Time spent reading (get) and loading parameters and functions, per element uid.
 */
public enum EngineProfiler {

    /**
     * The same key recorded under PARAMETER and under FUNCTION gives two separate stats.
     */
    PARAMETER, FUNCTION;

    private final Map<String, Stat> getStats = new ConcurrentHashMap<>();

    private final Map<String, Stat> loadStats = new ConcurrentHashMap<>();

    public void addGetMeasure(String key, long start, long end) {
        add(getStats, key, end - start);
    }

    public void addLoadMeasure(String key, long start, long end) {
        add(loadStats, key, end - start);
    }

    private static void add(Map<String, Stat> stats, String key, long time) {
        Stat stat = stats.computeIfAbsent(key, Stat::new);
        // Inserting into the map is atomic but updating the stat is not, so the update runs under
        // the stat's lock.
        synchronized (stat) {
            stat.addTime(time);
        }
    }

    static final class Stat extends AbstractProfilerStat<String> {
        Stat(String key) {
            super(key);
        }
    }
}
