/*
 * Immutable pair of start and end milliseconds with value equality, so two loads with the same
 * bounds compare equal and hash alike. Nothing checks that start precedes end.
 */
package pl.dormezo.hyperon.runtime.dao.util;

import java.util.Objects;

/**
 * Start and end of a load, in milliseconds.
 */
public class LoadTime {

    private final long start;

    private final long end;

    public LoadTime(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoadTime that = (LoadTime) o;
        return start == that.start && end == that.end;
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }
}
