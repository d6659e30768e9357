/*
 * Accumulates timing statistics for one key: the number of samples, their total, and the smallest
 * and largest sample. Subclasses choose the key type.
 */
package pl.dormezo.hyperon.runtime.profiler;

public abstract class AbstractProfilerStat<T> {

    private T key;

    private long count;

    private long totalTime;

    /**
     * The sentinels Long.MAX_VALUE and -1 let the first addTime set both min and max. Until then
     * the getters return these sentinels.
     */
    private long minTime = Long.MAX_VALUE;

    private long maxTime = -1;

    public AbstractProfilerStat(T key) {
        this.key = key;
    }

    /**
     * Copies all counters, so the copy can go on changing without touching the source.
     */
    public AbstractProfilerStat(AbstractProfilerStat<T> source) {
        this.key = source.getKey();
        this.count = source.getCount();
        this.totalTime = source.getTotalTime();
        this.minTime = source.getMinTime();
        this.maxTime = source.getMaxTime();
    }


    /**
     * For example, addTime(5) then addTime(3) give count 2, total 8, min 3, max 5 and average 4.0.
     */
    public void addTime(long t) {
        count++;
        totalTime += t;
        if (t < minTime) {
            minTime = t;
        }
        if (t > maxTime) {
            maxTime = t;
        }
    }

    public long getCount() {
        return count;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public double getAvgTime() {
        // This is floating-point division, so with no samples it returns NaN instead of throwing.
        return (double) totalTime / count;
    }

    public T getKey() {
        return key;
    }

    /**
     * Lowers only the total. Count, min and max stay the same, so the average drops while the
     * extremes still reflect the raw samples.
     */
    public void subTotal(long amount) {
        totalTime -= amount;
    }

    @Override
    public String toString() {
        return "[count=" + count + ", total=" + totalTime + ", avg=" + ((double) totalTime / count) + ", min=" + minTime + ", max=" + maxTime + ']';
    }
}
