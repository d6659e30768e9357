/*
 * Holds the running count and summed time for one SQL text, identified by the uid the profiler
 * assigned. Instances sort by total time with the largest first, and getQueryStats relies on this
 * order.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc;

import java.util.Objects;

/**
 * Aggregated info for one sql query.
 *
 * Stores sql itself, generated sql uid, execution count and total execution time of this query
 *
 */
public class QueryStat implements Comparable<QueryStat> {

    private String sql;
    private int sqlUid;
    private int count;
    private long totalTime;

    public QueryStat(String sql, int sqlUid) {
        this.sql = sql;
        this.sqlUid = sqlUid;
    }

    /**
     * Has no locking of its own; JdbcProfiler calls it while holding the queryStatMap lock.
     */
    public void addMeasure(long time) {
        count++;
        totalTime += time;
    }

    public String getSql() {
        return sql;
    }

    public String getSqlTrim() {
        return sql.trim();
    }

    public int getSqlUid() {
        return sqlUid;
    }

    public int getCount() {
        return count;
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * Mean time per execution: a total of 250 over a count of 4 gives 62.5. Stats created by
     * JdbcProfiler get their first measure under the same lock, so their count is at least one
     * when read there.
     */
    public double getAvg() {
        return (double) totalTime / (double) count;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("QueryAggregate[");
        sb.append("sqlUid=").append(sqlUid);
        sb.append(", count=").append(count);
        sb.append(", time=").append(totalTime);
        sb.append(String.format(", avg=%.2f", (double) totalTime / (double) count));
        sb.append(']');
        return sb.toString();
    }

    /**
     * The swapped arguments to Long.compare give descending order, so with totals of 500 and 200
     * the 500 stat sorts first.
     */
    @Override
    public int compareTo(QueryStat o) {
        // sort descending
        return Long.compare(o.totalTime, totalTime);
    }

    /**
     * Equality uses only count and uid, the same fields hashCode uses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QueryStat)) return false;
        QueryStat qs = (QueryStat) o;
        return count == qs.count && sqlUid == qs.sqlUid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(count, sqlUid);
    }
}
