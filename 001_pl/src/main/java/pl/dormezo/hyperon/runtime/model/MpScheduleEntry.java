/*
 * An immutable record stating that a region uses a given version from a given date. equals and
 * hashCode use region, version and validFrom together.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;
import java.util.Objects;

/**
 * From validFrom on, the region uses this version.
 */
public class MpScheduleEntry {

    private final String region;

    private final String version;

    /**
     * May be null, and MpSchedule.find skips entries without it. The Date object is stored as
     * given, so changing that object elsewhere alters this entry and its hash.
     */
    private final Date validFrom;

    public MpScheduleEntry(String region, String version, Date validFrom) {
        this.region = region;
        this.version = version;
        this.validFrom = validFrom;
    }

    public String getRegion() {
        return region;
    }

    public String getVersion() {
        return version;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MpScheduleEntry that = (MpScheduleEntry) o;
        return Objects.equals(region, that.region) && Objects.equals(version, that.version)
                && Objects.equals(validFrom, that.validFrom);
    }

    @Override
    public int hashCode() {
        return Objects.hash(region, version, validFrom);
    }

    @Override
    public String toString() {
        // Prints region and version, then the date in Date's default text form; for example,
        // motor@3 from followed by that date.
        return region + "@" + version + " from " + validFrom;
    }
}
